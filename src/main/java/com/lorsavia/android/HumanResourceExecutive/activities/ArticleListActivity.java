/*
 * Shows the article list of the issue the application currently holds as its document. onCreate
 * binds the service through startMonitoring, and once it is bound onConnected calls loadArticles,
 * which queues an ArticleOperation whose reply comes back to onResult or onError on this activity.
 * onResume reloads only when the service is bound and the application's document is a different
 * object from the one last loaded; otherwise it just redraws the existing adapter. A missing
 * document, a failed request or an empty reply each end in showEmptyMessage.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.adapters.ArticlesAdapter;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.ArticleOperation;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.cms.data.ArticleData;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.ArticlesMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.List;

/**
 * Navigator tab: the articles of the current issue.
 */
public class ArticleListActivity extends LorsaviaActivity {

	private static final int THUMB_WIDTH = 89;
	private static final int THUMB_HEIGHT = 67;
	private ListView articleList;
	private View emptyView;
	private TextView emptyText;
	/**
	 * The document whose articles were last requested, compared by reference in onResume to notice
	 * that another issue was chosen.
	 */
	private DocumentDetails document;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articles);
		articleList = (ListView) findViewById(R.id.library_articles);
		emptyView = findViewById(R.id.no_feeds);
		emptyText = (TextView) findViewById(R.id.no_feeds_textview);
		emptyView.setVisibility(View.GONE);
		startMonitoring();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the service is usually not bound yet and the adapter is still null,
		// so nothing happens here and the load comes from onConnected.
		if (isServiceConnected() && getLorsaviaApplication().getDocumentDetails() != document) {
			loadArticles();
		} else if (articleList.getAdapter() != null) {
			((ArticlesAdapter) articleList.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public boolean onSearchRequested() {
		if (isNetworkUnavailable()) {
			showSearchOfflineDialog();
			return false;
		}
		getLorsaviaApplication().setLibrarySearch(false);
		return super.onSearchRequested();
	}

	@Override
	public void onConnected() {
		loadArticles();
	}

	private void loadArticles() {
		// Recorded before the request is queued, so onResume treats this document as already
		// loaded even while its reply is still pending.
		document = getLorsaviaApplication().getDocumentDetails();
		if (document == null) {
			showEmptyMessage();
			return;
		}
		setLoading(true);
		service.enqueue(ArticleOperation.create(getBaseContext(), service, this, document), this);
		AnalyticsTracker.trackIssueDetailsView(document.getTitle());
	}

	@Override
	public void onResult(WSBase result, int requestId) {
		setLoading(false);
		List<ArticleData> articles = result instanceof ArticlesMetadata ? ((ArticlesMetadata) result).getArticles() : null;
		if (articles == null || articles.isEmpty()) {
			showEmptyMessage();
			return;
		}
		// The ids follow list order and go to the adapter alongside the articles; for example,
		// three articles give a three-entry array with ids[0] belonging to the first row.
		String[] ids = new String[articles.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = articles.get(i).getArticleId();
		}
		articleList.setAdapter(new ArticlesAdapter(this, R.layout.article_item, articles, service, THUMB_WIDTH,
				THUMB_HEIGHT, getResources().getDisplayMetrics().density, ids));
		emptyView.setVisibility(View.GONE);
		articleList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(WSBase result, int requestId) {
		setLoading(false);
		showEmptyMessage();
	}

	private void showEmptyMessage() {
		emptyView.setVisibility(View.VISIBLE);
		// The offline text is chosen whenever no network is active at this moment, whatever
		// actually emptied the list.
		emptyText.setText(isNetworkUnavailable() ? R.string.offline_dialog : R.string.no_articles);
		articleList.setVisibility(View.GONE);
	}
}
