/*
 * Runs startup setup in a fixed order. It loads the settings, creates and saves a random UUID salt
 * if none is stored, derives the encryption key, and then wraps the default uncaught-exception
 * handler. The wrapper submits a bug report with the app name, version, OS release, subscriber id
 * and stack trace before passing the exception to the handler installed earlier.
 */
package com.lorsavia.android.HumanResourceExecutive.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.auth.EncryptionHelper;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.BugReportOperation;

import java.util.UUID;

public class AppInitializer {
	private static final String TAG = "AppInitializer";
	private static final long REPORT_WAIT_MS = 3000;

	private AppInitializer() {
	}

	/**
	 * Loads the settings, sets up the cache encryption key (creating the
	 * salt on first run) and registers the crash reporter.
	 */
	public static void initialize(final Context context) {
		final LorsaviaApplication app = (LorsaviaApplication) context.getApplicationContext();
		app.loadSettings();
		// Runs after loadSettings so that a stored salt is found; a new salt is saved at once so
		// later starts reuse it.
		if (app.getSalt() == null) {
			app.setSalt(UUID.randomUUID().toString());
			app.saveSettings();
		}
		try {
			EncryptionHelper.deriveKey();
			// Set only when deriveKey returns normally; a failure is logged and startup goes on.
			EncryptionHelper.keyInitialized = true;
		} catch (Exception e) {
			Log.e(TAG, StackTraces.stackTraceToString(e));
		}

		// Captured before being replaced so the new handler can chain to it; it may be null, hence
		// the check below.
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				try {
					String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
					// the handler before this one may end the process: give the report time to leave
					BugReportOperation.submit(app, app.getString(R.string.app_name), version,
							Build.VERSION.RELEASE, app.getSubid(), StackTraces.stackTraceToString(ex),
							BugReportOperation.BugReportType.EXCEPTION).thread.join(REPORT_WAIT_MS);
				} catch (Exception e) {
					Log.e(TAG, StackTraces.stackTraceToString(e));
				}
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}
}
