package com.solvozo.base.shared;

import com.solvozo.base.shared.streamcoder.IStreamCoder;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The coders that write and read objects, by the name of the objects' class.
 */
public class CoderRegistry {

    /**
     * Concurrent map, so coders may be registered and looked up from different threads; a null
     * name or coder throws NullPointerException.
     */
    private final Map<String, IStreamCoder> coders = new ConcurrentHashMap<String, IStreamCoder>();

    public void registerCoder(String className, IStreamCoder coder) {
        // A second registration for the same name replaces the first.
        coders.put(className, coder);
    }

    /**
     * @throws IOException when no coder is registered for the class
     */
    public IStreamCoder getCoder(String className) throws IOException {
        // Looked up by exact class name, so a subclass needs its own entry.
        IStreamCoder coder = coders.get(className);
        if (coder == null) {
            throw new IOException("no coder registered for class " + className);
        }
        return coder;
    }

}
