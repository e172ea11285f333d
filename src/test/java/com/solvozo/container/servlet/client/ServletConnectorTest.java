package com.solvozo.container.servlet.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.client.ConnectorException;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.container.servlet.stub.ServletStandIn;
import fi.iki.elonen.NanoHTTPD;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServletConnectorTest {

    private ServletStandIn standIn;
    private URL url;

    @Before
    public void startStandIn() throws Exception {
        standIn = new ServletStandIn(0, null, null);
        standIn.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        url = new URL("http://127.0.0.1:" + standIn.getListeningPort() + "/app/servlet");
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    @Test
    public void sessionSendsRequestsUntilStopped() throws Exception {
        ServletConnector connector = new ServletConnector(new CookieRequestPropertyStore(url), url, 0);
        connector.start();
        // After start the session id is appended to the path as a ;jsessionid= parameter.
        assertEquals(url + ";jsessionid=" + connector.getSessionId(), connector.getUrl().toString());

        Request[] responses = connector.sendRequests(new Request[] {new Request("one"), new Request("two")});
        assertArrayEquals(new Object[] {"one", "two"}, Arrays.stream(responses).map(Request::getContent).toArray());

        connector.stop();
        assertNull(standIn.getKeepAlives(connector.getSessionId()));
        assertThrows(ConnectorException.class, () -> connector.sendRequests(new Request[] {new Request("late")}));
    }

    @Test
    public void keepAliveIsSentOnTheTimer() throws Exception {
        ServletConnector connector = new ServletConnector(new SimpleRequestPropertyStore(), url, 1);
        connector.start();
        long deadline = System.currentTimeMillis() + 5000;
        while (standIn.getKeepAlives(connector.getSessionId()) < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(2, (int) standIn.getKeepAlives(connector.getSessionId()));
        connector.stop();
    }

    @Test
    public void unreachableServerFailsOnceTheStrategyGivesUp() {
        standIn.stop();
        ConnectorException refused = assertThrows(ConnectorException.class,
                () -> new ServletConnector(new SimpleRequestPropertyStore(), url, 0).start());
        assertTrue(refused.getCause() instanceof ConnectionFailedException);

        AtomicInteger failures = new AtomicInteger();
        // The handler returns normally on the first failure, count 1, and the command is tried
        // again; on the second, count 2 > 1, it rethrows, so start fails with exactly two failures
        // counted.
        IConnectorCommandFailureStrategyProvider retryOnce = command -> (failedCommand, exception) -> {
            if (failures.incrementAndGet() > 1) {
                throw exception;
            }
        };
        ServletConnector connector = new ServletConnector(new SimpleRequestPropertyStore(), url, 0, null, null, null, null, retryOnce);
        assertThrows(ConnectorException.class, connector::start);
        assertEquals(2, failures.get());
    }

}
