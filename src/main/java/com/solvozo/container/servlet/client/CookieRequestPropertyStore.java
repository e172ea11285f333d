/*
 * Keeps the cookies received for one URL and turns them into a request property. Each call to
 * handleHeaderFields stores every cookie found in matching header fields into a CookieStore that
 * persists across calls. It then sets the request property from those stored cookies that still
 * apply to the URL.
 */
package com.solvozo.container.servlet.client;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.StringTokenizer;

public class CookieRequestPropertyStore extends AbstractRequestPropertyStore {

	/**
	 * The store outlives each header batch, so cookies accumulate across calls and later headers
	 * can replace or delete earlier ones.
	 */
	private final CookieStore store;
	private final URL url;
	private static final String[] strings;

	public CookieRequestPropertyStore(URL url) {
		this.url = url;
		this.store = new CookieStore();
	}

	public Cookie[] getCookies() {
		return store.getCookies(url);
	}

	public void handleHeaderFields(KeyValuePair[] headerFields) {
		processHeaderFields(headerFields);
	}

	private void processHeaderFields(KeyValuePair[] headerFields) {
		for (int i = 0; i < headerFields.length; i++) {
			KeyValuePair keyValuePair = headerFields[i];
			String key = keyValuePair.getKey();
			// Fields with a null key, such as a status line, cannot match a header name and are
			// skipped.
			if (key == null)
				continue;
			if (key.equalsIgnoreCase(strings[1])) {
				// parse cookie string
				StringTokenizer headerValues = new StringTokenizer(keyValuePair
						.getValue(), "");
				// setCookie removes an equal stored cookie when the new age is 0, replaces it when
				// present and otherwise adds it.
				while (headerValues.hasMoreTokens()) {
					store.setCookie(Cookie.fromString(headerValues.nextToken(),
							url));
				}
			}
		}
		// The lookup also drops expired entries and keeps only cookies whose domain and path match
		// this store's URL.
		Cookie[] cookies = store.getCookies(url);
		if (cookies.length > 0) {
			// The property is set only when at least one cookie applies; the array goes through a
			// HashSet only because formatCookies takes a Set.
			setRequestProperty(new KeyValuePair(strings[0], Cookie
					.formatCookies(new HashSet(Arrays.asList(cookies)))));
		}

	}

	static {
		// decode the string constants
		String[] decoded = new String[2];
		// Uses the same position-modulo-5 XOR scheme as Cookie but with its own five keys,
		// building the two names used here.
		int index = 0;
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		do {
			if (length <= pos)
				break;
			int current = pos++;
			char c = chars[current];
			int key;
			switch (current % 5) {

			case 0:
				key = 54;
				break;

			case 1:
				key = 2;
				break;

			case 2:
				key = 20;
				break;

			case 3:
				key = 92;
				break;

			default:
				key = 66;
				break;
			}
			chars[current] = (char) (c ^ key);
		} while (true);
		String string = new String(chars);
		string = string.intern();
		decoded[index] = string;
		index++;
		chars = "".toCharArray();
		length = chars.length;
		pos = 0;
		do {
			if (length <= pos)
				break;
			int current = pos++;
			char c = chars[current];
			int key;
			switch (current % 5) {

			case 0:
				key = 54;
				break;

			case 1:
				key = 2;
				break;

			case 2:
				key = 20;
				break;

			case 3:
				key = 92;
				break;

			default:
				key = 66;
				break;
			}
			chars[current] = (char) (c ^ key);
		} while (true);
		string = new String(chars);
		string = string.intern();
		decoded[index] = string;
		strings = decoded;
	}
}
