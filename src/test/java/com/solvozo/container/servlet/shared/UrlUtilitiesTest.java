/*
 * Checks that getSessionIdParamRange gives the start and end offsets in the URL string of the
 * ;jsessionid parameter. Without the parameter, it gives an empty range at the end of the path.
 */
package com.solvozo.container.servlet.shared;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import org.junit.Test;

public class UrlUtilitiesTest {

    private static String param(String url) throws Exception {
        int[] range = UrlUtilities.getSessionIdParamRange(new URL(url));
        // Marks the range with brackets, so an empty range shows as "[]".
        return url.substring(0, range[0]) + "[" + url.substring(range[0], range[1]) + "]" + url.substring(range[1]);
    }

    @Test
    public void sessionIdParamRangeIsTheParamOrTheEndOfThePath() throws Exception {
        assertEquals("http://host:8080/app/servlet[]", param("http://host:8080/app/servlet"));
        assertEquals("http://host/app/servlet[;jsessionid=a1]", param("http://host/app/servlet;jsessionid=a1"));
        // The range stops before the query and fragment: with a query the path ends at "?".
        assertEquals("http://host/app[;jsessionid=a1]?x=1#top", param("http://host/app;jsessionid=a1?x=1#top"));
        assertEquals("http://host/app[]?x=1", param("http://host/app?x=1"));
    }

}
