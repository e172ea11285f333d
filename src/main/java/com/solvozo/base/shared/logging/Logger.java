package com.solvozo.base.shared.logging;

/**
 * Logs through java.util.logging, under the name of the class that logs.
 */
public class Logger {

    private final java.util.logging.Logger logger;

    private Logger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    public static Logger getLogger(Class<?> type) {
        return new Logger(java.util.logging.Logger.getLogger(type.getName()));
    }

    public void log(Level level, String message) {
        logger.log(level.julLevel, message);
    }

    public void log(Level level, String message, Object param) {
        logger.log(level.julLevel, message, param);
    }

    public void log(Level level, String message, Object[] params) {
        logger.log(level.julLevel, message, params);
    }

    public void log(Level level, String message, Throwable thrown) {
        logger.log(level.julLevel, message, thrown);
    }

    public void fine(String message) {
        logger.fine(message);
    }

}
