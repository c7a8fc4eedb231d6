/*
 * Serializable bean describing one document: its numeric id, full and short titles, basename,
 * edition, modification date, description, the set of collections it belongs to, and a URL. Three
 * constructors fill different subsets of these values, and setters can change any of them later.
 * Fields a constructor skips keep their defaults: null for the objects and an empty set for
 * collections.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("serial")
public class DocumentInfo implements Serializable 
{
	public DocumentInfo() 
	{ 
		super();
	}
	
    /**
     * Fills everything except the url, which stays null. A null collections argument replaces the
     * default empty set with null.
     */
    public DocumentInfo(
    		int documentId, 
    		String title, 
    		String shortTitle, 
    		String basename, 
    		String edition,
            Date modified, 
            String description, 
            Set collections) 
    {
        super();
        this.documentId = documentId;
        this.title = title;
        this.shortTitle = shortTitle;
        this.basename = basename;
        this.edition = edition;
        this.modified = modified;
        this.description = description;
        this.collections = collections;
    }

	/**
	 * Same as the eight-argument form plus the url, so it is the only constructor that sets every
	 * field.
	 */
	public DocumentInfo(
			int documentId, 
			String title, 
			String shortTitle,
			String basename, 
			String edition, 
			Date modified,
			String description, 
			Set collections, 
			String url) 
	{
        super();
        this.documentId = documentId;
        this.title = title;
        this.shortTitle = shortTitle;
        this.basename = basename;
        this.edition = edition;
        this.modified = modified;
        this.description = description;
        this.collections = collections;
        this.url = url;
	}

    /**
     * Minimal form: shortTitle, edition, description and url stay null, and collections stays the
     * empty set.
     */
    public DocumentInfo(
    		int documentId, 
    		String title, 
    		String basename, 
    		Date modified) 
    {
        super();
        this.documentId = documentId;
        this.title = title;
        this.basename = basename;
        this.modified = modified;
    }

    private int documentId;

    public int getDocumentId() { return documentId; }
    public void setDocumentId(int documentId) { this.documentId = documentId; }

    private String title = null;
    
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    private String shortTitle = null;
    
    public String getShortTitle() { return shortTitle; }
    public void setShortTitle(String shortTitle) { this.shortTitle = shortTitle; }
    
	private String basename = null;
	
	public String getBasename() { return basename; }
	public void setBasename(String basename) { this.basename = basename; }
	
	private String edition = null;
	
	public String getEdition() { return edition; }
	public void setEdition(String edition) { this.edition = edition; }
	
	private Date modified = null;
	
	public Date getModified() { return modified; }
	public void setModified(Date modified) { this.modified = modified; }

    private String description = null;

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    /** The collections that this document belongs to. */
    private Set collections = new HashSet(0);
	
    /**
     * Returns the stored raw Set itself, so changes the caller makes to it are seen by this
     * object.
     */
    public Set getCollections() { return collections; }
    public void setCollections(Set collections) { this.collections = collections; }
    
    
	private String url = null;
    
    /** The URL of this document. */
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
