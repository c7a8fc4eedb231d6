/*
 * Carries a required count plus optional rank, width and height. The count-only constructor leaves
 * the three boxed fields null, which keeps an unset value distinct from 0. Rank is a Short, so
 * callers must narrow larger ints explicitly. Stats compare by identity.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Stats implements Serializable {

    private int count;

    private Short rank;

    private Integer width;

    private Integer height;

    public Stats() {
    }

    public Stats(int count) {
        this.count = count;
    }

    public Stats(int count, Short rank, Integer width, Integer height) {
        this.count = count;
        this.rank = rank;
        this.width = width;
        this.height = height;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Short getRank() {
        return rank;
    }

    public void setRank(Short rank) {
        this.rank = rank;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
