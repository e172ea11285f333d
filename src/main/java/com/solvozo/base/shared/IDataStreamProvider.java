package com.solvozo.base.shared;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the data streams, which write the primitive values, on top of the carrier streams.
 */
public interface IDataStreamProvider {

    /**
     * Sits between the carrier and the object streams; both ends need matching providers.
     */
    IDataOutputStream getDataOutputStream(OutputStream out) throws IOException;

    IDataInputStream getDataInputStream(InputStream in) throws IOException;

}
