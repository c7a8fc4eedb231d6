/*
 * Base Handler holding the bundle keys and status codes used by the service handlers, plus a
 * request id that image handlers compare against a view's last request time.
 */
package com.lorsavia.android.HumanResourceExecutive.service.handler;

import android.os.Handler;

/**
 * Parameters needed by the web service operations.
 * 
 */
public class RequestParams extends Handler {
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_ERROR = 1;
	public static final String KEY_STATUS = "com.lorsavia.status";
	public static final String KEY_PAYLOAD = "com.lorsavia.payload";
	public static final String KEY_ERROR = "com.lorsavia.error";
	public static final String KEY_URL = "com.lorsavia.url";
	public static final String KEY_CACHE_FILE = "com.lorsavia.cachefile";
	public static final String KEY_CACHE_DATA = "com.lorsavia.cacheData";
	public static final String KEY_ENCRYPT_DATA = "com.lorsavia.encryptData";
	/**
	 * Image handlers compare it only when it is positive, so the default 0 skips the staleness
	 * check.
	 */
	public long requestId;
}
