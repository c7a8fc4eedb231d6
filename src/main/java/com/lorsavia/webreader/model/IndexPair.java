/*
 * Serializable pair of two ints with value equality, usable as a hash key.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class IndexPair implements Serializable {

	private int first;

	private int second;

	public IndexPair() {
	}

	/**
	 * Full constructor
	 */
	public IndexPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return this.first;
	}

	public void setFirst(int val) {
		first = val;
	}

	public int getSecond() {
		return this.second;
	}

	public void setSecond(int val) {
		second = val;
	}

	/**
	 * Equal only when first matches first and second matches second, so (1,2) differs from (2,1).
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof IndexPair)) {
			return false;
		}
		IndexPair castOther = (IndexPair) other;
		return (this.getFirst() == castOther.getFirst()) && (this.getSecond() == castOther.getSecond());
	}

	/**
	 * Order-sensitive: (1,2) gives 37*(37*17+1)+2 = 23312, while (2,1) gives 23348.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getFirst();

		result = 37 * result + this.getSecond();

		return result;
	}
}
