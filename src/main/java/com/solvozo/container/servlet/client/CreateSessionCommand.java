/*
 * Start command that sends a request with no content and keeps the session id the server returns
 * as a String object. It overrides the content hooks of AbstractStartCommand. getSessionId returns
 * null until a response has been handled.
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
 * Creates a session on the server and reads its id.
 */
public class CreateSessionCommand extends AbstractStartCommand {

    private String sessionId;

    public CreateSessionCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider connectorCommandFailureStrategyProvider) {
        super(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, connectorCommandFailureStrategyProvider);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    protected void writeRequestContent(IObjectOutputStream out) {
    }

    @Override
    protected void handleResponseContent(IObjectInputStream in) throws IOException {
        // readObject reads the class name, then the value through that class's coder. A non-String
        // object fails the cast with ClassCastException, and a null object leaves the id null.
        sessionId = (String) in.readObject();
    }

}
