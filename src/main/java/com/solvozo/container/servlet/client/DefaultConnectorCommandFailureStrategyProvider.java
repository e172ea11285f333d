package com.solvozo.container.servlet.client;

/**
 * Gives strategies that give a failed command up at once, throwing its exception on.
 */
public class DefaultConnectorCommandFailureStrategyProvider implements IConnectorCommandFailureStrategyProvider {

    public IConnectorCommandFailureStrategy createConnectorCommandFailureStrategy(ConnectorCommand command) {
        // Rethrowing means a failed command is never tried again.
        return (failedCommand, exception) -> {
            throw exception;
        };
    }

}
