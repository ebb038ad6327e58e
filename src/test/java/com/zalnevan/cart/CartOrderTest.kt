package com.zalnevan.cart

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.account.waitFor
import com.zalnevan.checkout.OrderSuccessActivity
import com.zalnevan.checkout.cart.usecase.AddItemToCart
import com.zalnevan.checkout.cart.usecase.AddItemToCartResult
import com.zalnevan.checkout.cart.usecase.GetCart
import com.zalnevan.checkout.cart.usecase.GetCartItems
import com.zalnevan.checkout.cart.usecase.GetCartItemsResult
import com.zalnevan.checkout.cart.usecase.model.CartItem
import com.zalnevan.checkout.cart.view.convertToCartItemList
import com.zalnevan.checkout.cart.view.convertToOrderReviewCartItemList
import com.zalnevan.checkout.orderreview.view.OrderReviewActivity
import com.zalnevan.checkout.orderreview.view.di.ORDER_REVIEW_RESULT_CONTRACT
import com.zalnevan.checkout.orderreview.view.models.OrderReviewContractInput
import com.zalnevan.checkout.orderreview.view.models.OrderReviewResult
import com.zalnevan.checkout.replacementlistings.usecase.GetReplacementListings
import com.zalnevan.checkout.replacementlistings.usecase.data.ReplacementListingDataStoreResult
import com.zalnevan.checkout.replacementlistings.view.ReplacementListingsActivity
import com.zalnevan.checkout.views.PaymentRowView
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.event.buyingServer
import com.zalnevan.event.laidOut
import com.zalnevan.event.next
import com.zalnevan.event.signedInBuyer
import com.zalnevan.checkout.R as CheckoutR
import com.zalnevan.orderreviewview.R as OrderReviewR
import com.zalnevan.replacementlistingsview.R as ReplacementR
import com.zalnevan.standin.CartRoutes
import com.zalnevan.standin.CheckoutRoutes
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The cart path, with the app's experiments as they ship (cart and replacement listings off), reached as the cart
 * tests reach it: a signed-in buyer's cart holds two Balcony F tickets; order review (the cart's go-to-checkout contract)
 * prices them (fulfillment windows, delivery expectations, buyer pays), but the listing sells out before the buyer
 * buys: the purchase is refused, the review ends as an invalid listing and the cart line reads unavailable. The
 * event's other listings for two are offered as replacements; the one offered, taken from the replacement page (cart
 * flow: the sold line leaves the cart, the replacement joins it), goes to order review, where the order is placed
 * with the buyer's card and the order success page opens, showing the order; the bought line leaves the cart.
 */
@RunWith(HostRunner::class)
class CartOrderTest {

    private val contract = KoinJavaComponent.get<ActivityResultContract<OrderReviewContractInput, OrderReviewResult>>(
        ActivityResultContract::class.java, ORDER_REVIEW_RESULT_CONTRACT)

    private fun cartLines() = runBlocking {
        KoinJavaComponent.get<GetCartItems>(GetCartItems::class.java)() as GetCartItemsResult.Success
    }

    /** Order review of the cart's available lines, once priced; the buyer's card's security code entered. */
    private fun review(server: StandInServer, intent: Intent): Activity {
        val priced = server.received("/pricing/aip/v1/buyerpays").size
        val page = Robolectric.buildActivity(OrderReviewActivity::class.java, intent).setup().get()
        val buy = page.findViewById<TextView>(OrderReviewR.id.placeOrderButton)
        waitFor { server.received("/pricing/aip/v1/buyerpays").size > priced && buy.text.contains("$") }
        page.findViewById<PaymentRowView>(OrderReviewR.id.paymentRow).editText.setText("123")
        return page
    }

    @Test
    fun aSoldCartListingIsReplacedAndTheOrderIsPlacedFromOrderReview() {
        buyingServer().use { server ->
            CartRoutes.install(server)
            CartRoutes.listingsForSale(server)
            val guid = "buyer-2"
            signedInBuyer(server, guid)
            runBlocking {
                KoinJavaComponent.get<GetCart>(GetCart::class.java)()
                assertEquals(AddItemToCartResult.SUCCESS, KoinJavaComponent.get<AddItemToCart>(AddItemToCart::class.java)(
                    listOf(CartItem(listingId = "5101", eventId = "900101", quantity = 2))))
            }
            val cart = cartLines()
            val soldLine = cart.availableItems.single()
            val first = review(server, contract.createIntent(RuntimeEnvironment.getApplication(),
                OrderReviewContractInput(cart.cartId, cart.availableItems.convertToCartItemList().convertToOrderReviewCartItemList())))
            assertEquals("5101", server.received("/pricing/aip/v1/buyerpays").last().body.asJsonObject
                .getAsJsonObject("buyerPaysRequest").getAsJsonArray("listings")[0].asJsonObject.get("listingId").asString)

            // other buyers take the listing's four seats; the buyer's purchase of two is refused
            EventRoutes.takeSeats("5101", 4)
            first.findViewById<TextView>(OrderReviewR.id.placeOrderButton).performClick()
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<TextView>(com.zalnevan.uikit.R.id.sh_alert_positive).performClick()
            waitFor { first.isFinishing }
            assertEquals(OrderReviewResult.InvalidListing, contract.parseResult(shadowOf(first).resultCode, null))
            assertEquals(0, OrdersRoutes.BUYER_ORDERS[guid].orEmpty().size)
            assertEquals(listOf(soldLine.cartItemId), cartLines().unavailableItems.map { it.cartItemId })

            // the event's other listings that sell two (the Floor's three seats go one or three at a time), on the replacement page
            val offered = runBlocking {
                KoinJavaComponent.get<GetReplacementListings>(GetReplacementListings::class.java)("900101", "5101", 2)
            } as ReplacementListingDataStoreResult.Success
            assertEquals(listOf("5103"), offered.items.map { it.id })
            val replacements = Robolectric.buildActivity(ReplacementListingsActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), ReplacementListingsActivity::class.java)
                    .putExtra("arg_replacement_listings", ZalneVanGson.getInstance().toJson(offered.items))
                    .putExtra("arg_id", "5101").putExtra("arg_event_id", "900101").putExtra("arg_quantity", 2)
                    .putExtra("arg_cart_item_id", soldLine.cartItemId)).setup().get()
            val rows = replacements.findViewById<RecyclerView>(ReplacementR.id.replacement_listings_recycler_view)
            waitFor { CheckoutRoutes.CARTS[cart.cartId]!!.items.isEmpty() }
            laidOut(replacements)
            assertEquals(1, rows.adapter!!.itemCount)
            rows.getChildAt(0).performClick()
            val second = review(server, next(replacements, OrderReviewActivity::class.java))

            // two Balcony K seats at $45.00 with the 15% buy fee: $90.00 + $13.50 = $103.50
            second.findViewById<TextView>(OrderReviewR.id.placeOrderButton).performClick()
            // the page waits 2.5 s for the cart to follow the order, then opens the order success page
            waitFor { second.isFinishing }
            val success = next(second, OrderSuccessActivity::class.java)
            assertEquals(OrderReviewResult.OrderSuccessful, contract.parseResult(shadowOf(second).resultCode, null))
            val purchase = server.received("/checkout/purchase/v1").last().body.asJsonObject
            assertEquals("103.50", purchase.getAsJsonObject("totalPrice").get("amount").asString)
            assertEquals("5103", purchase.getAsJsonArray("orderItems")[0].asJsonObject.get("listingId").asString)
            assertEquals(0, EventRoutes.listing("5103").getAsJsonArray("seats").size())
            val order = OrdersRoutes.BUYER_ORDERS[guid]!!.single()
            assertEquals(order["id"], success.getStringExtra(OrderSuccessActivity.ARG_ORDER_ID))
            // the page shows the order and its event (review passes no listing); the bought line has left the cart
            val page = Robolectric.buildActivity(OrderSuccessActivity::class.java, success).setup().get()
            assertEquals(order["id"], page.findViewById<TextView>(CheckoutR.id.success_order_number).text.toString())
            val items = page.findViewById<RecyclerView>(CheckoutR.id.order_success_items_recycler_view)
            items.measure(0, 0); items.layout(0, 0, 1000, 2000)
            assertEquals("The Velvet Orchard", items.getChildAt(0).findViewById<TextView>(CheckoutR.id.successEventTitle).text.toString())
            assertEquals(0, cartLines().totalQuantity)
        }
    }
}
