/*
 * Draws a venue bitmap and outlined section paths through one shared matrix that pinch-zoom,
 * one-finger panning and animated centering all change by appending transforms. onSizeChanged must
 * run before any drawing or gesture: it sizes the map square to the view height, resets zoom and
 * centres the square. onDraw paints the bitmap into that square, then the section paths taken from
 * the SeatMapViewCanvas, with compared styles drawn last. It then asks the owning SeatMapView to
 * move its bubbles. When the owner marks the map static, drawing falls back to plain ImageView and
 * touches change nothing.
 */
package com.zalnevan.seatmap.views;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.zalnevan.seatmap.models.SectionPath;
import com.zalnevan.seatmap.models.SectionStyle;

public class SeatMapImageView extends AppCompatImageView {
    /**
     * The three scale bounds apply to the cumulative zoom product, not to the factor of a single
     * gesture.
     */
    private static final float MIN_SCALE_FACTOR = 0.7f;
    private static final float INITIAL_SCALE_FACTOR = 1.0f;
    private static final float MAX_SCALE_FACTOR = 5.0f;
    /**
     * centerTo does nothing unless zoom is strictly above this factor.
     */
    private static final float CENTER_SCALE_FACTOR_LIMIT = 1.5f;

    private static final int SCROLL_TO_CENTER_ANIMATION_DURATION = 300;

    /**
     * Source of the section paths drawn each frame. It must be set before the map is drawn.
     */
    private SeatMapViewCanvas mCanvas;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    /**
     * Product of all applied pinch factors since the last size change, kept within
     * MIN_SCALE_FACTOR and MAX_SCALE_FACTOR.
     */
    private float mCurrentScaleFactor = INITIAL_SCALE_FACTOR;

    // since our canvas is a square then we need one of it's sides so we can fit the fit the Canvas
    // inside the image view either in height or width
    private int mSeatMapCurrentSize;

    /**
     * Owner whose mIsMapStatic and mIsMapReady flags are read on every draw and touch, so it must
     * be set before either happens.
     */
    private SeatMapView mSeatMapView;

    /**
     * Destination of the bitmap in map coordinates: the unscaled square starting at the origin.
     */
    private RectF mMapRegionClip;
    private Paint mFillPaint;
    private Paint mStrokePaint;

    /**
     * Per-frame holders for compared-style paths, filled during the path loop and cleared once
     * drawn.
     */
    private SectionPath mSectionPathCompareAlternate;
    private SectionPath mSectionPathCompareListed;

    private Bitmap mTileBitmap;

    /**
     * The only mapping from map coordinates to view pixels. It is exposed live through
     * getMapMatrix.
     */
    private final Matrix mDrawMatrix = new Matrix();

    private int mSeatMapViewHeight;
    private int mSeatMapViewWidth;

    /**
     * View centre in pixels, the target point for centerTo.
     */
    private int[] mCenterPosition;
    /**
     * The last started centering animation, kept so that a new request can cancel it.
     */
    private AnimatorSet mCenteringAnimatorSet;
    private final Interpolator scrollToCenterAnimatorSetInterpolator = new LinearInterpolator();
    /**
     * Each axis has one listener that is reused across animations and zeroed with reset before
     * reuse.
     */
    private final CenteringAnimatorUpdateListener horizontalCenteringListener =
            new CenteringAnimatorUpdateListener(CenteringAnimatorUpdateListener.X_AXIS);

    private final CenteringAnimatorUpdateListener verticalCenteringListener =
            new CenteringAnimatorUpdateListener(CenteringAnimatorUpdateListener.Y_AXIS);

    public SeatMapImageView(Context context) {
        super(context);
        init();
    }

    public SeatMapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeatMapImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);

        mScaleDetector = new ScaleGestureDetector(
                getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            // Reused on each scale event to build that event's incremental transform.
            private final Matrix mTransformationMatrix = new Matrix();
            // Focus of the previous scale event, so moving the fingers during a pinch also pans.
            private final float[] mLastScaleFocusPoints = new float[2];

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mLastScaleFocusPoints[0] = detector.getFocusX();
                mLastScaleFocusPoints[1] = detector.getFocusY();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                mCurrentScaleFactor *= scaleFactor;

                // Past a bound, the stored factor is pinned to it and this event scales only up
                // to the bound, while the focus shift below still applies.
                if (mCurrentScaleFactor > MAX_SCALE_FACTOR) {
                    // Worked example: stored factor 4.0 and event factor 1.5 give 6.0. The event
                    // factor becomes 1.5 * 5 / 6 = 1.25, so 4.0 * 1.25 lands exactly on 5.0.
                    scaleFactor = scaleFactor * MAX_SCALE_FACTOR / mCurrentScaleFactor;
                    mCurrentScaleFactor = MAX_SCALE_FACTOR;
                } else if (mCurrentScaleFactor < MIN_SCALE_FACTOR) {
                    scaleFactor = scaleFactor * MIN_SCALE_FACTOR / mCurrentScaleFactor;
                    mCurrentScaleFactor = MIN_SCALE_FACTOR;
                }

                mTransformationMatrix.reset();
                // We need to translate the pivot point back to (0,0) before scaling

                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();

                // Update the matrix
                mTransformationMatrix.postTranslate(-focusX, -focusY);
                mTransformationMatrix.postScale(scaleFactor, scaleFactor);

                // On the other hand, we need to make sure that the translation is relative to
                // where our fingers are rather than having the top left corner as the point of reference
                float deltaX = focusX - mLastScaleFocusPoints[0];
                float deltaY = focusY - mLastScaleFocusPoints[1];

                // Update the matrix
                mTransformationMatrix.postTranslate(focusX + deltaX, focusY + deltaY);
                // postConcat applies this step after the existing transform, in view pixels, which
                // is the space the detector reports focus points in.
                mDrawMatrix.postConcat(mTransformationMatrix);

                // update focus points
                mLastScaleFocusPoints[0] = focusX;
                mLastScaleFocusPoints[1] = focusY;
                // Tracks the on-screen side of the square for the pan bounds, derived from the
                // view height and the stored zoom factor so rounding does not accumulate.
                mSeatMapCurrentSize = Math.round(mSeatMapViewHeight * mCurrentScaleFactor);

                invalidate();
                return true;
            }
        });
        // Disable the double-tap-and-drag scaling gesture
        mScaleDetector.setQuickScaleEnabled(false);

        mGestureDetector = new GestureDetector(
                getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Scratch point reused to find the screen position of the map origin.
            private final float[] mCurrentPosition = new float[2];

            @Override
            public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent,
                                    float distanceX, float distanceY) {
                float offsetX = 0;
                float offsetY = 0;

                // The distance is the previous position minus the current one, so negating it
                // moves the map with the finger.
                mDrawMatrix.postTranslate(-distanceX, -distanceY);

                // Make sure that the image does not get out of the image view
                if (mCurrentScaleFactor <= 1.0f) {
                    // Mapping the map origin gives the square's top-left corner on screen. The
                    // square is clamped inside the view only at zoom 1 or below. Worked example:
                    // view 1000x600, size 600, corner x at 450 overflows to 1050, so offsetX =
                    // -450 - 600 + 1000 = -50 and the corner moves to 400.
                    mCurrentPosition[0] = 0;
                    mCurrentPosition[1] = 0;
                    mDrawMatrix.mapPoints(mCurrentPosition);
                    if (mCurrentPosition[0] < 0) {
                        offsetX = -mCurrentPosition[0];
                    } else if (mCurrentPosition[0] + mSeatMapCurrentSize > mSeatMapViewWidth) {
                        offsetX = -mCurrentPosition[0] - mSeatMapCurrentSize + mSeatMapViewWidth;
                    }
                    if (mCurrentPosition[1] < 0) {
                        offsetY = -mCurrentPosition[1];
                    } else if (mCurrentPosition[1] + mSeatMapCurrentSize > mSeatMapViewHeight) {
                        offsetY = -mCurrentPosition[1] - mSeatMapCurrentSize + mSeatMapViewHeight;
                    }

                    if (offsetX != 0 || offsetY != 0) {
                        mDrawMatrix.postTranslate(offsetX, offsetY);
                    }
                }

                invalidate();
                return true;
            }
        });
    }

    void setSeatMapView(SeatMapView seatMapView) {
        mSeatMapView = seatMapView;
    }

    void setCanvas(SeatMapViewCanvas canvas) {
        mCanvas = canvas;
    }

    /**
     * A null bitmap triggers no redraw here. The next draw then returns early without painting the
     * map.
     */
    void setVenueBitmap(Bitmap venueBitmap) {
        mTileBitmap = venueBitmap;
        if (venueBitmap != null) {
            invalidate();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mSeatMapViewWidth = w;
        mSeatMapViewHeight = h;

        // The map square is sized to the view's height
        mSeatMapCurrentSize = h;
        // A size change throws away any earlier zoom and pan, because the matrix below is replaced
        // rather than appended to.
        mCurrentScaleFactor = INITIAL_SCALE_FACTOR;

        mMapRegionClip = new RectF(0f, 0f, mSeatMapCurrentSize, mSeatMapCurrentSize);

        mCenterPosition = new int[] {w / 2, h / 2};
        // Worked example: w = 1000 and h = 600 give a 600 square translated by (200, 0), centred
        // horizontally and flush vertically.
        mDrawMatrix.setTranslate((w - mSeatMapCurrentSize) / 2f,
                (h - mSeatMapCurrentSize) / 2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // In static mode, only the plain ImageView content is drawn and the matrix is ignored.
        if (mSeatMapView.mIsMapStatic) {
            super.onDraw(canvas);
            return;
        }
        if (!mSeatMapView.mIsMapReady) {
            return;
        }

        if (mTileBitmap == null) {
            return;
        }

        canvas.setMatrix(mDrawMatrix);
        // Stretching the bitmap into the square keeps it aligned with the section paths, which
        // share the same map coordinates under the matrix.
        canvas.drawBitmap(mTileBitmap, null, mMapRegionClip, null);

        // Paths in a compared style are set aside and drawn after all others so they sit on top.
        // If several paths share a compared style, only the last one in the list is drawn.
        for (SectionPath sectionPath : mCanvas.getSectionPaths()) {
            if (sectionPath.isStyleCompared(SectionStyle.COMPARE_ALTERNATE_STYLE)) {
                mSectionPathCompareAlternate = sectionPath;
            } else if (sectionPath.isStyleCompared(SectionStyle.COMPARE_LISTED_STYLE)) {
                mSectionPathCompareListed = sectionPath;
            } else {
                drawSectionPath(canvas, sectionPath);
            }
        }

        if (mSectionPathCompareAlternate != null) {
            drawSectionPath(canvas, mSectionPathCompareAlternate);
            // Cleared so that a path is not drawn again on a later frame after its style changes.
            mSectionPathCompareAlternate = null;
        }

        if (mSectionPathCompareListed != null) {
            drawSectionPath(canvas, mSectionPathCompareListed);
            mSectionPathCompareListed = null;
        }

        // Called after every drawn frame so the bubbles follow the current pan and zoom.
        mSeatMapView.refreshBubblePosition();
    }

    private void drawSectionPath(Canvas canvas, SectionPath sectionPath) {
        // setColor also replaces the paint's alpha, so the opacity has to be applied after the
        // colour.
        mFillPaint.setColor(sectionPath.getFillColor());
        mFillPaint.setAlpha(sectionPath.getFillOpacity());

        mStrokePaint.setColor(sectionPath.getStrokeColor());
        mStrokePaint.setAlpha(sectionPath.getStrokeOpacity());
        mStrokePaint.setStrokeWidth(sectionPath.getStrokeWidth());

        Path path = sectionPath.getPath();
        // The fill is painted first so the outline stays visible on top of it.
        canvas.drawPath(path, mFillPaint);
        canvas.drawPath(path, mStrokePaint);
    }

    void centerTo(float x, float y) {
        if (mCurrentScaleFactor <= CENTER_SCALE_FACTOR_LIMIT) {
            return;
        }
        // x and y are view pixels. Worked example: centre (500,300) and point (700,200) give a
        // delta of (200,-100), so the map is moved 200 left and 100 down, bringing the point to
        // the centre.
        float deltaX = x - mCenterPosition[0];
        float deltaY = y - mCenterPosition[1];

        if (mCenteringAnimatorSet != null) {
            // Cancelling stops the old animation. The translation it already applied stays in the
            // matrix.
            mCenteringAnimatorSet.cancel();
        }
        ValueAnimator centerHorValueAnimator = ValueAnimator.ofFloat(-deltaX);
        // Zeroing lastValue makes the first frame's step measured from 0, so the steps add up to
        // the target shift.
        horizontalCenteringListener.reset();
        centerHorValueAnimator.addUpdateListener(horizontalCenteringListener);

        ValueAnimator centerVerValueAnimator = ValueAnimator.ofFloat(-deltaY);
        verticalCenteringListener.reset();
        centerVerValueAnimator.addUpdateListener(verticalCenteringListener);

        AnimatorSet animatorSet = new AnimatorSet();
        mCenteringAnimatorSet = animatorSet;
        animatorSet.setInterpolator(scrollToCenterAnimatorSetInterpolator);
        animatorSet.setDuration(SCROLL_TO_CENTER_ANIMATION_DURATION);
        animatorSet.playTogether(centerHorValueAnimator, centerVerValueAnimator);
        animatorSet.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (mSeatMapView.mIsMapStatic) {
            // The touch is consumed but ignored, so a static map never pans or zooms.
            return true;
        }

        mScaleDetector.onTouchEvent(motionEvent);
        // The pan detector is skipped while a pinch is in progress, so two-finger movement does
        // not also scroll the map.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(motionEvent);
        }

        return true;
    }

    Matrix getMapMatrix() {
        // This is the live matrix itself, so any change a caller makes to it alters the drawing.
        return mDrawMatrix;
    }

    /**
     * Applies one axis of a centering animation to the shared matrix.
     */
    private final class CenteringAnimatorUpdateListener implements
            ValueAnimator.AnimatorUpdateListener {
        static final int X_AXIS = 0;
        static final int Y_AXIS = 1;

        private final int axis;
        private float lastValue;

        CenteringAnimatorUpdateListener(int axis) {
            this.axis = axis;
            init();
        }

        private void init() {
            lastValue = 0;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float currentAnimatedValue = ((float) valueAnimator.getAnimatedValue());
            // Only the change since the last frame is applied, so gestures can still move the
            // matrix during the animation. Values 0, 50, 120 post shifts of 50 and then 70.
            float deltaValue = currentAnimatedValue - lastValue;
            if (axis == X_AXIS) {
                mDrawMatrix.postTranslate(deltaValue, 0);
            } else {
                mDrawMatrix.postTranslate(0, deltaValue);
            }
            lastValue = currentAnimatedValue;
            invalidate();
        }

        void reset() {
            init();
        }
    }
}
