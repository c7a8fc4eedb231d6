/*
 * Read-only model of one popup card: its caption, footer, styling strings, position and size
 * floats, ordering ints, Boolean flags and a list of Hotspot tags, each returned unchanged by a
 * getter. The class has no setters and no explicit constructor. A card made with new therefore has
 * null in every object field and zero in every int and float field. It is Serializable, so its
 * values can also arrive through Java deserialization.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;
import java.util.List;

public class PopupCard implements Serializable {

	/**
	 * Returned as the same list reference, so a caller that changes the list changes this card's
	 * tags.
	 */
	private List<Hotspot> tags;
	private String caption;
	private String footer;
	private int zIndex;
	private String color;
	private String background;
	private String border;
	private String badge;
	private String icon;
	private int priority;
	private float width;
	private int id;
	private String script;
	private String type;
	private String cssClass;
	/**
	 * The Boolean flags (enabled, locked, hidden) are objects and can be null; unboxing them into
	 * boolean without a check throws.
	 */
	private Boolean enabled;
	private String target;
	private String style;
	private float height;
	private float left;
	private float top;
	private Boolean locked;
	private Boolean hidden;

	public List<Hotspot> getTags() {
		return tags;
	}

	public String getCaption() {
		return caption;
	}

	public String getFooter() {
		return footer;
	}

	public int getZIndex() {
		return zIndex;
	}

	public String getColor() {
		return color;
	}

	public String getBackground() {
		return background;
	}

	public String getBorder() {
		return border;
	}

	public String getBadge() {
		return badge;
	}

	public String getIcon() {
		return icon;
	}

	public int getPriority() {
		return priority;
	}

	public float getWidth() {
		return width;
	}

	public int getId() {
		return id;
	}

	public String getScript() {
		return script;
	}

	public String getType() {
		return type;
	}

	public String getCssClass() {
		return cssClass;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getTarget() {
		return target;
	}

	public String getStyle() {
		return style;
	}

	public float getHeight() {
		return height;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public Boolean getLocked() {
		return locked;
	}

	public Boolean getHidden() {
		return hidden;
	}
}
