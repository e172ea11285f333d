package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IDataOutputStream;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcObjectOutputStream;
import com.solvozo.base.shared.logging.Level;
import com.solvozo.base.shared.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * All connector commands sent by the generic Ulc connector must extend this class and implement a "connector command id" and a protocol for
 * writing a command to create the request and reading in the response.
 */
public abstract class ConnectorCommand {

	final protected Logger           fLog;
	{
		fLog = Logger.getLogger(getClass());
	}
	
	private final URL                                 url;
	private final AbstractRequestPropertyStore        requestPropertyStore;
	private final IDataStreamProvider                 dataStreamProvider;
	private final ICarrierStreamProvider              carrierStreamProvider;
	private final CoderRegistry                       coderRegistry;

	private IConnectorCommandFailureStrategy          connectorCommandFailureStrategy;
	
	private String                                    sessionIdParam;

	// String constants stored in encoded form and decoded once at class load
	private static final String[]                     STRINGS;
	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			STRINGS[i] = decode(encoded[i]);
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 97;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a new connector command with the given parameters.
	 * 
	 * @param url the URL to send the request to
	 * @param requestPropertyStore set and retrieving request properties
	 * @param dataStreamProvider responsible for providing the data stream and for configuration it
	 * @param carrierStreamProvider responsible for providing the carrier stream and for configuration it
	 * @param coderRegistry the {@link CoderRegistry} to use
	 * @param connectorCommandFailureStrategyProvider provider of {@link IConnectorCommandFailureStrategy}
	 */
	protected ConnectorCommand(URL url, AbstractRequestPropertyStore requestPropertyStore, IDataStreamProvider dataStreamProvider, ICarrierStreamProvider carrierStreamProvider, CoderRegistry coderRegistry, IConnectorCommandFailureStrategyProvider connectorCommandFailureStrategyProvider) {
		this.url = url;
		this.requestPropertyStore = requestPropertyStore;
		this.dataStreamProvider = dataStreamProvider;
		this.carrierStreamProvider = carrierStreamProvider;
		this.coderRegistry = coderRegistry;
		
		setConnectorCommandFailureStrategy(connectorCommandFailureStrategyProvider.createConnectorCommandFailureStrategy(this));
	}

	/**
	 * Returns the set connector command failure strategy. The strategy is never <code>null</code>.
	 * 
	 * @see #setConnectorCommandFailureStrategy(IConnectorCommandFailureStrategy)
	 */
	public IConnectorCommandFailureStrategy getConnectorCommandFailureStrategy() {
		return connectorCommandFailureStrategy;
	}

	public String getSessionIdParam() {
		return sessionIdParam;
	}
	
	/**
	 * Sets the connector command failure strategy. This method must not be called with <code>null</code>.
	 * 
	 * @param connectorCommandFailureStrategy {@link IConnectorCommandFailureStrategy}
	 */
	protected void setConnectorCommandFailureStrategy(IConnectorCommandFailureStrategy connectorCommandFailureStrategy) {
		if (connectorCommandFailureStrategy == null)
			throw new IllegalArgumentException(STRINGS[0]);
		
		this.connectorCommandFailureStrategy = connectorCommandFailureStrategy;
	}
	
	protected void setSessionIdParam(String sessionIdParam) {
		this.sessionIdParam = sessionIdParam;
	}

	protected URL getUrl() {
		return url;
	}

	protected IDataStreamProvider getDataStreamProvider() {
		return dataStreamProvider;
	}
	
	protected ICarrierStreamProvider getCarrierStreamProvider() {
		return carrierStreamProvider;
	}

	protected CoderRegistry getCoderRegistry() {
		return coderRegistry;
	}

	protected AbstractRequestPropertyStore getRequestPropertyStore() {
		return requestPropertyStore;
	} 
	/**
	 * Writes the command to the updated stream and reads in the response. If an error occurs the command
	 * is repeated until a successful completion or until the connector command failure strategy cancels the repeated
	 * execution (see {@link #setConnectorCommandFailureStrategy(IConnectorCommandFailureStrategy)}.
	 * 
	 * @throws ConnectorCommandException when the commands completely failed to execute
	 */
	final public void execute() throws ConnectorCommandException {
		IConnectorCommandFailureStrategy connectorCommandFailureStrategy = getConnectorCommandFailureStrategy();
		while (true) {
			try {
				URLConnection urlConnection = createConnection();

				OutputStream carrierStream = carrierStreamProvider.getCarrierOutputStream(urlConnection.getOutputStream());
				IDataOutputStream dataStream = dataStreamProvider.getDataOutputStream(carrierStream);
				IObjectOutputStream os = new UlcObjectOutputStream(dataStream, coderRegistry);

				try {
					os.writeInt(getCommandId());
					writeRequestContent(os);
				} finally {
					os.close();
				}

				boolean completed = handleResponse(urlConnection, ResponseInfo.fromConnection(urlConnection));

				requestPropertyStore.handleConnection(urlConnection);
				
				if (completed)
					break;
			} catch (ConnectorCommandException e) {
				connectorCommandFailureStrategy.handleException(this, e);
			} catch (IOException e) {
				connectorCommandFailureStrategy.handleException(this, new IOConnectorCommandException(e));
			} catch (Exception e) {
				connectorCommandFailureStrategy.handleException(this, new UnexpectedConnectorCommandException(e));
			}
		}
	}

	protected boolean handleResponse(URLConnection urlConnection, ResponseInfo responseInfo) throws ConnectorCommandException, IOException {
		
		fLog.log(Level.FINE, STRINGS[3], new Object[] { urlConnection, responseInfo });
		switch (responseInfo.getResponseCode()) {
		case HttpURLConnection.HTTP_OK:
			break;
		default:
			throw new UnsupportedHttpStatusCodeException(getUrl(), responseInfo, urlConnection);
		}
		
    InputStream carrierInputStream = carrierStreamProvider.getCarrierInputStream(urlConnection.getInputStream());
    IDataInputStream dataInputStream = dataStreamProvider.getDataInputStream(carrierInputStream);
    IObjectInputStream ois = new UlcObjectInputStream(dataInputStream, coderRegistry); 

    try {
      sessionIdParam = (String)ois.readObject();

      handleResponseContent(ois);
    } finally {
      ois.close();
    }

    fLog.log(Level.FINE, STRINGS[1], Boolean.TRUE);
		return true;
	}

	/**
	 * Creates a new URL connection, calls {@link #applyRequestProperties(URLConnection, KeyValuePair[])},
	 * sets the output flag to true and opens the output stream.
	 * 
	 * @return new open URL connection
	 * @throws ConnectorCommandException when the connection failed to open
	 */
	protected URLConnection createConnection() throws ConnectorCommandException {
		
		fLog.log(Level.FINE, STRINGS[3]);
		
		URLConnection result;
		try {
			result = url.openConnection();
			
			applyRequestProperties(result, requestPropertyStore.getRequestProperties());
			
			result.setDoOutput(true);
			openOutputStream(result);
			
			fLog.log(Level.FINE, STRINGS[1], result);
		} catch (IOException e) {
			throw new ConnectionFailedException(getUrl(), e);
		}
		
		return result;
	}

	private static void openOutputStream(URLConnection urlConnection) throws IOException {
		urlConnection.getOutputStream();
	}
	
	/**
	 * Applies (sets) the request properties from the {@link AbstractRequestPropertyStore}. Values of keys that
	 * look like passwords are masked in the log output.
	 * 
	 * @param urlConnection the url connection to apply the request properties to
	 * @param requestProperties the complete set of request properties 
	 */
	private void applyRequestProperties(URLConnection urlConnection, KeyValuePair[] requestProperties) {
		
		fLog.log(Level.FINE, STRINGS[3], new Object[] { urlConnection, requestProperties });
		
		for (int i = 0; i < requestProperties.length; i++) {
			String key = requestProperties[i].getKey();
			String value = requestProperties[i].getValue();
			
			boolean shouldHideValue = key.toLowerCase().indexOf(STRINGS[6]) != -1; 
			if (shouldHideValue)
				value = STRINGS[5];
			fLog.log(Level.FINEST, STRINGS[4] + key + STRINGS[2] + value);
			urlConnection.setRequestProperty(key, requestProperties[i].getValue());
		}
		
		fLog.log(Level.FINE, STRINGS[1]);
	}

	protected abstract void writeRequestContent(IObjectOutputStream os) throws IOException;

	protected abstract void handleResponseContent(IObjectInputStream ois) throws IOException;

	protected abstract int getCommandId();

}
