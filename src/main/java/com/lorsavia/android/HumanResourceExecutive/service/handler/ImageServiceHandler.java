/*
 * Delivers one image result from the service to a single image view and an optional weakly held
 * listener, on the handler's thread. A message is used only if its URL matches the view's current
 * URL and, when both are positive, the request id matches the view's last request time. It then
 * displays the bitmap or the unavailable state and tells the listener of success or failure. After
 * that, the view and listener references are dropped.
 */
package com.lorsavia.android.HumanResourceExecutive.service.handler;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.lorsavia.android.HumanResourceExecutive.service.ImageCallback;
import com.lorsavia.android.HumanResourceExecutive.widgets.WSImageView;

import java.lang.ref.WeakReference;

/**
 * Handles notifications that an image is ready to display by the service.
 * 
 */
@SuppressWarnings(value = {"unused"})
public class ImageServiceHandler extends RequestParams {
	private static final String TAG = "ImageServiceHandler";
	protected WSImageView imageView;
	// Held weakly so that a queued message does not keep the listener alive; every use checks
	// get() for null.
	protected WeakReference<ImageCallback> imageListenerRef;

	public ImageServiceHandler(WSImageView imageView) {
		this.imageView = imageView;
	}
	
	public ImageServiceHandler(ImageCallback imageListener) {
		imageListenerRef = new WeakReference<ImageCallback> (imageListener);
	}
	
	public ImageServiceHandler(WSImageView imageView, ImageCallback imageListener) {
		this.imageView = imageView;
		imageListenerRef = new WeakReference<ImageCallback> (imageListener);
	}
	
	@Override
    public void handleMessage(Message request) {
    	int status = STATUS_ERROR;
    	try {
    		if (request.what != 0) {
    			return;
    		}
    		Bundle b = request.getData();
    		if (b == null) {
    			return;
    		}
    		if (imageView != null) {
    			if (!b.getString(KEY_URL).equals(imageView.getImageUrl())) {
    				// some reason the imageHandler object is Stale, this message is ignored
    				return;
    			}
    		}
    		
    		// With no view, status comes straight from the bundle and only the listener is
    		// notified.
    		if (imageView == null) {
    			status = b.getInt(KEY_STATUS);
    		} else {
    			try {
	    			if (requestId > 0 && imageView.lastRequestTime > 0) {
	        			if (imageView.lastRequestTime != requestId) {
	        				return;
	        			}
	        		}
	        		// A null bitmap forces error status whatever the bundle's status says.
	        		Bitmap image = b.getParcelable(KEY_PAYLOAD);
	        		if (image != null) {
	        			status = b.getInt(KEY_STATUS);
	        		} else {
	        			status = STATUS_ERROR;
	        		}
	        		
	    			if (image == null) {
		        		imageView.showUnavailable();
		        	} else {
		        		imageView.displayBitmap(image,b.getBoolean("com.lorsavia.use.image.cache", true));
		        		if (imageView.getDisplayedChild() == 0) {
		        			imageView.showNext();
		        		}
		        	}
    			} catch (Exception e) {
    				// A display failure is reported to the listener as an error instead of leaving
    				// the handler.
    				e.printStackTrace();
    				status = STATUS_ERROR;
    			}
    		}
    		
    		if (status == STATUS_SUCCESS) {
    			if (imageListenerRef != null && imageListenerRef.get() != null) {
    				imageListenerRef.get().onImageLoaded(
    						b.getString(KEY_URL),
    						imageView);
    			}
    		}
    		if (status == STATUS_ERROR) {
    			if (imageListenerRef != null && imageListenerRef.get() != null) {
    				imageListenerRef.get().onImageFailed(b.getString(KEY_URL), imageView);
    			}
    		}
        	// A later message to this instance finds no view and no listener, so it reads the
        	// status and notifies no one.
        	imageView = null;
        	imageListenerRef = null;
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
	
	/**
	 * @return the imageView
	 */
	WSImageView getImageView() {
		return imageView;
	}
	
	public void setImageListener(ImageCallback imageListener) {
		imageListenerRef = new WeakReference<ImageCallback>(imageListener);
	}
	
	public ImageCallback getImageListener() {
		// Returns null both when no listener was set and when the referenced listener has been
		// collected.
		return imageListenerRef != null ? imageListenerRef.get() : null;
	}

}
