package com.solvozo.container.servlet.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.client.ConnectorException;
import com.solvozo.container.servlet.stub.ServletStandIn;
import fi.iki.elonen.NanoHTTPD;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;

/**
 * Runs under a display (Xvfb in CI): the connector opens the real login dialog, which the test answers.
 */
public class BasicAuthenticationTest {

    private final Properties systemProperties = (Properties) System.getProperties().clone();
    private ServletStandIn standIn;
    private URL url;
    /** what the stand-in got by the end of the login commands */
    private volatile String credentialsAfterLogin;

    private void startStandIn(String mode) throws Exception {
        standIn = new ServletStandIn(0, mode, "test realm");
        standIn.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        url = new URL("http://127.0.0.1:" + standIn.getListeningPort() + "/app/servlet");
    }

    @After
    public void stopStandIn() {
        standIn.stop();
        System.setProperties(systemProperties);
    }

    /** Starts the connector on a background thread, answers its dialog and waits for the start to end. */
    private ServletConnector startAnswering(boolean confirm) throws Exception {
        ServletConnector connector = new ServletConnector(new SimpleRequestPropertyStore(), url, 0) {
            @Override
            protected AbstractStartCommand createStartCommand() {
                credentialsAfterLogin = standIn.getLastCredentials();
                return super.createStartCommand();
            }
        };
        // The FutureTask makes a failure thrown by start come out of get as an ExecutionException,
        // which cancelledDialogFailsTheStart expects.
        FutureTask<Void> start = new FutureTask<Void>(() -> {
            connector.start();
            return null;
        });
        // Start runs off the test thread so this thread stays free to find and answer the dialog
        // while start waits on it.
        new Thread(start).start();
        JDialog dialog = awaitDialog();
        // Swing components are changed on the event thread, and invokeAndWait returns only after
        // the click has been handled.
        SwingUtilities.invokeAndWait(() -> {
            for (JTextField field : components(dialog, JTextField.class)) {
                // JPasswordField extends JTextField, so the search returns both kinds; the
                // password field gets the password and every other text field the user name.
                field.setText(field instanceof JPasswordField ? "s3cret" : "alice");
            }
            // Relies on the depth-first order of components: the first button found confirms and
            // the second cancels.
            components(dialog, JButton.class).get(confirm ? 0 : 1).doClick();
        });
        // Waits at most 10 seconds; a failure of start is rethrown here wrapped in
        // ExecutionException.
        start.get(10, TimeUnit.SECONDS);
        return connector;
    }

    private static JDialog awaitDialog() throws InterruptedException {
        // Polls 200 times at 50 ms, about 10 seconds, and returns the first showing JDialog.
        for (int tries = 0; tries < 200; tries++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog opened");
    }

    /**
     * Depth-first: each match is added before its own children are searched, and a match that is a
     * Container is still descended into.
     */
    private static <T> List<T> components(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(components((Container) component, type));
            }
        }
        return found;
    }

    private void assertSessionWithCredentials(ServletConnector connector) {
        assertNotNull("the login command was not sent again with the credentials", credentialsAfterLogin);
        assertNotNull(standIn.getKeepAlives(connector.getSessionId()));
        String header = standIn.getLastCredentials();
        // The header has the form "Basic <base64>"; the text after the last space is decoded, and
        // both typed values must appear in it.
        String credentials = new String(Base64.getDecoder().decode(header.substring(header.lastIndexOf(' ') + 1)), StandardCharsets.UTF_8);
        assertTrue(credentials, credentials.contains("alice") && credentials.contains("s3cret"));
    }

    @Test
    public void serverCredentialsAreAskedAndSent() throws Exception {
        startStandIn(ServletStandIn.WWW);
        assertSessionWithCredentials(startAnswering(true));
    }

    @Test
    public void proxyCredentialsAreAskedAndSent() throws Exception {
        startStandIn(ServletStandIn.PROXY);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.getListeningPort()));
        System.setProperty("http.nonProxyHosts", "");
        assertSessionWithCredentials(startAnswering(true));
    }

    @Test
    public void cancelledDialogFailsTheStart() throws Exception {
        startStandIn(ServletStandIn.WWW);
        // Clicking the second button cancels; the ConnectorException from start arrives as the
        // cause, and its class must match exactly.
        ExecutionException failed = assertThrows(ExecutionException.class, () -> startAnswering(false));
        assertEquals(ConnectorException.class, failed.getCause().getClass());
    }

}
