/*
 * Turns a URLConnection's status line into an immutable protocol, code and reason value.
 * fromConnection reads header field 0 and upper-cases it. Only if it then starts with a fixed
 * prefix does it split the line on spaces into protocol, numeric code and reason words. Otherwise
 * it returns a fallback with UNKNOWN_RESPONSE_CODE, a fixed protocol and a message made from the
 * raw line.
 */
package com.solvozo.container.servlet.client;

import java.net.URLConnection;
import java.util.StringTokenizer;

public class ResponseInfo {

    private String protocolVersion;
    private int responseCode;
    private String message;

    /**
     * Sentinel for a missing or unmatched status line; -1 is never a real HTTP status code.
     */
    public static final int UNKNOWN_RESPONSE_CODE = -1;

    /**
     * Index 0 prefixes the raw line in the fallback message, index 1 is the fallback protocol, and
     * index 2 is the prefix a status line must start with.
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode("")};

    private ResponseInfo(String protocolVersion, int responseCode, String message) {
        this.protocolVersion = protocolVersion;
        this.responseCode = responseCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static ResponseInfo fromConnection(URLConnection con) {
        String proto = null;
        int code = UNKNOWN_RESPONSE_CODE;
        String msg = null;
        // For HTTP connections field 0 is the status line; null means there is none and goes
        // straight to the fallback.
        String firstLine = con.getHeaderField(0);
        if (firstLine != null) {
            if (firstLine.toUpperCase().startsWith(STRINGS[2])) {
                // If the prefix check passes, a line "X/1.1 404 Not Found" yields protocol
                // "X/1.1", code 404 and message "Not Found".
                StringTokenizer st = new StringTokenizer(firstLine, " ");

                if (st.hasMoreTokens()) {
                    proto = st.nextToken();
                }
                if (st.hasMoreTokens()) {
                    // A non-numeric second token throws NumberFormatException out of this method
                    // instead of reaching the fallback.
                    code = Integer.parseInt(st.nextToken());
                }
                // Rejoins every remaining token with single spaces, so runs of spaces inside the
                // reason phrase collapse to one; the loop ends once the tokenizer is empty.
                StringBuffer reason = new StringBuffer();
                boolean moreTokens = true;
                while (moreTokens) {
                    moreTokens = false;
                    if (st.hasMoreTokens()) {
                        if (reason.length() > 0) {
                            reason.append(" ");
                        }
                        reason.append(st.nextToken());
                        moreTokens = true;
                    }
                }
                // With no reason words the message stays null rather than empty.
                if (reason.length() > 0) {
                    msg = reason.toString();
                }
                return new ResponseInfo(proto, code, msg);
            }
        }
        // no usable status line
        return new ResponseInfo(STRINGS[1], UNKNOWN_RESPONSE_CODE, STRINGS[0] + firstLine);
    }

    @Override
    public String toString() {
        // Null fields print as "null", and the unknown code prints as -1.
        return protocolVersion + " " + responseCode + " " + message;
    }

    /**
     * Reverses the XOR obfuscation applied to the string literals.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
