/*
 * Declares an empty public class with no members or behaviour.
 */
package com.lorsavia.android.HumanResourceExecutive.adapters;

public class Placeholder {
}
