/*
 * Mutable bean for one table-of-contents row: a title, a start page as text, a nesting depth, a
 * section, an article flag with its id, and a page number. It has only getters and setters and no
 * constructor. As a result, the Integer fields depth and pageNumber start null, hasArticle starts
 * false and article_id starts at zero.
 */
package com.lorsavia.webreader.view.data;

public class TocEntryData
{
	private String title;
	private String pagestart;
	private Integer depth;
	private String section;
	private boolean hasArticle;
	private int article_id;
	private Integer pageNumber;
	
	public int getArticle_id() {
		return article_id;
	}
	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}
	public boolean getHasArticle() {
		return hasArticle;
	}
	public void setHasArticle(boolean hasArticle) {
		this.hasArticle = hasArticle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPagestart() {
		return pagestart;
	}
	public void setPagestart(String pagestart) {
		this.pagestart = pagestart;
	}
	public Integer getDepth() {
		return depth;
	}
	public void setDepth(Integer depth) {
		this.depth = depth;
	}
	public String getSection() {
		return section;
	}
	public void setSection(String section) {
		this.section = section;
	}
	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}
	public Integer getPageNumber() {
		return pageNumber;
	}
}
