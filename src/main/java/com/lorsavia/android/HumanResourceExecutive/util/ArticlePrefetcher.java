package com.lorsavia.android.HumanResourceExecutive.util;

import android.content.Context;

import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.service.LorsaviaService;
import com.lorsavia.android.HumanResourceExecutive.service.ServiceCallback;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.ImageRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.ServiceOperation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.operations.ArticleOperation;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.PageMetadata;
import com.lorsavia.webreader.view.data.response.WSBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the page images or the articles of an issue that are not cached yet,
 * one at a time, so the issue can be read offline.
 */
public class ArticlePrefetcher implements ServiceCallback, ImageCallback {

	public interface PrefetchListener {
		void onProgress();
		void onComplete();
		void onPrefetchFailed();
	}

	private PrefetchListener listener;
	// page image urls or article operations still to fetch
	private List<Object> items = new ArrayList<Object>();
	private int progress;
	private boolean pending;

	private ArticlePrefetcher(PrefetchListener listener) {
		this.listener = listener;
	}

	public static ArticlePrefetcher createForPages(LorsaviaService service, Context context,
			List<PageMetadata> pages, PrefetchListener listener) {
		ArticlePrefetcher prefetcher = new ArticlePrefetcher(listener);
		// the same images the page adapters show
		boolean highRes = Runtime.getRuntime().maxMemory() > 16777216L;
		for (PageMetadata page : pages) {
			String url = page.getImage();
			if (highRes) {
				url = url.replaceFirst("/mobile/", "/mobile2/");
			}
			// Cached items are skipped here, so getTotal counts only what was missing at creation.
			if (!isCached(url)) {
				prefetcher.items.add(url);
			}
		}
		return prefetcher;
	}

	public static ArticlePrefetcher createForArticles(Context context, List<String> articleIds,
			DocumentDetails document, PrefetchListener listener) {
		ArticlePrefetcher prefetcher = new ArticlePrefetcher(listener);
		for (String articleId : articleIds) {
			// The operation is built without a service; start supplies one before enqueueing.
			ArticleOperation op = ArticleOperation.create(context, null, prefetcher, document, articleId, false);
			if (!isCached(op.getKey())) {
				prefetcher.items.add(op);
			}
		}
		return prefetcher;
	}

	private static boolean isCached(String url) {
		return new File(ServiceOperation.localCachePath(url)).exists();
	}

	/**
	 * Requests the next item. Returns true, after reporting completion, when
	 * nothing is left to fetch.
	 */
	public boolean start(LorsaviaService service) {
		// Only one request is in flight at a time, and a call while it is pending does nothing.
		if (pending) {
			return false;
		}
		// An empty list completes on the first call, and every later call reports completion
		// again.
		if (progress >= items.size()) {
			listener.onComplete();
			return true;
		}
		pending = true;
		Object item = items.get(progress);
		if (item instanceof String) {
			service.enqueue(ImageRequest.create(null, service, (String) item, this), this);
		} else {
			ArticleOperation op = (ArticleOperation) item;
			op.setService(service);
			service.enqueue(op, this);
		}
		return false;
	}

	public int getProgress() {
		return progress;
	}

	public int getTotal() {
		return items.size();
	}

	/**
	 * Nothing new is requested here. The caller calls start again to fetch the next item.
	 */
	private void itemDone() {
		pending = false;
		progress++;
		listener.onProgress();
	}

	/**
	 * progress is not advanced, so the next start retries the same item.
	 */
	private void itemFailed() {
		pending = false;
		listener.onPrefetchFailed();
	}

	/**
	 * requestId is ignored. With one request in flight, every callback belongs to the current
	 * item.
	 */
	@Override
	public void onResult(WSBase resp, int requestId) {
		itemDone();
	}

	@Override
	public void onError(WSBase resp, int requestId) {
		itemFailed();
	}

	@Override
	public void onImageLoaded(String imageUrl, WSImageView imageView) {
		itemDone();
	}

	@Override
	public void onImageFailed(String imageUrl, WSImageView imageView) {
		itemFailed();
	}

	// the prefetcher is not bound to the service itself
	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected() {
	}
}
