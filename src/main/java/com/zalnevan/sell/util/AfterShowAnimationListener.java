package com.zalnevan.sell.util;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ScrollView;

/**
 * Once the listing disclaimer has slid in above the footer, scrolls the content to its end so the
 * newly shown text is in view.
 */
public class AfterShowAnimationListener implements Animation.AnimationListener {

    private final ScrollView scrollView;
    private final View footer;

    public AfterShowAnimationListener(ScrollView scrollView, View footer) {
        this.scrollView = scrollView;
        this.footer = footer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        scrollView.post(() -> {
            scrollView.fullScroll(View.FOCUS_DOWN);
            footer.requestLayout();
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
