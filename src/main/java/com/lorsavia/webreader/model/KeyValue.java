/*
 * Serializable key and value pair of strings with null-safe value equality.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class KeyValue implements Serializable {
	
	private String key;

	private String value;

	public KeyValue() {
	}

	/**
	 * Sets only the value, so the key stays null.
	 */
	public KeyValue(String val) {
		this.value = val;
	}

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Each side matches when both are null, or when both are non-null and equal, so a null key
	 * never equals a non-null one.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof KeyValue)) {
			return false;
		}
		KeyValue castOther = (KeyValue) other;
		return ((this.getKey() == castOther.getKey()) || (this.getKey() != null && castOther.getKey() != null && this
				.getKey().equals(castOther.getKey())))
				&& ((this.getValue() == castOther.getValue()) || (this.getValue() != null && castOther.getValue() != null && this
						.getValue().equals(castOther.getValue())));
	}

	/**
	 * With key and value both null, the result is 37*(37*17) = 23273.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + (getKey() == null ? 0 : this.getKey().hashCode());

		result = 37 * result + (getValue() == null ? 0 : this.getValue().hashCode());

		return result;
	}
}
