/*
 * Robolectric tests for the issues navigator (tab 0), the library (tab 1) and the feeds tab (tab
 * 3). tab lazily starts Host and the tab activity, then selects a tab by index and returns its
 * activity by tag. list waits until a list shows exactly the expected number of rows, and titles
 * joins their texts. Row clicks are checked through the intents they start, including the article
 * id, the id list and the feed flag.
 */
package com.lorsavia.android.HumanResourceExecutive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.activities.ArticleActivity;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigatorFeedsTest {
	/**
	 * Kept so a test can step the tab activity through pause, stop, restart and resume.
	 */
	private ActivityController<LorsaviaTabActivity> controller;
	private LorsaviaTabActivity tabs;

	@Test
	public void navigatorListsIssueArticlesOpensOneAndShowsItVisited() throws Exception {
		Activity navigator = tab(0, "issues");
		ListView list = list(navigator, 3);
		assertEquals("Onboarding That Sticks, Payroll in the Cloud, Wellness Pays Off", titles(list));
		// Before the article is opened, row 1 uses the unvisited colour.
		assertEquals(navigator.getColor(R.color.unvisitedTitle), titleColor(list, 1));
		list.getChildAt(1).performClick();
		Intent intent = shadowOf(navigator).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1102", intent.getStringExtra(ArticleActivity.currentArticleIdExtra));
		assertArrayEquals(new String[] {"1101", "1102", "1103"}, intent.getStringArrayExtra(ArticleActivity.articleIdListExtra));

		// The tabs are paused and stopped while the article shows, then restarted and resumed, and
		// the row colour is checked after that cycle.
		controller.pause().stop();
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		// Waits until the article counter reads "2 of 3", meaning the second of three articles is
		// loaded.
		assertTrue(Host.settle(() -> "2 of 3".equals(((TextView) article.findViewById(R.id.article_counter)).getText().toString()), 10000));
		controller.restart().resume();
		assertTrue(Host.settle(() -> titleColor(list, 1) == navigator.getColor(R.color.visitedTitle), 5000));
	}

	@Test
	public void navigatorReloadsWhenIssueChanges() throws Exception {
		list(tab(0, "issues"), 3);
		Gallery gallery = tab(1, "library").findViewById(R.id.library_issues);
		// Selecting gallery item 1 makes the application switch its document from 1105 to 1106.
		gallery.setSelection(1);
		LorsaviaApplication app = (LorsaviaApplication) tabs.getApplication();
		assertTrue(Host.settle(() -> app.getDocumentDetails().getDocumentId() == 1106, 5000));
		ListView list = list(tab(0, "issues"), 3);
		// The navigator is re-read after the switch, and its first title comes from the new issue.
		assertTrue(Host.settle(() -> titles(list).startsWith("Mentoring the Next Leaders"), 5000));
	}

	@Test
	public void navigatorOfflineShowsOfflineMessage() throws Exception {
		tab(1, "library");
		// The library is opened first and the network removed afterwards, so only the navigator
		// load runs offline.
		shadowOf((ConnectivityManager) tabs.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity navigator = tab(0, "issues");
		TextView empty = navigator.findViewById(R.id.no_feeds_textview);
		assertTrue(Host.settle(() -> navigator.getString(R.string.offline_dialog).equals(empty.getText().toString()), 5000));
		assertEquals(View.GONE, navigator.findViewById(R.id.library_articles).getVisibility());
	}

	@Test
	public void feedsTabListsFeedUnderItsTitleAndOpensInFeedMode() throws Exception {
		tab(1, "library");
		// The feeds tab is waited for until the tab widget holds four tabs, before index 3 is
		// selected.
		assertTrue(Host.settle(() -> tabs.getTabWidget().getTabCount() == 4, 5000));
		Activity feeds = tab(3, "feeds");
		ListView list = list(feeds, 3);
		assertEquals("HR News, Overtime Rule Update, Benefits Survey Results", titles(list));
		// Row 0 is the feed title, so row 2 is the second article, 9002.
		list.getChildAt(2).performClick();
		Intent intent = shadowOf(feeds).getNextStartedActivity();
		assertEquals("9002", intent.getStringExtra(ArticleActivity.currentArticleIdExtra));
		assertTrue(intent.getBooleanExtra(ArticleActivity.isFeedExtra, false));
		assertArrayEquals(new String[] {"9001", "9002"}, intent.getStringArrayExtra(ArticleActivity.articleIdListExtra));
	}

	private Activity tab(int index, String tag) throws Exception {
		if (tabs == null) {
			Host.start();
			controller = Robolectric.buildActivity(LorsaviaTabActivity.class).setup();
			tabs = controller.get();
			LorsaviaApplication app = (LorsaviaApplication) tabs.getApplication();
			assertTrue(Host.settle(() -> app.getDocumentDetails() != null, 10000));
			assertEquals(1105, app.getDocumentDetails().getDocumentId());
		}
		tabs.getTabHost().setCurrentTab(index);
		return tabs.getLocalActivityManager().getActivity(tag);
	}

	private static ListView list(Activity activity, int rows) {
		ListView list = activity.findViewById(R.id.library_articles);
		// Waits for an exact row count, not a minimum.
		assertTrue(Host.settle(() -> list.getChildCount() == rows, 5000));
		return list;
	}

	private static int titleColor(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.article_item_view)).getCurrentTextColor();
	}

	private static String titles(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A row is either a TextView itself, such as the feed title, or a layout holding
			// article_item_view.
			TextView title = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.article_item_view);
			// The separator goes before every title except the first, so titles A, B and C give
			// "A, B, C".
			out.append(i > 0 ? ", " : "").append(title.getText());
		}
		return out.toString();
	}
}
