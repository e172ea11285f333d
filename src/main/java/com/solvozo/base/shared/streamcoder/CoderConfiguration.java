/*
 * Pairs a class name with its coder and copies an array of such pairs into a registry.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.CoderRegistry;

/**
 * A class name with the coder for its objects.
 */
public class CoderConfiguration {

    private final String className;
    private final IStreamCoder coder;

    public CoderConfiguration(String className, IStreamCoder coder) {
        this.className = className;
        this.coder = coder;
    }

    /**
     * The registry replaces on put, so a later entry with the same class name wins over an earlier
     * one and over a coder already registered. A null array throws NullPointerException.
     */
    public static void registerCoders(CoderRegistry registry, CoderConfiguration[] configurations) {
        for (CoderConfiguration configuration : configurations) {
            registry.registerCoder(configuration.className, configuration.coder);
        }
    }

}
