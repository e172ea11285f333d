package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.internal.Request;

import java.net.URL;

public abstract class AbstractSendRequestsCommand extends ConnectorCommand {

    public AbstractSendRequestsCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider encodingProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider errorStrategyProvider) {
        super(url, requestPropertyStore, dataStreamProvider, encodingProvider, coderRegistry, errorStrategyProvider);
    }

    public abstract Request[] getResponses();

    @Override
    protected final int getCommandId() {
        return 3;
    }

}
