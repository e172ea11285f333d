/*
 * Writes objects by looking up a coder for the exact runtime class name in the registry and
 * passing this stream to it, so coders write their values through the same data stream. Primitive
 * writes and close are forwarded unchanged.
 */
package com.solvozo.base.shared.internal;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.IDataOutputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.streamcoder.IStreamCoder;

import java.io.IOException;

/**
 * Writes an object as the name of its class, which selects the coder, then what the coder writes;
 * <code>null</code> as a <code>null</code> class name.
 */
public class UlcObjectOutputStream implements IObjectOutputStream {

    private final IDataOutputStream out;
    private final CoderRegistry coderRegistry;

    public UlcObjectOutputStream(IDataOutputStream out, CoderRegistry coderRegistry) {
        this.out = out;
        this.coderRegistry = coderRegistry;
    }

    public void writeObject(Object object) throws IOException {
        if (object == null) {
            out.writeString(null);
            return;
        }
        // The exact runtime class is used, so a subclass of a registered class is refused unless
        // it is registered itself.
        String className = object.getClass().getName();
        // The coder is looked up before the name is written, so an unregistered class such as
        // Boolean throws IOException before anything is written for that object.
        IStreamCoder coder = coderRegistry.getCoder(className);
        out.writeString(className);
        coder.writeObject(this, object);
    }

    public void writeInt(int value) throws IOException {
        out.writeInt(value);
    }

    public void writeString(String value) throws IOException {
        out.writeString(value);
    }

    public void close() throws IOException {
        out.close();
    }

}
