/*
 * Hosts the order review screen: newIntent packs a cart id and cart items into extras, the
 * activity hands those extras to the OrderReviewFragment as its arguments when it attaches, and
 * onCreate sets the toolbar title or, for a missing intent or a VIEW action, shows a generic
 * error. The progress dialog singleton is dismissed both on that error and on every new intent.
 */
package com.zalnevan.checkout.orderreview.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.checkout.orderreview.view.models.OrderReviewCartItem
import com.zalnevan.core.environment.Switchboard
import com.zalnevan.orderreviewview.R
import com.zalnevan.uikit.utils.AlertDialogUtils
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import java.util.ArrayList

class OrderReviewActivity : ZalneVanActivity(R.layout.order_review_activity){

    companion object{
        const val ARG_CART_ID = "arg_cart_id"
        const val ARG_CART_ITEMS = "arg_cart_items"

        fun newIntent(context: Context, cartId: String, items: ArrayList<OrderReviewCartItem>?): Intent {
            return Intent(context, OrderReviewActivity::class.java ).apply {
                putExtra(ARG_CART_ID, cartId)
                putParcelableArrayListExtra(ARG_CART_ITEMS, items)
            }
        }
    }

    private var orderReviewFragment: OrderReviewFragment? = null
    /**
     * Registered in the initializer so the listener is in place before any fragment attaches,
     * including during super.onCreate; the intent is only read when the listener fires.
     */
    init {
        supportFragmentManager
            .addFragmentOnAttachListener { _, fragment ->
                if (fragment is OrderReviewFragment) {
                    orderReviewFragment = fragment
                    fragment.arguments = intent.extras
                }
            }
    }

    private fun displayGenericError() {
        ZalneVanProgressDialog.getInstance().dismissDialog()
        AlertDialogUtils.showCustomErrorDialogAndFinish(
            this,
            getString(com.zalnevan.core.R.string.global_backend_error_try_later)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Title follows Switchboard.shouldBypassCheckout: checkout_bypass when true,
        // checkout_listing_page_title otherwise.
        if (intent != null && Intent.ACTION_VIEW != intent.action) {
            setupToolbar(if (Switchboard.shouldBypassCheckout()) com.zalnevan.checkout.R.string.checkout_bypass else com.zalnevan.checkout.R.string.checkout_listing_page_title)
        } else {
            displayGenericError()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ZalneVanProgressDialog.getInstance().dismissDialog()
    }
}
