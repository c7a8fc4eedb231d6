/*
 * Serializable, read-only record of one positioned item: a ContentItem type, a reference, text, an
 * href, alt text, an integer id, float x and y with width and height, and the Page it belongs to.
 * The class has getters only, with no setters or constructors, so this code never assigns any of
 * these values.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Block implements Serializable {

	private ContentItem type;
	private String ref;
	private String text;
	private float x;
	private float y;
	private float height;
	private float width;
	private String href;
	private int id;
	private String alt;
	private Page page;

	public ContentItem getType() {
		return type;
	}

	public String getRef() {
		return ref;
	}

	public String getText() {
		return text;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getHeight() {
		return height;
	}

	public float getWidth() {
		return width;
	}

	public String getHref() {
		return href;
	}

	public int getId() {
		return id;
	}

	public String getAlt() {
		return alt;
	}

	public Page getPage() {
		return page;
	}
}
