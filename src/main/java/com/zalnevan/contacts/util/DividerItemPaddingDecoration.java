/*
 * Draws a horizontal divider drawable below each visible RecyclerView child except the last, inset
 * 24dp from both edges of the list. Only onDraw is overridden, so no space is reserved and the
 * divider is painted beneath the item views.
 */
package com.zalnevan.contacts.util;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.uikit.utils.ViewUtils;

public class DividerItemPaddingDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerItemPaddingDecoration(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = (int) ViewUtils.dipToPixels(parent.getContext(), 24);
        int right = parent.getWidth() - (int) ViewUtils.dipToPixels(parent.getContext(), 24);

        int childCount = parent.getChildCount();
        // Stopping at childCount - 1 leaves no divider under the last attached child.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
