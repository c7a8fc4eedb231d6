/*
 * Serializable reference to a NamedKey item with an optional count. The one-argument constructor
 * leaves count null, so callers must check it before unboxing.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class ItemRef implements Serializable {

	private NamedKey item;

	private Integer count;

	public ItemRef() {
	}

	public ItemRef(NamedKey item) {
		this.item = item;
	}

	/**
	 * Full constructor
	 */
	public ItemRef(NamedKey item, Integer count) {
		this.item = item;
		this.count = count;
	}

	public NamedKey getItem() {
		return this.item;
	}

	public void setItem(NamedKey val) {
		item = val;
	}

	public Integer getCount() {
		return this.count;
	}

	public void setCount(Integer val) {
		count = val;
	}
}
