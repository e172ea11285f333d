package com.solvozo.base.shared;

import java.io.IOException;

/**
 * Reads the primitive values written by an {@link IDataOutputStream}.
 */
public interface IDataInputStream {

    /**
     * Values must be read in the same order and types as they were written.
     */
    int readInt() throws IOException;

    String readString() throws IOException;

    void close() throws IOException;

}
