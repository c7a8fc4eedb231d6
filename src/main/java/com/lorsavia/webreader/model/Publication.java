/*
 * Serializable bean for one publication's metadata and its related collections, with a getter and
 * setter for each property plus a few lookups. Most collection fields start as an empty HashSet,
 * LinkedHashSet or ArrayList; formats, identifiers and contributors start null until set.
 * getFormat, getIdentifier, getContributor and getFirstFile return the first element in iteration
 * order, or null. getFirstFileId memoizes the first file and setFiles clears that memo, so a
 * replacement file set should go through setFiles. findResourceById and findResourceByName scan
 * resources front to back and return the first match or null.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Contains information about a publication.
 */
public class Publication implements Serializable {

    public static final String UNKNOWN_TITLE = "TITLE_UNKNOWN";

    private String title;

    private String subtitle;

    private String description;

    private String language;

    private Catalog category;
    
    private String isbn;

    /**
     * Starts null, so getIdentifiers can return null; getIdentifier checks for both null and
     * empty.
     */
    private Set<ProductInfo> identifiers;

    private Date publishDate;

    private Date addedDate;

    /**
     * Starts null like identifiers; getFormat returns null until a non-empty set is supplied.
     */
    private Set<Edition> formats;

    private String copyright;

    private String rights;

    private String series;

    /**
     * Starts null; getContributor returns null while this is null or empty.
     */
    private Set<Annotation> contributors;

    private String edition;

    /**
     * Read through getRevision and written through setRevision or the two-argument constructor.
     */
    private int version;

    /**
     * Backs getFiles and setFiles. The default HashSet iterates in hash order, so the first file
     * it yields need not be the first one added; a LinkedHashSet passed to setFiles keeps
     * insertion order.
     */
    private Set<PublicationIssue> issues = new HashSet<PublicationIssue>(0);

    /**
     * LinkedHashSet keeps insertion order, so iterating images, sections, resources and tags
     * follows the order the elements were added.
     */
    private Set<Binding> images = new LinkedHashSet<Binding>();

    private Set<Container> sections = new LinkedHashSet<Container>();

    /**
     * Scanned front to back by both find methods, so when several resources match, the earliest in
     * iteration order is returned.
     */
    private Set<Attachment> resources = new LinkedHashSet<Attachment>();

    private Section publisher;

    private Set<Assignment> assignments = new LinkedHashSet<Assignment>(0);

    private Set<Binding3> subjects = new LinkedHashSet<Binding3>(0);

    private List<Binding2> collections = new ArrayList<Binding2>(0);

    private Set<Page> bookmarks = new HashSet<Page>(0);

    private List<Placement> chapters = new ArrayList<Placement>(0);

    private List<PageView> tableOfContents = new ArrayList<PageView>(0);

    private Set<ItemRef> tags = new LinkedHashSet<ItemRef>();

    private List<Page> links = new ArrayList<Page>(0);

    /**
     * Backs getPages and setPages; its elements are PopupCard objects.
     */
    private List<PopupCard> pages = new ArrayList<PopupCard>();

    private List<Chapter> extras = new ArrayList<Chapter>(0);

    private Set<ArticleRecord> audiences = new HashSet<ArticleRecord>(0);

    private Set<Publication2> notes = new HashSet<Publication2>(0);

    private int sequence;

    /**
     * Memo used by getFirstFileId and cleared only by setFiles. It is not transient, so it is
     * serialized with the publication.
     */
    private PublicationIssue cachedFirstFile = null;

    public Publication() {
    }

    /**
     * Sets only version and sequence; every collection keeps its field initializer and the
     * remaining fields stay null.
     */
    public Publication(int version, int sequence) {
        this.version = version;
        this.sequence = sequence;
    }

    public String getTitle() {
        return title;
    }

    public Edition getFormat() {
        // Returns the first element of formats in iteration order, or null when formats is null or
        // empty.
        return (formats == null || formats.isEmpty()) ? null : formats.iterator().next();
    }

    public Set<Edition> getFormats() {
        return formats;
    }

    public PublicationIssue getFirstFile() {
        // Calls getFiles up to three times. A null or empty set gives null; otherwise it returns
        // the set's first element in iteration order.
        return (getFiles() == null || getFiles().isEmpty()) ? null : getFiles().iterator().next();
    }

    public int getFirstFileId() {
        // Only a non-null file is remembered. With no files the memo stays null, so every call
        // asks getFirstFile again. Once a file is cached, adding to or removing from the set
        // returned by getFiles leaves the cached file in place.
        if (cachedFirstFile == null) {
            cachedFirstFile = getFirstFile();
        }
        // Example: a first file whose order number is 7 yields 7, and an empty or null file set
        // yields 0, so a result of 0 cannot tell "no files" apart from an order number of 0.
        return (cachedFirstFile == null) ? 0 : cachedFirstFile.getOrderNumber();
    }

    public Set<PublicationIssue> getFiles() {
        return issues;
    }

    public Set<Binding> getImages() {
        return images;
    }

    public Set<Container> getSections() {
        return sections;
    }

    public Set<Attachment> getResources() {
        return resources;
    }

    /**
     * Compares each resource's getFile().getRight() with resourceId using int equality and returns
     * the first hit, or null if none matches.
     */
    public Attachment findResourceById(int resourceId) {
        Attachment resultResource = null;
        for (Iterator<Attachment> iter = resources.iterator(); iter.hasNext();) {
            Attachment nextResource = iter.next();
            if (nextResource.getFile().getRight() == resourceId) {
                resultResource = nextResource;
                break;
            }
        }
        return resultResource;
    }

    /**
     * A resource whose parent has a name matches only on exact, case-sensitive equality with
     * resourceName; returns the first match in iteration order, or null.
     */
    public Attachment findResourceByName(String resourceName) {
        Attachment resultResource = null;
        for (Iterator<Attachment> iter = resources.iterator(); iter.hasNext();) {
            Attachment nextResource = iter.next();
            // With a null resourceName, named parents never match because equals(null) is false,
            // and the first resource without a parent name throws NullPointerException.
            if (nextResource.getParent() != null && nextResource.getParent().getName() != null) {
                if (!nextResource.getParent().getName().equals(resourceName)) {
                    continue;
                }
            } else if (!resourceName.equals("cookie")) {
                // a resource without a parent name only matches "cookie"
                continue;
            }
            resultResource = nextResource;
            break;
        }
        return resultResource;
    }

    public Section getPublisher() {
        return publisher;
    }

    public Set<Assignment> getAssignments() {
        return assignments;
    }

    public Set<Binding3> getSubjects() {
        return subjects;
    }

    public List<Binding2> getCollections() {
        return collections;
    }

    public Set<Page> getBookmarks() {
        return bookmarks;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getRevision() {
        return version;
    }

    public List<Placement> getChapters() {
        return chapters;
    }

    public Set<ItemRef> getTags() {
        return tags;
    }

    public Catalog getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getLanguage() {
        return language;
    }

    public ProductInfo getIdentifier() {
        // Same first-or-null pattern as getFormat, applied to identifiers.
        return (identifiers == null || identifiers.isEmpty()) ? null : identifiers.iterator().next();
    }

    public Set<ProductInfo> getIdentifiers() {
        return identifiers;
    }

    public String getIsbn() {
        return isbn;
    }

    public Date getAddedDate() {
        return addedDate;
    }

    public List<Page> getLinks() {
        return links;
    }

    public List<PopupCard> getPages() {
        return pages;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getRights() {
        return rights;
    }

    public Set<ArticleRecord> getAudiences() {
        return audiences;
    }

    public Set<Publication2> getNotes() {
        return notes;
    }

    public int getSequence() {
        return sequence;
    }

    public String getSeries() {
        return series;
    }

    public Annotation getContributor() {
        // Same first-or-null pattern, applied to contributors.
        return (contributors == null || contributors.isEmpty()) ? null : contributors.iterator().next();
    }

    public Set<Annotation> getContributors() {
        return contributors;
    }

    public String getEdition() {
        return edition;
    }

    public List<PageView> getTableOfContents() {
        return tableOfContents;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFormats(Set<Edition> formats) {
        this.formats = formats;
    }

    public void setFiles(Set<PublicationIssue> issues) {
        this.issues = issues;
        // Without this reset, getFirstFileId would keep returning the order number of a file from
        // the previous set.
        this.cachedFirstFile = null;
    }

    public void setImages(Set<Binding> images) {
        this.images = images;
    }

    public void setSections(Set<Container> sections) {
        this.sections = sections;
    }

    public void setResources(Set<Attachment> resources) {
        this.resources = resources;
    }

    public void setPublisher(Section publisher) {
        this.publisher = publisher;
    }

    public void setAssignments(Set<Assignment> assignments) {
        this.assignments = assignments;
    }

    public void setSubjects(Set<Binding3> subjects) {
        this.subjects = subjects;
    }

    public void setCollections(List<Binding2> collections) {
        this.collections = collections;
    }

    public void setBookmarks(Set<Page> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRevision(int version) {
        this.version = version;
    }

    public void setChapters(List<Placement> chapters) {
        this.chapters = chapters;
    }

    public void setTags(Set<ItemRef> tags) {
        this.tags = tags;
    }

    public void setCategory(Catalog category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setIdentifiers(Set<ProductInfo> identifiers) {
        this.identifiers = identifiers;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setAddedDate(Date addedDate) {
        this.addedDate = addedDate;
    }

    public void setLinks(List<Page> links) {
        this.links = links;
    }

    public void setPages(List<PopupCard> pages) {
        this.pages = pages;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public void setAudiences(Set<ArticleRecord> audiences) {
        this.audiences = audiences;
    }

    public void setNotes(Set<Publication2> notes) {
        this.notes = notes;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setContributors(Set<Annotation> contributors) {
        this.contributors = contributors;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public void setTableOfContents(List<PageView> tableOfContents) {
        this.tableOfContents = tableOfContents;
    }

    public void setExtras(List<Chapter> extras) {
        this.extras = extras;
    }

    public List<Chapter> getExtras() {
        return extras;
    }
}
