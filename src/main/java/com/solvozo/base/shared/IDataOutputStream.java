package com.solvozo.base.shared;

import java.io.IOException;

/**
 * Writes the primitive values of the protocol.
 */
public interface IDataOutputStream {

    /**
     * Nothing marks a value's type, so the reader must know the order.
     */
    void writeInt(int value) throws IOException;

    /**
     * Writes the string, which may be <code>null</code>.
     */
    void writeString(String value) throws IOException;

    void close() throws IOException;

}
