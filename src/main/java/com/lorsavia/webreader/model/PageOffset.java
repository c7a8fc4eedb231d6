/*
 * Serializable pair of float offsets, X and Y, readable only through getters.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class PageOffset implements Serializable {

	private float offsetX;
	private float offsetY;

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}
}
