/*
 * Drives the reader for the free issue 1105 from the library through to its pages and articles.
 * openFreeIssue opens the issue from LibraryActivity and builds ReplicaActivity from the intent
 * that the library starts. The tests then watch the prefetch progress bar, swipe the page gallery
 * with swipeLeft and check the article launches. A second ReplicaActivity is built to check that
 * the reader comes back to the page it was left on. Landscape and odd-shaped screens are covered
 * by their own qualifier configs.
 */
package com.lorsavia.android.HumanResourceExecutive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorsavia.android.HumanResourceExecutive.Host;
import com.lorsavia.android.HumanResourceExecutive.LorsaviaApplication;
import com.lorsavia.android.HumanResourceExecutive.R;
import com.lorsavia.android.HumanResourceExecutive.util.ArticlePrefetcher;
import com.lorsavia.android.HumanResourceExecutive.widgets.ImageGallery;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.PageMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ReplicaTest {
	@Test
	public void freeIssueShowsPagesPrefetchesAndOpensThePagesArticle() throws Exception {
		ReplicaActivity replica = openFreeIssue();
		ImageGallery gallery = (ImageGallery) replica.findViewById(R.id.pages_gallery);
		ProgressBar bar = (ProgressBar) replica.findViewById(R.id.replica_progressbar);
		// Both flags are only ever set with |=, so a phase seen once stays recorded after the bar
		// moves on to the next phase.
		boolean[] seen = new boolean[2];
		assertTrue(Host.settle(() -> {
			if (bar.getVisibility() == View.VISIBLE) {
				seen[0] |= bar.getMax() == 4; // the pages
				seen[1] |= bar.getMax() == 3; // then the articles
			}
			// The wait ends only after the article phase has been seen and the bar is gone again,
			// so a bar that hides before any article progress does not end it.
			return seen[1] && bar.getVisibility() == View.GONE;
		}, 20000));
		assertTrue("page prefetch progress shown", seen[0]);
		// Progress equal to max shows that the last phase ran to its end rather than only being
		// hidden.
		assertEquals(bar.getMax(), bar.getProgress());
		// New prefetchers over the same pages and the same three article ids must report a total
		// of 0 once the first pass is done.
		assertEquals(0, ArticlePrefetcher.createForPages(null, replica, replica.pagesMetadata.getPages(), null).getTotal());
		assertEquals(0, ArticlePrefetcher.createForArticles(replica, Arrays.asList("1101", "1102", "1103"), replica.document, null).getTotal());
		assertPageShown(gallery, 1);

		swipeLeft(gallery);
		assertPageShown(gallery, 2);
		// The application's current page follows the gallery selection.
		LorsaviaApplication app = (LorsaviaApplication) replica.getApplication();
		assertEquals(2, app.getCurrentPage());

		// Each openOptionsMenu call flips the text button, so it is shown after the first and
		// third calls and hidden after the second. This leaves it shown for the click.
		for (boolean shown : new boolean[] {true, false, true}) {
			replica.openOptionsMenu();
			assertEquals(shown, replica.findViewById(R.id.menu_text_button).isShown());
		}
		View text = replica.findViewById(R.id.menu_text_button);
		assertTrue(text.isEnabled());
		text.performClick();
		assertArticleOpened(replica, "1101");
		// The on-page text button must start the same article, 1101, as the menu button.
		replica.findViewById(R.id.replica_text_button).performClick();
		assertArticleOpened(replica, "1101");

		// No intent is passed here, so position 2 must come from the state left by the reader
		// above.
		ReplicaActivity again = Robolectric.buildActivity(ReplicaActivity.class).setup().get();
		assertTrue(Host.settle(() -> again.pagesAdapter != null, 10000));
		assertEquals(2, ((ImageGallery) again.findViewById(R.id.pages_gallery)).getSelectedItemPosition());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeShowsSpreads() throws Exception {
		ReplicaActivity replica = openFreeIssue();
		ImageGallery gallery = (ImageGallery) replica.findViewById(R.id.pages_gallery);
		assertTrue(Host.settle(() -> replica.pagesAdapter != null, 10000));
		assertEquals(3 + 2, gallery.getCount()); // spreads 1, 2-3, 4 between two placeholders
		swipeLeft(gallery);
		assertPageShown(gallery, 2);
		// In the content server's pages(), page 2 is even, so first = 2. Because 2 > 1 and 2 < 4
		// pages, it adds 3, which gives the spread [2, 3].
		assertEquals(Arrays.asList(2, 3), pageNumbers(replica, gallery.getSelectedItemPosition()));
	}

	@Test
	@Config(qualifiers = "w360dp-h720dp-xhdpi")
	public void pageOfOtherShapeThanTheViewIsCentred() throws Exception {
		ImageGallery gallery = (ImageGallery) openFreeIssue().findViewById(R.id.pages_gallery);
		assertPageShown(gallery, 1);
		WSImageView page = (WSImageView) ((ViewGroup) gallery.getSelectedView()).getChildAt(0);
		assertTrue(Host.settle(() -> page.getOffsetX() + page.getOffsetY() > 0, 10000)); // fitted with margins
		Bitmap bitmap = ((BitmapDrawable) page.getImageView().getDrawable()).getBitmap();
		RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Mapping the bitmap bounds through the image matrix gives the rectangle where the page
		// lands inside the view.
		page.getImageView().getImageMatrix().mapRect(shown);
		// The page counts as centred when the left margin equals the space left of getMinWidth
		// after the right edge, within 1 px. The next line does the same check vertically.
		assertEquals(page.getMinWidth() - shown.right, shown.left, 1f);
		assertEquals(page.getMinHeight() - shown.bottom, shown.top, 1f);
	}

	/**
	 * Every test here enters through this method. If no document has id 1105, openIssue never
	 * runs, next is null and getComponent fails.
	 */
	static ReplicaActivity openFreeIssue() throws Exception {
		Host.start();
		LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		LorsaviaApplication app = (LorsaviaApplication) RuntimeEnvironment.getApplication();
		assertTrue(Host.settle(() -> app.getCollectionMetadata() != null, 10000));
		for (DocumentDetails d : app.getCollectionMetadata().getDocuments()) {
			if (d.getDocumentId() == 1105) {
				library.openIssue(d);
			}
		}
		Intent next = shadowOf(library).getNextStartedActivity();
		assertEquals(ReplicaActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ReplicaActivity.class, next).setup().get();
	}

	/**
	 * Sends four events that share one down time, 10 ms apart: DOWN at x 280, MOVE at 200 and 120,
	 * then UP at 40, all at y 200. That is a 240 px drag to the left over 30 ms.
	 */
	static void swipeLeft(ImageGallery gallery) {
		long t = SystemClock.uptimeMillis();
		float[] xs = {280, 200, 120, 40};
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			gallery.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 200, 0));
		}
	}

	/**
	 * Passes only when the position matches and the first child's ImageView has a drawable and is
	 * shown. Any selected view that is not a ViewGroup counts as not yet shown.
	 */
	private static void assertPageShown(ImageGallery gallery, int position) {
		assertTrue(Host.settle(() -> {
			View page = gallery.getSelectedView();
			if (gallery.getSelectedItemPosition() != position || !(page instanceof ViewGroup)) {
				return false;
			}
			ImageView image = ((WSImageView) ((ViewGroup) page).getChildAt(0)).getImageView();
			return image != null && image.getDrawable() != null && image.isShown();
		}, 10000));
	}

	private static List<Integer> pageNumbers(ReplicaActivity replica, int position) {
		List<Integer> numbers = new ArrayList<Integer>();
		for (PageMetadata page : replica.pagesAdapter.getPagesAt(position)) {
			numbers.add(page.getPageNumber());
		}
		return numbers;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so successive calls check successive
	 * launches. assertNotNull fails when nothing was started.
	 */
	private static void assertArticleOpened(ReplicaActivity replica, String articleId) {
		Intent article = shadowOf(replica).getNextStartedActivity();
		assertNotNull(article);
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(articleId, article.getStringExtra(ArticleActivity.currentArticleIdExtra));
	}
}
