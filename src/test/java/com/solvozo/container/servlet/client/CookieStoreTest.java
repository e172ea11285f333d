/*
 * Checks how CookieStore matches stored cookies to request URLs by domain and path prefix. It also
 * checks that cookies past their max age, or replaced by one with max age zero, are no longer
 * returned.
 */
package com.solvozo.container.servlet.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.URL;
import org.junit.Test;

public class CookieStoreTest {

    @Test
    public void cookiesMatchByDomainAndPathPrefix() throws Exception {
        CookieStore store = new CookieStore();
        // With a leading-dot domain and path /app, only the www host passes, below; the bare
        // domain, another domain and another path all get nothing.
        Cookie cookie = new Cookie("id", "1", "/app", ".example.org", null, -1, "1", false);
        store.setCookie(cookie);
        assertArrayEquals(new Cookie[] {cookie}, store.getCookies(new URL("http://www.example.org/app/servlet")));
        assertEquals(0, store.getCookies(new URL("http://example.org/app/servlet")).length);
        assertEquals(0, store.getCookies(new URL("http://www.example.com/app/servlet")).length);
        assertEquals(0, store.getCookies(new URL("http://www.example.org/other")).length);
    }

    @Test
    public void expiredCookiesAndThoseWithMaxAgeZeroAreGone() throws Exception {
        CookieStore store = new CookieStore();
        URL url = new URL("http://host/app");
        Cookie shortLived = new Cookie("short", "1", "/", "host", null, 1, "1", false);
        store.setCookie(shortLived);
        store.setCookie(new Cookie("deleted", "1", "/", "host", null, -1, "1", false));
        // Same name, path and domain with max age 0 removes the cookie set just before, so only
        // shortLived is left.
        store.setCookie(new Cookie("deleted", "", "/", "host", null, 0, "1", false));
        assertArrayEquals(new Cookie[] {shortLived}, store.getCookies(url));
        // Sleeps just over the 1-second max age of shortLived.
        Thread.sleep(1100);
        assertEquals(0, store.getCookies(url).length);
    }

}
