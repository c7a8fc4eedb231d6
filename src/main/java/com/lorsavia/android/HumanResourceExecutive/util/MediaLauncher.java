/*
 * Decides how to open one MediaData item and builds its on-page icon. launch picks a target in
 * order: a popup type of h264 opens MediaPlayerActivity, otherwise a non-empty module type opens
 * ModuleActivity with the document's short title, and otherwise the URL goes to the activity's
 * openUrl. getIcon, getWidth and getHeight share one square size, computed once in the constructor
 * from the display density.
 */
package com.lorsavia.android.HumanResourceExecutive.util;

import android.content.Intent;
import android.view.View;

import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaActivity;
import com.lorsavia.android.HumanResourceExecutive.activities.MediaPlayerActivity;
import com.lorsavia.android.HumanResourceExecutive.activities.ModuleActivity;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.MediaData;

/**
 * Opens a page's media: videos in the player, HTML5 modules in the module
 * screen, anything else in the browser.
 */
public class MediaLauncher {
	private static final int ICON_SIZE = 40; // dip

	private LorsaviaActivity activity;
	private MediaData media;
	private int iconSize;

	public MediaLauncher(LorsaviaActivity activity, MediaData media) {
		this.activity = activity;
		this.media = media;
		// Converts 40 dip to pixels, rounded: a density of 1.5 gives 60 and 2.0 gives 80.
		iconSize = Math.round(ICON_SIZE * activity.getResources().getDisplayMetrics().density);
	}

	public static void launch(LorsaviaActivity activity, MediaData media) {
		new MediaLauncher(activity, media).launch();
	}

	/**
	 * The button shown on the page for this media, or null if there is nothing to open.
	 */
	public View getIcon() {
		// With no URL there is no icon, whatever the media type.
		if (StringHelper.isEmpty(media.getUrl())) {
			return null;
		}
		View icon = new View(activity);
		// Videos get the platform play icon and all other media the view icon; the title becomes
		// the accessibility description.
		icon.setBackgroundResource(isVideo() ? android.R.drawable.ic_media_play : android.R.drawable.ic_menu_view);
		icon.setMinimumWidth(iconSize);
		icon.setMinimumHeight(iconSize);
		icon.setContentDescription(media.getTitle());
		return icon;
	}

	public int getWidth() {
		return iconSize;
	}

	public int getHeight() {
		return iconSize;
	}

	private boolean isVideo() {
		return "h264".equalsIgnoreCase(media.getPopupType());
	}

	public void launch() {
		Intent intent;
		if (isVideo()) {
			intent = new Intent(activity, MediaPlayerActivity.class);
			intent.putExtra(MediaPlayerActivity.EXTRA_TITLE, media.getTitle());
			intent.putExtra(MediaPlayerActivity.EXTRA_PAGE, media.getFolioPage());
		} else if (!StringHelper.isEmpty(media.getModuleType())) {
			DocumentDetails document = activity.getLorsaviaApplication().getDocumentDetails();
			intent = new Intent(activity, ModuleActivity.class);
			// When there is no current document, a null title is sent instead of failing.
			intent.putExtra(ModuleActivity.EXTRA_DOCUMENT, document == null ? null : document.getShortTitle());
			intent.putExtra(ModuleActivity.EXTRA_PAGE, media.getFolioPage());
			intent.putExtra(ModuleActivity.EXTRA_MODULE_TYPE, media.getModuleType());
		} else {
			// The browser path returns early, so it skips the shared extra and startActivity
			// below.
			activity.openUrl(media.getUrl());
			return;
		}
		// Both activity targets receive the URL under MediaPlayerActivity's EXTRA_URL key.
		intent.putExtra(MediaPlayerActivity.EXTRA_URL, media.getUrl());
		activity.startActivity(intent);
	}
}
