/*
 * An Intent that also carries, outside its extras, the caller's request id, result callback and
 * maximum size. It also carries flags telling the request whether to cache, encrypt and
 * image-cache its result. The constructors differ only in which of these they set; the three flags
 * default to true and maxSize to 0 unless given.
 */
package com.lorsavia.android.HumanResourceExecutive.service;

import android.content.Intent;
import android.os.Bundle;

/**
 * Intent to support asynchronous web service calls using the
 * lorsavia web service.
 * 
 */
public class ServiceIntent extends Intent {
	public static final int TYPE_DATA = 0;
	public static final int TYPE_IMAGE = 1;
	public static final String EXTRA_URL = "lorsavia:url";
	
	private int requestId;
	private ServiceCallback listener;
	/**
	 * These defaults hold for every constructor except the six-argument one, which replaces all
	 * three after chaining.
	 */
	private boolean cacheData = true;
	private boolean encryptData = true;
	private boolean useImageCache = true;
	private int maxSize;
	
	public ServiceIntent(int requestId, ServiceCallback listener) {
		this.requestId = requestId;
		this.listener = listener;
	}
	
	public ServiceIntent(int requestId, ServiceCallback listener, Bundle extras) {
		this.requestId = requestId;
		this.listener = listener;
		this.putExtras(extras);
	}
	
	/**
	 * Takes the callback before the id, unlike the others; it sets no extras and leaves the three
	 * flags at their defaults.
	 */
	public ServiceIntent(ServiceCallback listener, int requestId, int maxSize) {
		this.listener = listener;
		this.requestId = requestId;
		this.maxSize = maxSize;
	}
	
	public ServiceIntent(int requestId, ServiceCallback listener, 
			boolean cacheData, boolean encryptData, boolean useImageCache, Bundle extras) {
		// Chaining first stores the id, callback and extras, then the explicit flags overwrite the
		// defaults.
		this(requestId, listener, extras);
		this.cacheData = cacheData;
		this.encryptData = encryptData;
		this.useImageCache = useImageCache;
	}
	
	/**
	 * Adds to any extras already present rather than replacing them, since Intent.putExtras merges
	 * into the existing set.
	 */
	public void setExtras(Bundle extras) {
		putExtras(extras);
	}
	
	public ServiceCallback getListener() {
		return listener;
	}
	
	public void setListener(ServiceCallback listener) {
		this.listener = listener;
	}
	
	public boolean isCacheData() {
		return cacheData;
	}
	
	public void setCacheData(boolean cacheData) {
		this.cacheData = cacheData;
	}
	
	public boolean isEncryptData() {
		return encryptData;
	}
	
	public void setEncryptData(boolean encryptData) {
		this.encryptData = encryptData;
	}
	
	public boolean isUseImageCache() {
		return useImageCache;
	}
	
	public void setUseImageCache(boolean useImageCache) {
		this.useImageCache = useImageCache;
	}
	
	public int getRequestId() {
		return requestId;
	}
	
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}
	
	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}
	
	public int getMaxSize() {
		return maxSize;
	}

}
