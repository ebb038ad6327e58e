/*
 * Boolean visibility setters: GONE frees the view's layout space, while INVISIBLE keeps it.
 */
package com.zalnevan.databinding.adapter

import android.view.View

fun View.goneUnless(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.invisibleUnless(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
