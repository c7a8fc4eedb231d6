/*
 * Serializable name and value pair of strings with null-safe equality and a matching hash.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class NamedValue implements Serializable {
	
	private String name;

	private String value;

	public NamedValue() {
	}

	public NamedValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Each field matches when both are null or both are equal strings. Because the check uses
	 * instanceof, a subclass instance can compare equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof NamedValue)) {
			return false;
		}
		NamedValue castOther = (NamedValue) other;
		return ((this.getName() == castOther.getName()) || (this.getName() != null && castOther.getName() != null && this
				.getName().equals(castOther.getName())))
				&& ((this.getValue() == castOther.getValue()) || (this.getValue() != null && castOther.getValue() != null && this
						.getValue().equals(castOther.getValue())));
	}

	/**
	 * Order matters: name "a" with a null value hashes to 37*(37*17+97)+0 = 26862.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + (getName() == null ? 0 : this.getName().hashCode());

		result = 37 * result + (getValue() == null ? 0 : this.getValue().hashCode());

		return result;
	}
}
