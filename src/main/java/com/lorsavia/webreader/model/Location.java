/*
 * Records a point as line, column and offset with an optional label, and compares locations by
 * value over all four fields so they can key hash maps and sets. The three-argument constructor
 * leaves the label null. Nothing checks that offset agrees with line and column.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Contains a point with an optional label.
 */
public class Location implements Serializable {

    private int line;

    private int column;

    private int offset;

    private String label;

    public Location() {
    }

    public Location(int line, int column, int offset) {
        this.line = line;
        this.column = column;
        this.offset = offset;
    }

    public Location(int line, int column, int offset, String label) {
        this.line = line;
        this.column = column;
        this.offset = offset;
        this.label = label;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;

        } else if (obj == null) {
            result = false;

        } else if (!(obj instanceof Location)) {
            result = false;

        } else {
            Location other = (Location) obj;
            result = (getLine() == other.getLine() && getColumn() == other.getColumn()
                    && getOffset() == other.getOffset() && (getLabel() == other.getLabel() || (getLabel() != null
                    && other.getLabel() != null && getLabel().equals(other.getLabel()))));
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + getLine();
        result = 37 * result + getColumn();
        result = 37 * result + getOffset();
        result = 37 * result + (getLabel() == null ? 0 : getLabel().hashCode());
        return result;
    }
}
