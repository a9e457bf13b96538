/*
 * Exponential easing for Android animations. IN follows 2^(10(s-1)), OUT follows 1 - 2^(-10s), and
 * INOUT joins both halves at 0.5. A null mode yields 0 for every input.
 */
package com.sohu.ting.animation.easing;

import android.view.animation.Interpolator;

public final class ExponentialInterpolator implements Interpolator {

    public ExponentialInterpolator(EaseMode mode) {

        this.mode = mode;
    }

    private EaseMode mode;

    @Override
    public float getInterpolation(float s) {

        if (mode == EaseMode.IN) {

            // s = 0 is forced to 0, because the formula gives 2^-10 there.
            s = (float) (s == 0 ? 0 : Math.pow(2, 10 * (s - 1)));

        } else if (mode == EaseMode.OUT) {

            s = (float) (s >= 1 ? 1 : -Math.pow(2, -10 * s) + 1);

        } else if (mode == EaseMode.INOUT) {

            if (s == 0) {
                s = 0;
            } else if (s >= 1) {
                s = 1;
            } else {

                // Rescales s to 0..2 for the two halves: s = 0.25 becomes 0.5, giving 2^-5 * 0.5 =
                // 0.015625.
                s *= 2;
                if (s < 1) {
                    s = (float) (Math.pow(2, 10 * (s - 1)) * 0.5);
                } else {
                    s = (float) ((-Math.pow(2, -10 * (s - 1)) + 2) * 0.5);
                }
            }
        } else {
            s = 0;
        }

        return s;
    }
}
