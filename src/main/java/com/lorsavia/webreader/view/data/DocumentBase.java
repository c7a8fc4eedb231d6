package com.lorsavia.webreader.view.data;

import com.lorsavia.webreader.model.Publication;

import java.io.Serializable;
import java.util.Date;

/**
 * A base class for the view data for a single document or publication, intended to be sub-classed.
 */
public class DocumentBase implements Serializable 
{
	/** The source publication data object. */
	protected Publication source;
	
	/** 
	 * Constructs the document data for a single publication.
	 */
	public DocumentBase(Publication source)
	{
		super();
		// source is not checked, and every getter below dereferences it, so a null source makes
		// each getter throw NullPointerException.
		this.source = source;
	}

    /**
     * Fixed serialization id; the Publication held in source is serialized along with this object.
     */
    private static final long serialVersionUID = 7739187238689985685L;
    
    /**
     * Each getter reads from source on every call, so later changes to the publication show
     * through here.
     */
    public String getBasename() { return source.getTitle(); }
    
    public int getCollectionId() { return source.getFirstFileId(); }
    
    public Date getDigitalPublishDate() { return source.getPublishDate(); }
    
    public String getDocumentDescription() { return source.getSubtitle(); }
    
    public int getDocumentId() { return source.getRevision(); }
    
    public String getEdition() { return source.getDescription(); }
    
    public String getEditionType() { return source.getLanguage(); }
    
    public String getLocation() { return source.getIsbn(); }
    
    public Date getModified() { return source.getAddedDate(); }
    
    public String getReferenceName() { return source.getCopyright(); }
    
    public String getShortTitle() { return source.getRights(); }
    
    public int getLorsaviaId() { return source.getSequence(); }
    
    public String getTitle() { return source.getSeries(); }
    
    public String getUrl() { return source.getEdition(); }
}
