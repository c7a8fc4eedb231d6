/*
 * Static helpers that turn nullable values into usable ones: unboxing Integer and Boolean with a
 * fallback, substituting strings for null, testing strings for emptiness or a literal "null", and
 * formatting dates.
 */
package com.lorsavia.webreader.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Useful methods for handling value objects.
 */
public final class Values 
{
	/*
	 * Prevents instantiation. 
	 */
    private Values() 
    { 
    	super(); 
    }

    public static int intOrZero(Integer value)
    {
    	return intOrDefault(value, 0);
    }
    
    public static int intOrDefault(Integer value, int defaultValue)
    {
    	return (value == null ? defaultValue : value.intValue());
    }

    public static boolean hasText(String value)
    {
    	// True only for a non-null string with at least one character; whitespace-only strings
    	// count as text.
    	return (!isEmpty(value) && value.length() > 0);
    }
    
    public static boolean isEmpty(String value) 
    {
        return (value == null || value.length() == 0);
    }

    public static boolean isMeaningful(String value) 
    {
        // Rejects null and the literal text "null" in any letter case, such as "NULL"; an empty
        // string passes.
        return (value != null && !value.equalsIgnoreCase("null"));
    }

    public static String orEmpty(String value)
    {
    	return orDefault(value, "");
    }
    
    public static String orDefault(String value, String defaultValue)
    {
    	return (value == null ? defaultValue : value);
    }

    public static boolean boolOrFalse(Boolean value)
    {
    	return boolOrDefault(value, false);
    }
    
    public static boolean boolOrDefault(Boolean value, boolean defaultValue)
    {
    	return (value == null ? defaultValue : value.booleanValue());
    }
    
    public static String formatDate(String format, Date value)
    {
    	// Builds a new formatter on each call, since SimpleDateFormat instances are not
    	// thread-safe. An invalid pattern throws IllegalArgumentException.
    	SimpleDateFormat sdf = new SimpleDateFormat(format);
    	return sdf.format(value);
    }
}
