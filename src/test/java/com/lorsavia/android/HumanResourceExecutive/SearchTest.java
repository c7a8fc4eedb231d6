/*
 * Robolectric tests for search. library lazily starts Host and the tab activity, navigator and
 * article build on it, and search launches SearchActivity from an ACTION_SEARCH intent carrying
 * the query. Which issues are searched depends on the activity that last called onSearchRequested:
 * after the library every issue is searched, after an article or the navigator only the current
 * one. Switching to staging makes the service fail, and removing the active network makes the app
 * go offline. One test checks Highlight equality inside a HashSet.
 */
package com.lorsavia.android.HumanResourceExecutive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.activities.ArticleActivity;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaActivity;
import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaTabActivity;
import com.lorsavia.android.HumanResourceExecutive.activities.SearchActivity;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.webreader.view.data.Highlight;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private LorsaviaTabActivity tabs;

	@Test
	public void searchFromLibraryFindsInAllIssuesAndOpensResult() throws Exception {
		assertTrue(library().onSearchRequested());
		SearchActivity search = search("telecommuting");
		ListView list = search.findViewById(R.id.search_list);
		assertTrue(Host.settle(() -> list.getChildCount() > 0, 5000));
		// The adapter count is checked because getChildCount counts only laid-out rows.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Telecommuting Rules", ((TextView) list.getChildAt(0).findViewById(R.id.article_item_view)).getText().toString());
		list.getChildAt(0).performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals("1203", intent.getStringExtra(ArticleActivity.currentArticleIdExtra));
		// The match is in issue 1106, so the document list holds just 1106, and the application's
		// current document moves from 1105 to 1106.
		assertArrayEquals(new int[] {1106}, intent.getIntArrayExtra(ArticleActivity.documentIdListExtra));
		assertEquals(1106, ((LorsaviaApplication) search.getApplication()).getDocumentDetails().getDocumentId());
	}

	@Test
	public void wordFoundNowhereGivesNoResults() throws Exception {
		library().onSearchRequested();
		assertNoResults(search("zeppelin"));
	}

	@Test
	public void searchFromArticleOrNavigatorAfterLibraryCoversOnlyCurrentIssue() throws Exception {
		// For each source, the library requests search first and the source requests it second.
		// "telecommuting" appears only in issue 1106, while the current issue is 1105, so a
		// result-free search shows the scope came from the later request.
		for (Activity from : new Activity[] {article(), navigator()}) {
			assertTrue(library().onSearchRequested());
			assertTrue(from.onSearchRequested());
			assertNoResults(search("telecommuting"));
		}
	}

	@Test
	public void failedSearchShowsUnavailableAndStopsSpinner() throws Exception {
		library().onSearchRequested();
		JsonServiceOperation.setStaging(true); // serviceDomainStaging: nobody listens there
		try {
			SearchActivity search = search("holiday");
			TextView none = search.findViewById(R.id.no_search_results);
			assertTrue(Host.settle(() -> search.getString(R.string.search_unavailable).equals(none.getText().toString()), 8000));
			// After the failure, the progress dialog is no longer showing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			JsonServiceOperation.setStaging(false);
		}
	}

	@Test
	public void offlineSearchShowsSearchOfflineDialog() throws Exception {
		LorsaviaActivity library = library();
		ArticleActivity article = article();
		Activity navigator = navigator();
		shadowOf((ConnectivityManager) library.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		for (Activity from : new Activity[] {library, article, navigator}) {
			// Cleared for each source, so the dialog found belongs to that source's request.
			ShadowAlertDialog.reset();
			// Offline, onSearchRequested returns false and shows a dialog with the
			// search-unavailable message instead of starting a search.
			assertFalse(from.onSearchRequested());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(from.getString(R.string.search_unavailable), shadowOf(dialog).getMessage().toString());
		}
	}

	@Test
	public void equalHighlightsAreOneInASet() {
		// Two highlights with the same four numbers, whose text differs only in letter case, count
		// as one set element.
		assertEquals(1, new HashSet<Highlight>(Arrays.asList(new Highlight(10, 20, 30, 12, "Payroll"), new Highlight(10, 20, 30, 12, "payroll"))).size());
	}

	private LorsaviaActivity library() throws Exception {
		if (tabs == null) {
			Host.start();
			tabs = Robolectric.buildActivity(LorsaviaTabActivity.class).setup().get();
			LorsaviaApplication app = (LorsaviaApplication) tabs.getApplication();
			assertTrue(Host.settle(() -> app.getDocumentDetails() != null, 10000));
			assertEquals(1105, app.getDocumentDetails().getDocumentId());
		}
		return (LorsaviaActivity) tabs.getLocalActivityManager().getActivity("library");
	}

	private Activity navigator() throws Exception {
		library();
		tabs.getTabHost().setCurrentTab(0);
		return tabs.getLocalActivityManager().getActivity("issues");
	}

	private ArticleActivity article() throws Exception {
		LorsaviaActivity library = library();
		// Opens article 1101 from the library with the issue's three ids.
		library.openArticle("1101", false, new String[] {"1101", "1102", "1103"}, null);
		return Robolectric.buildActivity(ArticleActivity.class, shadowOf(library).getNextStartedActivity()).setup().get();
	}

	private static SearchActivity search(String query) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	private static void assertNoResults(SearchActivity search) {
		TextView none = search.findViewById(R.id.no_search_results);
		assertTrue(Host.settle(() -> none.getVisibility() == View.VISIBLE, 5000));
		assertEquals(search.getString(R.string.no_search_results), none.getText().toString());
		// With no results, the message is visible and the result list is hidden.
		assertEquals(View.GONE, search.findViewById(R.id.search_list).getVisibility());
	}
}
