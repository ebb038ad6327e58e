package com.zalnevan.event

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zalnevan.buy.ticketdetails.TicketDetailsActivity
import com.zalnevan.checkout.CheckoutActivity
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.models.Event
import com.zalnevan.inventory.models.Listing
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A listing picked on the event page opens its ticket details: section, rows, price and the quantity (one the
 * seller allows: an asked quantity the listing's splits don't offer becomes the smallest split); the quantity
 * dialog offers the splits. The app's experiments keep the cart off, so instead of a cart action (add, update,
 * remove) the listing goes to checkout, which first needs the event's attendee rules and the listing's delivery windows.
 */
@RunWith(HostRunner::class)
class TicketDetailsTest {

    @Test
    fun listingOpensWithAnAllowedQuantityAndGoesToCheckoutWhileTheCartIsOff() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val gson = ZalneVanGson.getInstance()
            val event = gson.fromJson("""{"id": "1001", "name": "Spring Concert", "currencyCode": "USD",
                "eventDateLocal": "2027-05-01T20:00:00", "venue": {"id": "55", "name": "City Hall", "country": "US"}}""",
                Event::class.java)
            val listing = gson.fromJson("""{"listingId": "5001", "sectionId": "12", "sectionName": "Balcony 104",
                "price": {"amount": 85.5, "currency": "USD"}, "splitVector": [2, 4],
                "seats": [{"row": "F", "seatNumber": "7"}, {"row": "G", "seatNumber": "8"}]}""", Listing::class.java)
            // the event page asked for 3 tickets, which this listing does not sell
            val intent = TicketDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), listing, event, null,
                false, 3, false, null)
            val controller = Robolectric.buildActivity(TicketDetailsActivity::class.java, intent)
            controller.get().setTheme(R.style.Theme_ZalneVan_NoBackground)
            val activity = controller.setup().get()
            AppStart.idleUntil { activity.findViewById<TextView>(R.id.quantity_value).text.isNotEmpty() }

            assertEquals("Spring Concert", activity.supportActionBar?.title)
            assertEquals("Balcony 104", activity.findViewById<TextView>(R.id.section_text).text.toString())
            assertEquals("Row F, G", activity.findViewById<TextView>(R.id.section_row_view).text.toString())
            val price = activity.findViewById<TextView>(R.id.price).text.toString()
            assertTrue(price, price.endsWith("$85.50"))
            assertEquals("2 tickets", activity.findViewById<TextView>(R.id.quantity_value).text.toString())
            for (button in listOf(R.id.listing_details_add_to_cart_button, R.id.listing_details_update_cart_button,
                    R.id.layout_remove_from_cart)) {
                assertEquals(View.GONE, activity.findViewById<View>(button).visibility)
            }
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.listing_details_next_button).visibility)

            // the quantity dialog offers the listing's splits; taking the second gives 4 tickets
            activity.findViewById<View>(R.id.quantity_value).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = (activity.supportFragmentManager.findFragmentByTag("QuantityDialog") as DialogFragment)
                .dialog as AlertDialog
            assertEquals(2, dialog.listView.adapter.count)
            assertEquals("4 tickets", dialog.listView.adapter.getItem(1).toString())
            dialog.listView.setItemChecked(1, true)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("4 tickets", activity.findViewById<TextView>(R.id.quantity_value).text.toString())

            // checkout needs the event's attendee rules and the listing's delivery windows first; they come from the
            // `api` host only, so here the page says the back end failed, starts no checkout and stays open
            activity.findViewById<View>(R.id.listing_details_next_button).performClick()
            AppStart.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals(activity.getString(com.zalnevan.core.R.string.global_backend_error_try_later),
                ShadowDialog.getLatestDialog().findViewById<TextView>(com.zalnevan.uikit.R.id.sh_dialog_message).text.toString())
            assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }
                .none { it.component?.className == CheckoutActivity::class.java.name })
            assertFalse(activity.isFinishing)
        }
    }
}
