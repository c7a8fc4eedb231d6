/*
 * Mutable bean extending CMSData that carries a single comments string through its getter and
 * setter.
 */
package com.lorsavia.cms.data;

public class CommentsData extends CMSData {

    private String comments;
    
    public CommentsData() {
        
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getComments() {
        return this.comments;
    }

}
