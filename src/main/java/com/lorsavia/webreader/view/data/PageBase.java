/*
 * Abstract serializable wrapper that presents fields of a Placement under view-facing names. Each
 * getter reads the wrapped placement on every call, so nothing is copied at construction. getH
 * returns the layout scale and getW returns the layout ratio.
 */
package com.lorsavia.webreader.view.data;

import com.lorsavia.webreader.model.Placement;

import java.io.Serializable;

public abstract class PageBase implements Serializable {

	private static final long serialVersionUID = -3274614067837537888L;

	protected Placement page;

	public PageBase(Placement page) {
		this.page = page;
	}

	public Placement getPage() {
		return page;
	}

	public String getFilename() {
		return page.getLayoutName();
	}

	public String getFolio() {
		return page.getLabel();
	}

	public float getH() {
		return page.getLayoutScale();
	}

	/**
	 * This is the only getter that accepts a null placement, returning -1. The others throw
	 * NullPointerException when page is null.
	 */
	public int getPageId() {
		return page == null ? -1 : page.getLayoutIndex();
	}
	
	public int getPageNumber() {
		return page.getOrder();
	}

	public String getTitle() {
		return page.getLayoutTitle();
	}

	public float getW() {
		return page.getLayoutRatio();
	}
	
	/**
	 * Math.round on a float gives an int, rounding halves up: 12.5 becomes 13 and 12.4 becomes 12.
	 */
	public int getRoundedH() {
		return Math.round(getH());
	}
	
	public int getRoundedW() {
		return Math.round(getW());
	}
}
