/*
 * Visibility helpers for views, plus a remove-item confirmation dialog in which only the positive
 * button runs the given callback.
 */
package com.zalnevan.checkout.shoppingcart.view.utils

import android.content.Context
import android.view.View
import com.zalnevan.core.R
import com.zalnevan.uikit.views.ZalneVanAlertDialog

fun View.hideView() {
    // Only visible or invisible views change, so a view that is already GONE is left alone.
    if (this.visibility == View.VISIBLE
        || this.visibility == View.INVISIBLE) {
        this.visibility = View.GONE
    }
}

/**
 * Tapping outside the dialog or pressing cancel closes it without calling handlePositive, because
 * cancel has a null listener.
 */
fun Context.showRemoveItemDialog(handlePositive: () -> Unit) {
    ZalneVanAlertDialog.Builder(this)
        .title(com.zalnevan.shoppingcartview.R.string.cart_remove_cart_item_title)
        .message(com.zalnevan.shoppingcartview.R.string.cart_remove_cart_item_description)
        .cancellable(true)
        .positive(com.zalnevan.uikit.R.string.default_action_remove, object: ZalneVanAlertDialog.OnClickListener {
            override fun onClick(dialog: ZalneVanAlertDialog, which: Int) {
                handlePositive()
            }
        })
        .negative(R.string.global_alert_dialog_cancel, null)
        .show()
}

fun View.showView() {
    // The setter is skipped when the view is already visible.
    if (this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
    }
}
