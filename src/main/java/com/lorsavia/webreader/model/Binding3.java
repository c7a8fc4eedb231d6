/*
 * Empty serializable type with no fields or methods of its own.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Binding3 implements Serializable {
}
