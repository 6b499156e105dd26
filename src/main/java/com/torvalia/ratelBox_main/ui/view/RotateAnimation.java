/*
 * An animation that turns a view through one full revolution about the X, Y or Z axis using a 3D
 * Camera, keeping the given pivot point fixed on screen.
 */
package com.torvalia.ratelBox_main.ui.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateAnimation extends Animation {
    private Mode axis;
    private float pivotX;
    private float pivotY;
    private Camera  camera;

    public RotateAnimation(float pivotX, float pivotY, Mode axis) {
        super();
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.axis = axis;
    }

    // Rotates a full turn around the chosen axis, centred on the pivot point.
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees=0;
        final float toDegrees=360;

        // Maps progress to angle linearly: at interpolatedTime 0.25 the angle is 90 degrees, and
        // at 1 it is 360.
        float degrees=interpolatedTime*(toDegrees-fromDegrees)+fromDegrees;
        final Matrix matrix=t.getMatrix();
        // save and restore leave the camera unrotated between frames, so each frame rotates from
        // zero instead of adding to the last frame.
        camera.save();

        if(axis==Mode.X){
            camera.rotateX(degrees);
        }
        if(axis==Mode.Y){
            camera.rotateY(degrees);
        }
        if(axis==Mode.Z){
            camera.rotateZ(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        // The pivot is shifted to the origin before the rotation and back after it, so the view
        // turns about the pivot rather than its top-left corner.
        matrix.preTranslate(-pivotX,-pivotY);
        matrix.postTranslate(pivotX,pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation uses this camera, so initialize must run before any frame is drawn.
        camera=new Camera();
    }

    public enum Mode{
        X,Y,Z
    }
}
