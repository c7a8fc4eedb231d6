/*
 * Serializable class with an empty body.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Section implements Serializable {
}
