/*
 * Relays binding events to a ServiceConnector. On connect it unwraps the local binder to reach the
 * LorsaviaService, stores it and the bound flag on the owner, then hands the service to a
 * LorsaviaActivity and calls the callback's onConnected. On disconnect it clears the service and
 * notifies the same two parties.
 */
package com.lorsavia.android.HumanResourceExecutive.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorsavia.android.HumanResourceExecutive.activities.LorsaviaActivity;

/**
 * Handles notifications from the service.
 * 
 */
class ServiceConnectionListener implements ServiceConnection {
	
	final ServiceConnector owner;
	
	ServiceConnectionListener(ServiceConnector owner) {
		this.owner = owner;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		// The cast assumes the binder is this process's LorsaviaService.LocalBinder; any other
		// IBinder throws ClassCastException.
		LorsaviaService.LocalBinder binder = (LorsaviaService.LocalBinder) service;
		owner.service = binder.getService();
		if (owner.service != null) {
			owner.bound = true;
		}
		
		// Notify the calling Activity
		if (owner.activity instanceof LorsaviaActivity) {
			((LorsaviaActivity) owner.activity).setService(owner.service);
		}
		
		// Call the handlers onConnected
		if (owner.listener != null) {
			owner.listener.onConnected();
		}
	}

	public void onServiceDisconnected(ComponentName className) {
		// The owner's bound flag is not changed here; it keeps its value until the owner unbinds
		// or calls setBound.
		owner.service = null;
		
		// Notify the calling Activity
		if (owner.activity instanceof LorsaviaActivity) {
			((LorsaviaActivity) owner.activity).setService(null);
		}
		
		// Call the handlers onDisconnected
		if (owner.listener != null) {
			owner.listener.onDisconnected();
		}
	}

}
