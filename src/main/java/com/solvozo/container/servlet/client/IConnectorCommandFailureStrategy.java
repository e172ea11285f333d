package com.solvozo.container.servlet.client;

/**
 * Decides what happens when a connector command fails.
 */
public interface IConnectorCommandFailureStrategy {

    /**
     * Returning tries the command again; throwing gives it up.
     */
    void handleException(ConnectorCommand command, ConnectorCommandException exception) throws ConnectorCommandException;

}
