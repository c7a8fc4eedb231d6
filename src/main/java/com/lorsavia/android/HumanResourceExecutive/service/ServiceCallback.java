package com.lorsavia.android.HumanResourceExecutive.service;

import com.lorsavia.webreader.view.data.response.WSBase;

/**
 * Interface for receiving asynchronous results from
 * service calls.
 * 
 */
public interface ServiceCallback {
	
	/**
	 * Called when a service operation is finished.
	 * 
	 * @param resp
	 * 			WSBase object returned by web service
	 * @param requestId
	 * 			ID assigned by the caller
	 */
	public abstract void onResult(WSBase resp, int requestId);
	
	/**
	 * Called for any problems executing the web service.
	 * 
	 * @param resp
	 * 			webservice error response
	 * @param requestId
	 * 			ID assigned by the caller
	 */
	public abstract void onError(WSBase resp, int requestId);
	
	/**
	 * Called when the service connection is established. 
	 */
	public abstract void onConnected();
	
	/**
	 * Called when the service has disconnected.
	 */
	public abstract void onDisconnected();
	
}
