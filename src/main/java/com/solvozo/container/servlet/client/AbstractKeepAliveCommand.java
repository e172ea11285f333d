/*
 * Abstract connector command that adds only a fixed, final command id of 5. The constructor
 * forwards every argument unchanged to ConnectorCommand, so all request and response handling is
 * left to subclasses.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;

import java.net.URL;

public abstract class AbstractKeepAliveCommand extends ConnectorCommand {

    public AbstractKeepAliveCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider connectorCommandFailureStrategyProvider) {
        super(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, connectorCommandFailureStrategyProvider);
    }

    /**
     * Final, so no subclass can report a different id.
     */
    @Override
    protected final int getCommandId() {
        return 5;
    }

}
