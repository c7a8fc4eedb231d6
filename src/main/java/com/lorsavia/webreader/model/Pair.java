/*
 * Holds two ints with value equality: equals requires both fields to match, and hashCode combines
 * them in order, so equal pairs hash alike. The fields stay mutable, so a pair used as a hash key
 * must not be changed while stored.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Contains an integer two tuple.
 */
public class Pair implements Serializable {

    private int left;
    
    private int right;

    public Pair() {
    }

    public Pair(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;

        } else if (obj == null) {
            result = false;

        } else if (!(obj instanceof Pair)) {
            result = false;

        } else {
            Pair other = (Pair) obj;
            result = (getLeft() == other.getLeft() && getRight() == other.getRight());
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + getLeft();
        result = 37 * result + getRight();
        return result;
    }
}
