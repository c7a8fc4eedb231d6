/*
 * Response bean describing one document: its page count, title, short title, description, the CMS
 * articles in it, a numeric id and the page to open first.
 */
package com.lorsavia.webreader.view.data.response;

import com.lorsavia.cms.data.ArticleData;

import java.util.List;

public class DocumentMetadata extends WSBase {
	/**
	 * Zero until set.
	 */
	private int numPages;
	private String title;
	private String shortTitle;
	private String description;
	/**
	 * Null until set. The getter returns the same list that was passed in.
	 */
	private List<ArticleData> articles;
	private int documentId;
	/**
	 * Defaults to 1, unlike the other int fields, which default to 0. A caller that never sets it
	 * therefore reports page 1.
	 */
	private int initialPage = 1;
	
	
	public int getInitialPage() {
		return initialPage;
	}

	public void setInitialPage(int initialPage) {
		this.initialPage = initialPage;
	}

	public int getNumPages() {
		return numPages;
	}

	public void setNumPages(int numPages) {
		this.numPages = numPages;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public List<ArticleData> getArticles() {
		return articles;
	}

	public void setArticles(List<ArticleData> articles) {
		this.articles = articles;
	}

	public int getDocumentId() {
		return documentId;
	}

	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}
}
