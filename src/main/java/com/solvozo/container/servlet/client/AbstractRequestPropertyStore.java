/*
 * Keeps request properties as key/value pairs indexed by key, so setting a pair whose key is
 * already present replaces the earlier pair. handleConnection reads every header field of a
 * connection in index order and hands the resulting array to the subclass's handleHeaderFields
 * hook.
 */
package com.solvozo.container.servlet.client;

import com.solvozo.base.shared.logging.Level;
import com.solvozo.base.shared.logging.Logger;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractRequestPropertyStore {

    private static final Logger logger = Logger.getLogger(AbstractRequestPropertyStore.class);

    /**
     * Raw map from key to KeyValuePair; being a HashMap, it gives getRequestProperties no defined
     * order.
     */
    private Map requestProperties = new HashMap();
    
    public AbstractRequestPropertyStore() {
        this(new KeyValuePair[0]);
    }
    
    /**
     * If the array holds duplicate keys, the later entry wins.
     */
    public AbstractRequestPropertyStore(KeyValuePair initialRequestProperties[]) {
        for (int i = 0; i < initialRequestProperties.length; i++) {
            requestProperties.put(initialRequestProperties[i].getKey(), initialRequestProperties[i]);
        }
    }
    
    public void setRequestProperty(KeyValuePair keyValuePair) {
        requestProperties.put(keyValuePair.getKey(), keyValuePair);
    }
    
    public KeyValuePair removeRequestProperty(String key) {
        // Returns null when no pair has that key.
        return (KeyValuePair) requestProperties.remove(key);
    }

    public KeyValuePair[] getRequestProperties() {
        Collection keyValuePairs = requestProperties.values();
        // Returns a fresh array snapshot, so later changes to the store do not alter it.
        return (KeyValuePair[]) keyValuePairs.toArray(new KeyValuePair[keyValuePairs.size()]);
    }
    
    public KeyValuePair getRequestProperty(String key) {
       return (KeyValuePair) requestProperties.get(key); 
    }
    
    public void handleConnection(URLConnection conn) {
        KeyValuePair[] headerFields = readHeaderFields(conn);
        handleHeaderFields(headerFields);
    }
    
    public abstract void handleHeaderFields(KeyValuePair[] headerFields) ;
    
    private static KeyValuePair[] readHeaderFields(URLConnection conn) {
        logger.log(Level.FINE, "", conn);
        List hf = new ArrayList();
        for (int i = 0;; i++) {
            // Stops only when both the key and the value at an index are null, so a leading entry
            // with a null key but a value, such as the status line HttpURLConnection reports at
            // index 0, is still collected.
            if (conn.getHeaderFieldKey(i) == null && conn.getHeaderField(i) == null) {
                break;
            }
            logger.log(Level.FINEST, "" + conn.getHeaderFieldKey(i) + "" + conn.getHeaderField(i));
            hf.add(new KeyValuePair(conn.getHeaderFieldKey(i), conn.getHeaderField(i)));
        }
        logger.log(Level.FINE, "", hf);
        return (KeyValuePair[]) hf.toArray(new KeyValuePair[hf.size()]);
    }

}
