/*
 * Wraps a command's IOException and uses its toString as the message.
 */
package com.solvozo.container.servlet.client;

import java.io.IOException;

public class IOConnectorCommandException extends ConnectorCommandException {

    public IOConnectorCommandException(IOException cause) {
        super(cause.toString(), cause);
    }

}
