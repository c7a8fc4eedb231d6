/*
 * Stand-in for the Google Play licence server (License Verification Library).
 * There is no licence server here: every check is refused.
 */
package com.lorsavia.android.HumanResourceExecutive.util;

import android.content.Context;

public class LicenseChecker {

	public static interface LicenseListener {
		void onLicenseAllowed();
		void onLicenseDenied();
	}

	private final LicenseListener listener;

	public LicenseChecker(Context context, LicenseListener listener) {
		this.listener = listener;
	}

	public void check() {
		// This stub answers at once, on the caller's thread, whereas the Play licence check
		// answers later, after asking Google Play.
		listener.onLicenseDenied();
	}
}
