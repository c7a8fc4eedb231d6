/*
 * Mutable pair of an href and its alt text, with no defaults and no base class.
 */
package com.lorsavia.webreader.view.data.response;

public class HttpLinkData {
	private String href;
	private String alt;
	
	public String getAlt() {
		return alt;
	}
	
	public void setAlt(String alt) {
		this.alt = alt;
	}
	
	public String getHref() {
		return href;
	}
	
	public void setHref(String href) {
		this.href = href;
	}
}
