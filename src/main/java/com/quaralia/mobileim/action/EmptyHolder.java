/*
 * Declares a public class with no fields or methods.
 */
package com.quaralia.mobileim.action;

public class EmptyHolder {
}
