/*
 * Command that sends the session id given at construction as its only content and does not read
 * the response content. It overrides the two content hooks of AbstractKeepAliveCommand.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.IOException;
import java.net.URL;

/**
 * Keeps the session alive on the server.
 */
public class KeepAliveCommand extends AbstractKeepAliveCommand {

    /**
     * Written as a String object, so the registry needs a String coder, as the default provider
     * registers.
     */
    private final String sessionId;

    public KeepAliveCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, String sessionId, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider connectorCommandFailureStrategyProvider) {
        super(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, connectorCommandFailureStrategyProvider);
        this.sessionId = sessionId;
    }

    @Override
    protected void writeRequestContent(IObjectOutputStream out) throws IOException {
        // A null id goes out as a null class name.
        out.writeObject(sessionId);
    }

    @Override
    protected void handleResponseContent(IObjectInputStream in) {
    }

}
