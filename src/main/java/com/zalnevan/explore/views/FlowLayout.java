/*
 * onMeasure and onLayout walk the children in the same order and wrap with the same rule, so the
 * placed lines match the measured size. GONE children are skipped by both. Spacing comes from the
 * styled attributes and defaults to 0.
 */
package com.zalnevan.explore.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.zalnevan.R;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit
 * (the recent-search tags). itemSpacing goes between children of a line, lineSpacing between lines.
 */
public class FlowLayout extends ViewGroup {

    private int itemSpacing;
    private int lineSpacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyleAttr, 0);
        itemSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, 0);
        lineSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width nothing ever wraps, and all children sit on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // The x > 0 test keeps a child that is wider than the line on its own line instead of
            // opening an empty line before it.
            if (x > 0 && x + childWidth > maxWidth) {
                height += lineHeight + lineSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += childWidth;
            // usedWidth is taken before itemSpacing is added, so trailing spacing is not counted.
            // For example, children of 40 and 50 with spacing 8 give x of 40, then 48, then 98, so
            // usedWidth is 98.
            usedWidth = Math.max(usedWidth, x);
            x += itemSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last line's height is added after the loop, so lineSpacing appears only between
        // lines.
        height += lineHeight;

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bound is in this view's own coordinates (r - l), the same frame child.layout uses.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // This matches the measure pass's wrap test, offset by the left padding.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                y += lineHeight + lineSpacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + itemSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
