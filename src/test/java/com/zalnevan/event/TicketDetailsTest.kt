package com.zalnevan.event

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.zalnevan.account.signedIn
import com.zalnevan.buy.ticketdetails.TicketDetailsActivity
import com.google.gson.JsonParser
import com.zalnevan.checkout.CheckoutActivity
import com.zalnevan.contacts.models.AttendeeTypeInfo
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.models.Event
import com.zalnevan.inventory.models.FulfillmentWindow
import com.zalnevan.inventory.models.Listing
import com.zalnevan.routing.openLink
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.LinkActivity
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
 * A listing picked on the event page opens its ticket details (for a signed-in buyer): section, rows, price and the
 * quantity (one the seller allows: an asked quantity the listing's splits don't offer becomes the smallest split);
 * the quantity dialog offers the splits. The app's experiments keep the cart off, so instead of a cart action (add,
 * update, remove) the listing goes to checkout with the event's attendee rules and the listing's first delivery window, as the
 * stand-in answers them from its listings; a listing that offers no delivery gets the back end's error and no checkout.
 */
@RunWith(HostRunner::class)
class TicketDetailsTest {

    @Test
    fun listingOpensWithAnAllowedQuantityAndGoesToCheckoutWhileTheCartIsOff() {
        StandInServer.start(0).use { server ->
            AccountRoutes.install(server)
            EventRoutes.install(server)
            EventRoutes.listings(server)
            // a listing of the same event whose seller offers no delivery method
            EventRoutes.addListing(server, JsonParser.parseString("""{"listingId": "5199", "eventId": "900101",
                "sectionId": "12", "sectionName": "Balcony 104", "zoneId": "10", "zoneName": "Balcony", "row": "G",
                "seats": ["8", "9"], "split": "any", "price": 85.5, "faceValue": 80.0, "deliveryMethodIds": [],
                "seatTraitIds": []}""").asJsonObject)
            AppStart.pointAt(server)
            signedIn("buyer-1")
            val gson = ZalneVanGson.getInstance()
            val event = gson.fromJson(server.catalog.event(server.catalog.find(server.catalog.events, "900101")).toString(),
                Event::class.java)
            val listing = gson.fromJson("""{"listingId": "5101", "sectionId": "104", "sectionName": "Balcony 104",
                "price": {"amount": 85.5, "currency": "USD"}, "splitVector": [2, 4],
                "seats": [{"row": "F", "seatNumber": "7"}, {"row": "G", "seatNumber": "8"}]}""", Listing::class.java)
            // the event page asked for 3 tickets, which this listing does not sell
            val activity = open(TicketDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), listing, event, null,
                false, 3, false, null))

            assertEquals("The Velvet Orchard", activity.supportActionBar?.title)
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

            // checkout opens with the event's attendee rules and the listing's first delivery window
            activity.findViewById<View>(R.id.listing_details_next_button).performClick()
            var checkout: Intent? = null
            AppStart.idleUntil {
                checkout = generateSequence { shadowOf(activity).nextStartedActivity }
                    .firstOrNull { it.component?.className == CheckoutActivity::class.java.name }
                checkout != null
            }
            assertEquals(4, checkout!!.getIntExtra("arg_quantity", 0))
            val window = gson.fromJson(checkout!!.getStringExtra("arg_fulfillment"), FulfillmentWindow::class.java)
            assertEquals("Mobile transfer", window.deliveryMethod.name)
            val rules = gson.fromJson(checkout!!.getStringExtra("attendees_type_info"), AttendeeTypeInfo::class.java)
            assertTrue(rules.attendeeType!!.requireName && rules.attendeeType!!.requireSurname)

            // a listing without any delivery window: the back end's error, no checkout, the page stays
            val noDelivery = open(TicketDetailsActivity.newIntent(RuntimeEnvironment.getApplication(),
                gson.fromJson("""{"listingId": "5199", "sectionName": "Balcony 104", "price": {"amount": 85.5,
                    "currency": "USD"}, "splitVector": [2], "seats": [{"row": "G", "seatNumber": "8"}]}""",
                    Listing::class.java), event, null, false, 2, false, null))
            noDelivery.findViewById<View>(R.id.listing_details_next_button).performClick()
            AppStart.idleUntil { server.received("/fulfillment/window/v1/listing/5199/").isNotEmpty()
                && ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals(activity.getString(com.zalnevan.core.R.string.global_backend_error_try_later),
                ShadowDialog.getLatestDialog().findViewById<TextView>(com.zalnevan.uikit.R.id.sh_dialog_message).text.toString())
            assertTrue(generateSequence { shadowOf(noDelivery).nextStartedActivity }
                .none { it.component?.className == CheckoutActivity::class.java.name })
            assertFalse(noDelivery.isFinishing)
        }
    }

    private fun open(intent: Intent): TicketDetailsActivity {
        val controller = Robolectric.buildActivity(TicketDetailsActivity::class.java, intent)
        controller.get().setTheme(R.style.Theme_ZalneVan_NoBackground)
        val activity = controller.setup().get()
        AppStart.idleUntil { activity.findViewById<TextView>(R.id.quantity_value).text.isNotEmpty() }
        return activity
    }
}

/** A listing opened from a link, by its id alone, gets its event from the catalog and, the cart being off, goes to checkout. */
@RunWith(HostRunner::class)
class TicketDetailsFromLinkTest {
    @Test
    fun listingFromALinkGoesToCheckout() {
        buyingServer().use { server ->
            signedIn("buyer-1")
            val intents = mutableListOf<Intent>()
            assertEquals(listOf("HomeTabbedActivity", "TicketDetailsActivity"), openLink(LinkActivity.newIntent(
                RuntimeEnvironment.getApplication(), Uri.parse("zalnevan://zalnevan.ie?ticketId=5101&number=2")), intents))
            val details = Robolectric.buildActivity(TicketDetailsActivity::class.java, intents[1])
                .apply { get().setTheme(R.style.Theme_ZalneVan_NoBackground) }.setup().get()
            val checkOut = details.findViewById<View>(R.id.listing_details_next_button)
            AppStart.idleUntil { checkOut.visibility == View.VISIBLE }
            assertTrue(checkOut.isShown && checkOut.isEnabled)
            checkOut.performClick()
            assertEquals(2, next(details, CheckoutActivity::class.java).getIntExtra("arg_quantity", 0))
        }
    }
}
