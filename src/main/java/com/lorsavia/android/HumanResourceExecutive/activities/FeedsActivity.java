/*
 * Shows one titled section per feed, each listing that feed's articles. onCreate binds the
 * service, and every time the binding is made onConnected queues a FeedOperation. onResult then
 * builds a FeedSectionAdapter with one FeedArticleAdapter per feed, in the order the reply lists
 * them. An error, a reply of another type or a reply with no feeds shows the empty message
 * instead.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.adapters.FeedArticleAdapter;
import com.lorsavia.android.HumanResourceExecutive.adapters.FeedSectionAdapter;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.FeedOperation;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.cms.data.ArticleData;
import com.lorsavia.cms.data.FeedData;
import com.lorsavia.webreader.view.data.response.FeedMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.LinkedList;

/**
 * Feeds tab: one section of articles per feed.
 */
public class FeedsActivity extends LorsaviaActivity {

	private static final int THUMB_WIDTH = 89;
	private static final int THUMB_HEIGHT = 67;
	private ListView feedList;
	private View emptyView;
	private TextView emptyText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articles);
		feedList = (ListView) findViewById(R.id.library_articles);
		emptyView = findViewById(R.id.no_feeds);
		emptyText = (TextView) findViewById(R.id.no_feeds_textview);
		emptyView.setVisibility(View.GONE);
		startMonitoring();
	}

	@Override
	public void onConnected() {
		setLoading(true);
		service.enqueue(FeedOperation.create(getBaseContext(), service, this), this);
		AnalyticsTracker.trackFeedView();
	}

	@Override
	public void onResult(WSBase result, int requestId) {
		setLoading(false);
		// A reply that is not FeedMetadata is handled exactly like an empty one.
		LinkedList<FeedData> feeds = result instanceof FeedMetadata ? ((FeedMetadata) result).getFeeds() : null;
		if (feeds == null || feeds.isEmpty()) {
			showEmptyMessage();
			return;
		}
		FeedSectionAdapter adapter = new FeedSectionAdapter(this);
		for (FeedData feed : feeds) {
			// The feed's articles are copied into a new LinkedList, which is what this feed's
			// adapter is given.
			LinkedList<ArticleData> articles = new LinkedList<ArticleData>(feed.getArticles());
			// The id array covers only this feed's articles, one per article in the same order, so
			// each section gets its own array.
			String[] ids = new String[articles.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = articles.get(i).getArticleId();
			}
			adapter.addSection(feed.getTitle(), new FeedArticleAdapter(this, articles, service, THUMB_WIDTH, THUMB_HEIGHT, ids));
		}
		feedList.setAdapter(adapter);
		emptyView.setVisibility(View.GONE);
		feedList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(WSBase result, int requestId) {
		setLoading(false);
		showEmptyMessage();
	}

	private void showEmptyMessage() {
		emptyView.setVisibility(View.VISIBLE);
		// The offline text takes precedence over the no-feeds text whenever no network is active
		// at the moment the message is shown.
		emptyText.setText(isNetworkUnavailable() ? R.string.offline_dialog : R.string.no_feeds);
		feedList.setVisibility(View.GONE);
	}
}
