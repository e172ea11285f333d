/*
 * Abstract connector command that fixes its command id at 1 and requires subclasses to expose a
 * session id as a String. The constructor passes every argument straight to ConnectorCommand.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;

import java.net.URL;

public abstract class AbstractStartCommand extends ConnectorCommand {

    public AbstractStartCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider connectorCommandFailureStrategyProvider) {
        super(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, connectorCommandFailureStrategyProvider);
    }

    public abstract String getSessionId();

    /**
     * Final, so no subclass can report a different id.
     */
    @Override
    protected final int getCommandId() {
        return 1;
    }

}
