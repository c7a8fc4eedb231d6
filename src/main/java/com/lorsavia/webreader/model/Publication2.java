/*
 * Serializable class that declares no members.
 */
package com.lorsavia.webreader.model;

import java.io.Serializable;

public class Publication2 implements Serializable {
}
