/*
 * Serializable entry holding a start index, an end index, a label, a level and an optional code.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class PublicationEntry implements Serializable {

    /**
     * Fixed so that serialized forms keep matching after compatible edits to the class.
     */
    private static final long serialVersionUID = -1664328495530069816L;

    private int startIndex;

    private int endIndex;

    private String label;

    private int level;

    /**
     * Null means no code was set. The setter takes an int, so once a code is set it cannot be
     * cleared back to null, and callers must null-check getOptionalCode before unboxing.
     */
    private Integer optionalCode = null;

    public PublicationEntry() {
    }

    public PublicationEntry(int startIndex, int endIndex, String label,
            int level) {
        optionalCode = null; // default to null
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.label = label;
        this.level = level;
    }

    public Integer getOptionalCode() {
        return optionalCode;
    }

    public void setOptionalCode(int optionalCode) {
        this.optionalCode = Integer.valueOf(optionalCode);
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public void setStartIndex(int val) {
        startIndex = val;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    public void setEndIndex(int val) {
        endIndex = val;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String val) {
        label = val;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int val) {
        level = val;
    }
}
