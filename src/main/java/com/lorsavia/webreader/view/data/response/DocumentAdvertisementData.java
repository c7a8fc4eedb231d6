package com.lorsavia.webreader.view.data.response;

// Keeps its own size value, separate from the one in the base class.
public class DocumentAdvertisementData extends AdvertisementData {
	private String size2;
	private int pageNumber;

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	public int getPageNumber() {
		return pageNumber;
	}
	
	/**
	 * Both accessors are overridden to use size2, so the inherited size field stays unset on this
	 * class.
	 */
	@Override
	public void setSize(String size) {
		this.size2 = size;
	}
	@Override
	public String getSize() {
		return size2;
	}
}
