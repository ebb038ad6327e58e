/*
 * Hides the soft keyboard for the window that this view is attached to.
 */
package com.zalnevan.library.widget

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.hideSoftKeyboard(flags: Int = 0): Boolean {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Returns false when the input method service is missing or is not an InputMethodManager;
    // otherwise returns what hideSoftInputFromWindow reports.
    return imm?.hideSoftInputFromWindow(windowToken, flags) ?: false
}
