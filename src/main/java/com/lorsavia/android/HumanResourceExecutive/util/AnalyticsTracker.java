/*
 * Sends usage events to Flurry through static methods that need no instance. startSession reads
 * the API key from a string resource and opens a session; stopSession closes it for the given
 * context. Each track method logs a debug line and, where the event carries data, builds a fresh
 * map from the key constants below. It then passes the map to FlurryAgent.logEvent under one of
 * the event-name constants. Events with no data are logged by name alone.
 */
package com.lorsavia.android.HumanResourceExecutive.util;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.lorsavia.android.HumanResourceExecutive.R;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
	/**
	 * The EVENT_ constants are the event names Flurry records, and the _KEY constants are
	 * parameter names within an event's map; several keys are shared by more than one event.
	 */
	public static final String EVENT_ARTICLE_VIEW = "Article View";
	public static final String ARTICLE_KEY = "article";
	public static final String EVENT_FEED_ARTICLE_VIEW = "Feed Article View";
	public static final String EVENT_BOOKMARKED_ARTICLE = "Bookmarked Article";
	public static final String EVENT_CLICKED_LINK = "Clicked Link";
	public static final String LINK_KEY = "link";
	public static final String EVENT_ISSUE_PAGE_VIEW = "Issue Page View";
	public static final String EVENT_ISSUE_REPLICA_VIEW = "Issue Replica View";
	public static final String EVENT_ISSUE_DETAILS_VIEW = "Issue Details View";
	public static final String EVENT_ISSUES_VIEW = "Issues View";
	public static final String EVENT_SEARCH_PERFORMED = "Search Performed";
	public static final String EVENT_OPENED_MODULE = "Opened Module";
	public static final String DOCUMENT_AND_PAGE_KEY = "document_and_page";
	public static final String EVENT_CLICKED_AD_FOR_MODULE = "Clicked Ad for Module";
	public static final String AD_KEY = "ad";
	public static final String EVENT_OPENED_AD = "Opened Ad";
	public static final String EVENT_FEED_VIEW = "Feed View";
	public static final String EVENT_PLAYED_VIDEO = "Played Video";
	public static final String EVENT_SHARE = "Share";
	public static final String EVENT_SIGN_IN_ATTEMPTS = "Sign In Attempts";
	/**
	 * Its value is always the string "success" or "failed", never a raw boolean, as set in
	 * trackSignInAttempt.
	 */
	public static final String SUCCEEDED_KEY = "succeeded";
	public static final String EVENT_SUBSCRIBE_PAGE_OPENED = "Subscribe Page Opened";
	public static final String EVENT_NO_ACCESS_TO_ISSUE = "No Access To Issue";
	public static final String TITLE_KEY = "title";
	public static final String SEARCH_KEY = "search";
	public static final String URL_KEY = "url";
	public static final String PAGE_KEY = "page";
	public static final String ISSUE_KEY = "issue";
	private static final String TAG = "Tracker";

	public static void startSession(Context context) {
		// The key comes from app resources, so a missing resource fails here before any session
		// starts.
		String key = context.getString(R.string.flurryAPIKey);
		Log.d(TAG, "Starting Tracking Session");
		FlurryAgent.onStartSession(context, key);
	}
	
	/**
	 * Pairs with startSession on the same context so Flurry can bound the session.
	 */
	public static void stopSession(Context context) {
		FlurryAgent.onEndSession(context);
	}

	public static void trackArticleView(String articleName, boolean fromFeeds) {
		Log.d(TAG, "trackArticleView " + articleName);
		Map<String, String> params = new HashMap<String, String>();
		params.put(ARTICLE_KEY, articleName);
		// One method covers two events: fromFeeds picks the feed variant, and both record the name
		// under the same article key.
		FlurryAgent.logEvent(fromFeeds ? EVENT_FEED_ARTICLE_VIEW : EVENT_ARTICLE_VIEW,
				params);
	}

	public static void trackBookmarkedArticle(String articleName) {
		Log.d(TAG, "trackBookmarkedArticle");
		Map<String, String> params = new HashMap<String, String>();
		params.put(ARTICLE_KEY, articleName);
		FlurryAgent.logEvent(EVENT_BOOKMARKED_ARTICLE,
				params);
	}

	public static void trackClickedLink(String link) {
		Log.d(TAG, "trackClickedLink " + link);
		Map<String, String> params = new HashMap<String, String>();
		params.put(LINK_KEY, link);
		FlurryAgent.logEvent(EVENT_CLICKED_LINK,
				params);
	}

	public static void trackIssuePageView() {
		Log.d(TAG, "trackIssuePageView");
		FlurryAgent.logEvent(
				EVENT_ISSUE_PAGE_VIEW);
	}

	public static void trackIssueReplicaView(String issueTitle) {
		Log.d(TAG, "trackIssueReplicaView " + issueTitle);
		Map<String, String> params = new HashMap<String, String>();
		// TITLE_KEY also labels the document name in trackVideoPlay, so one key holds values from
		// different events.
		params.put(TITLE_KEY, issueTitle);
		FlurryAgent.logEvent(EVENT_ISSUE_REPLICA_VIEW,
				params);
	}

	public static void trackIssueDetailsView(String issueTitle) {
		Log.d(TAG, "trackIssueDetailsView " + issueTitle);
		Map<String, String> params = new HashMap<String, String>();
		params.put(TITLE_KEY, issueTitle);
		FlurryAgent.logEvent(EVENT_ISSUE_DETAILS_VIEW,
				params);
	}

	public static void trackIssuesView() {
		Log.d(TAG, "trackIssuesView");
		FlurryAgent.logEvent(
				EVENT_ISSUES_VIEW);
	}

	public static void trackSearchPerformed(String searchTerms) {
		Log.d(TAG, "trackSearchPerformed " + searchTerms);
		Map<String, String> params = new HashMap<String, String>();
		params.put(SEARCH_KEY, searchTerms);
		FlurryAgent.logEvent(EVENT_SEARCH_PERFORMED,
				params);
	}

	public static void trackOpenedModule(String documentName, String moduleName) {
		Log.d(TAG, "trackOpenedModule " + documentName + " " + moduleName);
		Map<String, String> params = new HashMap<String, String>();
		// Both names are joined with a slash under one key, so "Issue 1" and "Cover" become "Issue
		// 1/Cover".
		params.put(DOCUMENT_AND_PAGE_KEY, documentName + "/" + moduleName);
		FlurryAgent.logEvent(EVENT_OPENED_MODULE,
				params);
	}

	public static void trackClickedAdForModule(String module) {
		Log.d(TAG, "trackClickedAdForModule " + module);
		Map<String, String> params = new HashMap<String, String>();
		// AD_KEY is shared with trackOpenedAd, so the two ad events differ only by event name.
		params.put(AD_KEY, module);
		FlurryAgent.logEvent(EVENT_CLICKED_AD_FOR_MODULE,
				params);
	}

	public static void trackOpenedAd(String ad) {
		Log.d(TAG, "trackOpenedAd " + ad);
		Map<String, String> params = new HashMap<String, String>();
		params.put(AD_KEY, ad);
		FlurryAgent.logEvent(EVENT_OPENED_AD,
				params);
	}

	public static void trackFeedView() {
		Log.d(TAG, "trackFeedView");
		FlurryAgent.logEvent(
				EVENT_FEED_VIEW);
	}

	public static void trackVideoPlay(String url, String pageName,
			String documentName, String pageSource) {
		Log.d(TAG, "trackVideoPlay " + url);
		Map<String, String> params = new HashMap<String, String>();
		params.put(URL_KEY, url);
		// Four parameters are sent. Note the mapping: documentName goes under TITLE_KEY and
		// pageSource under ISSUE_KEY, not under keys named after them.
		params.put(PAGE_KEY, pageName);
		params.put(TITLE_KEY, documentName);
		params.put(ISSUE_KEY, pageSource);
		FlurryAgent.logEvent(EVENT_PLAYED_VIDEO,
				params);
	}

	public static void trackSharedUrl(String url) {
		Log.d(TAG, "trackSharedUrl " + url);
		Map<String, String> params = new HashMap<String, String>();
		params.put(URL_KEY, url);
		FlurryAgent.logEvent(EVENT_SHARE,
				params);
	}

	public static void trackSignInAttempt(boolean success) {
		Map<String, String> params = new HashMap<String, String>();
		Log.d(TAG, "trackSignInAttempt " + success);
		// Flurry parameters are strings, so the boolean is mapped to a word before logging.
		params.put(SUCCEEDED_KEY, success ? "success" : "failed");
		FlurryAgent.logEvent(EVENT_SIGN_IN_ATTEMPTS,
				params);
	}

	public static void trackSubscribePageOpened() {
		Log.d(TAG, "trackSubscribePageOpened");
		FlurryAgent.logEvent(
				EVENT_SUBSCRIBE_PAGE_OPENED);
	}

	public static void trackNoAccessToIssue() {
		Log.d(TAG, "trackNoAccessToIssue");
		FlurryAgent.logEvent(
				EVENT_NO_ACCESS_TO_ISSUE);
	}

}
