/*
 * Holds a required position and two optional bounds, boxed so that null marks an absent bound; the
 * one-argument constructor leaves both bounds null. Nothing checks that minimum ≤ position ≤
 * maximum or that minimum ≤ maximum. Ranges compare by identity.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Contains a position with an optional minimum and maximum.
 */
public class Range implements Serializable {

    private int position;

    private Integer minimum;

    private Integer maximum;

    public Range() {
    }

    public Range(int position) {
        this.position = position;
    }

    public Range(int position, Integer minimum, Integer maximum) {
        this.position = position;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Integer getMinimum() {
        return minimum;
    }

    public void setMinimum(Integer minimum) {
        this.minimum = minimum;
    }

    public Integer getMaximum() {
        return maximum;
    }

    public void setMaximum(Integer maximum) {
        this.maximum = maximum;
    }
}
