/*
 * Empty serializable type; it declares no members of its own.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Binding2 implements Serializable {
}
