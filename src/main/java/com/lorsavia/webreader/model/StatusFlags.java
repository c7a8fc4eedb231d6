/*
 * Serializable holder of an int code, an optional Integer count and an optional Boolean enabled
 * flag.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class StatusFlags implements Serializable {

	private int code;

	private Integer count;

	/**
	 * Boxed, so null is a third state beside true and false. The one-argument constructor leaves
	 * this field and count null, so unboxing either one throws NullPointerException.
	 */
	private Boolean enabled;

	public StatusFlags() {
	}

	public StatusFlags(int code) {
		this.code = code;
	}

	/**
	 * Full constructor
	 */
	public StatusFlags(int code, Integer count, Boolean enabled) {
		this.code = code;
		this.count = count;
		this.enabled = enabled;
	}

	public int getCode() {
		return this.code;
	}

	public void setCode(int val) {
		code = val;
	}

	public Integer getCount() {
		return this.count;
	}

	public void setCount(Integer val) {
		count = val;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public void setEnabled(Boolean val) {
		enabled = val;
	}
}
