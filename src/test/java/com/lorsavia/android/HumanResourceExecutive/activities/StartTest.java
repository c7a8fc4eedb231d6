/*
 * Checks the two entry screens. The splash shows the sponsor image, then holds on an access-denied
 * dialog whose OK button opens the store search for this package and closes the splash. The tab
 * screen ends with four tabs in a fixed label order, opens on the library tab, and creates
 * FeedsActivity when the feeds tab is chosen. Host is started before each test.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import com.lorsavia.android.HumanResourceExecutive.Host;
import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	@Test
	public void splashShowsSponsorThenDeniesAccessAndOkOpensStore() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		WSImageView image = splash.findViewById(R.id.splashswitcher);
		// The wait ends once the switcher's second child is shown with an image URL containing
		// /ads/sponsor.
		assertTrue(Host.screen(splash), Host.settle(() -> image.getImageUrl() != null && image.getImageUrl().contains("/ads/sponsor")
				&& image.getDisplayedChild() == 1, 8000));
		// The LicenseChecker in this build calls onLicenseDenied on every check, so the denial
		// dialog is expected.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(splash.getString(R.string.access_denied), shadowOf(dialog).getMessage().toString());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4)); // the sponsor's time is up: the refused licence holds the splash
		// Even after the sponsor's time, the dialog stays up and no activity has been queued.
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// OK must start a market search for the app's own package, finish the splash and start
		// nothing else.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.settle(splash::isFinishing, 2000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("market://search?q=pname:" + splash.getPackageName(), next.getDataString());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void tabScreenOpensOnLibraryAndAddsFeedsTab() {
		LorsaviaTabActivity tabs = Robolectric.buildActivity(LorsaviaTabActivity.class).setup().get();
		TabHost host = tabs.getTabHost();
		// Waits until four tabs exist, with Feeds last in the label order checked below.
		assertTrue(Host.screen(tabs), Host.settle(() -> host.getTabWidget().getTabCount() == 4, 8000));
		assertEquals("library", host.getCurrentTabTag());
		assertTrue(host.getCurrentTabView().isSelected());
		assertTrue(tabs.getLocalActivityManager().getActivity("library") instanceof LibraryActivity);
		String[] labels = { "Navigator", "Library", "Saved", "Feeds" };
		for (int i = 0; i < 4; i++) {
			assertEquals(labels[i], ((TextView) host.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
		}
		// Choosing the tab by its "feeds" tag must produce a FeedsActivity in the local activity
		// manager.
		host.setCurrentTabByTag("feeds");
		assertTrue(tabs.getLocalActivityManager().getActivity("feeds") instanceof FeedsActivity);
	}
}
