package com.lorsavia.android.HumanResourceExecutive.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Helper class for connecting to the background lorsavia service.
 * 
 */
public class ServiceConnector {
	
	boolean bound = false;
	LorsaviaService service;
	ServiceConnection connection;
	Activity activity;
	ServiceCallback listener;
	
	public ServiceConnector(Activity activity) {
		connection = new ServiceConnectionListener(this);
		this.activity = activity;
		if (activity instanceof ServiceCallback) {
			listener = (ServiceCallback) activity;
		}
	}
	
	public ServiceConnector(Activity activity, ServiceCallback listener) {
		connection = new ServiceConnectionListener(this);
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Connects to the service.
	 */
	public void bindService2() {
		// Bind from a background thread
		Thread thread = new Thread() {
			public void run() {
				activity.getApplicationContext().bindService(
						new Intent(activity, LorsaviaService.class),
						connection,
						Context.BIND_AUTO_CREATE);
			}
		};
		thread.start();
	}
	
	/**
	 * Disconnects the service.
	 */
	public void unbindService2() {
		if (bound) {
			activity.getApplicationContext().unbindService(connection);
			bound = false;
		}
	}
	
	public boolean isBound() {
		return bound;
	}
	
	public void setBound(boolean bound) {
		this.bound = bound;
	}
	
	public LorsaviaService getService() {
		return service;
	}
	
	public void setService(LorsaviaService service) {
		this.service = service;
	}
	
}
