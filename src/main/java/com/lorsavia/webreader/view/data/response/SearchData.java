/*
 * One search result: article and document ids, titles and URLs, cover and thumbnail URLs, a blurb,
 * hit information, and a page number. Every field is package-private and may be null. hits and
 * termsHit are strings, so any arithmetic on them needs a parse first.
 */
package com.lorsavia.webreader.view.data.response;

public class SearchData {
	
	String	blurb;
	String	thumbnailUrl;
	String	coverUrl;
	String	hits;
	String	termsHit;
	String	articleId;
	String	articleTitle;
	String	documentId;
	String	documentUrl;
	String	articleUrl;
	String	documentTitle;
	/**
	 * Boxed so a result can have no page; unboxing a null into an int throws NullPointerException.
	 */
	Integer	pageNumber;
	
	public Integer getPageNumber() {
		return pageNumber;
	}
	
	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	public String getDocumentTitle() {
		return documentTitle;
	}
	
	public void setDocumentTitle(String documentTitle) {
		this.documentTitle = documentTitle;
	}
	
	public String getBlurb() {
		return blurb;
	}
	
	public void setBlurb(String blurb) {
		this.blurb = blurb;
	}
	
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	
	public String getHits() {
		return hits;
	}
	
	public void setHits(String hits) {
		this.hits = hits;
	}
	
	public String getTermsHit() {
		return termsHit;
	}
	
	public void setTermsHit(String termsHit) {
		this.termsHit = termsHit;
	}
	
	public String getArticleId() {
		return articleId;
	}
	
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	
	public String getArticleTitle() {
		return articleTitle;
	}
	
	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}
	
	public String getDocumentId() {
		return documentId;
	}
	
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	
	public String getDocumentUrl() {
		return documentUrl;
	}
	
	public void setDocumentUrl(String documentUrl) {
		this.documentUrl = documentUrl;
	}
	
	public String getArticleUrl() {
		return articleUrl;
	}
	
	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}
	
	public String getCoverUrl() {
		return coverUrl;
	}
	
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
}
