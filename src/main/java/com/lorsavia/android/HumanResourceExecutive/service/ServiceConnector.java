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
	// bindService was called (connected or not): the binding to release; none once stopped
	boolean binding = false;
	boolean stopped = false;
	LorsaviaService service;
	ServiceConnection connection;
	Activity activity;
	ServiceCallback listener;
	
	/**
	 * The activity is used as the listener only if it implements ServiceCallback. Otherwise
	 * listener stays null and the connect and disconnect callbacks are skipped.
	 */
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
	public void bindService() {
		// Bind from a background thread
		Thread thread = new Thread() {
			public void run() {
				// This shares the lock with unbindService. If unbinding happened first, stopped
				// prevents a late bind. Otherwise binding is set, so the later unbind can release
				// it.
				synchronized (ServiceConnector.this) {
					if (!stopped) {
						activity.getApplicationContext().bindService(
								new Intent(activity, LorsaviaService.class),
								connection,
								Context.BIND_AUTO_CREATE);
						binding = true;
					}
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Disconnects the service, also one that is not connected yet.
	 */
	public synchronized void unbindService() {
		// stopped is never reset, so this connector cannot bind again after unbinding.
		stopped = true;
		if (binding) {
			activity.getApplicationContext().unbindService(connection);
			binding = false;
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
