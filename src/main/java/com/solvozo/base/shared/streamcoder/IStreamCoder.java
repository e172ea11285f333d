package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.IOException;

/**
 * Writes the objects of one class to an object stream and reads them back.
 */
public interface IStreamCoder {

    /**
     * The class name is already written; write only the object's fields, to be read back in the
     * same order.
     */
    void writeObject(IObjectOutputStream out, Object object) throws IOException;

    Object readObject(IObjectInputStream in) throws IOException;

}
