/*
 * Declares a public final class with no fields or methods.
 */
package com.sohu.ting;

public final class ReservedIds {
}
