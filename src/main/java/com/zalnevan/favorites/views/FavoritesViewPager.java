/*
 * Both touch hooks check the delete-mode flag before ViewPager sees the event. While the flag is
 * true, the pager neither takes touches from its children nor handles swipes itself. The flag
 * starts false and changes only through setDeleteMode.
 */
package com.zalnevan.favorites.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose paging is disabled while the list is in delete mode.
 */
public class FavoritesViewPager extends ViewPager {

    private boolean isDeleteMode;

    public FavoritesViewPager(Context context) {
        super(context);
        setupView();
    }

    public FavoritesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        isDeleteMode = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the super call entirely, so ViewPager's drag tracking receives
        // no events in delete mode.
        return !isDeleteMode && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isDeleteMode && super.onTouchEvent(ev);
    }

    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
    }
}
