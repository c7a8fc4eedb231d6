/*
 * Opens the free issue through ReplicaTest, swipes to a given page, taps the only media icon
 * there, and builds the started activity from its intent. Page 2 carries a video whose URL and
 * start state are checked; an injected playback error must show a dialog whose button finishes the
 * player. Page 3 carries a module loaded in a WebView with an Android platform query. A third test
 * round-trips MediaData through MetadataRequest.MAPPER and builds a Popup from a hotspot whose
 * target has nothing set.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorsavia.android.HumanResourceExecutive.Host;
import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.service.handler.MetadataRequest;
import com.lorsavia.android.HumanResourceExecutive.widgets.ImageGallery;
import com.lorsavia.webreader.model.CustomButton;
import com.lorsavia.webreader.model.Hotspot;
import com.lorsavia.webreader.model.Placement;
import com.lorsavia.webreader.model.PopupCard;
import com.lorsavia.webreader.view.data.Page;
import com.lorsavia.webreader.view.data.Popup;
import com.lorsavia.webreader.view.data.response.CoordinateData;
import com.lorsavia.webreader.view.data.response.MediaData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	@Test
	public void videoIconPlaysTheServersVideoAndAFailureSaysSo() throws Exception {
		ReplicaActivity replica = openPage(2);
		Intent next = tapMediaIcon(replica, "Onboarding in ninety seconds");
		assertEquals(MediaPlayerActivity.class.getName(), next.getComponent().getClassName());

		MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, next).setup().get();
		ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.surface));
		// The player gets the service domain joined with the video's relative path, and starts
		// playing on create.
		assertEquals(replica.getString(R.string.serviceDomain) + "/hre/2011-05/video/onboarding.mp4", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Fires the error listener directly with MEDIA_ERROR_UNKNOWN and extra 0, as a failing
		// player would.
		video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(player.getString(R.string.video_not_working_title), shadowOf(dialog).getTitle().toString());
		// Confirming the dialog must make the player finish.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.settle(player::isFinishing, 2000));
	}

	@Test
	public void moduleIconLoadsTheModuleForAndroid() throws Exception {
		ReplicaActivity replica = openPage(3);
		Intent next = tapMediaIcon(replica, "Payroll slideshow");
		assertEquals(ModuleActivity.class.getName(), next.getComponent().getClassName());

		ModuleActivity module = Robolectric.buildActivity(ModuleActivity.class, next).setup().get();
		WebView web = (WebView) module.findViewById(R.id.module_web_view);
		// The module's URL is the domain plus its path, with platform=android appended.
		assertEquals(replica.getString(R.string.serviceDomain) + "/hre/2011-05/modules/payroll-slideshow.html?platform=android",
				shadowOf(web).getLastLoadedUrl());
		// Password saving must be off in the module's WebView.
		assertFalse(web.getSettings().getSavePassword());
	}

	@Test
	public void mediaAndPopupDataKeepWhatIsSetAndBearWhatIsMissing() throws Exception {
		// Of the landscape fields, only landscapeX is present in the JSON.
		MediaData media = MetadataRequest.MAPPER.readValue("{\"url\":\"/v.mp4\",\"x\":60,\"y\":120,\"w\":200,\"h\":150,\"landscapeX\":90}", MediaData.class);
		// Both copy constructors keep landscapeX at 90. Serialising writes the absent landscapeY
		// as null instead of dropping it.
		assertEquals(90f, new MediaData(media).getLandscapeX(), 0f);
		assertEquals(90f, new CoordinateData(media).getLandscapeX(), 0f);
		assertTrue(MetadataRequest.MAPPER.writeValueAsString(media).contains("\"landscapeY\":null"));
		// An entry with only a url still copies without any placement fields.
		MediaData unplaced = MetadataRequest.MAPPER.readValue("{\"url\":\"/m.html\"}", MediaData.class);
		assertEquals("/m.html", new MediaData(unplaced).getUrl());

		// A card whose single hotspot targets a button with nothing set. The link built from it
		// must have an empty href rather than null.
		PopupCard card = new PopupCard() {
			public List<Hotspot> getTags() { return Arrays.asList(new Hotspot() { public CustomButton getTarget() { return new CustomButton(); } }); }
		};
		assertEquals("", new Popup(card, new Page(new Placement()), null).getLinks().get(0).getHref());
	}

	/**
	 * Swipes page - 1 times, and after swipe i the current position must be i + 1; e.g. page 3
	 * needs two swipes, reaching positions 2 then 3. The target is copied into a final local so
	 * the lambda can read it.
	 */
	private static ReplicaActivity openPage(int page) throws Exception {
		ReplicaActivity replica = ReplicaTest.openFreeIssue();
		assertTrue(Host.settle(() -> replica.pagesAdapter != null, 10000));
		for (int i = 1; i < page; i++) {
			int position = i + 1;
			ReplicaTest.swipeLeft((ImageGallery) replica.findViewById(R.id.pages_gallery));
			assertTrue(Host.settle(() -> replica.currentPosition == position, 5000));
		}
		return replica;
	}

	/**
	 * Expects exactly one media icon, identified by its content description and shown on screen,
	 * and returns the intent its click started.
	 */
	private static Intent tapMediaIcon(ReplicaActivity replica, String title) {
		ViewGroup media = (ViewGroup) replica.findViewById(R.id.media_layout);
		assertEquals(1, media.getChildCount());
		View icon = media.getChildAt(0);
		assertEquals(title, icon.getContentDescription());
		assertTrue(icon.isShown());
		icon.performClick();
		return shadowOf(replica).getNextStartedActivity();
	}
}
