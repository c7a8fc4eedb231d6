package com.lorsavia.android.HumanResourceExecutive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric: the content server replacement on the port strings.xml names,
 * the bound LorsaviaService, tab activities that really start their tabs, and reading what a screen shows.
 */
public final class Host {
	/**
	 * Static, so one server on port 8765 serves every test in the JVM; start creates it only while
	 * it is null.
	 */
	public static ContentServer server;

	// Robolectric's own TabHost and TabActivity shadows add no tab views and start no tab activities:
	// these and the next (listed in robolectric.properties) let the framework's code run instead.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	// Robolectric's AbsSpinner shadow selects without a view, its ViewAnimator shadow counts the displayed child
	// without wrapping it as the framework does
	@Implements(AbsSpinner.class)
	public static class RealAbsSpinner extends ShadowAdapterView {
	}

	@Implements(ViewAnimator.class)
	public static class RealViewAnimator extends ShadowViewGroup {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		/**
		 * Answers false for every intent, so no activity start is treated as an SDK sandbox one.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** Starts the content server once, and makes bindService hand out a real LorsaviaService. */
	public static void start() throws Exception {
		if (server == null) {
			server = ContentServer.start(8765);
		}
		Application app = RuntimeEnvironment.getApplication();
		// Re-registered on every call, since each test gets a fresh application while the server
		// outlives it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LorsaviaService.class),
				Robolectric.setupService(LorsaviaService.class).onBind(new Intent()));
		// LocalActivityManager starts the tab activities through the activity thread's system context
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", app.getBaseContext());
	}

	/** Runs the main looper (and its clock) until the condition holds, for at most ms milliseconds. */
	public static boolean settle(BooleanSupplier until, long ms) {
		// The deadline is wall-clock time. Each round advances the looper clock by 50 ms and then
		// sleeps 20 ms so other threads, such as the server, can progress. With ms 5000 there are
		// at most 250 rounds, so the looper clock moves at most 12.5 seconds.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (until.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure.
				return false;
			}
		}
		return false;
	}

	/** The texts of the visible views, the open dialog and the next started activity. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("Activity: " + activity.getClass().getSimpleName() + "\n");
		if (activity instanceof TabActivity) {
			out.append("Selected tab: ").append(((TabActivity) activity).getTabHost().getCurrentTabTag()).append("\n");
		}
		texts(activity.getWindow().getDecorView(), out);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a showing dialog is listed, because the latest one may already be dismissed.
		if (dialog != null && dialog.isShowing()) {
			out.append("Dialog: ").append(shadowOf(dialog).getTitle()).append(" / ").append(shadowOf(dialog).getMessage()).append("\n");
		}
		// peekNextStartedActivity leaves the intent in place, unlike getNextStartedActivity, so a
		// test can still take it after this call.
		Intent next = shadowOf(activity).peekNextStartedActivity();
		if (next != null) {
			out.append("Started next: ").append(next).append("\n");
		}
		return out.toString();
	}

	static void texts(View view, StringBuilder out) {
		// A GONE or INVISIBLE view hides its whole subtree, so its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped so that blank views add no lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append("\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
