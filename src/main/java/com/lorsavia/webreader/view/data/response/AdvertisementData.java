/*
 * Mutable response bean, extending WSBase, that describes one advertisement. It holds a title, a
 * URL, an image link, an integer width and height alongside a separate size string, a URL return
 * type, a document URL and an offline value. The fields are protected, so subclasses can reach
 * them directly.
 */
package com.lorsavia.webreader.view.data.response;

public class AdvertisementData extends WSBase {
	protected String title;
	protected String url;
	protected String imageLink;
	protected int width;
	protected int height;
	/**
	 * DocumentAdvertisementData overrides getSize and setSize to keep its own value. On such an
	 * object this field keeps whatever it held before, normally null, so read it through getSize.
	 */
	protected String size;
	protected String urlReturnType;
	protected String documentUrl;
	/**
	 * Stored as an int and zero until set.
	 */
	protected int offline;
	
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
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getImageLink() {
		return imageLink;
	}
	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
	
	public void setUrlReturnType( String urlReturnType) {
		this.urlReturnType = urlReturnType;
	}
	public String getUrlReturnType() {
		return urlReturnType;
	}
	public void setDocumentUrl(String documentUrl) {
		this.documentUrl = documentUrl;
	}
	public String getDocumentUrl() {
		return documentUrl;
	}
	public int getOffline() {
		return offline;
	}
	public void setOffline(int offline) {
		this.offline = offline;
	}
}
