/*
 * Response bean that pairs one CMS ArticleData with a PublicationIssue held as collection. Both
 * start null and are set independently.
 */
package com.lorsavia.webreader.view.data.response;

import com.lorsavia.cms.data.ArticleData;
import com.lorsavia.webreader.model.PublicationIssue;

public class ArticleMetadata extends WSBase {
	private ArticleData article;
	private PublicationIssue collection;
	
	public ArticleData getArticle() {
		return article;
	}
	
	public void setArticle(ArticleData article) {
		this.article = article;
	}
	
	public void setCollection(PublicationIssue collection) {
		this.collection = collection;
	}
	
	public PublicationIssue getCollection() {
		return collection;
	}
	
}
