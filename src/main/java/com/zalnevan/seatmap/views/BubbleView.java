/*
 * Shows a price label and, optionally, a bar image whose bar count grows with a value, positioned
 * by absolute coordinates within its parent. The layout is inflated into this view itself, and
 * touches are never consumed, so they go on to the views beneath it.
 */
package com.zalnevan.seatmap.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.seatmap.R;

class BubbleView extends LinearLayout {

    private final TextView mPrice;
    private final ImageView mValueView;

    BubbleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bubble_view, this, true);
        mPrice = findViewById(R.id.price);
        mValueView = findViewById(R.id.value_view);
        // Without this, content drawn into the padding area would be clipped.
        setClipToPadding(false);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    void setMessage(String priceMessage, float value, boolean isValueEnabled,
                    boolean isFavorite) {
        mPrice.setText(priceMessage);
        // A value of zero or less, or a disabled value, hides the bars and frees their space,
        // because GONE takes the image out of layout.
        if (value > 0 && isValueEnabled) {
            mValueView.setVisibility(View.VISIBLE);
            // Between 0 and 100, One Bar up to 20, Two bars up 40 and etc.
            int numberOfVisibleBubbles = (int) Math.ceil(value / 20.0);
            // Worked example: value 35 gives ceil(1.75) = 2, so two bars. Value 20 gives exactly
            // 1, so one bar.
            switch (numberOfVisibleBubbles) {
                case 0:
                case 1:
                    mValueView.setImageResource(R.drawable.ic_bar_one);
                    break;
                case 2:
                    mValueView.setImageResource(R.drawable.ic_bar_two);
                    break;
                case 3:
                    mValueView.setImageResource(R.drawable.ic_bar_three);
                    break;
                case 4:
                    mValueView.setImageResource(R.drawable.ic_bar_four);
                    break;
                case 5:
                    mValueView.setImageResource(R.drawable.ic_bar_five);
                    break;
            }
        } else {
            mValueView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so the event is offered to the next view
        // in line.
        return false;
    }
}
