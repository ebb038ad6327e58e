package com.zalnevan.checkout

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalnevan.checkout.models.BuyerPays
import com.zalnevan.checkout.models.OrderSuccessItem
import com.zalnevan.checkout.utils.getAnalyticsBundleProperties
import com.zalnevan.contacts.models.AttendeeTypeInfo
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.inventory.BlendedManager
import com.zalnevan.inventory.models.FulfillmentWindow
import com.zalnevan.inventory.models.Listing
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.payments.models.PaymentInstrument
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.LinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The thank-you page the checkout opens after a purchase: the order number, the event bought, the delivery note of
 * the method picked (instant download), no ticket protection bought; "find more events" leaves through the app's
 * link handler.
 */
@RunWith(HostRunner::class)
class OrderSuccessTest {

    @Test
    fun thePurchaseShowsItsOrderEventAndDelivery() {
        // The server is closed by use when the block ends, even if an assertion fails. Only
        // pointAt is applied here and no route set is installed, so every value asserted below
        // comes from the intent's extras.
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val gson = ZalneVanGson.getInstance()
            // The window's delivery and fulfillment fields are what choose the delivery note
            // checked below; changing them changes which string that assertion must expect.
            val window = gson.fromJson("""{"deliveryMethod": {"id": "12", "name": "Download", "deliveryTypeId": 2},
                "fulfillmentMethod": {"id": "3", "fulfillmentTypeId": 2, "ticketMedium": "pdf"}}""", FulfillmentWindow::class.java)
            val payment = gson.fromJson("""{"id": "P-1", "paymentType": "CREDITCARD",
                "customerContact": {"id": "C-1", "address": {"country": "US"}}}""", PaymentInstrument::class.java)
            val listing = gson.fromJson("""{"listingId": "5001", "price": {"amount": 85.5, "currency": "USD"},
                "seats": [{"row": "F", "seatNumber": "7"}]}""", Listing::class.java)
            // The sixth argument is the category list, here with one entry; the second test passes
            // an empty list in the same place.
            val item = OrderSuccessItem("5001", "1001", "Springfield", "US", "USD", listOf(OrderSuccessItem.Category(1, "Concerts")), listOf(), "Spring Concert",
                "2027-05-01T20:00:00-07:00", "2027-05-02T03:00:00Z", "62701", listOf(), 2, "IL", "55", "City Hall")
            // as CheckoutActivity.startOrderSuccess makes it
            val intent = OrderSuccessActivity.newIntent(RuntimeEnvironment.getApplication(), "O-777", window, payment,
                BuyerPays(), BlendedManager.newInstance(listing), AttendeeTypeInfo(), false, 0.0, arrayListOf(item),
                null, null, null, null)
            // setup() drives the activity through create, start, resume and visible, so its views
            // are filled before the reads below.
            val page = Robolectric.buildActivity(OrderSuccessActivity::class.java, intent).setup().get()

            assertEquals("O-777", page.findViewById<TextView>(R.id.success_order_number).text.toString())
            val items = page.findViewById<RecyclerView>(R.id.order_success_items_recycler_view)
            // Robolectric does not lay views out, so the RecyclerView makes no child rows until it
            // is measured and laid out. measure(0, 0) passes UNSPECIFIED specs, and the 1000 by
            // 2000 layout gives room for the first row.
            items.measure(0, 0); items.layout(0, 0, 1000, 2000)
            assertEquals("Spring Concert", items.getChildAt(0).findViewById<TextView>(R.id.successEventTitle).text.toString())
            // The note must be the instant electronic message, which follows from the window
            // parsed above.
            assertEquals(page.getString(R.string.thank_you_page_electronic_instant_message),
                page.findViewById<TextView>(R.id.success_event_checkout_listing_delivery_method_more_info).text.toString())
            // With an empty BuyerPays and no protection bought, the whole insurance section stays
            // GONE.
            assertEquals(View.GONE, page.findViewById<View>(R.id.ticket_insurance).visibility)

            // "find more events" goes home through the app's link handler
            page.findViewById<View>(R.id.find_more_events_button).performClick()
            // nextStartedActivity removes and returns the next queued intent, or null when none is
            // left, which ends the sequence. Earlier intents are skipped; if no ACTION_VIEW intent
            // was started, first() throws NoSuchElementException and the test fails.
            val home = generateSequence { shadowOf(page).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
            // The intent is implicit, so the check is on where the manifest's filters send it:
            // resolveActivity must pick LinkActivity.
            assertEquals(LinkActivity::class.java.name,
                page.packageManager.resolveActivity(home, 0)!!.activityInfo.name)
            // Leaving for home also finishes the thank-you page.
            assertTrue(page.isFinishing)
        }
    }
}

/** A purchase of an event that has no categories is logged too, with no parent category. */
@RunWith(HostRunner::class)
class APurchaseOfAnEventWithoutCategoriesTest {

    @Test
    fun isLoggedWithNoParentCategory() {
        // The categories argument is an empty list, the case this test covers.
        val item = OrderSuccessItem("5001", "1001", "Springfield", "US", "USD", listOf(), listOf(), "Spring Concert",
            "2027-05-01T20:00:00-07:00", "2027-05-02T03:00:00Z", "62701", listOf(), 2, "IL", "55", "City Hall")
        // as CheckoutLogHelper.trackPurchaseSuccess builds the purchase event's items
        val bundles = item.getAnalyticsBundleProperties(85.5, "other", "secondary",
            KoinJavaComponent.get(ErrorReporter::class.java))
        assertEquals("5001", bundles[0].getString(FirebaseAnalytics.Param.ITEM_ID))
        // Bundle.getString returns null both when the key is missing and when it maps to null, so
        // either form passes.
        assertNull(bundles[0].getString("parent_gcp_id"))
    }
}
