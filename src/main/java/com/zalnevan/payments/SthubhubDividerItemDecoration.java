/*
 * A RecyclerView decoration that reserves a strip below every row in getItemOffsets and paints a
 * divider into that strip in onDraw. Sizes are given in dp and converted to pixels once in the
 * constructor.
 */
package com.zalnevan.payments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given colour and height (dp) under each row, starting at the given inset (dp) from
 * the left.
 */
public class SthubhubDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int leftInset;

    public SthubhubDividerItemDecoration(Context context, int color, float heightDp, float leftInsetDp) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(color);
        // Kept to at least one pixel: 0.2dp at density 2.0 rounds to 0, and becomes 1.
        height = Math.max(1, Math.round(heightDp * density));
        leftInset = Math.round(leftInsetDp * density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Adds space below each row only. onDraw fills exactly this strip.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The line stops at the parent's right padding; on the left it starts at the padding plus
        // the inset.
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts at the child's bottom edge, inside the offset made for it.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }
}
