/*
 * Serializable view value that pairs a PageView with a size. It exposes the view's height as the
 * zoom level and the size as a rounded width and height.
 */
package com.lorsavia.webreader.view.data;

import com.lorsavia.webreader.model.PageOffset;
import com.lorsavia.webreader.model.PageView;
import com.lorsavia.webreader.util.Point;

import java.io.Serializable;

public class Zoom implements Serializable {

	private static final long serialVersionUID = 6919554882484277592L;

	private PageView zoomData;
	private Point size;
	
	/**
	 * Leaves both fields null. getW and getH then return 0, while getZoom throws
	 * NullPointerException.
	 */
	public Zoom() {
		
	}
	
	/**
	 * Builds the size with the rounded offset Y as x and the rounded offset X as y, so getW
	 * returns the offset Y.
	 */
	public Zoom(PageView zoomData, PageOffset offset) {
		this.zoomData = zoomData;
		size = new Point(Math.round(offset.getOffsetY()), Math.round(offset.getOffsetX()));
	}
	
	public Zoom(PageView zoomData, Point size) {
		this.zoomData = zoomData;
		this.size = size;
	}

	public int getZoom() {
		return zoomData.getHeight();
	}

	public int getW() {
		return size != null ? Math.round(size.getX()) : 0;
	}

	public int getH() {
		return size != null ? Math.round(size.getY()) : 0;
	}
}
