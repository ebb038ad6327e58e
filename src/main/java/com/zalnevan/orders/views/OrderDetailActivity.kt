/*
 * Hosts the order-detail navigation graph and builds the intents that start it. Callers use one of
 * the newIntent overloads, which store the order as JSON, flags, a sale ID, a guest access code or
 * just an order ID under the keys from OrderDetailActivityKt. onCreate passes those extras
 * unchanged as the graph's start arguments. Both the toolbar home item and the back key go through
 * onBackPressed, and finish plays the back animations.
 */
package com.zalnevan.orders.views

import androidx.navigation.Navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.zalnevan.architecture.OfflineUnaware
import com.zalnevan.architecture.ZalneVanApplication
import com.zalnevan.architecture.util.ArchitectureUtils
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.network.NetworkUtils
import com.zalnevan.network.ResponseCache
import com.zalnevan.orders.api.GetCurrentOrdersResp
import com.zalnevan.orders.api.GetCurrentOrdersResp.Order
import com.zalnevan.uikit.R
import com.zalnevan.uikit.utils.ViewUtils
import org.koin.android.ext.android.inject

class OrderDetailActivity : AppCompatActivity(), OfflineUnaware {
    private val zalneVanApplication: ZalneVanApplication by inject()

    /**
     * The back animations are set after super.finish so they apply to this closing transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_back_entrance, R.anim.activity_back_exit)
    }

    override fun onBackPressed() {
        ViewUtils.hideSoftKeyboard( this )
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When an upgrade is forced, onCreate returns before any layout or navigation setup, so
        // the activity shows no content.
        if (ArchitectureUtils.shouldForceUpgrade(this)) {
            ArchitectureUtils.forceUpgrade(this)
            return
        }
        overridePendingTransition(R.anim.activity_entrance, R.anim.activity_exit)
        setContentView(com.zalnevan.orders.R.layout.activity_order_details)
        // Launches the initializer screen if the app is not initialized, but still goes on to set
        // up the graph below.
        if (!ZalneVanApplication.isInitialized()) {
            startActivity(zalneVanApplication.getInitializerActivityIntent(this))
        }
        // Open the order navigation graph with the intent's extras
        Navigation.findNavController(this, com.zalnevan.orders.R.id.main_content).setGraph(
            com.zalnevan.orders.R.navigation.nav_order, intent.extras
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item reuses onBackPressed so that it also hides the keyboard first.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        @JvmOverloads
        @JvmStatic
        fun newIntent(context: Context, order: Order?, isCurrentOrder: Boolean, isGuestOrder : Boolean = false, accessCode: String = ""): Intent {
            val returnIntent = Intent(context, OrderDetailActivity::class.java)

            if (order != null) {
                returnIntent.putExtra(ARG_ORDER_PARAM, ZalneVanGson.getInstance().toJson(order))
            }
            returnIntent.putExtra(ARG_IS_CURRENT_ORDER_PARAM, isCurrentOrder)
            returnIntent.putExtra(ARG_IS_GUEST_ORDER_PARAM, isGuestOrder)

            if (!TextUtils.isEmpty(accessCode)) {
                returnIntent.putExtra(ARG_GUEST_ACCESS_CODE, accessCode)
            }
            return returnIntent
        }

        @JvmStatic
        fun newIntent(context: Context, order: Order, saleId: String, isCurrentOrder: Boolean): Intent {
            val returnIntent = Intent(context, OrderDetailActivity::class.java)
            returnIntent.putExtra(ARG_ORDER_PARAM, ZalneVanGson.getInstance().toJson(order))
            returnIntent.putExtra(ARG_IS_CURRENT_ORDER_PARAM, isCurrentOrder)
            returnIntent.putExtra(ARG_SALE_ID, saleId)
            return returnIntent
        }

        @JvmStatic
        fun newIntent(context: Activity, orderId: String): Intent {
            val appContext: Context = ZalneVanApplication.getAppContext()
            val order = if (NetworkUtils.isNetworkAvailable(appContext)) {
                null
            } else {
                val response: GetCurrentOrdersResp? = ResponseCache.retrieveResponse(
                    GetCurrentOrdersResp::class.java
                )
                var foundOrder: Order? = null
                response?.let {resp ->
                    for(curOrder in resp.orders){
                        val details = curOrder.details
                        if(details != null && details.orderId != null && details.orderId == orderId){
                            foundOrder = curOrder
                            break
                        }
                    }
                }
               foundOrder
            }
            return if (order != null) {
                newIntent(context, order, true)
            } else {
                val returnIntent = Intent(context, OrderDetailActivity::class.java)
                returnIntent.putExtra(ARG_ORDER_ID_PARAM, orderId)
                returnIntent
            }

        }
    }
}
