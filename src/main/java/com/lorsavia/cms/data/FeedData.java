/*
 * Holds one feed's title, id and link, built from a loosely typed map, plus a list of ArticleData
 * that is set afterwards. Its fields are package-private, so other classes in this package can
 * read them directly.
 */
package com.lorsavia.cms.data;

import java.util.HashMap;
import java.util.List;

public class FeedData extends CMSData {

    String title;
    String cmsId;
    String link;
    List<ArticleData> articles;
    
    public FeedData() {
    }
    
    /**
     * The id falls back from postid to nid. The link is read from a nested map stored under the
     * key feed, and it stays null when that entry is missing.
     */
    public FeedData(HashMap<Object, Object> data) {
        if(data != null) {
            this.title = (String) data.get("title");
            this.cmsId = (String) data.get("postid");
            if(this.cmsId == null) {
                this.cmsId = (String) data.get("nid");
            }
            HashMap feed = (HashMap) data.get("feed");
            if(feed != null) {
                this.link = (String) feed.get("link");
            }
        }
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

    public List<ArticleData> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleData> articles) {
        this.articles = articles;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
