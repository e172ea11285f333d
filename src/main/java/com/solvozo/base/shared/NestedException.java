package com.solvozo.base.shared;

/**
 * Checked exception that carries the exception that caused it.
 */
public class NestedException extends Exception {

    /**
     * The cause is kept as the standard Throwable cause and shows in stack traces.
     */
    public NestedException(String message, Throwable cause) {
        super(message, cause);
    }

}
