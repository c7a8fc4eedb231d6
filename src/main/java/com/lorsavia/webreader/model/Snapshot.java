/*
 * Serializable type declaring no fields or methods.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Snapshot implements Serializable {
}
