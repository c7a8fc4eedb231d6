/*
 * Base for the app's activities, implementing ServiceCallback with empty handlers that subclasses
 * override. A subclass calls startMonitoring to bind the service through a ServiceConnector,
 * reacts in onConnected, queues operations on service and receives replies in onResult or onError,
 * using setLoading to show and hide a single progress dialog. onDestroy undoes all of this: it
 * dismisses the dialog, drops a pending connectivity receiver, cancels this activity's requests
 * and unbinds. Several navigation helpers pass documents, pages or URLs to the next screen through
 * the application object rather than as intent extras.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.adapters.PageAdapter;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceConnector;
import com.lorsavia.android.HumanResourceExecutive.util.AnalyticsTracker;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.MessageButtons;
import com.lorsavia.webreader.view.data.response.MessageData;
import com.lorsavia.webreader.view.data.response.PageMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.util.List;

/**
 * Base of the app's activities: service binding, network state, progress,
 * common dialogs and navigation.
 */
public class LorsaviaActivity extends Activity implements ServiceCallback {

	public interface ConnectionListener {
		void onConnectionRestored();
	}

	/**
	 * The only dialog id that onCreateDialog builds itself, from the application's current
	 * message.
	 */
	protected static final int DIALOG_MESSAGE = 5;

	/**
	 * Set through setService and null until then; stopServices checks for null before using it.
	 */
	protected LorsaviaService service;
	protected ServiceConnector serviceConnection;
	protected BroadcastReceiver connectivityReceiver;
	private PageAdapter pageAdapter;
	private ProgressDialog loading;

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.stopSession(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed first so that no progress dialog outlives the window it was shown in.
		setLoading(false);
		if (connectivityReceiver != null) {
			// Only a receiver that is still waiting is found here; one that already fired has
			// cleared the field, so it is never unregistered twice.
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
		stopServices();
		super.onDestroy();
	}

	public void setService(LorsaviaService service) {
		this.service = service;
	}

	public LorsaviaService getService() {
		return service;
	}

	protected void startMonitoring() {
		serviceConnection = new ServiceConnector(this);
		serviceConnection.bindService();
	}

	public void stopServices() {
		if (service != null) {
			// Cancels only the requests queued for this activity, and does so before the binding
			// is dropped.
			service.cancelRequests(this);
		}
		if (serviceConnection != null) {
			serviceConnection.unbindService();
		}
	}

	/** True once the service is bound. */
	public boolean isServiceConnected() {
		return serviceConnection != null && serviceConnection.isBound();
	}

	public boolean isNetworkUnavailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Both the absence of an active network and an active network that is not connected or
		// connecting count as unavailable.
		return info == null || !info.isConnectedOrConnecting();
	}

	/** Calls the listener once, when the network comes back. */
	public void registerConnectivityListener(final ConnectionListener listener) {
		// The receiver stays registered through broadcasts that still report no network and
		// removes itself on the first one that finds a network, so the listener runs at most once.
		connectivityReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!isNetworkUnavailable()) {
					unregisterReceiver(this);
					connectivityReceiver = null;
					listener.onConnectionRestored();
				}
			}
		};
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Puts the given layout in the place of the old view and returns it. */
	public View replaceView(View old, int layoutResId) {
		// The old view must have a ViewGroup parent; if it is detached, parent is null and the
		// next line fails.
		ViewGroup parent = (ViewGroup) old.getParent();
		int index = parent.indexOfChild(old);
		// Inflating against the parent without attaching gives the new view the right kind of
		// layout params while leaving its placement to the insert below.
		View view = LayoutInflater.from(this).inflate(layoutResId, parent, false);
		parent.removeViewAt(index);
		// Reusing the old view's layout params keeps the replacement at the same size and position
		// as the old view, at the same child index.
		parent.addView(view, index, old.getLayoutParams());
		return view;
	}

	public LorsaviaApplication getLorsaviaApplication() {
		return (LorsaviaApplication) getApplication();
	}

	public PageAdapter getPageAdapter() {
		if (pageAdapter == null) {
			pageAdapter = new PageAdapter(this);
		}
		return pageAdapter;
	}

	public boolean isPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public void setLoading(boolean on) {
		// At most one progress dialog exists at a time. A second setLoading(true) while it is
		// showing does nothing, and a single setLoading(false) hides it however many times it was
		// turned on.
		if (on && loading == null) {
			loading = ProgressDialog.show(this, null, null, true);
			loading.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back is acted on only when the key is released, so one press calls
					// onBackPressed once. Both the press and the release of Back are consumed, so
					// the dialog does not close itself.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						onBackPressed();
					}
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
		} else if (!on && loading != null) {
			loading.dismiss();
			loading = null;
		}
	}

	/** True when the activity handles Back itself. */
	public boolean isBackPressDisabled() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// A subclass that returns true from isBackPressDisabled makes Back do nothing here.
		if (!isBackPressDisabled()) {
			super.onBackPressed();
		}
	}

	protected void onInitialized() {
	}

	public void showOfflineDialog() {
		showAlert(R.string.offline_dialog);
	}

	public void showSearchOfflineDialog() {
		showAlert(R.string.search_unavailable);
	}

	public void showSaveResultDialog(long result) {
		// A positive result means the article was saved, -1 means it was already saved, and 0 or
		// any other negative value means it was not saved.
		showAlert(result > 0 ? R.string.article_saved
				: result == -1 ? R.string.article_already_saved : R.string.article_not_saved);
	}

	private void showAlert(int message) {
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(R.string.alert_dialog_ok, null).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != DIALOG_MESSAGE) {
			return super.onCreateDialog(id);
		}
		MessageData message = getLorsaviaApplication().getMessage();
		final List<MessageButtons> buttons = message.getButtons();
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message.getMessage()).create();
		// one button per link: positive, negative, neutral
		for (int i = 0; buttons != null && i < buttons.size() && i < 3; i++) {
			// BUTTON_POSITIVE is -1, BUTTON_NEGATIVE is -2 and BUTTON_NEUTRAL is -3, so button i
			// goes to slot -1 - i: the first link is positive, the second negative and the third
			// neutral.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE - i, buttons.get(i).getText(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							// Reverses the slot mapping: a click on the negative button gives
							// which = -2, and -1 - (-2) = 1 selects the second link.
							openUrl(buttons.get(DialogInterface.BUTTON_POSITIVE - which).getLink());
						}
					});
		}
		return dialog;
	}

	public void openArticle(String articleId, boolean isFeed, String[] articleIds, int[] documentIds) {
		Intent intent = new Intent(this, ArticleActivity.class);
		intent.putExtra(ArticleActivity.currentArticleIdExtra, articleId);
		intent.putExtra(ArticleActivity.isFeedExtra, isFeed);
		intent.putExtra(ArticleActivity.articleIdListExtra, articleIds);
		intent.putExtra(ArticleActivity.documentIdListExtra, documentIds);
		startActivity(intent);
	}

	public void openReplica(DocumentDetails details) {
		// Stored on the application, where other screens such as the article list and the sign-in
		// form also read the current document.
		getLorsaviaApplication().setDocumentDetails(details);
		startActivity(new Intent(this, ReplicaActivity.class));
	}

	public void openActives(List<PageMetadata> pages) {
		getLorsaviaApplication().setPages(pages);
		startActivity(new Intent(this, ActivesActivity.class));
	}

	public void showMedia(String url, String title, String page) {
		Intent intent = new Intent(this, MediaPlayerActivity.class);
		intent.putExtra(MediaPlayerActivity.EXTRA_URL, url);
		intent.putExtra(MediaPlayerActivity.EXTRA_TITLE, title);
		intent.putExtra(MediaPlayerActivity.EXTRA_PAGE, page);
		startActivity(intent);
	}

	public void openUrl(String url) {
		Intent intent;
		// Store links go to whatever the system opens for them. Any other URL is stored on the
		// application and shown by BrowserActivity, which reads it from there.
		if (url.startsWith("market://")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} else {
			getLorsaviaApplication().setBrowserUrl(url);
			intent = new Intent(this, BrowserActivity.class);
		}
		startActivity(intent);
	}

	public void sendEmail(String url) {
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
	}

	public void shareArticle(String shareUrl, DocumentDetails details, String source) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, details.getShortTitle());
		intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
		startActivity(Intent.createChooser(intent, getString(R.string.share_button)));
		AnalyticsTracker.trackSharedUrl(shareUrl);
	}

	public void openTabs() {
		Intent intent = new Intent(this, LorsaviaTabActivity.class);
		// Brings back the existing tab screen and finishes the activities above it, instead of
		// stacking a new one on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * These ServiceCallback hooks do nothing here; each subclass overrides the ones it needs.
	 */
	public void onConnected() {
	}

	public void onDisconnected() {
	}

	public void onResult(WSBase result, int requestId) {
	}

	public void onError(WSBase result, int requestId) {
	}
}
