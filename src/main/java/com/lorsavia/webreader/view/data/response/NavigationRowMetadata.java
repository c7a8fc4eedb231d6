/*
 * One titled row of the navigation table, holding a list of pages.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.ArrayList;
import java.util.List;

public class NavigationRowMetadata extends WSBase {

	private List<PageMetadata> pages;
	
	private String title;
	
	/**
	 * The list starts empty, so addPage works at once. setPages replaces it by reference: after
	 * setPages(null), addPage throws NullPointerException.
	 */
	public NavigationRowMetadata() {
		this.pages = new ArrayList<PageMetadata>();
	}
	
	public List<PageMetadata> getPages() {
		return pages;
	}

	public void setPages(List<PageMetadata> pages) {
		this.pages = pages;
	}
	
	public void addPage(PageMetadata page) {
		this.pages.add(page);
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
}
