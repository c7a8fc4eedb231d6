/*
 * Response describing how a document is navigated. It holds the document's URL and last-modified
 * value, a table of rows that each group pages under a title, the cover page, the total page
 * count, and whether the cover spans two pages. Status and message come from WSBase. The lists and
 * the cover are stored as passed, with no copies or checks.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.List;

public class NavigationMetadata extends WSBase {
	private long		documentLastModified;
	private String		documentUrl;
	private List<NavigationRowMetadata> table;
	private PageMetadata coverPage;
	private int pageCount;
	private boolean twoPageCover;
	
	public long getDocumentLastModified( ){
		return documentLastModified;
	}
	public void setDocumentLastModified( long documentLastModified ){
		this.documentLastModified = documentLastModified;
	}		
	public String getDocumentUrl(){
		return documentUrl;
	}
	public void setDocumentUrl( String documentUrl ){
		this.documentUrl = documentUrl;
	}
	
	public void setTable(List<NavigationRowMetadata> table) {
		this.table = table;
	}
	
	public List<NavigationRowMetadata> getTable() {
		return table;
	}
	
	public void setCoverPage(PageMetadata coverPage) {
		this.coverPage = coverPage;
	}
	
	public PageMetadata getCoverPage() {
		return coverPage;
	}
	
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	
	public int getPageCount() {
		return pageCount;
	}
	
	public void setTwoPageCover(boolean twoPageCover) {
		this.twoPageCover = twoPageCover;
	}
	
	public boolean isTwoPageCover() {
		return twoPageCover;
	}
}
