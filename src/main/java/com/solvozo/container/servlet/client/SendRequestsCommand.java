/*
 * Sends a batch of Request objects under an existing session and keeps the batch the server
 * returns. The body is written in a fixed order: session id, then a random identifier created once
 * per instance, then the requests via Request.writeRequests. handleResponseContent reads the reply
 * back with Request.readRequests into responses, which stays null until that hook has run.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.logging.Logger;

import java.io.IOException;
import java.net.URL;
import java.util.UUID;

public class SendRequestsCommand extends AbstractSendRequestsCommand {

    /**
     * Labels logged before the identifier (index 1) and before the session id (index 0).
     */
    private static final String[] STRINGS = {decode(""), decode("")};

    private final static Logger logger = Logger.getLogger(SendRequestsCommand.class);

    private final String sessionId;
    private final Request[] requests;
    /**
     * Set once in the constructor, so every write from this instance sends the same identifier.
     */
    private final String uniqueIdentifier;
    /**
     * Null until handleResponseContent has run; replaced on each later run.
     */
    private Request[] responses;

    public SendRequestsCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, String sessionId, Request[] requests, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider connectorCommandFailureStrategyProvider) {
        super(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, connectorCommandFailureStrategyProvider);
        this.sessionId = sessionId;
        this.requests = requests;
        // Called from the constructor, so an override of createUniqueIdentifier runs before any
        // subclass field is initialised.
        this.uniqueIdentifier = createUniqueIdentifier();
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the array held since construction, not a copy.
     */
    public Request[] getRequests() {
        return requests;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    /**
     * A random UUID in its 36-char text form, five hex groups joined by hyphens.
     */
    protected String createUniqueIdentifier() {
        return UUID.randomUUID().toString();
    }

    @Override
    public Request[] getResponses() {
        return responses;
    }

    @Override
    protected void writeRequestContent(IObjectOutputStream out) throws IOException {
        logger.fine(STRINGS[1] + uniqueIdentifier + STRINGS[0] + sessionId);
        // The reader has to take the fields in this same order: session id, identifier, then the
        // request batch.
        out.writeObject(sessionId);
        out.writeObject(uniqueIdentifier);
        Request.writeRequests(requests, out);
    }

    @Override
    protected void handleResponseContent(IObjectInputStream in) throws IOException {
        // Overwrites any responses from an earlier run of this command.
        this.responses = Request.readRequests(in);
    }

    /**
     * Reverses the XOR obfuscation applied to the string literals.
     */
    private static String decode(String encoded) {
        // Same in-place cycling XOR: the key is chosen by index mod 5.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
