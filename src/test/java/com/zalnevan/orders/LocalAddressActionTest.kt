/*
 * Drives a full purchase and then the order's required local-address action across several
 * activities. Robolectric does not launch the next activity itself: next returns the intent, the
 * test builds that activity, and receiveResult hands the contact list's result back to the details
 * screen. The order id comes from OrdersRoutes.BUYER_ORDERS, and the stored address is later read
 * from OrdersRoutes.LOCAL_ADDRESSES under that id.
 */
package com.zalnevan.orders

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.checkout.CheckoutActivity
import com.zalnevan.checkout.OrderSuccessActivity
import com.zalnevan.contacts.ContactsActivity
import com.zalnevan.event.buyingServer
import com.zalnevan.event.eventPage
import com.zalnevan.event.laidOut
import com.zalnevan.event.next
import com.zalnevan.event.priced
import com.zalnevan.event.shownListings
import com.zalnevan.event.signedInBuyer
import com.zalnevan.event.ticketDetails
import com.zalnevan.sell.pastTapInterval
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.uikit.views.statusbar.RequiredActionStepView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Event 900201 asks its buyers for a local address (listings.json's localAddressRequired): a buyer with a contact buys
 * one of its tickets (Lower Box 12, $22.00 with the 15% buy fee: $25.30), and the order's details, opened from the
 * tickets tab, offer "Add a local address";
 * the tap opens the address list, the buyer picks their contact, the stand-in keeps it for the order, and the order's
 * details no longer ask for it.
 */
@RunWith(HostRunner::class)
class LocalAddressActionTest {

    @Test
    fun theLocalAddressPickedFromTheOrdersDetailsIsKeptForTheOrder() {
        buyingServer().use { server ->
            val contactId = signedInBuyer(server, "buyer-57")
            val page = eventPage(server, "900201")
            // The event page loads its listings on its own, so the test idles until listing 5201
            // is shown before opening it.
            AppStart.idleUntil { "5201" in shownListings(page) }
            val tickets = ticketDetails(page, "5201")
            assertEquals("1 ticket", tickets.findViewById<TextView>(com.zalnevan.zalnevan.R.id.quantity_value).text.toString())
            tickets.findViewById<View>(com.zalnevan.zalnevan.R.id.listing_details_next_button).also { assertTrue(it.isShown && it.isEnabled) }.performClick()
            // priced waits for the checkout total: $22.00 plus the 15% fee ($3.30) is $25.30.
            val checkout = priced(server, next(tickets, CheckoutActivity::class.java), "25.30")
            checkout.findViewById<EditText>(com.zalnevan.checkout.R.id.cvv_field).setText("123")
            checkout.findViewById<TextView>(com.zalnevan.checkout.R.id.btn_place_order).also { assertTrue(it.isShown && it.isEnabled) }.performClick()
            next(checkout, OrderSuccessActivity::class.java)
            // single() requires exactly one order for buyer-57, and its "id" is the key later
            // checked in LOCAL_ADDRESSES.
            val orderId = OrdersRoutes.BUYER_ORDERS["buyer-57"]!!.single()["id"] as String

            val details = openFirstOrder()
            // Lays out and walks the carousel again on every call, so the result follows the
            // carousel after it rebinds.
            fun actions(): List<RequiredActionStepView> {
                laidOut(details)
                // Depth-first: each view comes before all of its descendants.
                fun walk(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { walk(view.getChildAt(it)) } else emptyList()
                return walk(details.findViewById<RecyclerView>(R.id.tickets_list_carousel)).filterIsInstance<RequiredActionStepView>()
            }
            val action = actions().first()
            assertEquals(details.getString(R.string.my_tickets_action_required_local_address),
                action.findViewById<TextView>(com.zalnevan.uikit.R.id.required_action_title).text.toString())
            assertTrue(action.isShown && action.isEnabled)
            pastTapInterval()
            action.performClick()

            val listIntent = next(details, ContactsActivity::class.java)
            // The contact list is built from the intent the action's tap produced.
            val list = Robolectric.buildActivity(ContactsActivity::class.java, listIntent).setup().get()
            val contacts = list.findViewById<RecyclerView>(com.zalnevan.contacts.R.id.contacts_info_recycler_view)
            waitFor { laidOut(list); contacts.childCount > 0 }
            val select = contacts.getChildAt(0).findViewById<View>(com.zalnevan.contacts.R.id.select_button)
            assertTrue(select.isShown && select.isEnabled)
            select.performClick()
            assertTrue(list.isFinishing)
            // Hands the list's result code and intent to the details activity as the answer to
            // listIntent.
            shadowOf(details).receiveResult(listIntent, shadowOf(list).resultCode, shadowOf(list).resultIntent)

            val cards = details.findViewById<RecyclerView>(R.id.tickets_list_carousel)
            // Awaits all three together: the server has the address, the action has gone, and the
            // carousel has rebound its cards.
            waitFor { OrdersRoutes.LOCAL_ADDRESSES[orderId] != null && actions().isEmpty() && cards.childCount > 0 }
            // The kept address is the contact created by signedInBuyer.
            assertEquals(contactId, OrdersRoutes.LOCAL_ADDRESSES[orderId])
            assertTrue(cards.childCount > 0)
            assertEquals(listOf<RequiredActionStepView>(), actions())
        }
    }
}
