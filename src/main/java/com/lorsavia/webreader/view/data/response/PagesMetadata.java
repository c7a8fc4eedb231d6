/*
 * Response carrying a batch of PageMetadata together with document-level data: the last-modified
 * value, the document URL, a string table of links, a reading order, the cover size, and two
 * flags. The flags are morePages and hasLowResImages, and both are false unless set.
 */
package com.lorsavia.webreader.view.data.response;

import com.lorsavia.webreader.util.Point;

import java.util.List;

public class PagesMetadata extends WSBase {
	private String[][]				links;
	private List<PageMetadata>	pageMetadata;
	private long				documentLastModified;
	private String				documentUrl;
	private int[]				readingOrder;
	private Point coverSize;
	
	private boolean morePages;
	private boolean hasLowResImages;
	
	/**
	 * Both flags start false, which is already Java's default, so these lines do not change the
	 * starting state.
	 */
	public PagesMetadata() {
		morePages = false;
		hasLowResImages = false;
	}

	public long getDocumentLastModified() {
		return documentLastModified;
	}

	public void setDocumentLastModified(long documentLastModified) {
		this.documentLastModified = documentLastModified;
	}

	public List<PageMetadata> getPageMetadata() {
		return pageMetadata;
	}

	public void setPageMetadata(List<PageMetadata> pageMetadata) {
		this.pageMetadata = pageMetadata;
	}
	
	public void setLinks(String[][] links) {
		this.links = links;
	}

	public String[][] getLinks() {
		return this.links;
	}
	
	public void setDocumentUrl(String documentUrl) {
		this.documentUrl = documentUrl;
	}

	public String getDocumentUrl() {
		return this.documentUrl;
	}
	
	public void setReadingOrder(int[] readingOrder) {
		this.readingOrder = readingOrder;
	}

	public int[] getReadingOrder() {
		return this.readingOrder;
	}
	
	public void setCoverSize(Point coverSize) {
		this.coverSize = coverSize;
	}
	
	public Point getCoverSize() {
		return this.coverSize;
	}
	
	public void setMorePages(boolean morePages) {
		this.morePages = morePages;
	}
	
	public boolean isMorePages() {
		return this.morePages;
	}
	
	public void setHasLowResImages(boolean hasLowResImages) {
		this.hasLowResImages = hasLowResImages;
	}
	
	/**
	 * hasLowResImages() and isHasLowResImages() read the same field. The is-prefixed one follows
	 * the JavaBeans naming rule, which exposes the flag as a property named hasLowResImages.
	 */
	public boolean hasLowResImages() {
		return this.hasLowResImages;
	}
	
	/**
	 * getPages and setPages are aliases for getPageMetadata and setPageMetadata and share the one
	 * field, so each pair sees the other's writes.
	 */
	public List<PageMetadata> getPages() {
		return pageMetadata;
	}

	public void setPages(List<PageMetadata> pageMetadata) {
		this.pageMetadata = pageMetadata;
	}
	
	public boolean isHasLowResImages() {
		return this.hasLowResImages;
	}
}
