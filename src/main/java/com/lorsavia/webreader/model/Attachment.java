/*
 * Serializable, read-only holder of a Pair file and its BinaryResource parent.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Attachment implements Serializable {

	private Pair file;
	private BinaryResource parent;

	public Pair getFile() {
		return file;
	}

	public BinaryResource getParent() {
		return parent;
	}
}
