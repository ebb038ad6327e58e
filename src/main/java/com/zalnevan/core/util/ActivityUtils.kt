/*
 * Toggles FLAG_SECURE on the activity window: enabled clears it so capture is allowed, and
 * disabled sets it.
 */
@file:JvmName("ActivityUtils")

package com.zalnevan.core.util

import android.app.Activity
import android.view.WindowManager

fun Activity.setScreenCaptureEnabled(enabled: Boolean) {
    val window = this.window
    if (enabled) window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    else window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
}
