/*
 * Fills the basic-authentication hooks for an HTTP proxy. The challenge is read from the
 * Proxy-Authenticate header and the credentials go in the Proxy-Authorization property. Status 407
 * marks the challenge, and the proxy's host and port come from the system properties.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Basic authentication with the HTTP proxy that the system properties http.proxyHost and http.proxyPort name.
 */
public class ProxyAuthenticationCommand extends AbstractBasicAuthenticationCommand {

    public ProxyAuthenticationCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider connectorCommandFailureStrategyProvider) {
        super(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, connectorCommandFailureStrategyProvider);
    }

    @Override
    protected String getAuthenticationHeaderFieldName() {
        return "Proxy-Authenticate";
    }

    @Override
    protected String getAuthenticationRequestPropertyName() {
        return "Proxy-Authorization";
    }

    @Override
    protected int getAuthenticationResponseCode() {
        return HttpURLConnection.HTTP_PROXY_AUTH;
    }

    @Override
    protected String getAuthenticationHost() {
        // Returns null when the property is not set.
        return System.getProperty("http.proxyHost");
    }

    @Override
    protected int getAuthenticationPort() {
        // Integer.getInteger gives 80 when the property is missing or is not a valid integer.
        return Integer.getInteger("http.proxyPort", 80);
    }

}
