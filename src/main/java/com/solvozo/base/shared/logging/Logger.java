/*
 * Wraps the java.util.logging logger that is named after the class. Every call goes through logp
 * with that name as the source class and no source method, so java.util.logging is not asked to
 * infer the caller.
 */
package com.solvozo.base.shared.logging;

/**
 * Logs through java.util.logging, under the name of the class that logs, which also stands as the record's source.
 */
public class Logger {

    private final java.util.logging.Logger logger;

    private Logger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    public static Logger getLogger(Class<?> type) {
        // Each call builds a new wrapper, but java.util.logging hands back the same named logger.
        return new Logger(java.util.logging.Logger.getLogger(type.getName()));
    }

    public void log(Level level, String message) {
        logger.logp(level.julLevel, logger.getName(), null, message);
    }

    public void log(Level level, String message, Object param) {
        // The param fills a {0} placeholder when the record is formatted.
        logger.logp(level.julLevel, logger.getName(), null, message, param);
    }

    public void log(Level level, String message, Object[] params) {
        logger.logp(level.julLevel, logger.getName(), null, message, params);
    }

    /**
     * The throwable is attached to the record rather than formatted into the message.
     */
    public void log(Level level, String message, Throwable thrown) {
        logger.logp(level.julLevel, logger.getName(), null, message, thrown);
    }

    public void fine(String message) {
        log(Level.FINE, message);
    }

}
