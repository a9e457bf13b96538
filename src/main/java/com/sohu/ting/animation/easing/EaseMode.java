/*
 * Chooses which end of an easing curve ExponentialInterpolator slows.
 */
package com.sohu.ting.animation.easing;

/**
 * Easing
 */

public enum EaseMode {
    IN,
    OUT,
    INOUT;
}
