/*
 * Serializable, read-only hotspot: a label, a CustomButton target and float left, top, right and
 * bottom edges, with getters but no setters or constructor.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Hotspot implements Serializable {

	private String label;
	private CustomButton target;
	private float left;
	private float top;
	private float bottom;
	private float right;

	public String getLabel() {
		return label;
	}

	public CustomButton getTarget() {
		return target;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getBottom() {
		return bottom;
	}

	public float getRight() {
		return right;
	}
}
