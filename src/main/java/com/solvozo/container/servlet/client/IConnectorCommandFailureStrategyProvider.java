/*
 * Creates the failure strategy used for a given connector command.
 */
package com.solvozo.container.servlet.client;

public interface IConnectorCommandFailureStrategyProvider {

    IConnectorCommandFailureStrategy createConnectorCommandFailureStrategy(ConnectorCommand command);

}
