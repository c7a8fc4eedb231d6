/*
 * Keeps an owner's name and email inside one NamedValue, with the name as its name and the email
 * as its value, alongside a catalog, an optional note and an expiry date. The owner-name and
 * owner-email accessors read and write through that shared object. getOwner and setOwner expose
 * the same object, so a change made through either path shows in the other.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;
import java.util.Date;

public class Subscription implements Serializable {

    private NamedValue owner;

    private Catalog catalog;

    private String note;

    /**
     * Stored and returned by reference, not copied, so changing the Date a caller holds changes
     * the expiry here.
     */
    private Date expiresAt;

    /**
     * Starts with an empty owner so that the owner-name and owner-email getters have an object to
     * read.
     */
    public Subscription() {
        this.owner = new NamedValue();
    }

    public Subscription(String ownerName, Catalog catalog, String ownerEmail, Date expiresAt) {
        this.owner = new NamedValue(ownerName, ownerEmail);
        this.catalog = catalog;
        this.expiresAt = expiresAt;
    }

    public Subscription(String ownerName, Catalog catalog, String ownerEmail, String note, Date expiresAt) {
        this.owner = new NamedValue(ownerName, ownerEmail);
        this.catalog = catalog;
        this.note = note;
        this.expiresAt = expiresAt;
    }

    public String getOwnerName() {
        return owner.getName();
    }

    public void setOwnerName(String ownerName) {
        // setOwner may have stored null, so a fresh owner is built with the email left null
        // instead of dereferencing it.
        if (this.owner == null) {
            this.owner = new NamedValue(ownerName, null);

        } else {
            this.owner.setName(ownerName);
        }
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    public String getOwnerEmail() {
        return owner.getValue();
    }

    public void setOwnerEmail(String ownerEmail) {
        if (this.owner == null) {
            this.owner = new NamedValue(null, ownerEmail);

        } else {
            this.owner.setValue(ownerEmail);
        }
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public NamedValue getOwner() {
        return owner;
    }

    public void setOwner(NamedValue owner) {
        this.owner = owner;
    }
}
