/*
 * Lets the user pinch to zoom an image between MIN_SCALE and MAX_SCALE and drag it while zoomed.
 * Every touch goes to a ScaleGestureDetector that updates mScale and mMatrix. onTouchEvent then
 * pans the same matrix on move. applyMatrix switches between FIT_CENTER at 1x and MATRIX mode
 * above it, so the fitted layout stays with the platform until the first zoom.
 */
package com.zalnevan.uikit.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView the user can pinch to zoom (1x to 4x) and drag while zoomed, used to read ticket
 * pages.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    private float mScale = MIN_SCALE;
    private float mLastX;
    private float mLastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At 1x the matrix was reset, so the first zoom step copies the current fitted
                // image matrix and zooms from what is on screen.
                if (mScale <= MIN_SCALE) mMatrix.set(getImageMatrix());
                float factor = detector.getScaleFactor();
                // The factor is clamped through the scale: at 3.5x a factor of 1.5 would give
                // 5.25, which is clamped to 4, and the factor becomes 4 / 3.5 ≈ 1.143.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
                factor = newScale / mScale;
                mScale = newScale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    private void applyMatrix() {
        if (mScale <= MIN_SCALE) {
            // Returning to 1x discards any pan, so the image snaps back to its fitted position.
            mMatrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
        } else {
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(mMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped while a pinch is in progress, so a two-finger gesture does
                // not also translate the image.
                if (mScale > MIN_SCALE && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    applyMatrix();
                }
                // The last position is updated on every move, even when not panning, so a drag
                // after a pinch starts from the current finger position without a jump.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A click fires on every lift, including after a drag or pinch.
                performClick();
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the later move and up events keep arriving here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
