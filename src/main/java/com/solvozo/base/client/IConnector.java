package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Request;

/**
 * Connects a client to its server: starts a session, sends requests in it and stops it.
 */
public interface IConnector {

    /**
     * Must be called before sendRequests; stop ends the session that start began.
     */
    void start() throws ConnectorException;

    void stop() throws ConnectorException;

    /**
     * @return the responses to the requests
     */
    Request[] sendRequests(Request[] requests) throws ConnectorException;

}
