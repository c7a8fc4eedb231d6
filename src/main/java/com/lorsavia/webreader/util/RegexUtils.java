package com.lorsavia.webreader.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities for dealing with common regular expressions.
 */
public class RegexUtils
{
	/** Regex for [%u1%]. */
	public static final Pattern u1Placeholder = Pattern.compile("\\[\\%\\s*u1\\s*\\%\\]");
	
	/** Regex for [%tracking_string%]. */
	public static final Pattern trackingPlaceholder = Pattern.compile("\\[\\%\\s*tracking_string\\s*\\%\\]");

	/** Regex for [%folio%]. */
	public static final Pattern folioPlaceholder = Pattern.compile("\\[\\%\\s*folio\\s*\\%\\]");
	
	/** Regex for detecting the start of a meta tag. */
	public static final Pattern metaTag = Pattern.compile("\\s*<meta\\s");
	
	/** Regex for detecting the end of a meta tag. */
	public static final Pattern metaClose = Pattern.compile("</meta\\s*>|/>");
	
	/** Regex for detecting a search robots meta tag. */
	public static final Pattern robotsMeta = Pattern.compile("name\\s*=\\s*\"ROBOTS\"");
	
	/** Regex for detecting a description meta tag. */
	public static final Pattern descriptionMeta = Pattern.compile("name\\s*=\\s*\"description\"");
	
	/** Regex for detecting the start of the html body. */
	public static final Pattern bodyOpen = Pattern.compile("\\s*<body");
	
	/** Regex for detecting the end of the html body. */
	public static final Pattern bodyClose = Pattern.compile("\\s*</body>");

	/** Regex for detecting the end of the html head. */
	public static final Pattern headClose = Pattern.compile("\\s*</head>");

	/** Regex for detecting a line ending in a line feed. */
	public static final Pattern lineRegex = Pattern.compile(".*\r?\n");

	/**
	 * A null replacement returns the haystack unchanged. A null haystack or pattern returns null.
	 * In the replacement, "$" and "\" are treated as group references and escapes by
	 * Matcher.replaceAll.
	 */
	public static String replace(Pattern pattern, String haystack, String replacement)
	{
		String result = haystack;

		if (replacement == null)
		{
			result = haystack;
		}
		else
		{
			Matcher matcher = RegexUtils.matcher(pattern, haystack);
			result = (matcher == null ? null : matcher.replaceAll(replacement));
		}
		
		return result;
	}

	/**
	 * The whole string must match, so "page[%folio%]" does not match the folio pattern. Null input
	 * gives false.
	 */
	public static boolean matches(Pattern pattern, String haystack)
	{
		Matcher matcher = RegexUtils.matcher(pattern, haystack);
		return (matcher == null ? false : matcher.matches());
	}

	/**
	 * True if any part of the string matches. Null input gives false.
	 */
	public static boolean contains(Pattern pattern, String haystack)
	{
		Matcher matcher = RegexUtils.matcher(pattern, haystack);
		return (matcher == null ? false : matcher.find());
	}
	
	/**
	 * Counts non-overlapping matches from the start of the string. Null input gives 0.
	 */
	public static int count(Pattern pattern, String haystack)
	{
		Matcher matcher = RegexUtils.matcher(pattern, haystack);
		int count = 0;
		while (matcher != null && matcher.find())
		{
			count++;
		}
		
		return count;
	}

	/**
	 * Return a matcher for the given pattern applied to the given string, or <tt>null</tt> if 
	 * either is <tt>null</tt>.
	 */
	public static Matcher matcher(Pattern pattern, String haystack)
	{
		// All helpers above rely on this null check rather than testing their inputs themselves.
		return (haystack == null || pattern == null ? null : pattern.matcher(haystack));
	}
}
