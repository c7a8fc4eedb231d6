/*
 * Holds one article's content and metadata as a plain mutable bean extending CMSData, with every
 * field read and written through a getter and setter pair and no logic between them. The class
 * also exposes shared constants and compiled regular expressions for other code to use: field-name
 * keys, type labels, an id prefix, and patterns for finding href targets and the scheme-and-host
 * start of a URL. The folios value is reachable through two pairs of accessors, so both pairs
 * always see the same value.
 */
package com.lorsavia.cms.data;

import com.lorsavia.webreader.view.data.response.MediaData;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ArticleData extends CMSData {

    public static final String CMS_ID_PREFIX = "CMS";
    public static final String FILENAME_FIELD = "field_filename";
    public static final String PAGES_FIELD = "field_pages";
    public static final String DOCUMENT_TYPE = "Document";
    public static final String RSS_TYPE = "RSS";
    /**
     * Group 1 captures the quoted value of an href attribute, allowing one optional whitespace
     * character on each side of the equals sign. The second character class forces the captured
     * value to end on a character that is not whitespace, a double quote or a dot. For
     * href="news/item.html" group 1 is news/item.html.
     */
    public static String hrefRegexp = "href\\s?=\\s?[\"']([^\\s\"]+[^\\s\"\\.]+)[\"']";
    /**
     * Compiled once and shared by all instances. CASE_INSENSITIVE lets HREF and href both match,
     * and COMMENTS makes the engine ignore unescaped whitespace in the pattern, which this pattern
     * does not contain.
     */
    public static Pattern hrefPattern = Pattern.compile(hrefRegexp, Pattern.CASE_INSENSITIVE | Pattern.COMMENTS);
    public static Pattern domainPattern = Pattern.compile("^http(s?)://[^/]+");

    /**
     * Stays null until setTimeStamp is called.
     */
    private Date timeStamp = null;
    private String filename;
    private String shareUrl;
    private String cmsId;
    private String articleBody;
    private String title;
    private String parentTitle;
    private String folios;
    private String pdfPageNumbers;
    private String teaser;
    private String type;
    private String imageUrl;
    private String articleId;
    private String comments;
    private String documentUrl;
    private String featured;
    private long documentLastModified;
    private int firstPageNumber;
    private String link;
    private List<MediaData> media;
    
    public ArticleData() {
    }

    /**
     * Reads and writes the same folios field as setFolios and getFolios, so a value set through
     * either pair is visible through the other.
     */
    @Deprecated
    public void setPgs(String folios) {
        this.folios = folios;
    }

    @Deprecated
    public String getPgs() {
        return this.folios;
    }

    public String getFolios() {
        return this.folios;
    }

    public void setFolios(String folios) {
        this.folios = folios;
    }

    public void setPdfPageNumbers(String pageNumbers) {
        this.pdfPageNumbers = pageNumbers;
    }

    public String getPdfPageNumbers() {
        return this.pdfPageNumbers;
    }

    public void setArticleBody(String articleBody) {
        this.articleBody = articleBody;
    }

    public String getArticleBody() {
        return articleBody;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getCmsId() {
        return this.cmsId;
    }

    public void setCmsId(String cmsId) {
        this.cmsId = cmsId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return this.articleId;
    }
    
    public String getTeaser() {
        return this.teaser;
    }
    
    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getType() {
        return this.type;
    }
    
    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getComments() {
        return this.comments;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public String getParentTitle() {
        return this.parentTitle;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public long getDocumentLastModified() {
        return documentLastModified;
    }

    public void setDocumentLastModified(long documentLastModified) {
        this.documentLastModified = documentLastModified;
    }

    public void setFirstPageNumber(int firstPageNumber) {
        this.firstPageNumber = firstPageNumber;
    }

    public int getFirstPageNumber() {
        return firstPageNumber;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public String getFeatured() {
        return featured;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Date getTimeStamp() {
        return this.timeStamp;
    }

    public List<MediaData> getMedia() {
        return media;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getMedia.
     */
    public void setMedia(List<MediaData> media) {
        this.media = media;
    }
}
