/*
 * Stores a piece of text with start and end coordinates, an optional anchor, a linked flag and an
 * order value, all settable independently. Nothing relates the coordinates to the text's length or
 * checks that start does not exceed end. Segments compare by identity.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Contains a text together with its start and end coordinates.
 */
public class TextSegment implements Serializable {

    private String text;

    private String anchor;
    
    private int start;

    private int end;

    private boolean linked;
    
    private int order;

    public TextSegment() {
    }

    /**
     * Leaves anchor null; the six-argument form below differs only in taking the anchor between
     * end and linked.
     */
    public TextSegment(String text, int start, int end, boolean linked, int order) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.linked = linked;
        this.order = order;
    }
    
    public TextSegment(String text, int start, int end, String anchor, boolean linked, int order) {
        this.text = text;
        this.start = start;
        this.end = end;
        this.anchor = anchor;
        this.linked = linked;
        this.order = order;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
