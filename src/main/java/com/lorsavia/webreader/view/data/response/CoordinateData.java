/*
 * Holds a rectangle as boxed Floats: a portrait position and size plus an optional landscape
 * position and size. The four-argument constructor leaves the landscape values null, while the
 * copy constructor copies all eight fields.
 */
package com.lorsavia.webreader.view.data.response;

import java.io.Serializable;

public class CoordinateData implements Serializable {

	Float posX;

	Float posY;

	Float width;

	Float height;

	Float landscapeX;
	Float landscapeY;
	Float landscapeW;
	Float landscapeH;

	public CoordinateData() { }

	public CoordinateData(float x, float y, float w, float h) {
		posX = x;
		posY = y;
		width = w;
		height = h;
	}
	
	/**
	 * Copies the Float references. Float is immutable, so the copy and the source share no mutable
	 * state.
	 */
	public CoordinateData(CoordinateData c) {
		posX = c.posX;
		posY = c.posY;
		width = c.width;
		height = c.height;
		landscapeX = c.landscapeX;
		landscapeY = c.landscapeY;
		landscapeW = c.landscapeW;
		landscapeH = c.landscapeH;
	}

	/**
	 * Unboxes width, so this getter and getH, getX and getY throw NullPointerException on an
	 * object made with the no-argument constructor until the matching setter runs. The landscape
	 * getters return a Float and may return null.
	 */
	public float getW() {
		return width;
	}

	public void setW(float width) {
		this.width = width;
	}

	public float getH() {
		return height;
	}

	public void setH(float height) {
		this.height = height;
	}

	public float getX() {
		return posX;
	}

	public void setX(float posX) {
		this.posX = posX;
	}

	public float getY() {
		return posY;
	}

	public void setY(float posY) {
		this.posY = posY;
	}

	public Float getLandscapeX() {
		return landscapeX;
	}

	public void setLandscapeX(float landscapeX) {
		this.landscapeX = landscapeX;
	}

	public Float getLandscapeY() {
		return landscapeY;
	}

	public void setLandscapeY(float landscapeY) {
		this.landscapeY = landscapeY;
	}

	public Float getLandscapeW() {
		return landscapeW;
	}

	public void setLandscapeW(float landscapeW) {
		this.landscapeW = landscapeW;
	}

	public Float getLandscapeH() {
		return landscapeH;
	}

	public void setLandscapeH(float landscapeH) {
		this.landscapeH = landscapeH;
	}
}
