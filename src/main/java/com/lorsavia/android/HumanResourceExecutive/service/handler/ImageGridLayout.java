/*
 * Collects bitmaps for a compound image view, one message per image URL, on the handler's thread.
 * Once a bitmap is held for every URL the view lists, it combines them into one image at the
 * configured or view-minimum size and displays it. Messages for URLs the view no longer lists, or
 * whose request id differs from the view's last request, are dropped. The pending map is
 * per-instance state, so one instance serves one compound load.
 */
package com.lorsavia.android.HumanResourceExecutive.service.handler;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.ImageRequest;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSCompoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles notifications that an image is ready to display by the service.
 * 
 */
public class ImageGridLayout extends ImageServiceHandler {
	private static final String TAG = "CompoundImageServiceHandler";
	private HashMap<String, Bitmap> pendingBitmaps = new HashMap<String, Bitmap>();
	private int imageWidth;
	private int imageHeight;
	
	public ImageGridLayout(WSCompoundImageView imageView, ImageCallback imageListener) {
		super(imageView, imageListener);
	}

	@Override
    public void handleMessage(Message request) {
    	// Only what == 0 carries an image result; any other message is ignored.
    	if (request.what != 0) {
    		return;
    	}
    	Bundle b = request.getData();
    	if (b == null) {
    		return;
    	}
    	String imageUrl = b.getString(KEY_URL);
    	WSCompoundImageView compoundView = (WSCompoundImageView) imageView;
    	ArrayList<String> imageUrls = compoundView.getImageUrls();
    	// A URL missing from the view's current list means this message belongs to an older load.
    	if (!imageUrls.contains(imageUrl)) {
    		// some reason the imageHandler object is Stale, this message is ignored
    		return;
    	}
    	
    	// Compared only when both values are positive. For example, requestId 5 against
    	// lastRequestTime 7 drops the message, while a zero on either side lets it through.
    	if (requestId > 0 && imageView.lastRequestTime > 0) {
			if (imageView.lastRequestTime != requestId) {
				return;
			}
		}
    	int status = STATUS_ERROR;
    		
		Bitmap image = b.getParcelable(KEY_PAYLOAD);
		if (image != null) {
			status = b.getInt(KEY_STATUS);
		} else {
			status = STATUS_ERROR;
		}
		
		// A missing bitmap marks the whole view unavailable without calling the listener, whatever
		// other URLs have already arrived.
		if (image == null) {
			if (imageView != null) {
				imageView.showUnavailable();
			}
		} else if (status == STATUS_ERROR) {
			if (imageListenerRef != null && imageListenerRef.get() != null) {
				imageListenerRef.get().onImageFailed(b.getString(KEY_URL), imageView);
			}
		} else {
    		// The first bitmap for a URL is kept; a repeat message for the same URL neither
    		// replaces it nor counts twice.
    		if (!pendingBitmaps.containsKey(imageUrl)) {
    			pendingBitmaps.put(imageUrl, image);
    		}
    		
    		// Only listed URLs are ever stored, so reaching the list's size should mean every URL
    		// has a bitmap. For example, 3 listed URLs and 3 stored bitmaps trigger the combine.
    		// The loop still checks each lookup and reports onImageFailed if one is null.
    		if (pendingBitmaps.size() >= imageUrls.size()) {
	    		ArrayList<Bitmap> pendingList = new ArrayList<Bitmap>();
	    		for (String url : imageUrls) {
	    			Bitmap pendingImage = pendingBitmaps.get(url);
	    			if (pendingImage == null) {
	    				Log.w(TAG, "image is missing:" + url);
	    				if (imageListenerRef != null && imageListenerRef.get() != null) {
	        				imageListenerRef.get().onImageFailed(b.getString(KEY_URL), imageView);
	        			}
	    				return;
	    			} else {
	    				pendingList.add(pendingImage);
	    			}
	    		}
	    		
	    		if (imageView != null) {
	    			// Falls back to the view's minimum dimensions only when no positive size was
	    			// set through the setters beforehand.
	    			if (imageWidth <= 0) {
		    			imageWidth = imageView.getMinWidth();
		    		}
		    		if (imageHeight <= 0) {
		    			imageHeight = imageView.getMinHeight();
		    		}
	    			Bitmap combinedImage = ImageRequest.combineBitmaps(pendingList, imageWidth, imageHeight);
	    			
		    		// erase the list of pending bitmaps (so they can be GC'd)
		    		pendingBitmaps.clear();
		    		// With the map nulled, this instance completes at most one combine.
		    		pendingBitmaps = null;
		    		
		    		// if combining fails, then show an error
		    		if (combinedImage == null) {
		    			imageView.showUnavailable();
		    		} else {
		    			// display the combined image
		    			imageView.displayBitmap(combinedImage,b.getBoolean("com.lorsavia.use.image.cache", true));
		    			// Advances to the next child only while child 0 is shown, so a repeated
		    			// display does not move further.
		    			if (imageView.getDisplayedChild() == 0) {
			        		imageView.showNext();
			        	}
		    		}
	    		}
	    		
	    		// notify the listener
	    		if (status == STATUS_SUCCESS) {
	    			if (imageListenerRef != null && imageListenerRef.get() != null) {
	    				imageListenerRef.get().onImageLoaded(
	    						b.getString(KEY_URL),
	    						imageView);
	    			}
	    		}
    		}
		}
    }
	
	public int getImageWidth() {
		return this.imageWidth;
	}
	
	public void setImageWidth(int width) {
		this.imageWidth = width;
	}
	
	public int getImageHeight() {
		return this.imageHeight;
	}
	
	public void setImageHeight(int height) {
		this.imageHeight = height;
	}

}
