/*
 * Draws the theme's list divider between the items of a RecyclerView, either in a single vertical
 * or a single horizontal orientation. getItemOffsets reserves a gap after each item that is as
 * thick as the divider's intrinsic size. onDraw then paints the drawable into that gap, behind the
 * items. The orientation is checked once in the constructor and fixed after that.
 */
package com.zalnevan.uikit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecorator extends RecyclerView.ItemDecoration {
    /**
     * This is the theme attribute whose drawable is read once and used as the divider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int VERTICAL_LIST = 1;

    private static final int HORIZONTAL_LIST = 0;

    private final Drawable mDivider;

    private int mOrientation;

    public DividerItemDecorator(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider =  styledAttributes.getDrawable(0);
        // The TypedArray is recycled as soon as the drawable has been read, because it holds
        // shared resources.
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    /**
     * Draws a strip the full padded height of the list, starting at each child's right edge plus
     * its right margin. For example, a child with right 300 and margin 4, and a divider 2 px wide,
     * gets a strip from x 304 to 306.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i ++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Draws a strip the full padded width of the list, starting at each child's bottom edge plus
     * its bottom margin. For example, a child with bottom 200 and margin 8, and a divider 2 px
     * high, gets a strip from y 208 to 210.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i=0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Only 0 (horizontal) and 1 (vertical) are accepted. Any other value makes the constructor
     * throw IllegalArgumentException.
     */
    private void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    /**
     * The same gap is added after every item, including the last one. It goes at the bottom for
     * vertical lists and on the right for horizontal ones.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else{
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * onDraw runs before the item views are drawn, so the dividers are painted underneath the
     * children, inside the reserved gaps.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(mOrientation == VERTICAL_LIST){
            drawVertical(c, parent);
        }else{
            drawHorizontal(c, parent);
        }
    }
}
