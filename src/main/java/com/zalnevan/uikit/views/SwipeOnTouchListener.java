package com.zalnevan.uikit.views;

import android.view.View;

/**
 * Touch listener that can be used to determine if swipe event notified.
 */
interface SwipeOnTouchListener extends View.OnTouchListener {

    /**
     * Reports whether a swipe has been detected by this touch listener.
     */
    boolean isSwiping();
}
