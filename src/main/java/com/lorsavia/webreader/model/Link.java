/*
 * Empty serializable type, the element type of the licenses set in Catalog.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Link implements Serializable {
}
