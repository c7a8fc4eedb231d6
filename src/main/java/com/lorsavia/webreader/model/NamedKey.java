/*
 * Pairs an int with an optional label and compares them by value. A key built twice from the same
 * number and label therefore finds the same hash map entry.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * A number and label pair.
 */
public class NamedKey implements Serializable {

    private int number;

    private String label;

    public NamedKey() {
    }

    public NamedKey(int number, String label) {
        this.number = number;
        this.label = label;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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

        } else if (!(obj instanceof NamedKey)) {
            result = false;

        } else {
            NamedKey other = (NamedKey) obj;
            result = (getNumber() == other.getNumber() && (getLabel() == other.getLabel() || (getLabel() != null
                    && other.getLabel() != null && getLabel().equals(other.getLabel()))));
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null label adds 0, so (5, null) hashes to 37*(17*37+5) = 37*634 = 23458.
        int result = 17;
        result = 37 * result + getNumber();
        result = 37 * result + (getLabel() == null ? 0 : getLabel().hashCode());
        return result;
    }
}
