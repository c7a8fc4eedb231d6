/*
 * Shows one article at a time from a list of article ids passed in the launching intent, with
 * previous/next arrows and a toggled menu for page view, text size, sharing and bookmarking. The
 * intent's id lists and current id set currentIndex, then loadCurrentArticle resolves the
 * article's document, checks access and enqueues an ArticleOperation on the bound service. Its
 * reply reaches onResult, which keeps the first returned article and has displayArticle render it,
 * update the counter and mark it visited. Taps on links in the WebView go through
 * ArticleWebViewClient to a media player, a browser or an email client.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.util.AdvertisementHelper;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.android.HumanResourceExecutive.util.MediaLauncher;
import com.lorsavia.android.HumanResourceExecutive.util.StringHelper;
import com.lorsavia.android.HumanResourceExecutive.auth.AuthenticationHelper;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.Operation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.ArticleOperation;
import com.lorsavia.android.HumanResourceExecutive.widgets.AdvertisementView;
import com.lorsavia.android.HumanResourceExecutive.widgets.TextActivesButton;
import com.lorsavia.android.HumanResourceExecutive.widgets.TopMenuView;
import com.lorsavia.cms.data.ArticleData;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.ArticlesMetadata;
import com.lorsavia.webreader.view.data.response.CollectionMetadata;
import com.lorsavia.webreader.view.data.response.MediaData;
import com.lorsavia.webreader.view.data.response.PageMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Receives service replies through onResult and onError, and acts as the TextActivesDelegate that
 * the page button reaches by casting its view's context.
 */
public class ArticleActivity extends SecureActivity implements ServiceCallback, TextActivesButton.TextActivesDelegate {
	private static final String TAG = "ArticleActivity";

	/**
	 * Intent extra keys; onCreate and onNewIntent both read all four.
	 */
	public final static String isFeedExtra = "isFeed";
	public final static String documentIdListExtra = "documentIdList";
	public final static String articleIdListExtra = "articleIdList";
	public final static String currentArticleIdExtra = "currentArticleId";

	private WebView webView;
	/**
	 * Article last delivered by onResult; null until the first result, which the share and save
	 * handlers check before using it.
	 */
	private ArticleData article;
	/**
	 * Document of the article being shown; it is kept across loads and replaced only when a
	 * different non-null document is resolved.
	 */
	private DocumentDetails documentDetails;
	private TextView counterText;
	/**
	 * Index into articleIds, also used to pick from documentIds; stays 0 when selectArticle finds
	 * no matching id.
	 */
	private int currentIndex;
	/**
	 * Id of the last article requested; loadCurrentArticle skips the request when the current id
	 * equals it, so resuming does not fetch it again.
	 */
	String currentArticleId;
	String[] articleIds;
	int[] documentIds;
	private TopMenuView topMenu;
	private LinearLayout textMenu;

	private List<PageMetadata> pages;

	private AdvertisementView adView = null;
	LorsaviaApplication application = null;
	private boolean isFeed = false;

	/**
	 * The extras must be read before setupViews, which branches on isFeed and enables the arrows
	 * from currentIndex; the launching intent has to carry extras.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		isFeed = extras.getBoolean(isFeedExtra);
		articleIds = extras.getStringArray(articleIdListExtra);
		documentIds = extras.getIntArray(documentIdListExtra);
		selectArticle(extras.getString(currentArticleIdExtra));

		setupViews();
		
		startMonitoring();
	}

	/**
	 * Hides both menus so the activity never comes back with them open.
	 */
	@Override
	public void onPause() {
		super.onPause();
		topMenu.setVisibility(View.GONE);
		textMenu.setVisibility(View.GONE);
	}
	
	
	/**
	 * Runs from onCreate and again after every next/previous step; it sets the layout again, so
	 * every view reference, listener and arrow state is rebuilt for the new index.
	 */
	protected void setupViews() {
		setContentView(R.layout.article);
		webView = (WebView) findViewById(R.id.article_view);
		counterText = (TextView) findViewById(R.id.article_counter);
		webView.setWebViewClient(new ArticleWebViewClient());
		adView = (AdvertisementView) findViewById(R.id.ad_switcher);
		if (adView != null){
			AdvertisementHelper.bind(adView, getService(), getApplicationContext());
		}
		
		// Setup top and text menus
		application = (LorsaviaApplication) getApplication();
		topMenu = (TopMenuView) findViewById(R.id.article_top_menu);
		textMenu = (LinearLayout) findViewById(R.id.article_text_menu);
		textMenu.setBackgroundColor(Color.BLACK);
		
		// Page button only for non-feed articles
		View menuPageButton = textMenu.findViewById(R.id.menu_page_button);
		TextView menuPageText = (TextView) menuPageButton.findViewById(R.id.title);
		String title_text = getResources().getString(R.string.page_button);
		ImageView menuPageIcon = (ImageView) menuPageButton.findViewById(R.id.icon);
		// Feed articles hide the page button and give it a no-op listener.
		if (!isFeed) {
			menuPageButton.setVisibility(View.VISIBLE);
			menuPageText.setText(title_text);
			menuPageIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			menuPageIcon.setImageResource(R.drawable.page);
			menuPageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The cast holds because the view's context is this activity, so the tap ends
					// in onSelected.
					TextActivesButton.TextActivesDelegate delegate = (TextActivesButton.TextActivesDelegate) v.getContext();
					delegate.onSelected();
				}
			});
		} else {
			menuPageButton.setVisibility(View.GONE);
			menuPageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
		
		menuPageButton = textMenu.findViewById(R.id.menu_smaller_button);
		menuPageText = (TextView) menuPageButton.findViewById(R.id.title);
		menuPageText.setText(getResources().getString(R.string.text_small));
		menuPageIcon = (ImageView) menuPageButton.findViewById(R.id.icon);
		menuPageIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		menuPageIcon.setImageResource(R.drawable.text_small);
		menuPageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LorsaviaApplication application = (LorsaviaApplication) v.getContext().getApplicationContext();
				// The application keeps the text size; its name must match a WebSettings.TextSize
				// constant, or valueOf throws IllegalArgumentException.
				application.decreaseTextSize();
				webView.getSettings().setTextSize(WebSettings.TextSize.valueOf(application.getTextSizeName()));
			}
		});
		
		menuPageButton = textMenu.findViewById(R.id.menu_larger_button);
		menuPageText = (TextView) menuPageButton.findViewById(R.id.title);
		menuPageText.setText(getResources().getString(R.string.text_large));
		menuPageIcon = (ImageView) menuPageButton.findViewById(R.id.icon);
		menuPageIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		menuPageIcon.setImageResource(R.drawable.text_large);
		menuPageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LorsaviaApplication application = (LorsaviaApplication) v.getContext().getApplicationContext();
				application.increaseTextSize();
				webView.getSettings().setTextSize(WebSettings.TextSize.valueOf(application.getTextSizeName()));
			}
		});

		// Share button only for non-feed articles
		menuPageButton = textMenu.findViewById(R.id.menu_share_button);
		menuPageText = (TextView) menuPageButton.findViewById(R.id.title);
		title_text = getResources().getString(R.string.share_button);
		menuPageIcon = (ImageView) menuPageButton.findViewById(R.id.icon);
		if (!isFeed) {
			menuPageButton.setVisibility(View.VISIBLE);
			menuPageText.setText(title_text);
			menuPageIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			menuPageIcon.setImageResource(R.drawable.share);
			menuPageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Does nothing until an article has loaded.
					if (article != null) shareArticle(article.getShareUrl(), documentDetails, "article");
				}
			});
		} else {
			menuPageButton.setVisibility(View.GONE);
			menuPageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
		
		// Save button only works for non-feed articles
		menuPageButton = textMenu.findViewById(R.id.menu_save_button);
		menuPageText = (TextView) menuPageButton.findViewById(R.id.title);
		title_text = getResources().getString(R.string.save_button);
		menuPageIcon = (ImageView) menuPageButton.findViewById(R.id.icon);
		// Unlike the page and share buttons, this one's visibility is not changed here; in feed
		// mode it only gets a no-op listener.
		if (!isFeed) {
			menuPageText.setText(title_text);
			menuPageIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			menuPageIcon.setImageResource(R.drawable.save);
			menuPageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (article == null) return; // nothing to save before the article has loaded
					// Stays 0 if the database step throws, and that 0 is still passed to
					// showSaveResultDialog.
					long result = 0;
					try {
						getPageAdapter().open();
						result = getPageAdapter().addBookmark(article.getArticleId(),
								article.getImageUrl(), article.getFirstPageNumber(), 
								article.getTitle(), documentDetails.getShortTitle(), 
								article.getTeaser(), documentDetails.getDocumentId());
						getPageAdapter().close();
						AnalyticsTracker.trackBookmarkedArticle(article.getTitle());
					} catch (SQLException e) {
						Log.d(TAG, "Failed in opening visited.db");
					}
					
					showSaveResultDialog(result);
				}
			});
		} else {
			menuPageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
		
		// Setup other controls
		ImageButton leftButton = (ImageButton) findViewById(R.id.article_left_arrow);
		leftButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				showPreviousArticle();
			}
		});
		// Arrows are enabled only when a neighbour exists; because setupViews runs again after
		// each step, these states follow the new index.
		leftButton.setEnabled(getPreviousArticleId() != null);

		ImageButton rightButton = (ImageButton) findViewById(R.id.article_right_arrow);
		rightButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				showNextArticle();
			}
		});
		rightButton.setEnabled(getNextArticleId() != null);
	}
	
	/**
	 * Loads only if the service is already bound; otherwise onConnected does the load. The counter
	 * is refreshed in either case.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		
		if(isServiceConnected()) {
			loadCurrentArticle();
		}
		
		counterText.setText(formatCounter(getString(R.string.of)));
		
	}
	
	@Override
	public void onConnected() {

		if(isServiceConnected()) {
			loadCurrentArticle();
			AdvertisementHelper.bind(adView, getService(), getApplicationContext());
		}

	}
	
	/**
	 * Starts from the application's current document, replaced by the document for
	 * documentIds[currentIndex] when one is found. Feed articles skip the access check. A request
	 * is made only when the current id differs from currentArticleId, and loading stays on until
	 * onResult or onError.
	 */
	private synchronized void loadCurrentArticle() {

		if(isServiceConnected()) {
			DocumentDetails documentDetails = getLorsaviaApplication().getDocumentDetails();
			DocumentDetails mine = findDocumentDetails(currentIndex);
			if (mine != null) {
				documentDetails = mine;
			}

			// Check if access is granted for the document
			boolean accessible = true;
			if (!isFeed){
				if (!AuthenticationHelper.isDocumentAccessible(documentDetails)) {
					accessible = false;
				}
			}

			if (accessible) {
				String articleId = getCurrentArticleId();
				if (articleId != null && !articleId.equals(currentArticleId)) {
					setLoading(true);
					currentArticleId = articleId;
					// A null lookup keeps the previous document on the field rather than clearing
					// it.
					if (documentDetails != null && (this.documentDetails == null || !documentDetails.equals(this.documentDetails))) {
						this.documentDetails = documentDetails;
					}
					ArticleOperation op = ArticleOperation.create(getBaseContext(), service, this, this.documentDetails, currentArticleId, isFeed);
					// Without a service nothing is enqueued, so the loading state is turned off
					// here.
					if (service != null) service.enqueue((Operation) op, this);
					else setLoading(false);
				}
			} else {
				setLoading(false);
				// When access is granted later, onAccessGranted calls loadCurrentArticle again.
				checkAccess(documentDetails);
			}
		}
	}

	/**
	 * Selects first, then rebuilds the views so the arrows reflect the new index, then requests
	 * the article; showPreviousArticle does the same toward the start of the list.
	 */
	public void showNextArticle() {
		String articleId = getNextArticleId();
		if (articleId != null) {
			selectArticle(articleId);
			setupViews();
			loadCurrentArticle();
			
			AdvertisementHelper.bind(adView, getService(), getApplicationContext());
		}
	}

	public void showPreviousArticle() {
		String articleId = getPreviousArticleId();
		if (articleId != null) {
			selectArticle(articleId);
			setupViews();
			loadCurrentArticle();
			
			AdvertisementHelper.bind(adView, getService(), getApplicationContext());
		}
	}
	
	
	/**
	 * With no network an offline dialog is shown; otherwise the WebView gets a short centred page
	 * with the unavailable message, scrolled to the top.
	 */
	@Override
	public void onError(WSBase result, int code) {
		Log.e(TAG, result.getMessage() + " : " + code);

		setLoading(false);
		
		if ( isNetworkUnavailable() ) {
			showOfflineDialog();			
		} else {
			String unavailableHtml = "<html><body><div style=\"text-align:center;padding-top:50px;font-size:15px;text-weight:bold;\">" +
				getResources().getString(R.string.article_unavailable) + "</body></html>";
			webView.loadDataWithBaseURL(null, unavailableHtml, "text/html", "UTF-8", null);
			webView.scrollTo(0, 0);
		}
	}
	
	/**
	 * Only code 5 is handled; other codes are ignored. If the payload is not ArticlesMetadata,
	 * article keeps its earlier value and that article is displayed again.
	 */
	@Override
	public void onResult(WSBase result, int code) {
		if (result == null) return;
		
		switch (code) {
		case 5:
			if (result instanceof ArticlesMetadata) {
				// Only the first article in the returned list is used.
				article = ((ArticlesMetadata) result).getArticles().getFirst();
			} else {
				Log.e(TAG, "Payload is not ArticlesMetadata!");
			}
			if (article != null) {
				displayArticle();
			}
			setLoading(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Also stores the article's document on the application so other screens see the same
	 * document.
	 */
	private void displayArticle() {
		AnalyticsTracker.trackArticleView(article.getTitle(), isFeed);
		LorsaviaApplication application = (LorsaviaApplication)getApplication();
		DocumentDetails details = findDocumentDetails(currentIndex);
		if (details != null) {
			application.setDocumentDetails(details);
		}
		
		String html = article.getArticleBody();
		// A missing body becomes the unavailable message; a real body is wrapped, given the
		// offline stylesheet when there is no network, and then wrapped again below.
		if (html == null) {
			html = getResources().getString(R.string.article_unavailable);
		} else {
			html = injectStylesheet(StringHelper.wrapHtml(html));
		}
		// This second wrap applies to both branches.
		html = StringHelper.wrapHtml(html);

		// Text size is applied before loading so the page renders at the user's size.
		WebSettings.TextSize textSize = WebSettings.TextSize.valueOf(application.getTextSizeName());
		webView.getSettings().setTextSize(textSize);
		webView.scrollTo(0, 0);
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		counterText.setText(formatCounter(getString(R.string.of)));

		application.setCurrentPage(article.getFirstPageNumber());

        try {
			getPageAdapter().open();
			// Pages are marked visited by CMS id, not by article id.
			getPageAdapter().markVisited(article.getCmsId());
			getPageAdapter().close();
		} catch (SQLException e) {
			Log.d(TAG, "Failed in opening visited.db");
		}
	}
	
	/**
	 * Changes the HTML only when the network is unavailable, embedding the article_offline raw
	 * resource as a style element. It inserts before the first "</head>", or else adds a head
	 * before "<body"; if neither is found the HTML comes back unchanged.
	 */
	private String injectStylesheet(String html) {

		if ( isNetworkUnavailable() ) {
			Resources resources = getResources();
			InputStream inputStream = resources.openRawResource(R.raw.article_offline);
			InputStreamReader inputReader = new InputStreamReader(inputStream);
			int n;
			char[] buffer = new char[1024];
			StringBuffer sb = new StringBuffer();
			try {
				// Reads in 1024-character chunks; read returns -1 at the end of the stream, which
				// ends the loop.
				while ((n = inputReader.read(buffer)) > 0 ) {
					sb.append(buffer, 0, n);
				}
			} catch (IOException e) {
				Log.e(TAG, "Exception loading css: " + e.toString());
			} finally {
				try {
					inputReader.close();
				} catch (IOException e) {
				}
			}
			int ix = html.indexOf("</head>");
			// Example: in "<html><head></head>" the tag is found at 12, so the style sits between
			// the head tags; a tag at index 0 does not count as found.
			if (ix > 0) {
				html = html.substring(0, ix) + "<style type=\"text/css\">\n" + sb.toString() + "\n</style>\n" + html.substring(ix);
			} else {
				ix = html.indexOf("<body");
				if (ix > 0) {
					html = html.substring(0, ix) + "<head>\n<style type=\"text/css\">\n" + sb.toString() + "\n</style>\n</head>\n" + html.substring(ix);
				}
			}
			
		}
		
		return html;
	}
	
	/**
	 * Intercepts link taps so they open media, a browser or email instead of navigating the
	 * article view.
	 */
	private class ArticleWebViewClient extends WebViewClient {
		/**
		 * Links with this prefix have it removed so they can be matched against media URLs.
		 */
		private final String activeScheme = "lorsaviaActive://";

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			WebView.HitTestResult hitTest = view.getHitTestResult();

			Log.d(TAG, "shouldOverrideUrlLoading: " + url);
			// Only anchor and image-anchor taps are taken over here; email taps are handled below,
			// and anything else returns false so the WebView loads it itself.
			if (hitTest.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE
					||  hitTest.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
					) {
				LorsaviaActivity activity = (LorsaviaActivity)view.getContext();
				if (url != null) {
					if (url.startsWith(activeScheme))
						url = url.substring(activeScheme.length());

					MediaData media = null;
					 if (article.getMedia() != null) {
						for (MediaData data: article.getMedia()) {
							// The first media entry whose URL equals the link wins; when none
							// matches, the link is tracked and opened as an ordinary URL.
							if (data.getUrl().equals(url)) {
								media = data;
								break;
							}
						}
					}
					Log.d(TAG, "shouldOverrideUrlLoading: openMediaPlayer " + url);
					if (media != null) {
						MediaLauncher.launch(activity, media);
					} else {
						AnalyticsTracker.trackClickedLink(url);
						Log.d(TAG, "shouldOverrideUrlLoading: openBrowser " + url);
						activity.openUrl(url);
					}
				}

				// The navigation is consumed even when url is null.
				result = true;
			} else if (hitTest.getType() == WebView.HitTestResult.EMAIL_TYPE) {
				LorsaviaActivity activity = (LorsaviaActivity)view.getContext();
				AnalyticsTracker.trackClickedLink(url);
				Log.d(TAG, "shouldOverrideUrlLoading: openEmailClient " + url);
				activity.sendEmail(url);
				result = true;
			} else {
				Log.d(TAG, "shouldOverrideUrlLoading false");
			}
			return result;
		}
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		hideMenu();
		super.onOptionsMenuClosed(menu);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Returning false keeps the system menu from showing; the menu key instead toggles the custom
	 * top and text menus.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		toggleMenu();
		return false;
	}
	
	/**
	 * Visibility is read from topMenu alone, and both menus are always set together.
	 */
	public void toggleMenu() {
		if (topMenu.getVisibility() == View.VISIBLE) {
			topMenu.setVisibility(View.GONE);
			textMenu.setVisibility(View.GONE);
		} else {
			topMenu.setVisibility(View.VISIBLE);
			textMenu.setVisibility(View.VISIBLE);
		}
	}
	public void hideMenu() {
		topMenu.setVisibility(View.GONE);
		textMenu.setVisibility(View.GONE);
	}
	
	@Override
	public void onDeselected() {
		openActives(this.pages);
	}
	
	/**
	 * Sets the application's current page to the article's first page when it is above 0, then
	 * brings the page-view activity forward.
	 */
	@Override
	public void onSelected() {
		if (article != null && article.getFirstPageNumber() > 0) {
			((LorsaviaApplication) getApplication()).setCurrentPage(article.getFirstPageNumber());
		}
		
		Intent intent = new Intent(this, ReplicaActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(intent);
	}
	
	/**
	 * The first back press only closes an open menu.
	 */
	@Override
	public void onBackPressed() {
		if (topMenu.getVisibility() == View.VISIBLE) {
			hideMenu();
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * Feed articles never start a search. Offline, a dialog is shown and false returned; online,
	 * the search is marked as not a library search before the default search starts.
	 */
	@Override
	public boolean onSearchRequested() {
		if (!isFeed) {
			Log.d(TAG, "onSearchRequested");
			if ( ! isNetworkUnavailable() ) {
				LorsaviaApplication app = (LorsaviaApplication) getApplicationContext();
				if (app != null) {
					app.setLibrarySearch(false);
				}
				return super.onSearchRequested();
			} else {
				showSearchOfflineDialog();
			}
		}
		return false;
	}

	/**
	 * Returns null when no id list was given; otherwise currentIndex must lie inside the array.
	 */
	public String getCurrentArticleId() {
		return (articleIds == null) ? null : articleIds[currentIndex];
	}

	/**
	 * Writes the id into the activity's own intent, which onCreate reads the current id from. An
	 * id not in the list leaves currentIndex unchanged.
	 */
	public void selectArticle(String articleId) {
			getIntent().putExtra(currentArticleIdExtra, articleId);
		if (articleIds != null) {
			for (int i = 0; i < articleIds.length; i++) {
				if (articleIds[i].equals(articleId)) {
					currentIndex = i;
					break;
				}
			}
		}
	}

	/**
	 * Example: with three ids and currentIndex 2, next is null and previous is articleIds[1].
	 */
	public String getNextArticleId() {
		return (articleIds == null || currentIndex >= articleIds.length - 1) ? null : articleIds[currentIndex + 1];
	}
	public String getPreviousArticleId() {
		return (articleIds == null || currentIndex <= 0) ? null : articleIds[currentIndex - 1];
	}

	/**
	 * Example: currentIndex 1 with five ids gives "2 of 5"; a null of falls back to the
	 * R.string.of resource.
	 */
	public String formatCounter(String of) {
		return (articleIds == null) ? "" : 
			(currentIndex + 1) + " " + ( ((of == null) || (of == "")) ? getResources().getString(R.string.of) : of) + " " + articleIds.length;
	}
	
	/**
	 * Only resets the list and index; the following onResume then loads the new article, because
	 * its id differs from currentArticleId.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		isFeed = extras.getBoolean(isFeedExtra);
		articleIds = extras.getStringArray(articleIdListExtra);
		documentIds = extras.getIntArray(documentIdListExtra);
		selectArticle(extras.getString(currentArticleIdExtra));
	}

	@Override
	protected void onAccessGranted() {
		loadCurrentArticle();
	}

	/**
	 * Feed articles always get null. Otherwise the id at documentIds[index] is looked up in the
	 * application's collection metadata, returning null when nothing matches. Callers pass
	 * currentIndex, which is what the bound check tests.
	 */
	protected DocumentDetails findDocumentDetails(int index) {
		if (!isFeed && documentIds != null && currentIndex < documentIds.length) {
			int docId = documentIds[index];

			// Uses the application field set in setupViews, so setupViews must have run first.
			CollectionMetadata collectionMeta = application.getCollectionMetadata();
			if (collectionMeta != null) {
				for (DocumentDetails det: collectionMeta.getDocuments()) {
					if (det.getDocumentId() == docId) {
						return det;
					}
				}
			}
		}
		return null;
	}
}
