/*
 * Five log levels, each mapped onto the java.util.logging level of the same name.
 */
package com.solvozo.base.shared.logging;

public enum Level {

    FINEST(java.util.logging.Level.FINEST),
    FINE(java.util.logging.Level.FINE),
    INFO(java.util.logging.Level.INFO),
    WARNING(java.util.logging.Level.WARNING),
    SEVERE(java.util.logging.Level.SEVERE);

    /**
     * Package-private, so Logger can read it for logp.
     */
    final java.util.logging.Level julLevel;

    Level(java.util.logging.Level julLevel) {
        this.julLevel = julLevel;
    }

}
