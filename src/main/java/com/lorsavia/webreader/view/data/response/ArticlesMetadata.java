/*
 * Response bean carrying a LinkedList of CMS articles together with a PublicationIssue held as
 * collection. Both start null. The articles field has package access, so classes in this package
 * can read it without the getter.
 */
package com.lorsavia.webreader.view.data.response;

import com.lorsavia.cms.data.ArticleData;
import com.lorsavia.webreader.model.PublicationIssue;

import java.util.LinkedList;

public class ArticlesMetadata extends WSBase {
	LinkedList<ArticleData> articles;
	private PublicationIssue collection;

	public void setCollection(PublicationIssue collection) {
		this.collection = collection;
	}
	
	public PublicationIssue getCollection() {
		return collection;
	}
	
	public LinkedList<ArticleData> getArticles() {
		return articles;
	}

	public void setArticles(LinkedList<ArticleData> articles) {
		this.articles = articles;
	}
}
