package com.zalnevan.cart

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContract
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
import com.zalnevan.checkout.orderreview.view.models.OrderReviewCartItem
import com.zalnevan.checkout.orderreview.view.models.OrderReviewContractInput
import com.zalnevan.checkout.orderreview.view.models.OrderReviewResult
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.zalnevan.login.waitFor
import com.zalnevan.orderreviewview.R as OrderReviewR
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.CartRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Order review: the cart's lines, read back from the checkout GraphQL endpoint as the cart screen reads them (with
 * what the catalog tells of their listings: event, section, delivery window), go to checkout through the app's
 * order review contract (OrderReviewActivity with the cart id and the lines), whose results are read back.
 * The review page opens from that intent and lists the cart's lines.
 */
@RunWith(HostRunner::class)
class OrderReviewTest {

    @Test
    fun theCartsLinesGoToOrderReview() {
        StandInServer.start(0).use { server ->
            CartRoutes.install(server)
            AppStart.pointAt(server)
            // the catalog's listings: section and seats, event and venue, the delivery window
            for ((listing, event) in listOf("L-100" to "Spring Concert", "L-200" to "Autumn Gala")) {
                // Both entries share section, seats, venue and window; only the listing id and
                // event name differ, so the event names are what tell the two lines apart later.
                CartRoutes.addListing(listing, JsonParser.parseString("""{
                    "listing": {"splitVector": "2,4", "localizedSectionName": "Balcony 104",
                        "products": [{"row": "F", "seat": "7", "section": "104", "ga": false}]},
                    "event": {"name": "$event", "eventDateUTC": "2027-05-02T03:00:00Z",
                        "eventDateLocal": "2027-05-01T20:00:00-07:00",
                        "venue": {"id": 55, "name": "City Hall", "locality": "Springfield", "postalCode": "62701",
                            "state": "IL", "country": "US"}},
                    "fulfillment": {"listingId": "$listing", "fulfillmentWindows": [{
                        "deliveryMethodDisplayName": "Mobile transfer", "endTime": "2027-05-01T18:00:00Z",
                        "deliveryMethod": {"id": 11, "name": "Mobile", "deliveryTypeId": 5, "deliveryTypeName": "Mobile",
                            "shortInstruction": "Sent to your phone"},
                        "fulfillmentMethod": {"id": 3, "name": "Mobile", "fulfillmentTypeId": 7,
                            "fulfillmentTypeName": "Mobile", "ticketMedium": "mobile"}}]}}""".trimIndent()).asJsonObject)
            }
            val lines = runBlocking {
                // The cart must exist before adding: with none cached, AddItemToCart answers
                // RETRIEVE_CART_FAILED.
                KoinJavaComponent.get<GetCart>(GetCart::class.java)(anonymousUser = true)
                val add = KoinJavaComponent.get<AddItemToCart>(AddItemToCart::class.java)
                assertEquals(AddItemToCartResult.SUCCESS, add(listOf(CartItem(listingId = "L-100", eventId = "E-1", quantity = 2))))
                assertEquals(AddItemToCartResult.SUCCESS, add(listOf(CartItem(listingId = "L-200", eventId = "E-2", quantity = 4))))
                // runBlocking returns this last value, and the cast throws if the read-back is
                // anything but Success.
                KoinJavaComponent.get<GetCartItems>(GetCartItems::class.java)(anonymousUser = true) as GetCartItemsResult.Success
            }
            // Two plus four tickets: 2 + 4 = 6.
            assertEquals(6, lines.totalQuantity)
            // Available lines become cart items and then order review items, and the catalog's
            // listing data reaches the final items.
            val items = lines.availableItems.convertToCartItemList().convertToOrderReviewCartItemList()
            assertEquals(listOf("L-100", "L-200"), items.map { it.listingId })
            // The names come from the catalog entries, not from the eventIds E-1 and E-2 given
            // when adding.
            assertEquals(listOf("Spring Concert", "Autumn Gala"), items.map { it.eventName })
            assertEquals(listOf("Balcony 104", "Balcony 104"), items.map { it.sectionName })
            // The listing's single fulfillment window becomes the line's current window.
            assertEquals("Mobile transfer", items[0].currentFulfillmentWindow.deliveryMethodDisplayName)

            // the cart's go-to-checkout: the order review contract the app's Koin module gives
            val contract = KoinJavaComponent.get<ActivityResultContract<OrderReviewContractInput, OrderReviewResult>>(
                ActivityResultContract::class.java, ORDER_REVIEW_RESULT_CONTRACT)
            val intent = contract.createIntent(RuntimeEnvironment.getApplication(), OrderReviewContractInput(lines.cartId, items))
            assertEquals(OrderReviewActivity::class.java.name, intent.component!!.className)
            // The cart id travels as an extra, with the lines under ARG_CART_ITEMS.
            assertEquals(lines.cartId, intent.getStringExtra(OrderReviewActivity.ARG_CART_ID))
            val sent = intent.getParcelableArrayListExtra(OrderReviewActivity.ARG_CART_ITEMS, OrderReviewCartItem::class.java)!!
            // Quantities come through the parcel unchanged and in cart order.
            assertEquals(listOf(2, 4), sent.map { it.quantity })
            // setup() takes the activity through create, start and resume, so the page starts
            // loading its list.
            val page = Robolectric.buildActivity(OrderReviewActivity::class.java, intent).setup().get()
            // The list fills after launch rather than during setup, so the test waits for both
            // rows before asserting.
            waitFor { page.findViewById<RecyclerView>(OrderReviewR.id.cartItemsRecyclerView).adapter?.itemCount == 2 }
            assertEquals(2, page.findViewById<RecyclerView>(OrderReviewR.id.cartItemsRecyclerView).adapter!!.itemCount)
            // With a null intent the parsed result rests on the code alone: 1001 and 1000 map to
            // the two outcomes, and RESULT_CANCELED maps to Other.
            assertEquals(OrderReviewResult.OrderSuccessful, contract.parseResult(1001, null))
            assertEquals(OrderReviewResult.InvalidListing, contract.parseResult(1000, null))
            assertEquals(OrderReviewResult.Other, contract.parseResult(Activity.RESULT_CANCELED, null))
        }
    }
}
