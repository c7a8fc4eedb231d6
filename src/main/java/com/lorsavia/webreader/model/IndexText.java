/*
 * Serializable pair of an int index and a text string. Because equals and hashCode are not
 * overridden, two instances are equal only when they are the same object.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class IndexText implements Serializable {

	private int index;

	private String text;

	public IndexText() {
	}

	/**
	 * Full constructor
	 */
	public IndexText(int index, String text) {
		this.index = index;
		this.text = text;
	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(int val) {
		index = val;
	}

	public String getText() {
		return this.text;
	}

	public void setText(String val) {
		text = val;
	}
}
