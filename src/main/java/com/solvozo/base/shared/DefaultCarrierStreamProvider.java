package com.solvozo.base.shared;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Compresses what is sent and decompresses what is received (zlib format).
 */
public class DefaultCarrierStreamProvider implements ICarrierStreamProvider {

    public OutputStream getCarrierOutputStream(OutputStream out) {
        // The compressed data is complete only after close, which writes the remaining bytes and
        // the trailer.
        return new DeflaterOutputStream(out);
    }

    public InputStream getCarrierInputStream(InputStream in) {
        return new InflaterInputStream(in);
    }

}
