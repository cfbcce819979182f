package com.tf.common.util;

import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 for credentials, and the encoded form of remote paths: a remote path is a URL
 * (<code>scheme://host/path</code>) whose path may hold %-escaped characters.
 */
public final class Base64Codec {

	private Base64Codec() {
	}

	/**
	 * The Base64 form of the text's UTF-8 bytes, on one line.
	 */
	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Whether the path is the encoded form of a remote path: a URL other than a file URL.
	 */
	public static boolean isEncoded(String path) {
		if (path == null) {
			return false;
		}
		int index = path.indexOf("://");
		if (index <= 0 || path.regionMatches(true, 0, "file", 0, index)) {
			return false;
		}
		for (int i = 0; i < index; i++) {
			char c = path.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Turns the %-escapes of an encoded path back into the characters they stand for; any other
	 * path is returned unchanged. A "+" stays a "+".
	 */
	public static String decode(String path) {
		if (!isEncoded(path) || path.indexOf('%') < 0) {
			return path;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == '%' && i + 2 < path.length() && Character.digit(path.charAt(i + 1), 16) >= 0
					&& Character.digit(path.charAt(i + 2), 16) >= 0) {
				out.write(Integer.parseInt(path.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				out.write(bytes, 0, bytes.length);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Splits an encoded path into its decoded location (scheme, host, port and path) and its
	 * query, which is "" when there is none.
	 * 
	 * @throws MalformedURLException if the path is not a URL
	 */
	public static String[] splitEncoded(String path) throws MalformedURLException {
		URL url = new URL(path);
		String location = url.getProtocol() + "://" + url.getAuthority() + url.getPath();
		return new String[] { decode(location), url.getQuery() == null ? "" : url.getQuery() };
	}
}
