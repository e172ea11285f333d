package com.solvozo.container.servlet.client;

/**
 * A request property or a header field: a key and its value.
 */
public class KeyValuePair {

    private final String key;
    private final String value;

    /**
     * Immutable once built; neither part is checked for null.
     */
    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
