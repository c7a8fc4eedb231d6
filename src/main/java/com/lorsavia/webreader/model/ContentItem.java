/*
 * Mutable serializable bean describing one content item: text fields, an owning DocumentInfo,
 * ordering and publish data, and two sets holding Link attachments and Reference labels. Each
 * constructor first sets both sets to Collections.emptySet(), so a fresh item never returns null
 * for them. Those empty sets reject additions, so callers must replace them through the setters
 * before adding.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.Set;

public class ContentItem implements Serializable {

	private String title;

	private DocumentInfo owner;

	private String summary;

	private String url;

	private String subtitle;

	private String location;

	private String source;

	/**
	 * Boxed, so it can be null, and unboxing an unset value throws NullPointerException.
	 */
	private Integer sortOrder;

	private Date publishDate;

	private Set<Link> attachments;
	
	private Set<Reference> labels;
	
	/**
	 * False until setPublished(true) is called.
	 */
	private boolean published;
	
	public ContentItem() {
		this.attachments = Collections.emptySet();
		this.labels = Collections.emptySet();
	}

	/**
	 * The attachments argument overwrites the empty default, so passing null leaves attachments
	 * null. Labels keeps its empty default and published stays false.
	 */
	public ContentItem(String title, DocumentInfo owner, String summary, String url, String subtitle, String location,
			String source, Integer sortOrder, Date publishDate, Set attachments) {
		this.attachments = Collections.emptySet();
		this.labels = Collections.emptySet();

		this.title = title;
		this.owner = owner;
		this.summary = summary;
		this.url = url;
		this.subtitle = subtitle;
		this.location = location;
		this.source = source;
		this.sortOrder = sortOrder;
		this.publishDate = publishDate;
		this.attachments = attachments;
	}

	/**
	 * Owner, summary, url and sortOrder remain null here, and both sets remain the immutable empty
	 * ones.
	 */
	public ContentItem(String title, String subtitle, String location, String source, Date publishDate) {
		this.attachments = Collections.emptySet();
		this.labels = Collections.emptySet();

		this.title = title;
		this.subtitle = subtitle;
		this.location = location;
		this.source = source;
		this.publishDate = publishDate;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String val) {
		title = val;
	}

	public DocumentInfo getOwner() {
		return this.owner;
	}

	public void setOwner(DocumentInfo val) {
		owner = val;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String val) {
		summary = val;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String val) {
		url = val;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public void setSubtitle(String val) {
		subtitle = val;
	}

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String val) {
		location = val;
	}

	public String getSource() {
		return this.source;
	}

	public void setSource(String val) {
		source = val;
	}

	public Integer getSortOrder() {
		return this.sortOrder;
	}

	public void setSortOrder(Integer val) {
		sortOrder = val;
	}

	public Date getPublishDate() {
		return this.publishDate;
	}

	public void setPublishDate(Date val) {
		publishDate = val;
	}

	/**
	 * Returns the stored set itself, so changes made through it alter this item.
	 */
	public Set<Link> getAttachments() {
		return this.attachments;
	}

	public void setAttachments(Set<Link> val) {
		attachments = val;
	}
	
	public Set<Reference> getLabels() {
		return this.labels;
	}

	public void setLabels(Set<Reference> val) {
		labels = val;
	}
	
	public boolean isPublished() {
		return this.published;
	}

	public void setPublished(boolean val) {
		published = val;
	}
}
