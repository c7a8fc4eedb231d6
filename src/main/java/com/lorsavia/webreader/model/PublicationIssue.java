/*
 * Mutable serializable bean describing one publication issue: its order number, a Host stage,
 * descriptive and bibliographic strings, a date, and six sets of related records. The set fields
 * start as empty HashSets, so a default-built issue can take additions at once through its
 * getters. Constructors and setters store references as given, so any set passed in is shared with
 * the caller rather than copied.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PublicationIssue implements Serializable {

	/**
	 * A primitive, so it is 0 rather than null when never set.
	 */
	private int orderNumber;

	private Host stage;

	private String name;

	/**
	 * Boxed, so it can be null, and unboxing an unset count throws NullPointerException.
	 */
	private Integer count;

	private String description;

	private String note;

	private String source;

	private String location;

	private Date date;

	private String title;

	private String subtitle;

	private String author;

	private String editor;

	private String publisher;

	private String coverUrl;

	private String issueLabel;

	/**
	 * Initial capacity is 0, and the set still grows on the first add.
	 */
	private Set<IssueRecord> sections = new HashSet(0);

	private Set<IssueContributor> contributors = new HashSet(0);

	private Set<IssueContributor> reviewers = new HashSet(0);

	private Set<IssueAsset> assets = new HashSet(0);

	private Set<Placement> links = new HashSet(0);

	/**
	 * Starts with capacity 1 rather than 0, the only set field that differs.
	 */
	private Set<PageMark> subscriptions = new HashSet(1);

	private String slug;
	
	private String keywords;
	
	private String rights;
	
	public PublicationIssue() {
	}

	/**
	 * Full constructor
	 */
	public PublicationIssue(int orderNumber, Host stage, String name,
			Integer count, String description, String note, String source, 
			String location, Date date, String title,
			String subtitle, String author, String editor, String publisher,
			String coverUrl, String issueLabel, Set<IssueRecord> sections,
			Set<IssueContributor> contributors, Set<IssueAsset> assets, Set<Placement> links) {
		// Field initialisers run before this body. The body then replaces sections, contributors,
		// assets and links with the arguments, so a null argument leaves that set null. Reviewers
		// and subscriptions keep their empty defaults, and slug, keywords and rights stay null.
		this.orderNumber = orderNumber;
		this.stage = stage;
		this.name = name;
		this.count = count;
		this.description = description;
		this.note = note;
		this.source = source;
		this.location = location;
		this.date = date;
		this.title = title;
		this.subtitle = subtitle;
		this.author = author;
		this.editor = editor;
		this.publisher = publisher;
		this.coverUrl = coverUrl;
		this.issueLabel = issueLabel;
		this.sections = sections;
		this.contributors = contributors;
		this.assets = assets;
		this.links = links;
	}

	public PublicationIssue(int orderNumber, String name,
			String description, Date date) {
		// Only four fields are set here. Stage, count and the other strings stay null, and every
		// set keeps its empty default.
		this.orderNumber = orderNumber;
		this.name = name;
		this.description = description;
		this.date = date;
	}

	public int getOrderNumber() {
		return this.orderNumber;
	}

	public void setOrderNumber(int val) {
		orderNumber = val;
	}

	public Host getStage() {
		return this.stage;
	}

	public void setStage(Host val) {
		stage = val;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String val) {
		name = val;
	}

	public Integer getCount() {
		return this.count;
	}

	public void setCount(Integer val) {
		count = val;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String val) {
		description = val;
	}

	public String getNote() {
		return this.note;
	}

	public void setNote(String val) {
		note = val;
	}

	public String getSource() {
		return this.source;
	}

	public void setSource(String val) {
		source = val;
	}

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String val) {
		location = val;
	}

	public Date getDate() {
		return this.date;
	}

	public void setDate(Date val) {
		date = val;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String val) {
		title = val;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public void setSubtitle(String val) {
		subtitle = val;
	}

	public String getAuthor() {
		return this.author;
	}

	public void setAuthor(String val) {
		author = val;
	}

	public String getEditor() {
		return this.editor;
	}

	public void setEditor(String val) {
		editor = val;
	}

	public String getPublisher() {
		return this.publisher;
	}

	public void setPublisher(String val) {
		publisher = val;
	}

	public String getCoverUrl() {
		return this.coverUrl;
	}

	public void setCoverUrl(String val) {
		coverUrl = val;
	}

	public String getIssueLabel() {
		return this.issueLabel;
	}

	public void setIssueLabel(String val) {
		issueLabel = val;
	}

	/**
	 * Returns the live set, so additions made through the getter change this issue directly.
	 */
	public Set<IssueRecord> getSections() {
		return this.sections;
	}

	/**
	 * Replaces the set reference, so passing null makes getSections return null.
	 */
	public void setSections(Set<IssueRecord> val) {
		this.sections = val;
	}

	public Set<IssueContributor> getContributors() {
		return this.contributors;
	}

	public void setContributors(Set<IssueContributor> val) {
		this.contributors = val;
	}

	public Set<IssueContributor> getReviewers() {
		return this.reviewers;
	}

	public void setReviewers(Set<IssueContributor> val) {
		this.reviewers = val;
	}

	public Set<IssueAsset> getAssets() {
		return this.assets;
	}

	public void setAssets(Set<IssueAsset> val) {
		this.assets = val;
	}

	public Set<Placement> getLinks() {
		return this.links;
	}

	public void setLinks(Set<Placement> val) {
		this.links = val;
	}
	
	public Set<PageMark> getSubscriptions() {
		return this.subscriptions;
	}

	public void setSubscriptions(Set<PageMark> val) {
		this.subscriptions = val;
	}

	/**
	 * Slug, keywords and rights are set only through their setters, because no constructor fills
	 * them.
	 */
	public void setSlug(String slug) {
		this.slug = slug;
	}

	public String getSlug() {
		return this.slug;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getKeywords() {
		return this.keywords;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

	public String getRights() {
		return this.rights;
	}

}
