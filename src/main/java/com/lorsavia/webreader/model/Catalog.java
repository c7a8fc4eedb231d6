/*
 * Serializable, mutable catalog bean with string details such as name, domain, region, currency,
 * label, code, summary, tier and note. It also holds two dates, a nullable Integer priority, a
 * primary PublicationIssue, four sets and a CatalogSettings object, each with a plain getter and
 * setter. It offers an empty constructor, a three-argument one and a full one that covers every
 * field except settings.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Catalog implements Serializable {

    private String name;

    private PublicationIssue primary;

    private String domain;

    private String region;

    private String currency;

    private String label;

    private Date createdAt;

    private Date updatedAt;

    private String code;

    private String summary;

    private Integer priority;

    private String tier;

    private String note;
    
    /**
     * The four sets start empty rather than null, so after the empty or three-argument constructor
     * their getters return usable sets; the capacity of 0 only sizes the initial backing table.
     */
    private Set<Link> licenses = new HashSet<Link>(0);
    
    private Set<Subscription> subscriptions = new HashSet<Subscription>(0);

    private Set<IssueRecord> offers = new HashSet<IssueRecord>(0);

    private Set<ArticleRecord> audiences = new HashSet<ArticleRecord>(0);
    
    /**
     * No constructor sets this field; it stays null until setSettings is called.
     */
    private CatalogSettings settings;

    public Catalog() {
    }

    /**
     * Each set is stored as given and replaces the empty default. A null argument leaves that set
     * null, and later changes to the caller's set show up in this catalog.
     */
    public Catalog(String name, PublicationIssue primary, String domain, String region, String currency, String label,
            Date createdAt, Date updatedAt, String code, String summary, Integer priority, String tier, String note,
            Set<Link> licenses, Set<Subscription> subscriptions, Set<IssueRecord> offers,
            Set<ArticleRecord> audiences) {
        this.name = name;
        this.primary = primary;
        this.domain = domain;
        this.region = region;
        this.currency = currency;
        this.label = label;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.code = code;
        this.summary = summary;
        this.priority = priority;
        this.tier = tier;
        this.note = note;
        this.licenses = licenses;
        this.subscriptions = subscriptions;
        this.offers = offers;
        this.audiences = audiences;
    }

    /**
     * Leaves every other field null, except the four sets, which stay empty.
     */
    public Catalog(String name, String domain, Date createdAt) {
        this.name = name;
        this.domain = domain;
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PublicationIssue getPrimary() {
        return primary;
    }

    public void setPrimary(PublicationIssue primary) {
        this.primary = primary;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns null when no priority was given, so unboxing the result to an int needs a null check
     * first.
     */
    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the stored set itself, not a copy, so adding to it changes the catalog.
     */
    public Set<Link> getLicenses() {
        return licenses;
    }

    /**
     * Stores the reference as given; passing null replaces the set with null.
     */
    public void setLicenses(Set<Link> licenses) {
        this.licenses = licenses;
    }

    public Set<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(Set<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public Set<IssueRecord> getOffers() {
        return offers;
    }

    public void setOffers(Set<IssueRecord> offers) {
        this.offers = offers;
    }

    public Set<ArticleRecord> getAudiences() {
        return audiences;
    }

    public void setAudiences(Set<ArticleRecord> audiences) {
        this.audiences = audiences;
    }

    public CatalogSettings getSettings() {
        return settings;
    }

    public void setSettings(CatalogSettings settings) {
        this.settings = settings;
    }
}
