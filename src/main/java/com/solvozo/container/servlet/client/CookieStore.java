package com.solvozo.container.servlet.client;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CookieStore {

	private Map cookies;

	public CookieStore() {
		this.cookies = new HashMap();
	}

	public void setCookie(Cookie cookie) {
		if (cookie.getMaxAge() == 0) {
			// we have to delete the cookie if it does exist
			removeCookie(cookie);
			return;
		}
		if (contains(cookie)) {
			refreshCookie(cookie);
		} else {
			// add the new cookie
			addCookie(cookie);
		}
	}

	public Cookie[] getCookies(URL url) {
		List returnCookies = new ArrayList();
		String host = hostOf(url);
		String path = pathOf(url);
		Iterator currentCookie = cookies.keySet().iterator();
		boolean done = !currentCookie.hasNext();
		while (!done) {
			Cookie cookie = (Cookie) currentCookie.next();
			// entry expired?
			boolean expired = !isUnexpired(cookie,
					((Long) this.cookies.get(cookie)).longValue());
			if (expired) {
				currentCookie.remove();
			} else if (domainMatches(host, cookie.getDomain())
					&& isPathPrefix(cookie.getPath(), path)) {
				returnCookies.add(cookie);
			}
			done = !currentCookie.hasNext();
		}
		return (Cookie[]) returnCookies.toArray(new Cookie[returnCookies.size()]);
	}

	public boolean contains(Cookie cookie) {
		return cookies.containsKey(cookie);
	}

	private String pathOf(URL url) {
		return url.getPath();
	}

	private String hostOf(URL url) {
		return url.getHost();
	}

	private void addCookie(Cookie cookie) {
		cookies.put(cookie, new Long(System.currentTimeMillis()));
	}

	private void removeCookie(Cookie cookie) {
		cookies.remove(cookie);
	}

	private void refreshCookie(Cookie cookie) {
		removeCookie(cookie);
		addCookie(cookie);
	}

	/**
	 * A host matches a cookie domain if both are equal, or if the domain
	 * starts with a dot and occurs in the host name after a non-empty prefix.
	 */
	public static boolean domainMatches(String fullyQualifiedHostName,
			String domain) {
		if (fullyQualifiedHostName.equals(domain)) {
			return true;
		}
		if (domain.startsWith(".")) {
			int domainPartStart = fullyQualifiedHostName.indexOf(domain);
			if (domainPartStart > -1
					&& fullyQualifiedHostName.substring(0,
							fullyQualifiedHostName.indexOf(domain)).length() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A request path matches if it has the cookie's path as a prefix.
	 */
	public static boolean isPathPrefix(String cookiePath, String requestPath) {
		return requestPath.startsWith(cookiePath);
	}

	private static boolean isUnexpired(Cookie cookie, long timeTouched) {
		if (cookie.getMaxAge() == -1) {
			return true;
		}
		long deathTime = timeTouched + (1000L * cookie.getMaxAge());
		long now = System.currentTimeMillis();
		return deathTime > now;
	}

}
