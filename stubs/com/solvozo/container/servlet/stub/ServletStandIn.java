/*
 * A STAND-IN, not part of the library: it plays the server half of the servlet connector's protocol, which this
 * project does not have, on 127.0.0.1, for the tests and the README's example. It decodes and answers the commands
 * with the library's own stream classes. Its login modes stand in for a sign-in service: they ask for Basic
 * credentials (as a server with 401, or as an HTTP proxy with 407), accept any and keep the last they got.
 */
package com.solvozo.container.servlet.stub;

import com.solvozo.base.client.streamcoder.ClientCoderRegistryProviderFactory;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcObjectOutputStream;
import fi.iki.elonen.NanoHTTPD;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ServletStandIn extends NanoHTTPD {

    public static final String WWW = "www";
    public static final String PROXY = "proxy";

    private static final Response.IStatus PROXY_AUTHENTICATION_REQUIRED = new Response.IStatus() {
        public String getDescription() {
            return "407 Proxy Authentication Required";
        }

        public int getRequestStatus() {
            return 407;
        }
    };

    private final String mode;
    private final String realm;
    private final IDataStreamProvider dataStreamProvider = DataStreamProviderFactory.createDataStreamProvider(null);
    private final ICarrierStreamProvider carrierStreamProvider = CarrierStreamProviderFactory.createCarrierStreamProvider(null);
    private final CoderRegistry coderRegistry = ClientCoderRegistryProviderFactory.createCoderRegistryProvider(null).getCoderRegistry();
    /** the keep-alives counted for each session, by session id */
    private final Map<String, Integer> sessions = new ConcurrentHashMap<String, Integer>();
    private volatile String lastCredentials;

    /**
     * @param mode <code>null</code>, {@link #WWW} or {@link #PROXY}
     */
    public ServletStandIn(int port, String mode, String realm) {
        super("127.0.0.1", port);
        this.mode = mode;
        this.realm = realm;
    }

    /** Takes the port, then optionally the login mode (www or proxy) and the realm. */
    public static void main(String[] args) throws IOException {
        ServletStandIn standIn = new ServletStandIn(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null,
                args.length > 2 ? args[2] : "stand-in");
        standIn.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("Servlet stand-in listening on http://127.0.0.1:" + standIn.getListeningPort() + "/");
    }

    /** @return the keep-alives counted for the session, or <code>null</code> when there is no such session */
    public Integer getKeepAlives(String sessionId) {
        return sessions.get(sessionId);
    }

    /** @return the last Authorization (www mode) or Proxy-Authorization (proxy mode) header received */
    public String getLastCredentials() {
        return lastCredentials;
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            byte[] body = new byte[Integer.parseInt(session.getHeaders().getOrDefault("content-length", "0"))];
            new DataInputStream(session.getInputStream()).readFully(body);
            if (mode != null) {
                boolean www = WWW.equals(mode);
                String credentials = session.getHeaders().get(www ? "authorization" : "proxy-authorization");
                if (credentials == null) {
                    Response refusal = newFixedLengthResponse(www ? Response.Status.UNAUTHORIZED : PROXY_AUTHENTICATION_REQUIRED,
                            MIME_PLAINTEXT, "credentials needed");
                    refusal.addHeader(www ? "WWW-Authenticate" : "Proxy-Authenticate", "Basic realm=\"" + realm + "\"");
                    return refusal;
                }
                lastCredentials = credentials;
            }
            IObjectInputStream in = new UlcObjectInputStream(
                    dataStreamProvider.getDataInputStream(carrierStreamProvider.getCarrierInputStream(new ByteArrayInputStream(body))),
                    coderRegistry);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            IObjectOutputStream out = new UlcObjectOutputStream(
                    dataStreamProvider.getDataOutputStream(carrierStreamProvider.getCarrierOutputStream(bytes)), coderRegistry);
            Response.Status status = answer(in.readInt(), in, out);
            if (status != Response.Status.OK) {
                return newFixedLengthResponse(status, MIME_PLAINTEXT, status.getDescription());
            }
            out.close();
            return newFixedLengthResponse(status, "application/octet-stream", new ByteArrayInputStream(bytes.toByteArray()), bytes.size());
        } catch (IOException | RuntimeException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.toString());
        }
    }

    /**
     * Reads the command's content and writes the answer: the session id param first, then the command's content.
     */
    private Response.Status answer(int commandId, IObjectInputStream in, IObjectOutputStream out) throws IOException {
        if (commandId == 4) { // authentication probe
            out.writeObject(null);
            return Response.Status.OK;
        }
        if (commandId == 1) { // create session
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, 0);
            out.writeObject(";jsessionid=" + sessionId);
            out.writeObject(sessionId);
            return Response.Status.OK;
        }
        String sessionId = (String) in.readObject();
        if (!sessions.containsKey(sessionId)) {
            return Response.Status.NOT_FOUND;
        }
        switch (commandId) {
            case 5: // keep-alive
                sessions.merge(sessionId, 1, Integer::sum);
                out.writeObject(";jsessionid=" + sessionId);
                return Response.Status.OK;
            case 3: // send requests: the unique id, then the requests, which are answered back
                in.readObject();
                Request[] requests = Request.readRequests(in);
                out.writeObject(";jsessionid=" + sessionId);
                Request.writeRequests(requests, out);
                return Response.Status.OK;
            case 2: // remove session
                sessions.remove(sessionId);
                out.writeObject(null);
                return Response.Status.OK;
            default:
                return Response.Status.BAD_REQUEST;
        }
    }

}
