package com.lorsavia.android.HumanResourceExecutive.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.ImageRequest;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.JsonServiceOperation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.Operation;
import com.lorsavia.android.HumanResourceExecutive.service.jsonoperation.SoftLruCache;

import java.util.HashMap;
import java.util.LinkedList;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Service for executing application web service requests.
 * 
 */
public class LorsaviaService extends Service {
	private static final String TAG = "LorsaviaService";
	/**
	 * There are two separate pools: general operations and JsonServiceOperations. Each pool runs
	 * at most two operations at once, and any extra ones wait in that pool's pending queue.
	 */
	private static final int MAX_GENERAL_REQUESTS = 2;
	private static final int MAX_SERIAL_REQUESTS = 2;
	/**
	 * Each entry maps one image URL to a map of bitmaps by requested size, so six URLs can hold
	 * more than six bitmaps.
	 */
	private static final int MAX_CACHED_IMAGES = 6;
	private final IBinder binder;
	/**
	 * One shared client serves every operation. startRequest hands it over when an operation
	 * starts, so resetHttpClient only affects operations started after the reset.
	 */
	private static DefaultHttpClient httpClient = createHttpClient();
		
	private final Object requestLock = new Object();
	private final Object serialLock = new Object();
	private LinkedList<Operation> activeRequests;
	private LinkedList<JsonServiceOperation> activeSerialRequests;
	private LinkedList<Operation> pendingRequests;
	private LinkedList<JsonServiceOperation> pendingSerialRequests;
	// bitmaps by image URL, then by requested size
	private final SoftLruCache<String, HashMap<String, Bitmap>> bitmapCache =
			new SoftLruCache<String, HashMap<String, Bitmap>>(MAX_CACHED_IMAGES);
	
	/**
	 * Up to four operations (two per pool) can use the client at the same time, which is why a
	 * thread-safe connection manager is used. Connecting times out after 3 s, and waiting for data
	 * after 60 s.
	 */
	public static DefaultHttpClient createHttpClient() {
		
		final HttpParams httpParams = new BasicHttpParams();
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		// Set the timeout in milliseconds until a connection is established.
		final int timeoutConnection = 3000;
		
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		final int timeoutSocket = 60000;
		
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		
		// Enable stale connection check
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);

		// Use a fixed socket buffer size on this specific device model
		if (Build.MODEL.equalsIgnoreCase("ARD6400L") && Build.PRODUCT.equalsIgnoreCase("htc_mecha")) {
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		}

		final ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(httpParams,
				schemeRegistry);

		return new DefaultHttpClient(threadSafeClientConnManager, httpParams);
	}
	
	public static void resetHttpClient() {
		httpClient = createHttpClient();
	}
	
	public class LocalBinder extends Binder {
		public LorsaviaService getService() {
			return LorsaviaService.this;
		}
	}
	
	/**
	 * The binder is created once here, so onBind returns the same instance to every client.
	 * getService gives in-process callers a direct reference to this service.
	 */
	public LorsaviaService() {
		binder = new LocalBinder();
	}

	/**
	 * Called when the service is first created.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// The queues exist only after onCreate. The enqueue and cancel methods depend on them.
		activeRequests = new LinkedList<Operation>();
		activeSerialRequests = new LinkedList<JsonServiceOperation>();
		pendingRequests = new LinkedList<Operation>();
		pendingSerialRequests = new LinkedList<JsonServiceOperation>();
	}
	
	/**
	 * Called when the service is stopped.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	/**
	 * Called when the service is started.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	/**
	 * Adds a service request to the work queue.
	 * 
	 * @param operation
	 * 			service operation to perform
	 * @param requester
	 * 			UI object making the request
	 */
	public void enqueue(Operation operation, Object requester) {
		// Asserts are checked only when assertions are enabled. Otherwise a null requester fails
		// at toString() with a NullPointerException.
		assert (requester != null) : "Service requester should not be null";
		
		// Overloads are chosen from the static type, so a JsonServiceOperation passed as an
		// Operation arrives here and is routed to the serial pool at run time.
		if (operation instanceof JsonServiceOperation) {
			enqueue((JsonServiceOperation) operation, requester);
		} else {
			// The requester is stored as its toString() value. cancelRequests matches on this
			// string, so requesters with equal strings cancel each other's work.
			operation.setRequesterKey(requester.toString());
			synchronized (requestLock) {
				if (activeRequests.size() < MAX_GENERAL_REQUESTS) {
					startRequest(operation);
				} else {
					pendingRequests.add(operation);
				}
			}
		}
	}
	
	/**
	 * Adds a high priority service request to the work queue.
	 * 
	 * @param operation
	 * 			service operation to perform
	 * @param requester
	 * 			UI object making the request
	 */
	public void enqueueFirst(Operation operation, Object requester) {
		assert (requester != null) : "Service requester should not be null";
		
		if (operation instanceof JsonServiceOperation) {
			enqueueFirst((JsonServiceOperation) operation, requester);
		} else {
			operation.setRequesterKey(requester.toString());
			synchronized (requestLock) {
				if (activeRequests.size() < MAX_GENERAL_REQUESTS) {
					startRequest(operation);
				} else {
					if (pendingRequests.size() > 0) {
						// Taken from the front by startNextPending, so this operation starts
						// before everything already waiting.
						pendingRequests.add(0, operation);
					} else {
						pendingRequests.add(operation);
					}
				}
			}
		}
	}
	
	/**
	 * Adds a service request to the serial work queue.
	 * 
	 * @param jsonOperation
	 * 			service operation to perform
	 * @param requester
	 * 			Object making the request
	 */
	public void enqueue(JsonServiceOperation jsonOperation, Object requester) {
		assert (requester != null) : "Service requester should not be null";
		
		jsonOperation.setRequesterKey(requester.toString());
		synchronized (serialLock) {
			if (activeSerialRequests.size() < MAX_SERIAL_REQUESTS) {
				startRequest(jsonOperation);
			} else {
				pendingSerialRequests.add(jsonOperation);
			}
		}
	}
	
	/**
	 * Adds a high priority service request to the serial work queue.
	 * 
	 * @param jsonOperation
	 * 			service operation to perform
	 * @param requester
	 * 			Object making the request
	 */
	public void enqueueFirst(JsonServiceOperation jsonOperation, Object requester) {
		assert (requester != null) : "Service requester should not be null";
		
		jsonOperation.setRequesterKey(requester.toString());
		synchronized (serialLock) {
			if (activeSerialRequests.size() < MAX_SERIAL_REQUESTS) {
				startRequest(jsonOperation);
			} else {
				if (pendingSerialRequests.size() > 0) {
					pendingSerialRequests.add(0, jsonOperation);
				} else {
					pendingSerialRequests.add(jsonOperation);
				}
			}
		}
	}
	
	/**
	 * Starts processing a service request.
	 * 
	 * @param operation
	 * 			service operation to perform
	 */
	private void startRequest(Operation operation) {
		// Every caller holds requestLock. The operation is counted as active before it starts, so
		// the limit of two holds.
		activeRequests.add(operation);
		operation.setHttpClient(httpClient);
		operation.start();
	}
	
	/**
	 * Starts processing a json service operation.
	 * 
	 * @param jsonOperation
	 * 			JsonServiceOperation to execute
	 */
	private void startRequest(JsonServiceOperation jsonOperation) {
		// serialLock is reentrant, and every caller already holds it.
		synchronized (serialLock) {
			activeSerialRequests.add(jsonOperation);
			jsonOperation.setHttpClient(httpClient);
			jsonOperation.start();
		}
	}
	
	/**
	 * Called when a service request completes.
	 * 
	 * @param operation
	 * 			completed service operation
	 */
	public void onRequestFinished(Operation operation) {
		if (operation instanceof JsonServiceOperation) {
			onRequestFinished((JsonServiceOperation) operation);
		} else {
			synchronized (requestLock) {
				activeRequests.remove(operation);
				// A finished operation frees one slot, so at most one pending operation is started
				// per completion.
				startNextPending();
			}
		}
	}
	
	/**
	 * Called when a serial service request completes.
	 * 
	 * @param jsonOperation
	 * 			completed service operation
	 */
	public void onRequestFinished(JsonServiceOperation jsonOperation) {
		synchronized (serialLock) {
			activeSerialRequests.remove(jsonOperation);
			startNextSerial();
		}
	}
	
	/**
	 * Start the next pending general service request.
	 */
	private void startNextPending() {
		if (pendingRequests.size() > 0) {
			if (activeRequests.size() < MAX_GENERAL_REQUESTS) {
				startRequest(pendingRequests.removeFirst());
			}
		}
	}
	
	/**
	 * Start the next pending json service operation.
	 */
	private void startNextSerial() {
		if (pendingSerialRequests.size() > 0) {
			if (activeSerialRequests.size() < MAX_SERIAL_REQUESTS) {
				startRequest(pendingSerialRequests.removeFirst());
			}
		}
	}
	
	/**
	 * Cancel pending and active service requests.
	 * 
	 * @param requester
	 * 			UI object that made the original request
	 */
	public void cancelRequests(Object requester) {
		// Pending operations are removed only when cancel() returns true. Active ones are only
		// cancelled; they leave the active list through onRequestFinished. An exception stops the
		// scan of that pool only, and the serial pool is still processed.
		String key = requester.toString();
		synchronized (requestLock) {
			try {
				LinkedList<Operation> itemsToRemove = new LinkedList<Operation>();
				for (Operation pending : pendingRequests) {
					Object requesterKey = pending.getRequesterKey();
					if (requesterKey != null && requesterKey.equals(key)) {
						if (pending.cancel()) {
							itemsToRemove.add(pending);
						}
					}
				}
				
				// Removal happens after the loop, because removing inside a for-each over a
				// LinkedList throws ConcurrentModificationException.
				pendingRequests.removeAll(itemsToRemove);
				
				itemsToRemove = new LinkedList<Operation>();
				for (Operation active : activeRequests) {
					Object requesterKey = active.getRequesterKey();
					if (requesterKey != null && requesterKey.equals(key)) {
						active.cancel();
					}
				}
			} catch (Exception e) {
			}
		}
		
		synchronized (serialLock) {
			try {
				LinkedList<JsonServiceOperation> itemsToRemove = new LinkedList<JsonServiceOperation>();
				for (JsonServiceOperation pending : pendingSerialRequests) {
					Object requesterKey = pending.getRequesterKey();
					if (requesterKey != null && requesterKey.equals(key)) {
						if (pending.cancel()) {
							itemsToRemove.add(pending);
						}
					}
				}
				
				pendingSerialRequests.removeAll(itemsToRemove);
				
				itemsToRemove = new LinkedList<JsonServiceOperation>();
				for (JsonServiceOperation active : activeSerialRequests) {
					Object requesterKey = active.getRequesterKey();
					if (requesterKey != null && requesterKey.equals(key)) {
						active.cancel();
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Cancel pending and active image requests for an image URL.
	 * 
	 * @param imageUrl
	 * 			URL of the requested image
	 */
	public void cancelRequestsByUrl(String imageUrl) {
		// Only the general pool is searched, and only ImageRequests whose getKey() equals imageUrl
		// and that report isPending() are affected.
		synchronized (requestLock) {
			try {
				LinkedList<Operation> itemsToRemove = new LinkedList<Operation>();
				for (Operation pending : pendingRequests) {
					if (pending instanceof ImageRequest) {
						if (pending.getKey().equals(imageUrl)
								&& ((ImageRequest) pending).isPending()) {
							if (pending.cancel()) {
								itemsToRemove.add(pending);
							}
						}
					}
				}
				
				pendingRequests.removeAll(itemsToRemove);
				
				itemsToRemove = new LinkedList<Operation>();
				for (Operation active : activeRequests) {
					if (active instanceof ImageRequest) {
						if (active.getKey().equals(imageUrl)
								&& ((ImageRequest) active).isPending()) {
							active.cancel();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * clearCachedImage synchronizes on this object. Access from other threads needs the same lock
	 * to stay consistent with it.
	 */
	public SoftLruCache<String, HashMap<String, Bitmap>> getBitmapCache() {
		return bitmapCache;
	}

	/**
	 * Drop the cached bitmaps (all sizes) of an image URL.
	 * 
	 * @param imageUrl
	 * 			URL of the image
	 */
	public void clearCachedImage(String imageUrl) {
		synchronized (bitmapCache) {
			// The inner map is cleared after removal, so a caller that still holds it also sees no
			// bitmaps.
			HashMap<String, Bitmap> sizes = bitmapCache.remove(imageUrl);
			if (sizes != null) {
				sizes.clear();
			}
		}
	}

}
