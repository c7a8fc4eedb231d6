/*
 * Holds three ints named low, mid and high, with value equality over all three in that order. The
 * constructor stores them as given without checking that low ≤ mid ≤ high. The fields stay
 * mutable, so a triple used as a hash key must not be changed while stored.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

/**
 * Contains an integer three tuple.
 */
public class RangeTriple implements Serializable {

    private int low;
    
    private int mid;
    
    private int high;

    public RangeTriple() {
    }

    public RangeTriple(int low, int mid, int high) {
        this.low = low;
        this.mid = mid;
        this.high = high;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;

        } else if (obj == null) {
            result = false;

        } else if (!(obj instanceof RangeTriple)) {
            result = false;

        } else {
            RangeTriple other = (RangeTriple) obj;
            result = (getLow() == other.getLow() && getMid() == other.getMid() && getHigh() == other.getHigh());
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + getLow();
        result = 37 * result + getMid();
        result = 37 * result + getHigh();
        return result;
    }
}
