package com.zalnevan.onboarding.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose smooth page changes (the onboarding carousel's automatic swipes) take
 * SWIPE_DURATION_MS instead of ViewPager's short default.
 */
public class SlowAutoSwipeViewPager extends ViewPager {

    private static final int SWIPE_DURATION_MS = 1000;

    public SlowAutoSwipeViewPager(Context context) {
        super(context);
        setSlowScroller();
    }

    public SlowAutoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlowScroller();
    }

    // ViewPager keeps its Scroller private: the slower one goes in through its field.
    private void setSlowScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, SWIPE_DURATION_MS);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Keeps ViewPager's own scroller and speed.
        }
    }
}
