/*
 * Supplies a gallery with one zoomable page image per view, with a narrow empty placeholder at
 * each end. The constructor sizes pages from the screen minus the header, capped at ImageRequest's
 * maximum dimensions, and picks the image variant by heap size. getView then rewrites each page
 * URL to that variant and builds or reuses a WSImageView. Each bound image view is recorded by
 * position under a weak reference, and recycleImages uses that map to drop images far from the
 * active position. The landscape subclass reuses the sizing, the URL choice and the placeholder
 * layout.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.ImageRequest;
import com.lorsavia.android.HumanResourceExecutive.widgets.ImageGallery;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;
import com.lorsavia.webreader.view.data.response.PageMetadata;
import com.lorsavia.webreader.view.data.response.PagesMetadata;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BasePageAdapter extends BaseAdapter {
	/**
	 * Width in pixels of the empty views at position 0 and at getCount()-1.
	 */
	protected static final int PLACEHOLDER_WIDTH = 10;

	private static final String TAG = "BasePageAdapter";
	/**
	 * Positions kept loaded on each side of the active one by recycleImages; with active position
	 * 5, both ranges together keep positions 3 through 7.
	 */
	private static final int RECYCLE_RANGE_BEFORE = 2;
	private static final int RECYCLE_RANGE_AFTER = 2;

	protected Context context;
	protected LorsaviaService service;
	protected int pageWidth;
	protected int pageHeight;
	protected List<PageMetadata> pages;
	protected int headerHeight;
	protected boolean highResImages = true;
	protected ImageGallery gallery;

	/**
	 * Maps an adapter position to the image view last bound there. The reference is weak so that
	 * views the gallery drops can be collected, and entries for collected views are pruned in
	 * recycleImages.
	 */
	private HashMap<Integer, WeakReference<WSImageView>> imageViews = new HashMap<Integer, WeakReference<WSImageView>>();

	public BasePageAdapter(PagesMetadata pages, Context context,
			LorsaviaService service, int headerHeight,
			ImageGallery imageGallery) {
		super();
		this.context = context;
		this.service = service;
		this.gallery = imageGallery;
		this.pages = pages.getPages();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		pageWidth = metrics.widthPixels;
		// The page area excludes the header; for example, an 800-pixel-high screen with a 50-pixel
		// header leaves 750 before the cap below.
		pageHeight = metrics.heightPixels - headerHeight;
		pageWidth = Math.min(ImageRequest.MAX_IMAGE_WIDTH, pageWidth);
		pageHeight = Math.min(ImageRequest.MAX_IMAGE_HEIGHT, pageHeight);
		this.headerHeight = headerHeight;
		// no high resolution images with a heap of 16 MB or less
		if (Runtime.getRuntime().maxMemory() <= 16777216L) {
			highResImages = false;
		}
	}

	@Override
	public int getCount() {
		// Two extra positions hold the placeholders: 10 pages give 12 positions, with the pages at
		// positions 1 through 10.
		return this.pages == null ? 0 : this.pages.size() + 2;
	}

	@Override
	public Object getItem(int pos) {
		// Position p maps to list index p-1. Position 0 and any position past the last page yield
		// null, which getView turns into a placeholder.
		return this.pages == null || pos == 0 || pos > pages.size() ? null
				: this.pages.get(pos - 1);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup container) {
		ImageHolder holder;
		PageMetadata data = (PageMetadata) getItem(i);

		if (data == null) {
			convertView = new View(getContext());
			convertView.setLayoutParams(new Gallery.LayoutParams(
					PLACEHOLDER_WIDTH, ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			String url = data.getImage();

			// Swapping the path segment selects the high- or low-resolution rendition of the same
			// page image. The swap works in both directions, so a URL of either form ends up
			// matching highResImages.
			if (highResImages) {
				url = url.replaceFirst("/mobile/",
						"/mobile2/");
			} else {
				url = url.replaceFirst("/mobile2/",
						"/mobile/");
			}

			// Only views built here carry an ImageHolder tag, so a placeholder view handed back
			// for reuse is never rebound as a page.
			if (convertView == null || !(convertView.getTag() instanceof ImageHolder)) {
				holder = new ImageHolder();
				LinearLayout l = new LinearLayout(context);
				WSImageView imageView = null;
				imageView = new WSImageView(context, null, service, false, ImageView.ScaleType.FIT_CENTER, pageWidth, pageHeight);
				holder.imageView = imageView;
				imageView.setIndex(headerHeight);
				imageView.setGallery(gallery);
				l.addView(imageView);
				l.setTag(holder);
				l.setLayoutParams(new Gallery.LayoutParams(pageWidth,
						pageHeight));

				holder.imageView.setZoomEnabled(true);

				imageView.setMinimumWidth(pageWidth);
				imageView.setMinimumHeight(pageHeight);
				imageView.loadImage(url);
				convertView = l;
			} else {
				holder = (ImageHolder) convertView.getTag();
				// A reused view already showing this URL keeps its loaded image. Otherwise the old
				// bitmap is cleared first, so the previous page does not show while the new one
				// loads.
				if (!url.equals(holder.imageView.getImageUrl())) {
					holder.imageView.getImageView().setImageBitmap(null);
					holder.imageView.setImageUrl(url);
					holder.imageView.reset();
					holder.imageView.loadImage(url);
				}
			}

			holder.imageView.setZoomEnabled(true);

			// Overwrites any earlier view for this position, so recycleImages sees the latest one.
			imageViews.put(i, new WeakReference<WSImageView>(holder.imageView));
		}
		return convertView;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LorsaviaService getService() {
		return service;
	}

	public void setService(LorsaviaService service) {
		this.service = service;
	}

	public int getPageNumberAt(int i) {
		// Returns -1 for placeholder positions; otherwise returns the page number of the page at
		// index i-1.
		return i == 0 || i > pages.size() ? -1 : this.pages.get(i-1).getPageNumber();
	}

	public int getPositionForPage(int actualPage) {
		// Positions equal page numbers here when page n is stored at list index n-1, since
		// position 1 holds index 0.
		return actualPage;
	}

	public List<PageMetadata> getPagesAt(int i) {
		// Wraps the single page at this position in a one-element list; the landscape subclass
		// returns up to two.
		return this.pages == null || i == 0 || i > pages.size() ? null : Collections.singletonList(this.pages.get(i-1));
	}

	static class ImageHolder {
		WSImageView imageView;
	}

	/**
	 * Releases the images of views outside the range around the given
	 * position
	 * 
	 * @param position
	 *            the currently active position
	 */
	public void recycleImages(int position) {
		if (gallery != null) {
			// Keys are gathered first and removed after the loop, because removing from the map
			// while iterating its entry set would break the iterator.
			ArrayList<Integer> recycledImageViews = new ArrayList<Integer>();

			Iterator<Map.Entry<Integer, WeakReference<WSImageView>>> iterator = imageViews
					.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<Integer, WeakReference<WSImageView>> entry = iterator
						.next();

				WSImageView imageViewReference = entry.getValue().get();

				if (imageViewReference == null) {
					// add to recycle list and continue
					recycledImageViews.add(entry.getKey());
				} else {
					int pos = entry.getKey();
					if (pos < position - RECYCLE_RANGE_BEFORE // before the
																// range
							|| pos > position + RECYCLE_RANGE_AFTER) // beyond
																		// the
																		// range
					{
						// Releases the image of a live view outside the window, then drops the
						// view from the map so it is not released again.
						imageViewReference.resetImage(true);
						recycledImageViews.add(entry.getKey());
					}
				}
			}

			Iterator<Integer> pos = recycledImageViews.iterator();
			while (pos.hasNext()) {
				imageViews.remove(pos.next());
			}

			// The collector is asked to run only when at least one entry was dropped.
			if (recycledImageViews.size() > 0) {
				// request collection of the released images
				System.gc();
				System.gc();
			}
		}
	}

}
