/*
 * Holds one publication association as four references that can be set together by the full
 * constructor or one at a time through setters. Nothing is validated or copied. Because equals is
 * not overridden, two assignments compare by identity.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Contains information about a publication association.
 */
public class Assignment implements Serializable {

    /**
     * IndexTriple compares by value, so two assignments can be matched on their positions even
     * though the assignments themselves compare by identity.
     */
    private IndexTriple position;

    private Publication publication;

    private Category license;

    private Step reader;

    public Assignment() {
    }

    public Assignment(IndexTriple position, Publication publication, Category license, Step reader) {
        this.position = position;
        this.publication = publication;
        this.license = license;
        this.reader = reader;
    }

    public IndexTriple getPosition() {
        return position;
    }

    public void setPosition(IndexTriple position) {
        this.position = position;
    }

    public Publication getPublication() {
        return publication;
    }

    public void setPublication(Publication publication) {
        this.publication = publication;
    }

    public Category getLicense() {
        return license;
    }

    public void setLicense(Category license) {
        this.license = license;
    }

    public Step getReader() {
        return reader;
    }

    public void setReader(Step reader) {
        this.reader = reader;
    }
}
