/*
 * StarView variant whose setIcons picks the dark-background heart drawables. The base constructor
 * calls setIcons before setup, so these icons are in place for the first drawing.
 */
package com.zalnevan.favorites.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnevan.favorites.R;

public class HeartView extends StarView {
    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setIcons() {
        activeImageResource = R.drawable.heart_active_dark_bg;
        inactiveImageResource = R.drawable.heart_inactive_dark_bg;
    }
}
