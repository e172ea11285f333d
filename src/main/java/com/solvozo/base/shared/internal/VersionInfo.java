/*
 * Keeps a process-wide, thread-safe map from each class to its version text. Registering the same
 * class again replaces its text.
 */
package com.solvozo.base.shared.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The version texts that classes register for themselves.
 */
public final class VersionInfo {

    private static final Map<Class<?>, String> VERSIONS = new ConcurrentHashMap<Class<?>, String>();

    private VersionInfo() {
    }

    public static void addVersionInfo(Class<?> type, String version) {
        VERSIONS.put(type, version);
    }

}
