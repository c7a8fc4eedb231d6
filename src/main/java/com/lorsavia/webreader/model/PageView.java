/*
 * Serializable holder of a single integer height, read through a getter.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class PageView implements Serializable {

	private int height;

	public int getHeight() {
		return height;
	}
}
