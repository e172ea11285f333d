package com.solvozo.container.servlet.shared;

import java.net.URL;

public final class UrlUtilities {

    private UrlUtilities() {
    }

    /**
     * @return the range [start, end) in <code>url.toExternalForm()</code> of the path parameter that carries the
     *         session id, from the ';' in the path to the end of the path; the empty range at the end of the path
     *         when the path has none
     */
    public static int[] getSessionIdParamRange(URL url) {
        String path = url.getPath();
        int pathEnd = url.toExternalForm().length();
        if (url.getRef() != null) {
            // +1 for the '#' before the fragment, as the query removes one for '?'; an empty
            // fragment or query still removes its separator.
            pathEnd -= url.getRef().length() + 1;
        }
        if (url.getQuery() != null) {
            pathEnd -= url.getQuery().length() + 1;
        }
        int paramIndex = path.indexOf(';');
        int start = paramIndex < 0 ? pathEnd : pathEnd - path.length() + paramIndex;
        return new int[] {start, pathEnd};
    }

}
