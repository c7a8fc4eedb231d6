/*
 * Holds one comment as a mutable bean and converts it between a loosely typed map and its fields.
 * The map constructor reads string values and parses the numeric ones. createCmsNode builds a new
 * map in the other direction, writing the ids as Integer objects and leaving out unset values.
 * Equality and hashing cover the comment text, ids, name and subject but not the timestamp.
 */
package com.lorsavia.cms.data;

import java.util.HashMap;

public class CommentData extends CMSData {

    private int commentId;
    private String subject;
    private String name;
    private int parentId;
    private String comment;
    private long timestamp;
    
    public CommentData() {
    }
    
    /**
     * A null map leaves every field at its default. Each key is read only when it is present with
     * a non-null value, which must be a String. The ids and the timestamp are parsed, so a
     * non-numeric value throws NumberFormatException. For cid "12" and pid "0", commentId becomes
     * 12 and parentId becomes 0.
     */
    public CommentData(HashMap<Object, Object> data) {
        if(data != null) {
            if(data.containsKey("comment")) {
                if(data.get("comment") != null) {
                    this.comment = (String) data.get("comment");
                }
            }
            if(data.containsKey("cid") && (data.get("cid") != null)) {
                this.commentId = Integer.parseInt((String) data.get("cid"));
            } else {
                // A missing cid yields -1, which createCmsNode then omits because it writes cid
                // only when it is positive.
                this.commentId = -1;
            }
            if(data.containsKey("subject") && (data.get("subject") != null)) {
                this.subject = (String) data.get("subject");
            }
            if(data.containsKey("name") && (data.get("name") != null)) {
                this.name = (String) data.get("name");
            }
            if(data.containsKey("pid") && (data.get("pid") != null)) {
                this.parentId = Integer.parseInt((String) data.get("pid"));
            }
            if(data.containsKey("timestamp") && (data.get("timestamp") != null)) {
                this.timestamp = Long.parseLong((String) data.get("timestamp"));
            }
        }
    }
    
    /**
     * Returns a new raw map holding only the values that are set: text fields when non-null, cid
     * and pid only when above zero, and the timestamp never. With commentId 12 and parentId 0, the
     * map holds cid 12 but no pid key.
     */
    public HashMap createCmsNode() {
        HashMap props = new HashMap();
        if(this.comment != null) props.put("comment", this.comment);
        if(this.commentId > 0) props.put("cid", this.commentId);
        if(this.subject != null) props.put("subject", this.subject);
        if(this.name != null) props.put("name", this.name);
        if(this.parentId > 0) props.put("pid", this.parentId);
        return props;
    }
    
    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Combines the same five fields that equals compares, so equal comments hash alike. The
     * timestamp is left out of both methods.
     */
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((comment == null) ? 0 : comment.hashCode());
        result = PRIME * result + commentId;
        result = PRIME * result + parentId;
        result = PRIME * result + ((name == null) ? 0 : name.hashCode());
        result = PRIME * result + ((subject == null) ? 0 : subject.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final CommentData other = (CommentData) obj;
        if (comment == null) {
            if (other.comment != null)
                return false;
        } else if (!comment.equals(other.comment))
            return false;
        if (commentId != other.commentId)
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (subject == null) {
            if (other.subject != null)
                return false;
        } else if (!subject.equals(other.subject))
            return false;
        if (parentId != other.parentId)
            return false;
        return true;
    }

    /**
     * @param parentId the parentId to set
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * @return the parentId
     */
    public int getParentId() {
        return parentId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
    
}
