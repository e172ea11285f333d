/*
 * Client connector that talks to a servlet over HTTP by building and running command objects.
 * start runs proxy and then WWW authentication, opens a session and stores its id. If an interval
 * was given, it then schedules keep-alive commands on a daemon timer. sendRequests and stop build
 * their commands from the stored id. Every command goes through runCommand, which turns failures
 * into ConnectorException, and then through executeCommand. executeCommand rewrites the shared url
 * with whatever session id parameter the finished command reports. The protected factory methods
 * can be overridden to supply other command types.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.client.ConnectorException;
import com.solvozo.base.client.IClientCoderRegistryHolder;
import com.solvozo.base.client.IConnector;
import com.solvozo.base.client.streamcoder.ClientCoderRegistryProviderFactory;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IClientConfiguration;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.internal.VersionInfo;
import com.solvozo.base.shared.logging.Level;
import com.solvozo.base.shared.logging.Logger;
import com.solvozo.base.shared.streamcoder.CoderConfiguration;
import com.solvozo.container.servlet.shared.UrlUtilities;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipException;

public class ServletConnector implements IConnector, IClientCoderRegistryHolder {

    /**
     * Indexes 1 and 0 are logged at the start and end of most operations. Indexes 3 and 2 form the
     * fixed request property key and value. Index 4 is the I/O failure message, and index 5
     * prefixes the URL in the ZipException message.
     */
    private static final String[] STRINGS = {decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars(""))};

    /**
     * Registers a version string for this class once, when the class loads.
     */
    static
    {
        VersionInfo.addVersionInfo(ServletConnector.class, decode(toChars("")));
    }
    
	private final static Logger LOGGER = Logger.getLogger(ServletConnector.class);
	private final AbstractRequestPropertyStore requestPropertyStore;
	/**
	 * Zero or less turns keep-alive off; start checks for a value above zero.
	 */
	private final int keepAliveIntervalMillis;
	private final IDataStreamProvider dataStreamProvider;
    private final ICarrierStreamProvider carrierStreamProvider;
    private final CoderRegistry coderRegistry;
    private final IConnectorCommandFailureStrategyProvider failureStrategyProvider;
	/**
	 * Volatile because the timer thread and the caller's thread both read and replace it through
	 * executeCommand.
	 */
	private volatile URL url;
	/**
	 * Null until start succeeds, so any command built earlier carries a null id.
	 */
	private String sessionId;
	/**
	 * Non-null only from a start with keep-alive enabled until stop.
	 */
	private Timer keepAliveTimer;

    public ServletConnector(AbstractRequestPropertyStore requestPropertyStore, URL url, int keepAliveIntervalSeconds) {
        // Passes null provider ids on to the factories and no client configuration.
        this(requestPropertyStore, url, keepAliveIntervalSeconds, null, null, null);
    }

    public ServletConnector(final AbstractRequestPropertyStore requestPropertyStore, URL url, int keepAliveIntervalSeconds,
            String dataStreamProviderId, String carrierStreamProviderId, String coderRegistryId) {
        this(requestPropertyStore, url, keepAliveIntervalSeconds, dataStreamProviderId, carrierStreamProviderId, coderRegistryId, null);
    }

    public ServletConnector(final AbstractRequestPropertyStore requestPropertyStore, URL url, int keepAliveIntervalSeconds,
            String dataStreamProviderId, String carrierStreamProviderId, String coderRegistryId, IClientConfiguration clientConfiguration) {
        // Supplies the default failure strategy provider when none is given.
        this(requestPropertyStore, url, keepAliveIntervalSeconds, dataStreamProviderId, carrierStreamProviderId, coderRegistryId,
                clientConfiguration, new DefaultConnectorCommandFailureStrategyProvider());
    }

    public ServletConnector(final AbstractRequestPropertyStore requestPropertyStore, URL url, int keepAliveIntervalSeconds,
            String dataStreamProviderId, String carrierStreamProviderId, String coderRegistryId, IClientConfiguration clientConfiguration,
            IConnectorCommandFailureStrategyProvider failureStrategyProvider) {
		LOGGER.log(Level.INFO, STRINGS[1], new Object[] {url, keepAliveIntervalSeconds});

		this.url = url;
		// Seconds become milliseconds in int arithmetic, so 30 gives 30000; values above 2,147,483
		// seconds overflow.
		keepAliveIntervalMillis = keepAliveIntervalSeconds * 1000;
        this.requestPropertyStore = requestPropertyStore;
		// Puts one fixed property on the shared store before any command is built from it.
		this.requestPropertyStore.setRequestProperty(new KeyValuePair(STRINGS[3], STRINGS[2]));
		dataStreamProvider = DataStreamProviderFactory.createDataStreamProvider(dataStreamProviderId);
        carrierStreamProvider = CarrierStreamProviderFactory.createCarrierStreamProvider(carrierStreamProviderId);
		coderRegistry = ClientCoderRegistryProviderFactory.createCoderRegistryProvider(coderRegistryId).getCoderRegistry();
		// Extra client coders are registered only when a configuration is given.
		if (clientConfiguration != null) {
		    CoderConfiguration.registerCoders(coderRegistry, clientConfiguration.getClientCoderConfigurations());
		}
        LOGGER.log(Level.INFO, STRINGS[0]);
        // A null provider falls back to the default, so the field is never null.
        if (failureStrategyProvider != null) {
            this.failureStrategyProvider = failureStrategyProvider;
        } else {
            this.failureStrategyProvider = new DefaultConnectorCommandFailureStrategyProvider();
        }
    }

    protected AbstractStartCommand createStartCommand() {
        // Each factory builds a fresh command from the current url and session id, so later
        // commands pick up the newest URL and id.
        return new CreateSessionCommand(getUrl(), getRequestPropertyStore(), getDataStreamProvider(), getCarrierStreamProvider(), getClientCoderRegistry(), failureStrategyProvider);
    }

    protected AbstractStopCommand createStopCommand() {
        return new RemoveSessionCommand(getUrl(), getRequestPropertyStore(), getDataStreamProvider(), getCarrierStreamProvider(), getClientCoderRegistry(), getSessionId(), failureStrategyProvider);
    }

    protected AbstractKeepAliveCommand createKeepAliveCommand() {
        return new KeepAliveCommand(getUrl(), getRequestPropertyStore(), getSessionId(), dataStreamProvider, carrierStreamProvider, coderRegistry, failureStrategyProvider);
    }

    protected AbstractBasicAuthenticationCommand createProxyAuthenticationCommand() {
        return new ProxyAuthenticationCommand(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, failureStrategyProvider);
    }

    protected AbstractBasicAuthenticationCommand createWwwAuthenticationCommand() {
        return new WwwAuthenticationCommand(url, requestPropertyStore, dataStreamProvider, carrierStreamProvider, coderRegistry, failureStrategyProvider);
    }

    protected AbstractSendRequestsCommand createSendRequestsCommand(Request[] requests) {
        return new SendRequestsCommand(url, requestPropertyStore, getSessionId(), requests, dataStreamProvider, carrierStreamProvider, coderRegistry, failureStrategyProvider);
    }

    protected URL getUrl() {
        return url;
    }

    protected AbstractRequestPropertyStore getRequestPropertyStore() {
        return requestPropertyStore;
    }

    protected String getSessionId() {
        return sessionId;
    }

    protected IDataStreamProvider getDataStreamProvider() {
        return dataStreamProvider;
    }

    protected ICarrierStreamProvider getCarrierStreamProvider() {
        return carrierStreamProvider;
    }

    @Deprecated
    public CoderRegistry getCoderRegistry() {
        return coderRegistry;
    }

    public CoderRegistry getClientCoderRegistry() {
        // Goes through the deprecated getter, so overriding getCoderRegistry changes both results.
        return getCoderRegistry();
    }

    protected IConnectorCommandFailureStrategyProvider getConnectorCommandFailureStrategyProvider() {
        return failureStrategyProvider;
    }

    public void start() throws ConnectorException {
		LOGGER.log(Level.INFO, STRINGS[1]);
		// handle authentication
        proxyAuthentication();
        // Authentication runs before the session is opened. Any failure throws out of start,
        // leaving no session id and no timer.
        wwwAuthentication();
		// start session
        final AbstractStartCommand startCmd = createStartCommand();
		runCommand(startCmd);
        // Read only after runCommand succeeded, by which time executeCommand has already updated
        // url.
        sessionId = startCmd.getSessionId();
		// schedule keep-alive requests
		if (keepAliveIntervalMillis > 0) {
			// A daemon timer thread does not keep the JVM running on its own.
			keepAliveTimer = new Timer(true);
			// The first keep-alive runs at once, with delay 0, then repeats every interval with
			// fixed-delay scheduling.
			keepAliveTimer.schedule(new TimerTask() {
				// Warning text for failed keep-alives, built once per task.
				private final String failureMessage = decodeMessage("");
                @Override
				public void run() {
                    try {
                        // A ConnectorException is only logged, so the timer keeps firing. An
                        // unchecked exception would end the Timer thread and cancel later runs.
                        keepAlive();
                    } catch (ConnectorException e) {
                        LOGGER.log(Level.WARNING, failureMessage, e);
                    }
				}

                /**
                 * Reverses the XOR obfuscation applied to the string literal.
                 */
                private String decodeMessage(String encoded) {
                    // Same cycling XOR as decode, with its own five keys chosen by index mod 5.
                    char[] chars = encoded.toCharArray();
                    for (int index = 0; index < chars.length; index++) {
                        int key;
                        switch (index % 5) {
                            case 0:
                                key = 115;
                                break;
                            case 1:
                                key = 60;
                                break;
                            case 2:
                                key = 16;
                                break;
                            case 3:
                                key = 50;
                                break;
                            default:
                                key = 11;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ key);
                    }
                    return new String(chars).intern();
                }
			}, 0, keepAliveIntervalMillis);
		}
		LOGGER.log(Level.INFO, STRINGS[0]);
	}

	/**
	 * Stops the keep-alive requests and removes the session.
	 * 
	 * @throws ConnectorException
	 */
	public void stop() throws ConnectorException {
		LOGGER.log(Level.INFO, STRINGS[1]);
		// cancel scheduled keep-alive requests
		if (keepAliveTimer != null) {
			// Cancelling first means no further keep-alive is scheduled once the session is
			// removed; a run already in progress may still finish.
			keepAliveTimer.cancel();
			keepAliveTimer = null;
		}
		// stop session
		runCommand(createStopCommand());
		LOGGER.log(Level.INFO, STRINGS[0]);
	}

	/**
	 * Runs on the timer thread, not the caller's.
	 */
	private void keepAlive() throws ConnectorException {
		LOGGER.log(Level.FINE, STRINGS[1]);
		runCommand(createKeepAliveCommand());
		LOGGER.log(Level.FINE, STRINGS[0]);
	}
	
	/**
	 * Sends the requests synchronously.
	 * 
	 * @return the responses to the requests
	 * @throws ConnectorException
	 */
	public Request[] sendRequests(Request[] requests) throws ConnectorException {
		LOGGER.log(Level.FINE, STRINGS[1], requests);
        final AbstractSendRequestsCommand sendRequestsCmd = createSendRequestsCommand(requests);
		runCommand(sendRequestsCmd);
        // Filled by the command's handleResponseContent during runCommand; null if that hook set
        // nothing.
        final Request[] responses = sendRequestsCmd.getResponses();
        LOGGER.log(Level.FINE, STRINGS[0], responses);
        return responses;
    }

    private void proxyAuthentication() throws ConnectorException {
        LOGGER.log(Level.INFO, STRINGS[1]);
        runCommand(createProxyAuthenticationCommand());
        LOGGER.log(Level.INFO, STRINGS[0]);
    }

    private void wwwAuthentication() throws ConnectorException {
        LOGGER.log(Level.INFO, STRINGS[1]);
        runCommand(createWwwAuthenticationCommand());
        LOGGER.log(Level.INFO, STRINGS[0]);
    }

    /**
     * ZipException is caught before IOException because it is a subtype, so it gets the message
     * that names the URL. Each case logs at SEVERE and rethrows a ConnectorException with the
     * original as its cause.
     */
    private void runCommand(ConnectorCommand cmd) throws ConnectorException {
        try {
            executeCommand(cmd);
        } catch (ConnectorCommandException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            throw new ConnectorException(e.getMessage(), e);
        } catch (ZipException e) {
			LOGGER.log(Level.SEVERE, STRINGS[5] + getUrl(), e);
			throw new ConnectorException(STRINGS[5] + getUrl(), e);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, STRINGS[4], e);
			throw new ConnectorException(STRINGS[4], e);
        }
    }

    /**
     * url changes only after execute returns; an exception leaves it as it was.
     */
    protected void executeCommand(ConnectorCommand cmd) throws ConnectorCommandException, IOException {
        cmd.execute();
        url = withSessionId(url, cmd.getSessionIdParam());
    }

    /**
	 * @return new URL with provided session id parameter or old URL if provided session id is null. 
	 */
	private static URL withSessionId(URL url, String sessionId) throws MalformedURLException {
		LOGGER.log(Level.FINE, STRINGS[1], new Object[] {url, sessionId});
		URL result = url;
		if (sessionId != null) {
			// The two bounds are the start and exclusive end of the id span in the external form.
			// For bounds {30, 34} and id "abc", the chars at 30 to 33 become "abc".
			int[] bounds = UrlUtilities.getSessionIdParamRange(url);
			StringBuffer urlString = new StringBuffer(url.toExternalForm());
			urlString.replace(bounds[0], bounds[1], sessionId);
			// A malformed result throws MalformedURLException, an IOException that runCommand maps
			// to ConnectorException.
			result = new URL(urlString.toString());
            LOGGER.log(Level.FINE, STRINGS[0], result);
		} else {
			LOGGER.log(Level.FINE, STRINGS[0], url);
		}
		return result;
	}

    /**
     * First step of reversing the obfuscation applied to the string literals.
     */
    private static char[] toChars(String encoded) {
        // Only single-char inputs get an extra XOR before decode; longer arrays pass through
        // unchanged.
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4a;
        }
        return chars;
    }

    /**
     * Second step of reversing the obfuscation: XOR with a repeating key.
     */
    private static String decode(char[] chars) {
        // XORs the given array in place with keys cycling by index mod 5, so the caller's array is
        // changed.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
