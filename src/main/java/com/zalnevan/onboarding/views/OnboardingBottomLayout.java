/*
 * A LinearLayout that paints a filled shape with a slanted top edge behind its children. The fill
 * color and slant height come from XML attributes. The path is rebuilt on every size change and
 * drawn in onDraw, which runs before the children draw. In the layout editor no paint or path is
 * created, so no shape is painted.
 */
package com.zalnevan.onboarding.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalnevan.zalnevan.R;

public class OnboardingBottomLayout extends LinearLayout {
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFF000000;
    /**
     * This is a raw pixel count, because getDimensionPixelSize returns the default unchanged when
     * the attribute is absent.
     */
    private static final int DEFAULT_DIAGONAL_HEIGHT = 100;

    private Paint mPaint;
    private Path mPath;

    private int mDiagonalHeight;

    /* -- CONSTRUCTOR -- */
    public OnboardingBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            this.init(attrs);
        }
    }

    /* -- PRIVATE -- */
    private void computeTrapezoidPath(int width, int height) {
        // The top edge runs from (0, diagonal) up to (width, 0). With width 1080, height 400 and
        // diagonal 100, the corners are (0,100), (1080,0), (1080,400) and (0,400).
        this.mPath.moveTo(0, this.mDiagonalHeight);
        this.mPath.lineTo(width, 0);
        this.mPath.lineTo(width, height);
        this.mPath.lineTo(0, height);
        this.mPath.close();
    }

    private void init(AttributeSet attrs) {
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.OnboardingBottomLayout, 0, 0);

        this.mDiagonalHeight = a.getDimensionPixelSize(R.styleable.OnboardingBottomLayout_obl_diagonal_height, DEFAULT_DIAGONAL_HEIGHT);
        int bgColor = a.getColor(R.styleable.OnboardingBottomLayout_obl_background, DEFAULT_BACKGROUND_COLOR);

        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(bgColor);
        // A transparent background leaves only the painted shape visible.
        this.setBackgroundColor(Color.TRANSPARENT);

        this.mPath = new Path();

        // The values were read out before this, so the typed array can be handed back for reuse.
        a.recycle();
    }

    /* -- PROTECTED - LinearLayout -- */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.mPath != null && this.mPaint != null) {
            canvas.drawPath(this.mPath, this.mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // mPath is null when init was skipped in edit mode.
        if (this.mPath == null) {
            return;
        }
        // Without reset, each resize would add a new outline to the old one.
        this.mPath.reset();
        this.computeTrapezoidPath(w, h);
    }

    /* -- PUBLIC -- */
    public void setOBLBackgroundColor(int color) {
        this.mPaint.setColor(color);
        this.invalidate();
    }
}
