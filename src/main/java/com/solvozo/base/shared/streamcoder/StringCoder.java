/*
 * Codes String objects as a single data-stream string.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.IOException;

public class StringCoder implements IStreamCoder {

    public void writeObject(IObjectOutputStream out, Object object) throws IOException {
        // A non-String object fails with ClassCastException here.
        out.writeString((String) object);
    }

    public Object readObject(IObjectInputStream in) throws IOException {
        // Gives back whatever writeString wrote, null included.
        return in.readString();
    }

}
