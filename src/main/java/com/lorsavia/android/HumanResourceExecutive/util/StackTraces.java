package com.lorsavia.android.HumanResourceExecutive.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Only holds a static helper; the private constructor blocks instances.
 */
public class StackTraces {
	private StackTraces() {

	}

	/**
	 * Helper method to get a stacktrace as a string
	 * 
	 * @param e
	 *            The exception from which the stacktrace is retrieved
	 * @return The string representing the stacktrace
	 */
	public static String stackTraceToString(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		// A null argument throws NullPointerException here.
		e.printStackTrace(pw);
		pw.flush();
		sw.flush();

		return sw.toString();
	}

}
