/*
 * Fills the basic-authentication hooks for the server itself. The challenge is read from
 * WWW-Authenticate and the credentials go in the Authorization property. Status 401 marks the
 * challenge, and the host and port come from the command's URL.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Basic authentication with the server.
 */
public class WwwAuthenticationCommand extends AbstractBasicAuthenticationCommand {

    public WwwAuthenticationCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider connectorCommandFailureStrategyProvider) {
        super(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, connectorCommandFailureStrategyProvider);
    }

    @Override
    protected String getAuthenticationHeaderFieldName() {
        return "WWW-Authenticate";
    }

    @Override
    protected String getAuthenticationRequestPropertyName() {
        return "Authorization";
    }

    @Override
    protected int getAuthenticationResponseCode() {
        return HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    @Override
    protected String getAuthenticationHost() {
        return getUrl().getHost();
    }

    @Override
    protected int getAuthenticationPort() {
        return getUrl().getPort() != -1 ? getUrl().getPort() : getUrl().getDefaultPort();
    }

}
