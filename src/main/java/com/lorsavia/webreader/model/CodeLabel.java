/*
 * Serializable pair of an int code and a string label. Without equals or hashCode overrides, two
 * instances compare equal only when they are the same object. The one-argument constructor leaves
 * label null.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class CodeLabel implements Serializable {

	private int code;

	private String label;

	public CodeLabel() {
	}

	public CodeLabel(int code) {
		this.code = code;
	}

	/**
	 * Full constructor
	 */
	public CodeLabel(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return this.code;
	}

	public void setCode(int val) {
		code = val;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String val) {
		label = val;
	}
}
