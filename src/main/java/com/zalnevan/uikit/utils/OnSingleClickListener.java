package com.zalnevan.uikit.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores repeated clicks arriving within {@link #MIN_CLICK_INTERVAL} ms of
 * the last handled one, so a double tap does not run an action twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 600;

    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onSingleClick(v);
    }
}
