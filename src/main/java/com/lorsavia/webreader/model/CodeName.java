/*
 * Serializable pair of an int code and a name with value-based equality, usable as a key in
 * hash-based collections.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class CodeName implements Serializable {

	private int code;

	private String name;

	public CodeName() {
	}

	/**
	 * Full constructor
	 */
	public CodeName(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return this.code;
	}

	public void setCode(int val) {
		code = val;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String val) {
		name = val;
	}

	/**
	 * The codes must match and the names must both be null or be equal. Because the check uses
	 * instanceof, a subclass instance can compare equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof CodeName)) {
			return false;
		}
		CodeName castOther = (CodeName) other;
		return (this.getCode() == castOther.getCode())
				&& ((this.getName() == castOther.getName()) || (this.getName() != null && castOther.getName() != null && this
						.getName().equals(castOther.getName())));
	}

	/**
	 * For code 2 and a null name: 37*17+2 = 631, then 37*631+0 = 23347.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getCode();

		result = 37 * result + (getName() == null ? 0 : this.getName().hashCode());

		return result;
	}
}
