/*
 * Sends one session id to the server as a stop command. It overrides the base command's two hooks.
 * writeRequestContent logs the id and then serializes it. handleResponseContent reads nothing from
 * the reply. The id is fixed when the command is built, so a command created before any session
 * exists carries whatever id it was given, even null.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.logging.Logger;

import java.io.IOException;
import java.net.URL;

public class RemoveSessionCommand extends AbstractStopCommand {

    /**
     * Log prefix written before the session id, built once when the class loads.
     */
    private static final String STRING = decode("");

    private final static Logger logger = Logger.getLogger(RemoveSessionCommand.class);
	
	private String sessionId;

    /**
     * The transport pieces go to the base class unchanged; only the session id is kept as this
     * command's own state.
     */
    public RemoveSessionCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, String sessionId, IConnectorCommandFailureStrategyProvider connectorCommandFailureStrategyProvider) {
        super(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, connectorCommandFailureStrategyProvider);
        this.sessionId = sessionId;
    }

    @Override
    protected void writeRequestContent(IObjectOutputStream out) throws IOException {
    	// Logged at fine level, so the session id shows up only when that level is enabled.
    	logger.fine(STRING + sessionId);
    	out.writeObject(sessionId);
    }

    /**
     * The stop exchange needs no data back, so the reply body is left unread.
     */
    @Override
    protected void handleResponseContent(IObjectInputStream in) throws IOException {
        // nothing
    }

    /**
     * Reverses the XOR obfuscation applied to the string literals.
     */
    private static String decode(String encoded) {
        // Each char is XORed in place with one of five fixed keys chosen by index mod 5, so
        // positions 0, 5 and 10 share a key.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern() returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

}
