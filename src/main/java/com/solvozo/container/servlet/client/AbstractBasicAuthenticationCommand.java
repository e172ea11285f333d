/*
 * Abstract connector command that either answers an authentication challenge or reads a session id
 * from a successful response. handleResponse compares the status code with the subclass's
 * challenge code. On a match it asks the user for credentials, Base64-encodes them and stores them
 * in the shared request property store under the subclass's property name, then returns false. Any
 * other non-OK status returns true without reading the body. An OK response has its first object
 * decoded through the carrier and data stream providers and passed to setSessionIdParam.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.Base64;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.logging.Level;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public abstract class AbstractBasicAuthenticationCommand extends ConnectorCommand {

    /**
     * Created on the first challenge and reused for later ones, so the realm, host and port given
     * to its constructor are never refreshed.
     */
    private AuthenticationDialog authenticationDialog;

    protected AbstractBasicAuthenticationCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider connectorCommandFailureStrategyProvider) {
        super(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, connectorCommandFailureStrategyProvider);
    }

    @Override
    protected void writeRequestContent(IObjectOutputStream out) throws IOException {
    }

    @Override
    protected boolean handleResponse(URLConnection conn, ResponseInfo info) throws ConnectorCommandException, IOException {
        fLog.log(Level.FINE, "", new Object[] { conn, info });
        if (info.getResponseCode() == getAuthenticationResponseCode()) {
            // The trimmed original keeps its case so the realm can be cut from it, while the
            // lowercased copy is used only for matching.
            final String originalAuthenticationHeader = conn.getHeaderField(getAuthenticationHeaderFieldName()).trim();
            final String authenticationHeader = originalAuthenticationHeader.toLowerCase();
            if (authenticationHeader.startsWith("")) {
                final String basicCredentials = getBasicCredentials(originalAuthenticationHeader);
                final KeyValuePair authRequestProperty = new KeyValuePair(getAuthenticationRequestPropertyName(), basicCredentials);
                // A pair with the same key replaces any earlier credentials in the store.
                getRequestPropertyStore().setRequestProperty(authRequestProperty);
                fLog.log(Level.FINE, "", Boolean.FALSE);
                return false;
            } else {
                throw new ConnectorCommandException("" + originalAuthenticationHeader);
            }
        }

        // no session id is read from unsuccessful responses
        if (info.getResponseCode() != HttpURLConnection.HTTP_OK) {
            fLog.log(Level.FINE, "", Boolean.TRUE);
            return true;
        }

        // The carrier stream wraps the raw connection stream and the data stream wraps that, so
        // the object reader sees decoded data.
        final InputStream carrierInputStream = getCarrierStreamProvider().getCarrierInputStream(conn.getInputStream());
        final IDataInputStream in = getDataStreamProvider().getDataInputStream(carrierInputStream);
        final IObjectInputStream oin = new UlcObjectInputStream(in, getCoderRegistry());

        try {
            // The session id must be the first object in the body and must be a String, or the
            // cast fails.
            final String sessionId = (String) oin.readObject();
            setSessionIdParam(sessionId);
        } finally {
            // Closing in finally releases the stream even when readObject or the cast throws.
            oin.close();
        }

        fLog.log(Level.FINE, "", Boolean.TRUE);
        return true;
    }

    @Override
    protected void handleResponseContent(IObjectInputStream in) throws IOException {
    }

    protected abstract String getAuthenticationHeaderFieldName();

    protected abstract String getAuthenticationRequestPropertyName();
    
    protected abstract int getAuthenticationResponseCode();

    @Override
    protected final int getCommandId() {
        return 4;
    }
    
    protected abstract String getAuthenticationHost();

    protected abstract int getAuthenticationPort();

    /**
     * Prompts with the realm taken from the raw challenge header and returns the encoded
     * credentials used as the request property value.
     */
    protected String getBasicCredentials(final String originalAuthenticationHeader) throws IOException {
        UserPass userNamePass = askCredentials(extractRealm(originalAuthenticationHeader));
        return "" + encodeBase64(userNamePass.getUserId() + "" + userNamePass.getPassword());
    }

    private static String encodeBase64(String userIdPassword) {
        // A null input gives null; otherwise the string's bytes in the platform default charset
        // are encoded.
        return userIdPassword == null? null : Base64.encodeBytes(userIdPassword.getBytes());
    }

    private UserPass askCredentials(final String realm) throws IOException {
        if (authenticationDialog == null) {
            authenticationDialog = new AuthenticationDialog("", realm, getAuthenticationHost(), getAuthenticationPort());
        } else {
            authenticationDialog.setTitle("");
        }
        
        // Only a dialog result of 0 yields credentials; any other result becomes an IOException
        // that propagates out of handleResponse.
        if (authenticationDialog.ask() == 0) {
            return new UserPass(authenticationDialog.getUserName(), authenticationDialog.getPassword());            
        } else {
            throw new IOException("");
        } 
    }

    private static String extractRealm(String authenticationHeader) {
        // Assumes the value follows the first '=' in quotes: for Basic realm="App" indexOf('=') is
        // 11, so the start is 13 and the end is 17 - 1 = 16, giving App.
        return authenticationHeader.substring(authenticationHeader.indexOf('=') + 2, authenticationHeader.length() - 1);
    }


}
