/*
 * Reads each object by first reading a class name string, then handing this stream to the coder
 * registered under that name, so coders read their values through the same data stream. Int and
 * string reads and close pass straight to the wrapped stream.
 */
package com.solvozo.base.shared.internal;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IObjectInputStream;

import java.io.IOException;

/**
 * Reads the objects written by an {@link UlcObjectOutputStream}.
 */
public class UlcObjectInputStream implements IObjectInputStream {

    private final IDataInputStream in;
    private final CoderRegistry coderRegistry;

    public UlcObjectInputStream(IDataInputStream in, CoderRegistry coderRegistry) {
        this.in = in;
        this.coderRegistry = coderRegistry;
    }

    public Object readObject() throws IOException {
        String className = in.readString();
        // A null name means a null object was written. A name with no registered coder makes
        // getCoder throw IOException.
        return className == null ? null : coderRegistry.getCoder(className).readObject(this);
    }

    public int readInt() throws IOException {
        return in.readInt();
    }

    public String readString() throws IOException {
        return in.readString();
    }

    public void close() throws IOException {
        in.close();
    }

}
