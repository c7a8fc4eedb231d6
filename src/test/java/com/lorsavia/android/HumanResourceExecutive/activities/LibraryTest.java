/*
 * Opens the tab activity in Robolectric, takes the library child activity by its id, and waits on
 * Host.settle for the issue list to hold the two served issues. It then checks taps, the Read
 * button, the offline layout and the one-time server message. The helpers read view state
 * directly: listed checks an adapter, spinning scans shown progress dialogs, and offline checks
 * the content root's first child. Tests that change connectivity or the static firstLaunch flag do
 * so before the tab activity is built, so the first load sees the change.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.Host;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.webreader.view.data.DocumentDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	private LorsaviaTabActivity tabs;
	private LorsaviaApplication app;

	@Before
	public void setUp() throws Exception {
		Host.start();
		app = (LorsaviaApplication) RuntimeEnvironment.getApplication();
	}

	private LibraryActivity openLibrary() {
		tabs = Robolectric.buildActivity(LorsaviaTabActivity.class).setup().get();
		// The library runs inside the tabs' LocalActivityManager under the id "library"; the cast
		// fails if that id holds another activity type.
		return (LibraryActivity) tabs.getLocalActivityManager().getActivity("library");
	}

	private boolean listed(LibraryActivity library, int id) {
		AdapterView<?> issues = library.findViewById(id);
		// A view missing from this orientation's layout, or one with no adapter yet, reads as not
		// listed, so settle keeps polling.
		Adapter adapter = issues == null ? null : issues.getAdapter();
		// Requires exactly two items, ids 1105 then 1106, in that order.
		return adapter != null && adapter.getCount() == 2 && ((DocumentDetails) adapter.getItem(0)).getDocumentId() == 1105
				&& ((DocumentDetails) adapter.getItem(1)).getDocumentId() == 1106;
	}

	/**
	 * Dialog contexts are wrapped, so the base context is compared to match only progress dialogs
	 * of this activity; dialogs of other activities are ignored.
	 */
	static boolean spinning(Activity activity) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == activity) {
				return true;
			}
		}
		return false;
	}

	private static boolean offline(LibraryActivity library) {
		// Offline is recognised by the content root's first child being a TextView with the
		// offline message in place of the normal layout.
		View shown = ((ViewGroup) library.findViewById(android.R.id.content)).getChildAt(0);
		return shown instanceof TextView && library.getString(R.string.offline_message).equals(((TextView) shown).getText().toString());
	}

	/**
	 * A down and an up at the same point, 50 ms apart, form a tap; a settle call follows.
	 */
	private static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Host.settle(() -> true, 500);
	}

	private void assertReplicaOpenedOnFreeIssue() {
		// getNextStartedActivity takes the recorded intent off the queue, so each call sees the
		// next start.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ReplicaActivity.class.getName(), next.getComponent().getClassName());
		// The application keeps the chosen document; 1105 is the first listed issue.
		assertEquals(1105, app.getDocumentDetails().getDocumentId());
	}

	@Test
	public void portraitListsIssuesReadOpensNavigatorCoverOpensReplica() {
		LibraryActivity library = openLibrary();
		Button read = library.findViewById(R.id.preview_button);
		// Passes only once both issues are listed and the button reads Read; Host.screen supplies
		// the failure message.
		assertTrue(Host.screen(tabs), Host.settle(() -> listed(library, R.id.library_issues) && "Read".equals(read.getText().toString()), 8000));
		assertEquals(View.INVISIBLE, library.findViewById(R.id.subscribe_button).getVisibility());
		assertFalse(spinning(library));
		View gallery = library.findViewById(R.id.library_issues);
		// A tap at the gallery's centre is expected to open the first issue.
		tap(gallery, gallery.getWidth() / 2f, gallery.getHeight() / 2f);
		assertReplicaOpenedOnFreeIssue();
		// Read switches the tab host to the issues tab and keeps document 1105 selected.
		read.performClick();
		assertEquals("issues", tabs.getTabHost().getCurrentTabTag());
		assertEquals(1105, app.getDocumentDetails().getDocumentId());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeListsIssuesAndOpensOne() {
		LibraryActivity library = openLibrary();
		assertTrue(Host.screen(tabs), Host.settle(() -> listed(library, R.id.library_issues_landscape), 8000));
		View list = library.findViewById(R.id.library_issues_landscape);
		// In landscape the tap lands at three quarters of the list's width, and is still expected
		// to open issue 1105.
		tap(list, list.getWidth() * 0.75f, list.getHeight() / 2f);
		assertReplicaOpenedOnFreeIssue();
	}

	@Test
	public void offlineShowsOfflineLayoutAndNetworkReturnReloads() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network so it can be restored; null makes the library start offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		LibraryActivity library = openLibrary();
		TabHost host = tabs.getTabHost();
		assertTrue(Host.screen(tabs), Host.settle(() -> offline(library), 8000));
		// While offline, the tab widget is disabled and the first tab stays current.
		assertFalse(host.getTabWidget().isEnabled());
		assertEquals(0, host.getCurrentTab());
		shadowOf(cm).setActiveNetworkInfo(online);
		// After the network is restored, the connectivity broadcast is sent. The list must then
		// load, the widget re-enable, and neither the offline layout nor a spinner remain.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(Host.screen(library), Host.settle(() -> listed(library, R.id.library_issues), 8000));
		assertTrue(host.getTabWidget().isEnabled());
		assertFalse(offline(library));
		assertFalse(spinning(library));
	}

	/**
	 * Matches the newest dialog only when it is showing the server's welcome text.
	 */
	private static AlertDialog messageShown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage())
				.equals("Welcome to the Human Resource Executive app. New issues appear here each month.") ? d : null;
	}

	@Test
	public void serverMessageShowsOnceAndItsButtonOpensBrowser() {
		// Setting the static firstLaunch flag makes this launch count as the first. The message
		// must show now and not on the next opening of the library.
		ReflectionHelpers.setStaticField(LorsaviaApplication.class, "firstLaunch", true);
		openLibrary();
		assertTrue(Host.screen(tabs), Host.settle(() -> messageShown() != null, 8000));
		AlertDialog message = messageShown();
		Button learnMore = message.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Learn more", learnMore.getText().toString());
		learnMore.performClick();
		assertTrue(Host.settle(() -> !message.isShowing(), 2000));
		// Learn more starts the browser activity, and the application keeps the welcome page URL
		// for it.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(app.getBrowserUrl(), app.getBrowserUrl().endsWith("/hre/pages/welcome.html"));
		// A second tab activity loads the list again; this time no welcome dialog may show.
		LibraryActivity again = openLibrary();
		assertTrue(Host.settle(() -> listed(again, R.id.library_issues), 8000));
		assertNull(messageShown());
	}
}
