/*
 * Rotates a view about the Y axis with a Camera, sweeping linearly from fromDegrees to toDegrees
 * around the pivot. Depth and target movement are scaled by progress. initialize must run before
 * applyTransformation, because it creates the Camera.
 */
package com.sohu.ting.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final      class Rotate3dAnimation extends Animation {
    private       Camera camera;
    private final float  pivotX;
    private final float  pivotY;
    private final float  fromDegrees;
    private final float  toDegrees;
    private       float  depth;
    private       boolean forward;

    // Internal state.
    private       float targetX; // destination coordinates
    private       float targetY;
    private final float scaleX;
    private final float scaleY;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = 0.0F;
        this.forward = true;
        this.targetX = 0.0F;
        this.targetY = 0.0F;
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
    }

    @Override
    protected final void applyTransformation(float t, Transformation tf) {
        // Linear sweep: going from 0 to 90 degrees, t = 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * t;
        float x = pivotX;
        float y = pivotY;
        Camera camera = this.camera;

        Matrix matrix = tf.getMatrix();

        camera.save();

        // Reversal flips t only for the depth and target movement; degrees was already computed
        // from the original t.
        if (false == forward) {
            t = 1.0F - t;
        }

        camera.translate(0.0F, 0.0F, depth * t);

        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin before the camera matrix and back afterwards makes the
        // rotation happen about (pivotX, pivotY).
        matrix.preTranslate(-x, -y);

        // A zero target keeps the pivot fixed. Otherwise the pivot slides toward the target: x 100
        // with target 200 at t 0.5 lands at 150.
        if (this.targetX == 0.0F && this.targetY == 0.0F) {
            matrix.postTranslate(x, y);
        } else {
            float targetX = this.targetX;
            float targetY = this.targetY;
                matrix.postTranslate(x + (targetX - x) * t, y + (targetY - y) * t);
        }
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
