/*
 * Wraps any other exception from a command, with its toString as the message.
 */
package com.solvozo.container.servlet.client;

public class UnexpectedConnectorCommandException extends ConnectorCommandException {

    public UnexpectedConnectorCommandException(Exception cause) {
        super(cause.toString(), cause);
    }

}
