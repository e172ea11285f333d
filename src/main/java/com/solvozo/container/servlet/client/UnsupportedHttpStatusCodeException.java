package com.solvozo.container.servlet.client;

import java.net.URL;
import java.net.URLConnection;

/**
 * The server answered with a status that the command does not handle.
 */
public class UnsupportedHttpStatusCodeException extends ConnectorCommandException {

    public UnsupportedHttpStatusCodeException(URL url, ResponseInfo responseInfo, URLConnection urlConnection) {
        // The message shows the URL and the response info's string form.
        super("unsupported HTTP status from " + url + ": " + responseInfo, responseInfo);
    }

}
