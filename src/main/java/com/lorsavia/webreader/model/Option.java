/*
 * Empty serializable type; it has no fields, constructors or methods.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Option implements Serializable {
}
