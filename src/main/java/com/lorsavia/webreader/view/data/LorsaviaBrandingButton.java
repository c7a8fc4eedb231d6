/*
 * Holds a mutable set of three strings for a branding button: a URL, an alt text and an icon. The
 * constructor sets all three, and each one has a plain getter and setter.
 */
package com.lorsavia.webreader.view.data;

public class LorsaviaBrandingButton {

	private String url;
	private String alt;
	private String icon;

	public LorsaviaBrandingButton(String url, String alt, String icon) {
		this.url = url;
		this.alt = alt;
		this.icon = icon;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getAlt() {
		return alt;
	}
	
	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}	
}
