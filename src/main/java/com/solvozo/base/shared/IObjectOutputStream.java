package com.solvozo.base.shared;

import java.io.IOException;

/**
 * Writes objects, each with the coder that the {@link CoderRegistry} holds for its class.
 */
public interface IObjectOutputStream extends IDataOutputStream {

    /**
     * Extends the data stream so a coder writes its fields into the same stream.
     */
    void writeObject(Object object) throws IOException;

}
