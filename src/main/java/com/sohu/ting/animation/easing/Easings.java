/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.sohu.ting.animation.easing;

public final class Easings {
}
