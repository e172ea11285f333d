package com.solvozo.base.shared;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the carrier streams, which encode the bytes on the wire, on top of the connection's streams.
 */
public interface ICarrierStreamProvider {

    /**
     * Both ends must use the same encoding, since one end's output is the other's input.
     */
    OutputStream getCarrierOutputStream(OutputStream out) throws IOException;

    InputStream getCarrierInputStream(InputStream in) throws IOException;

}
