/*
 * Holds one feed article, filled from a loosely typed map by the constructor and otherwise changed
 * through setters. The body, title, id and summary come from the map, while the pages and image
 * URL are set only through their setters.
 */
package com.lorsavia.cms.data;

import java.util.HashMap;

public class FeedArticleData extends CMSData {

    public static final String CMS_ID_PREFIX = "CMS";

    private String cmsId;
    private String articleBody;
    private String title;
    private String pages;
    private String summary;
    private String imageUrl;
    
    /**
     * With a null map every field stays null. Every value read from the map must be a String, or a
     * ClassCastException follows. The id prefers postid and falls back to nid: a map with nid "7"
     * and no postid gives cmsId "7", and with neither key the id stays null.
     */
    public FeedArticleData(HashMap<Object, Object> data) {
        if(data != null) {
            if(data.containsKey("body_value")) {
                if(data.get("body_value") != null) {
                    this.articleBody = (String) data.get("body_value");
                }
            }
            this.title = (String) data.get("title");
            this.cmsId = (String) data.get("postid");
            if(this.cmsId == null) {
                this.cmsId = (String) data.get("nid");
            }
            if(data.containsKey("summary")) {
                if(data.get("summary") != null) {
                    this.summary = (String) data.get("summary");
                }
            }
        }
    }

    /**
     * Accessors for the pages field, which the map constructor never fills.
     */
    public void setPgs(String pages) {
        this.pages = pages;
    }

    public String getPgs() {
        return this.pages;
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

    public String getCmsId() {
        return this.cmsId;
    }

    public void setCmsId(String cmsId) {
        this.cmsId = cmsId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
    
}
