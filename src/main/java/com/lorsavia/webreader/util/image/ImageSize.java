/*
 * Mutable Serializable pair of int width and height; both are 0 until their setters run.
 */
package com.lorsavia.webreader.util.image;

import java.io.Serializable;

public class ImageSize implements Serializable {

	private int width;
	private int height;

	public ImageSize() {
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
