/*
 * Serializable, read-only placement record. It holds a layout name, title and label, a float scale
 * and ratio, an integer index, order and position, the Page in the field layout and the
 * Publication in the field page. There are no setters or constructors, so this class assigns none
 * of these values.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Placement implements Serializable {

	private String layoutName;
	private String label;
	private float layoutScale;
	private int layoutIndex;
	private int order;
	private String layoutTitle;
	private float layoutRatio;
	private Page layout;
	private int position;
	private Publication page;

	public String getLayoutName() {
		return layoutName;
	}

	public String getLabel() {
		return label;
	}

	public float getLayoutScale() {
		return layoutScale;
	}

	public int getLayoutIndex() {
		return layoutIndex;
	}

	public int getOrder() {
		return order;
	}

	public String getLayoutTitle() {
		return layoutTitle;
	}

	public float getLayoutRatio() {
		return layoutRatio;
	}

	public Page getLayout() {
		return layout;
	}

	public int getPosition() {
		return position;
	}

	public Publication getPage() {
		return page;
	}
}
