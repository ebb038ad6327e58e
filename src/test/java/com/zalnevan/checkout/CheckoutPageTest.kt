package com.zalnevan.checkout

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalnevan.contacts.models.AttendeeTypeInfo
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.models.Event
import com.zalnevan.inventory.BlendedManager
import com.zalnevan.inventory.models.DynamicSeatTraitAttributes
import com.zalnevan.inventory.models.FulfillmentWindow
import com.zalnevan.inventory.models.Listing
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.CheckoutRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The checkout page as the buy flow opens it (a listing, the tickets wanted, its delivery window and seat traits):
 * it opens with its title and loads the buyer's contacts, which the Java contacts services ask of the `api` host
 * only; that fails here, so the page shows the back end's error and closes once the user dismisses it.
 */
@RunWith(HostRunner::class)
class CheckoutPageTest {

    @Test
    fun theCheckoutPageOpensAndShowsTheBackEndErrorWhenTheBuyersDataCantLoad() {
        StandInServer.start(0).use { server ->
            CheckoutRoutes.install(server)
            AppStart.pointAt(server)
            val gson = ZalneVanGson.getInstance()
            val event = gson.fromJson("""{"id": "1001", "name": "Spring Concert", "currencyCode": "USD", "country": "US",
                "eventDateLocal": "2027-05-01T20:00:00", "venue": {"id": "55", "name": "City Hall", "country": "US"}}""",
                Event::class.java)
            val listing = gson.fromJson("""{"listingId": "5001", "sectionName": "Balcony 104",
                "price": {"amount": 85.5, "currency": "USD"}, "splitVector": [2, 4], "listingAttributeList": [],
                "seats": [{"row": "F", "seatNumber": "7"}, {"row": "F", "seatNumber": "8"}]}""", Listing::class.java)
            val window = gson.fromJson("""{"deliveryMethod": {"id": "12", "name": "Download", "deliveryTypeId": 2},
                "fulfillmentMethod": {"id": "3", "fulfillmentTypeId": 2}, "endTime": "2027-04-30T19:00:00Z"}""", FulfillmentWindow::class.java)
            // as the buy flow opens it: the listing, the tickets wanted, the delivery window and the event's seat traits
            val intent = CheckoutActivity.newIntent(RuntimeEnvironment.getApplication(), event,
                BlendedManager.newInstance(listing), 2, window, DynamicSeatTraitAttributes(), null, AttendeeTypeInfo(),
                null, 0.0, null)
            val page = Robolectric.buildActivity(CheckoutActivity::class.java, intent).setup().get()
            assertEquals(page.getString(R.string.checkout_listing_page_title), page.supportActionBar?.title)

            AppStart.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(page.getString(com.zalnevan.core.R.string.global_backend_error_try_later),
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            AppStart.idleUntil { page.isFinishing }
            assertTrue(page.isFinishing)
        }
    }
}
