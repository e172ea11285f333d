/*
 * Abstract connector command that fixes its command id at 3 and requires subclasses to expose the
 * requests received back as an array of Request. The constructor forwards every argument unchanged
 * to ConnectorCommand.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.internal.Request;

import java.net.URL;

public abstract class AbstractSendRequestsCommand extends ConnectorCommand {

    public AbstractSendRequestsCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider connectorCommandFailureStrategyProvider) {
        super(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, connectorCommandFailureStrategyProvider);
    }

    /**
     * Subclasses decide when this array is filled and whether it can be empty.
     */
    public abstract Request[] getResponses();

    /**
     * Final, so every subclass reports the same id.
     */
    @Override
    protected final int getCommandId() {
        return 3;
    }

}
