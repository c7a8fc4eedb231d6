/*
 * Serializable wrapper around one Location reference, which stays null until it is supplied
 * through the constructor or setInner.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class LocationHolder implements Serializable {

	private Location inner;

	public LocationHolder() {
	}

	/**
	 * Full constructor
	 */
	public LocationHolder(Location inner) {
		this.inner = inner;
	}

	public Location getInner() {
		return this.inner;
	}

	public void setInner(Location val) {
		inner = val;
	}
}
