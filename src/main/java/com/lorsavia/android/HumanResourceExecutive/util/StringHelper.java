package com.lorsavia.android.HumanResourceExecutive.util;

import android.net.Uri;
import android.text.Html;

import java.math.BigInteger;
import java.security.MessageDigest;

public class StringHelper {
	private StringHelper() {
	}

	/**
	 * Lowercase hex MD5 of a string
	 */
	public static String hash(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// %032x restores the leading zeros that BigInteger drops. A digest starting with byte
			// 0x00 would otherwise give 30 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Removes the XML declaration and carriage returns an article body may carry
	 */
	public static String cleanBody(String body) {
		// Declarations are removed wherever they occur, not only at the start. Line feeds stay.
		return body.replaceAll("<\\?xml[^>]*\\?>|\r", "").trim();
	}

	/**
	 * Makes a full html document of an html fragment
	 */
	public static String wrapHtml(String html) {
		// Both checks are case-sensitive substring tests.
		if (html.contains("<html")) {
			return html;
		}
		if (html.contains("<body")) {
			return "<html>" + html + "</html>";
		}
		return "<html><head></head><body>" + html + "</body></html>";
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String addParam(String url, String name, String value) {
		// Only the value is encoded. The name is appended as is.
		return url + (url.indexOf('?') < 0 ? "?" : "&") + name + "=" + Uri.encode(value);
	}

	/**
	 * Plain text of an html string: tags removed, entities decoded
	 */
	public static String stripHtml(String html) {
		return Html.fromHtml(html).toString().trim();
	}
}
