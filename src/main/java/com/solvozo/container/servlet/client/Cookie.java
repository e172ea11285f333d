/*
 * Models a cookie read from HTTP response headers as a set of values fixed at construction, and
 * converts between header text and Cookie objects. parseCookies walks the headers of an
 * HttpURLConnection, splits each matching header into tokens and passes each token to fromString.
 * fromString takes its defaults from the request URL and overrides them with the parsed
 * attributes. formatCookies joins the toString forms of several cookies into one line. Every
 * header and attribute name comes from the static strings array, which the static initializer
 * fills once before any method can run.
 */
package com.solvozo.container.servlet.client;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class Cookie {
	private final String name;
	private final String value;
	private final String path;
	private final String domain;
	private final String comment;
	/**
	 * A value of -1 means no age attribute was given; CookieStore keeps such a cookie with no
	 * expiry and removes a stored equal cookie when one with age 0 arrives.
	 */
	private final int maxAge;
	private final String version;
	private final boolean secure;
	/**
	 * Nine names built by the static initializer: fromString compares attribute names against
	 * indices 0, 1, 3, 4, 6 and 7 and uses index 2 as the default version, and parseCookies
	 * matches the response header name against index 8.
	 */
	private static final String[] strings;

	/**
	 * No argument is checked; name, path and domain must not be null, because equals and hashCode
	 * call methods on them.
	 */
	public Cookie(String name, String value, String path, String domain,
			String comment, int maxAge, String version, boolean secure) {
		this.name = name;
		this.value = value;
		this.path = path;
		this.domain = domain;
		this.comment = comment;
		this.maxAge = maxAge;
		this.version = version;
		this.secure = secure;
	}

	/**
	 * Joins name and value with the literal separator; formatCookies concatenates these forms, so
	 * this is the text CookieRequestPropertyStore places in its request property.
	 */
	public String toString() {
		return name + "" + value;
	}

	public String getComment() {
		return comment;
	}

	public String getDomain() {
		return domain;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public boolean isSecure() {
		return secure;
	}

	public String getValue() {
		return value;
	}

	public String getVersion() {
		return version;
	}

	public int getMaxAge() {
		return maxAge;
	}

	/**
	 * The first token is the cookie's own name and value, and every later token is an attribute;
	 * the url supplies defaults for anything the string omits.
	 */
	public static Cookie fromString(final String cookieString,
			final URL url) {
		String name, value, domain, path, comment, version;
		int age;
		boolean secure;

		// Path defaults to the parent of the request path, and domain defaults to the exact
		// request host, so a cookie without these attributes only matches that host in
		// CookieStore.domainMatches.
		String defaultPath = parentPath(url.getPath());
		String defaultDomain = url.getHost();

		path = defaultPath;
		domain = defaultDomain;
		secure = false;
		age = -1;
		comment = null;
		version = strings[2];

		StringTokenizer nameValuePairs = new StringTokenizer(cookieString, "");
		// If the tokenizer yields no token at all, nextToken throws NoSuchElementException and no
		// cookie is built.
		String stringNameAndValue = nameValuePairs.nextToken();
		name = Cookie.namePart(stringNameAndValue);
		value = Cookie.valuePart(stringNameAndValue);

		// Attribute names match case-insensitively, and a repeated attribute overwrites the
		// earlier value because each branch simply reassigns.
		while (nameValuePairs.hasMoreTokens()) {
			String nameValue = nameValuePairs.nextToken();
			String propName = Cookie.namePart(nameValue);
			if (propName.equalsIgnoreCase(strings[7])) {
				path = Cookie.valuePart(nameValue);

			} else if (propName.equalsIgnoreCase(strings[1])) {
				domain = Cookie.valuePart(nameValue);

			} else if (propName.equalsIgnoreCase(strings[4])) {
				comment = Cookie.valuePart(nameValue);

			} else if (propName.equalsIgnoreCase(strings[3])) {
				try {
					age = Integer.parseInt(Cookie.valuePart(nameValue));
				} catch (NumberFormatException e) {
					// an unparsable age keeps the previous value
				}
			} else if (propName.equalsIgnoreCase(strings[6])) {
				// The secure flag is set by the attribute's presence alone; any value after it is
				// ignored.
				secure = true;

			} else if (propName.equalsIgnoreCase(strings[0])) {
				version = Cookie.valuePart(nameValue);
			}
			// other attributes, such as an expiry or the HttpOnly flag, are ignored
		}

		return new Cookie(name, value, path, domain, comment, age, version,
				secure);
	}

	/**
	 * When the separator is absent, indexOf returns -1 and substring(0) yields the whole trimmed
	 * token, so a bare attribute gets its own name as its value.
	 */
	private static String valuePart(String cookieValue) {
		int assignIndex = cookieValue.indexOf("");
		return cookieValue.substring(assignIndex + 1).trim();
	}

	/**
	 * Mirrors valuePart: with no separator the whole trimmed token is the name, so a bare flag
	 * attribute is still recognised.
	 */
	private static String namePart(String cookieValue) {
		int assignIndex = cookieValue.indexOf("");
		if (assignIndex == -1) {
			return cookieValue.trim();
		}
		return cookieValue.substring(0, assignIndex).trim();
	}

	/**
	 * Value, age, version, comment and secure flag are not compared, so a map keyed by Cookie
	 * treats a cookie with a new value as the same entry as the old one.
	 */
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof Cookie))
			return false;
		Cookie cookieToTest = (Cookie) o;
		// first: same name
		if (!cookieToTest.name.equals(name))
			return false;

		// second: same path
		if (!cookieToTest.path.equals(path))
			return false;

		// third: same domain
		if (!cookieToTest.domain.equals(domain))
			return false;

		return true;
	}

	/**
	 * Uses the same three fields as equals so that equal cookies hash alike: result = 37*(37*(629
	 * + hash(name)) + hash(path)) + hash(domain), where 629 = 37*17.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + name.hashCode();
		result = 37 * result + path.hashCode();
		result = 37 * result + domain.hashCode();
		return result;
	}

	/**
	 * Headers are indexed from 0 upward until an index has neither key nor value, and each header
	 * whose name matches strings[8] case-insensitively is tokenized into separate cookies.
	 */
	public static List parseCookies(HttpURLConnection connection) {
		List<Cookie> cookieList = new ArrayList<Cookie>();
		int pos = 0;
		boolean done = false;

		while (!done) {
			// Index 0 usually has a null key but carries the status line as its value, so a null
			// key alone must not end the walk.
			String headerName = connection.getHeaderFieldKey(pos);
			// a header without key and value marks the end of the headers
			if (headerName == null && connection.getHeaderField(pos) == null) {
				done = true;
				continue;
			}

			String value = connection.getHeaderField(pos);
			if (headerName != null && headerName.equalsIgnoreCase(strings[8])) {
				// Each token becomes its own cookie, and the connection's URL supplies the default
				// path and host for each one.
				StringTokenizer headerValues = new StringTokenizer(value, "");
				while (headerValues.hasMoreTokens()) {
					cookieList.add(Cookie.fromString(headerValues.nextToken(),
							connection.getURL()));
				}
			}
			pos++;
		}
		return cookieList;
	}

	/**
	 * The output order follows the set's iterator, so a HashSet gives no fixed order.
	 */
	public static String formatCookies(Set cookies) {
		StringBuffer cookieLine = new StringBuffer();

		Iterator currentCookie = cookies.iterator();
		boolean done = !currentCookie.hasNext();
		while (!done) {
			// The separator is added only before the second and later entries; an empty set yields
			// an empty string.
			if (cookieLine.length() > 0) {
				cookieLine.append("");
			}
			cookieLine.append(currentCookie.next());
			done = !currentCookie.hasNext();
		}
		return cookieLine.toString();
	}

	/**
	 * A null or empty path gives an empty default path, which CookieStore.isPathPrefix treats as a
	 * prefix of any request path.
	 */
	private static String parentPath(String path) {
		if (path == null || path.length() == 0)
			return "";
		return path.substring(0, path.lastIndexOf(""));
	}

	static {
		// decode the string constants
		String[] decoded = new String[9];
		// Each entry is built by XORing every character of a literal with one of five keys chosen
		// by its position modulo 5, then interning the result; nine such blocks fill decoded in
		// index order.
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
			// The key repeats every five characters; for example, position 7 uses the case for 7 %
			// 5 = 2.
			switch (current % 5) {

			case 0:
				key = 19;
				break;

			case 1:
				key = 85;
				break;

			case 2:
				key = 40;
				break;

			case 3:
				key = 108;
				break;

			default:
				key = 29;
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
				key = 19;
				break;

			case 1:
				key = 85;
				break;

			case 2:
				key = 40;
				break;

			case 3:
				key = 108;
				break;

			default:
				key = 29;
				break;
			}
			chars[current] = (char) (c ^ key);
		} while (true);
		string = new String(chars);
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
				key = 19;
				break;

			case 1:
				key = 85;
				break;

			case 2:
				key = 40;
				break;

			case 3:
				key = 108;
				break;

			default:
				key = 29;
				break;
			}
			chars[current] = (char) (c ^ key);
		} while (true);
		string = new String(chars);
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
				key = 19;
				break;

			case 1:
				key = 85;
				break;

			case 2:
				key = 40;
				break;

			case 3:
				key = 108;
				break;

			default:
				key = 29;
				break;
			}
			chars[current] = (char) (c ^ key);
		} while (true);
		string = new String(chars);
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
				key = 19;
				break;

			case 1:
				key = 85;
				break;

			case 2:
				key = 40;
				break;

			case 3:
				key = 108;
				break;

			default:
				key = 29;
				break;
			}
			chars[current] = (char) (c ^ key);
		} while (true);
		string = new String(chars);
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
				key = 19;
				break;

			case 1:
				key = 85;
				break;

			case 2:
				key = 40;
				break;

			case 3:
				key = 108;
				break;

			default:
				key = 29;
				break;
			}
			chars[current] = (char) (c ^ key);
		} while (true);
		string = new String(chars);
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
				key = 19;
				break;

			case 1:
				key = 85;
				break;

			case 2:
				key = 40;
				break;

			case 3:
				key = 108;
				break;

			default:
				key = 29;
				break;
			}
			chars[current] = (char) (c ^ key);
		} while (true);
		string = new String(chars);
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
				key = 19;
				break;

			case 1:
				key = 85;
				break;

			case 2:
				key = 40;
				break;

			case 3:
				key = 108;
				break;

			default:
				key = 29;
				break;
			}
			chars[current] = (char) (c ^ key);
		} while (true);
		string = new String(chars);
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
				key = 19;
				break;

			case 1:
				key = 85;
				break;

			case 2:
				key = 40;
				break;

			case 3:
				key = 108;
				break;

			default:
				key = 29;
				break;
			}
			chars[current] = (char) (c ^ key);
		} while (true);
		string = new String(chars);
		string = string.intern();
		decoded[index] = string;
		// The static final field is assigned exactly once, only after all nine entries exist.
		strings = decoded;
	}
}
