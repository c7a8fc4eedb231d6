/*
 * Robolectric tests for the article screen: paging, the text menu, saving and deleting through the
 * saved tab, feed mode, and offline behaviour. open lazily starts Host and the tab activity, waits
 * for the application's document 1105, then has the library tab open an article and builds
 * ArticleActivity from the intent it started. assertShows waits until the WebView's last loaded
 * HTML contains a word, then checks the position counter. JUnit makes a new instance for each
 * test, so tabs is set up again in every test.
 */
package com.lorsavia.android.HumanResourceExecutive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.activities.ArticleActivity;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaActivity;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaTabActivity;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	/**
	 * The three article ids of the current issue; opening the first gives the counter "1 of 3".
	 */
	private static final String[] ISSUE = {"1101", "1102", "1103"};
	private LorsaviaTabActivity tabs;

	@Test
	public void readsNextAndPreviousAndMenuKeyToggles() throws Exception {
		ArticleActivity a = open("1101", false, ISSUE);
		assertShows(a, "onboarding", "1 of 3");
		View menu = a.findViewById(R.id.article_text_menu);
		// Each openOptionsMenu flips the text menu: the first call shows it, the second hides it,
		// the third shows it again.
		for (boolean shown : new boolean[] {true, false, true}) {
			a.openOptionsMenu();
			assertEquals(shown, menu.isShown());
		}
		// At the first article the left arrow is disabled.
		assertFalse(a.findViewById(R.id.article_left_arrow).isEnabled());
		a.findViewById(R.id.article_right_arrow).performClick();
		assertShows(a, "payroll", "2 of 3");
		a.findViewById(R.id.article_left_arrow).performClick();
		assertShows(a, "onboarding", "1 of 3");
	}

	@Test
	public void savesOpensAndDeletesThroughSavedTab() throws Exception {
		ArticleActivity a = open("1101", false, ISSUE);
		assertShows(a, "onboarding", "1 of 3");
		a.findViewById(R.id.menu_save_button).performClick();
		assertEquals(a.getString(R.string.article_saved), dialogMessage());
		a.findViewById(R.id.menu_save_button).performClick();
		assertEquals(a.getString(R.string.article_already_saved), dialogMessage());

		// Tab index 2 is the saved tab, fetched by its tag "saved".
		tabs.getTabHost().setCurrentTab(2);
		Activity saved = tabs.getLocalActivityManager().getActivity("saved");
		ListView list = saved.findViewById(R.id.library_articles);
		assertTrue(Host.settle(() -> list.getChildCount() == 1, 5000));
		assertEquals("Onboarding That Sticks", ((TextView) list.getChildAt(0).findViewById(R.id.article_item_view)).getText().toString());
		list.getChildAt(0).performClick();
		Intent intent = shadowOf(saved).getNextStartedActivity();
		assertEquals("1101", intent.getStringExtra(ArticleActivity.currentArticleIdExtra));
		// The counter reads "1 of 1", so an article opened from the saved list is paged on its
		// own.
		assertShows(Robolectric.buildActivity(ArticleActivity.class, intent).setup().get(), "onboarding", "1 of 1");

		assertTrue(list.getChildAt(0).performLongClick());
		// The third item of the long-click dialog removes the saved article; afterwards the list
		// is hidden and the empty-state text shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertTrue(Host.settle(() -> list.getVisibility() == View.GONE, 2000));
		assertEquals(saved.getString(R.string.no_articles_saved), ((TextView) saved.findViewById(R.id.no_feeds_textview)).getText().toString());
	}

	@Test
	public void shareAndSaveDoNothingWhileNoArticleIsLoaded() throws Exception {
		// The first open runs while the normal service domain is active, so the tab and document
		// setup inside open can complete before staging is switched on.
		open("1101", false, ISSUE);
		JsonServiceOperation.setStaging(true); // serviceDomainStaging: nobody listens there
		try {
			ArticleActivity a = open("1102", false, ISSUE);
			// Article 1102 cannot be fetched, so the view shows the unavailable text, yet the
			// counter still reads "2 of 3".
			assertShows(a, a.getString(R.string.article_unavailable), "2 of 3");
			a.openOptionsMenu();
			// Clearing earlier dialogs means any dialog found afterwards must come from the share
			// or save click.
			ShadowAlertDialog.reset();
			a.findViewById(R.id.menu_share_button).performClick();
			a.findViewById(R.id.menu_save_button).performClick();
			assertNull(shadowOf(a).getNextStartedActivity());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			// Staging is static state, so it is switched back even when an assertion fails,
			// keeping it from leaking into other tests.
			JsonServiceOperation.setStaging(false);
		}
	}

	@Test
	public void feedArticleHasNoPageShareOrSave() throws Exception {
		// feed is true and the id list holds only the two feed articles.
		ArticleActivity a = open("9001", true, new String[] {"9001", "9002"});
		assertShows(a, "overtime", "1 of 2");
		assertEquals(View.GONE, a.findViewById(R.id.menu_page_button).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.menu_share_button).getVisibility());
		a.toggleMenu();
		StringBuilder menu = new StringBuilder();
		Host.texts(a.findViewById(R.id.article_text_menu), menu);
		// Host.texts writes each visible non-empty TextView indented by two spaces, so the text
		// menu contains only the small and large text options.
		assertEquals("  " + a.getString(R.string.text_small) + "\n  " + a.getString(R.string.text_large) + "\n", menu.toString());
	}

	@Test
	public void offlineShowsCachedArticleWithOfflineStylesheetElseOfflineDialog() throws Exception {
		// Loading 1101 online first gives the offline open something to show.
		assertShows(open("1101", false, ISSUE), "onboarding", "1 of 3");
		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) tabs.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ArticleActivity a = open("1101", false, ISSUE);
		assertShows(a, "onboarding", "1 of 3");
		// The offline copy carries an inline stylesheet.
		assertTrue(html(a).contains("<style type=\"text/css\">"));
		// Moving to 1102, which was never loaded, produces the offline dialog instead of the
		// article.
		a.findViewById(R.id.article_right_arrow).performClick();
		assertTrue(Host.settle(() -> a.getString(R.string.offline_dialog).equals(dialogMessage()), 5000));
	}

	private ArticleActivity open(String id, boolean feed, String[] ids) throws Exception {
		if (tabs == null) {
			Host.start();
			tabs = Robolectric.buildActivity(LorsaviaTabActivity.class).setup().get();
			LorsaviaApplication app = (LorsaviaApplication) tabs.getApplication();
			// Waits up to 10 seconds for the application to finish loading the current document.
			assertTrue(Host.settle(() -> app.getDocumentDetails() != null, 10000));
			assertEquals(1105, app.getDocumentDetails().getDocumentId());
		}
		LorsaviaActivity library = (LorsaviaActivity) tabs.getLocalActivityManager().getActivity("library");
		library.openArticle(id, feed, ids, null);
		// Builds the article screen from the intent the library activity started, not from a new
		// intent.
		return Robolectric.buildActivity(ArticleActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
	}

	private static void assertShows(Activity a, String word, String counter) {
		assertTrue(Host.settle(() -> html(a) != null && html(a).contains(word), 10000));
		assertEquals(counter, ((TextView) a.findViewById(R.id.article_counter)).getText().toString());
	}

	/**
	 * Returns null until the WebView has received loadDataWithBaseURL.
	 */
	private static String html(Activity a) {
		ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) a.findViewById(R.id.article_view)).getLastLoadDataWithBaseURL();
		return data == null ? null : data.data;
	}

	/**
	 * Null when there is no dialog yet or it has no message.
	 */
	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
	}
}
