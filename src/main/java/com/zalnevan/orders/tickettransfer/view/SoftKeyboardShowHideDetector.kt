/*
 * Registers a global layout listener at construction. On each layout pass while listeners exist,
 * it measures the visible window frame against the screen height, flips isShown and notifies
 * listeners when the gap crosses a fixed threshold. destroy clears the listeners and unregisters.
 */
package com.zalnevan.orders.tickettransfer.view

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.zalnevan.uikit.utils.dp2px

/**
 * Detects soft keyboard show/hide changes by comparing the window's visible
 * display frame with the screen height.
 */
class SoftKeyboardShowHideDetector(private val view: View) {

    private var viewTreeObserver: ViewTreeObserver
    private val onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    private val outRect = Rect()
    private val keyboardHeightThreshold: Int
    private val listeners = ArrayList<OnShowHideChangedListener>()
    /**
     * Last reported state, starting false, so a keyboard that is already open is reported as shown
     * on a later measured pass.
     */
    private var isShown = false

    init {
        val displayMetrics = view.resources.displayMetrics
        keyboardHeightThreshold = KEYBOARD_HEIGHT_THRESHOLD_DP.dp2px(displayMetrics)
        onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // With no listeners, outRect is not updated, so the first pass after the first
            // listener is added can only record a baseline.
            if (listeners.isEmpty()) {
                return@OnGlobalLayoutListener
            }

            // outRect.bottom is 0 until the first measurement, so that pass is skipped.
            val wasOpened = outRect.bottom != 0

            view.rootView.getWindowVisibleDisplayFrame(outRect)

            if (wasOpened) {
                val screenHeight = view.resources.configuration.screenHeightDp.dp2px(view.resources.displayMetrics)
                val heightDiff = screenHeight - outRect.bottom

                // Flips only on a crossing: if the threshold comes out at 400 and the screen at
                // 2000 with bottom 1200, the gap of 800 turns a hidden state into shown.
                if ((isShown && heightDiff < keyboardHeightThreshold)
                        || (!isShown && heightDiff > keyboardHeightThreshold)) {
                    isShown = !isShown
                    listeners.forEach { listener ->
                        listener.onShowHideChanged(isShown)
                    }
                }
            }
        }

        viewTreeObserver = view.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    fun addOnShownListener(listener: OnShowHideChangedListener) {
        listeners.add(listener)
    }

    fun destroy() {
        listeners.clear()
        // removeOnGlobalLayoutListener throws on a dead observer, so the view's current
        // observer is fetched and checked first.
        viewTreeObserver = view.viewTreeObserver
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    interface OnShowHideChangedListener {
        fun onShowHideChanged(show: Boolean)
    }

    companion object {
        private const val KEYBOARD_HEIGHT_THRESHOLD_DP = 200
    }
}
