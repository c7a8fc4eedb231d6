/*
 * Drives a long press on the Library tab with touch events, advancing the main looper's fake
 * clock, then types into the enter-code dialog. A two-second hold must not open the dialog, while
 * an eight-second hold does. A wrong code gives a toast and closes the dialog. The code "crash"
 * throws on the main looper; the test passes that exception to the default uncaught handler and
 * expects it to reach the server as an exception bug report.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorsavia.android.HumanResourceExecutive.Host;
import com.lorsavia.android.HumanResourceExecutive.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnterCodeTest {
	/** Touches the Library tab, holds it for the given time and lets go; returns the enter-code dialog if it opened. */
	private static AlertDialog hold(LorsaviaTabActivity tabs, long seconds) {
		// The tab child at index 1 is the Library tab.
		View tab = tabs.getTabWidget().getChildTabViewAt(1);
		long t = SystemClock.uptimeMillis();
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Advancing the looper clock by the hold time runs delayed work posted on ACTION_DOWN as
		// if the finger stayed down. The UP event then carries the advanced uptime.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		tab.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		// A further 9 s lets work posted after the release run before the dialog is looked up.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null unless the newest dialog is showing and titled Enter code, so an older or other
		// dialog does not count.
		return dialog != null && dialog.isShowing() && "Enter code".equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
	}

	private static void enter(AlertDialog dialog, String code) {
		((EditText) dialog.findViewById(R.id.enter_code_edit)).setText(code);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void holdingLibraryTabOpensEnterCodeWrongCodeIsRefusedCrashIsReported() throws Exception {
		Host.start();
		LorsaviaTabActivity tabs = Robolectric.buildActivity(LorsaviaTabActivity.class).setup().get();
		Host.settle(() -> tabs.getTabWidget().getTabCount() == 4, 8000);
		assertEquals(null, hold(tabs, 2));
		AlertDialog dialog = hold(tabs, 8);
		assertTrue(Host.screen(tabs), dialog != null);
		enter(dialog, "wrong");
		shadowOf(getMainLooper()).idle();
		assertEquals("Invalid password!", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		dialog = hold(tabs, 8);
		enter(dialog, "crash");
		// The click's work runs on the looper, so idle rethrows the crash here.
		RuntimeException crash = assertThrows(RuntimeException.class, () -> shadowOf(getMainLooper()).idle());
		assertEquals("Test crash", crash.getMessage());
		// Counts the reports first, so only reports added after this point are searched.
		int before = Host.server.getBugReports().size();
		// The looper threw into the test instead of a thread dying, so the exception is handed to
		// the default handler here.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertTrue(Host.settle(() -> reported(Host.server.getBugReports(), before), 8000));
	}

	/**
	 * Searches only reports from index before onward; subList throws if before is past the end.
	 */
	private static boolean reported(List<String> reports, int before) {
		for (String report : reports.subList(before, reports.size())) {
			if (report.contains("bugReportType=EXCEPTION") && report.contains("Test crash")) {
				return true;
			}
		}
		return false;
	}
}
