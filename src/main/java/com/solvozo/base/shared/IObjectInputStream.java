package com.solvozo.base.shared;

import java.io.IOException;

/**
 * Reads the objects written by an {@link IObjectOutputStream}.
 */
public interface IObjectInputStream extends IDataInputStream {

    /**
     * Extends the data stream so coders can read an object's fields from the same stream.
     */
    Object readObject() throws IOException;

}
