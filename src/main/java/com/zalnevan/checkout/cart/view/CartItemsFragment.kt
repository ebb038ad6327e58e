package com.zalnevan.checkout.cart.view

import android.content.Context
import android.view.View
import com.zalnevan.uikit.views.ZalneVanAlertDialog

/**
 * Writes only on change, turning both INVISIBLE and GONE into VISIBLE.
 */
internal fun View.showView() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/**
 * VISIBLE and INVISIBLE both become GONE; an already GONE view is left untouched.
 */
internal fun View.hideView() {
    if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
        visibility = View.GONE
    }
}

/**
 * Cancel has no listener of its own; handleNegative is wired to the dismiss listener, and
 * handlePositive to the Remove button.
 */
private fun Context.showRemoveItemDialog(handlePositive: () -> Unit, handleNegative: () -> Unit) {
    ZalneVanAlertDialog.Builder(this)
        .title(com.zalnevan.cartview.R.string.cart_remove_cart_item_title)
        .message(com.zalnevan.cartview.R.string.cart_remove_cart_item_description)
        .cancellable(true)
        .positive(
            com.zalnevan.uikit.R.string.default_action_remove,
            object : ZalneVanAlertDialog.OnClickListener {
                override fun onClick(dialog: ZalneVanAlertDialog, which: Int) {
                    handlePositive.invoke()
                }
            }
        )
        .negative(
            com.zalnevan.core.R.string.global_alert_dialog_cancel,
            null
        )
        .dismissListener(object : ZalneVanAlertDialog.OnDismissListener {
            override fun onDismiss(dialog: ZalneVanAlertDialog) {
                handleNegative.invoke()
            }
        })
        .show()
}
