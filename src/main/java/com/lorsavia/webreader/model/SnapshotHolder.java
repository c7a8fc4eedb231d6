/*
 * Serializable wrapper around one Snapshot reference, which stays null until it is supplied
 * through the constructor or setInner.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class SnapshotHolder implements Serializable {

	private Snapshot inner;

	public SnapshotHolder() {
	}

	/**
	 * Full constructor
	 */
	public SnapshotHolder(Snapshot inner) {
		this.inner = inner;
	}

	public Snapshot getInner() {
		return this.inner;
	}

	public void setInner(Snapshot val) {
		inner = val;
	}
}
