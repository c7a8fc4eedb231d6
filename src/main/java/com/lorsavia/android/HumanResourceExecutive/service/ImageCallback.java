/*
 * Receives the per-URL outcome of loading an image into a view: loaded or failed.
 */
package com.lorsavia.android.HumanResourceExecutive.service;

import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;

public interface ImageCallback {
	void onImageLoaded(String imageUrl, WSImageView imageView);
	void onImageFailed(String imageUrl, WSImageView imageView);
}
