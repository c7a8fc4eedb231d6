/*
 * Mutable pair of an article title and the page number it appears on, used as list entries in
 * DocumentDetails.
 */
package com.lorsavia.webreader.view.data;

public class FeaturedArticle {
	
	private String title;
	private int pageNumber;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getPageNumber() {
		return pageNumber;
	}
	
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

}
