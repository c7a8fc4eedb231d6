/*
 * Holds three ints compared by value. equals matches all three fields, and hashCode mixes them in
 * the same order, so equal triples always hash alike and can key hash maps or sets. The fields
 * stay mutable, so a triple must not be changed while stored as such a key.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Contains an integer three tuple.
 */
public class IndexTriple implements Serializable {

    private int first;
    
    private int second;
    
    private int third;

    public IndexTriple() {
    }

    public IndexTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;

        } else if (obj == null) {
            result = false;

        } else if (!(obj instanceof IndexTriple)) {
            result = false;

        } else {
            IndexTriple other = (IndexTriple) obj;
            result = (getFirst() == other.getFirst() && getSecond() == other.getSecond() && getThird() == other
                    .getThird());
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + getFirst();
        result = 37 * result + getSecond();
        result = 37 * result + getThird();
        return result;
    }
}
