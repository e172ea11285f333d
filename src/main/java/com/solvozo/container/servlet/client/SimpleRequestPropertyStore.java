package com.solvozo.container.servlet.client;

/**
 * This implementation ignores all handled header fields.
 */
public class SimpleRequestPropertyStore extends AbstractRequestPropertyStore {

    @Override
    public void handleHeaderFields(KeyValuePair[] properties) {
    }

}
