/*
 * Reports an I/O failure while connecting and puts both the URL and the cause in the message.
 */
package com.solvozo.container.servlet.client;

import java.io.IOException;
import java.net.URL;

public class ConnectionFailedException extends ConnectorCommandException {

    public ConnectionFailedException(URL url, IOException cause) {
        super("connection to " + url + " failed: " + cause, cause);
    }

}
