/*
 * Shows an image that spins endlessly around its vertical axis while it is attached, laid out and
 * visible. The attach, size and visibility callbacks all lead to beginFlip or endFlip. These share
 * the running flag, so one animation is built per showing and is removed on detach or hide. flip
 * restarts the stored animation only while running is set.
 */
package com.torvalia.ratelBox_main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class FlippingImageView extends ImageView {
    /**
     * Built by beginFlip and cleared by endFlip, so it is non-null exactly while running is true.
     */
    private RotateAnimation animation;
    private boolean running;

    public FlippingImageView(Context context) {
        super(context);
    }

    public FlippingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlippingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Starts an endless flip around the Y axis once the view is laid out and visible.
    private void beginFlip() {
        if (!running) {
            // The width must be known so the pivot lands on the centre; a 200x100 view gets the
            // pivot (100, 50).
            if (getWidth() > 0 && (getVisibility() == View.VISIBLE)) {
                running = true;
                animation = new RotateAnimation(getWidth() / 2F, getHeight() / 2F, RotateAnimation.Mode.Y);
                // Together with the settings below, this gives one full turn per second at
                // constant speed, restarting from 0 degrees forever.
                animation.setDuration(1000);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.RESTART);
                setAnimation(animation);
            }
        }
    }

    private void endFlip() {
        if(running){
            running=false;
            setAnimation(null);
            animation=null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        beginFlip();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        endFlip();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(w>0){
            beginFlip();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor; any hide stops the spin, and any other state tries to
        // start it again.
        if(visibility==View.INVISIBLE||visibility==View.GONE){
            endFlip();
        }else {
            beginFlip();
        }
    }

    public void flip(){
        // Without running there is no animation object to start.
        if(running){
            super.startAnimation(animation);
        }
    }
}
