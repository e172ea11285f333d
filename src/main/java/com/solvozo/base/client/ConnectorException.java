package com.solvozo.base.client;

import com.solvozo.base.shared.NestedException;

/**
 * A connector failed to do what it was asked.
 */
public class ConnectorException extends NestedException {

    /**
     * The cause stays reachable through getCause().
     */
    public ConnectorException(String message, Throwable cause) {
        super(message, cause);
    }

}
