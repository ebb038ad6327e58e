package com.zalnevan.event

import android.content.Intent
import android.view.View
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.account.allFragments
import com.zalnevan.account.fillContactForm
import com.zalnevan.account.layOut
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.account.openStarted
import com.zalnevan.account.saveContactForm
import com.zalnevan.account.usContact
import com.zalnevan.checkout.views.paymentmethods.NewCardItemView
import com.zalnevan.checkout.views.paymentmethods.PaymentMethodItemAdapter
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.contacts.AddContactActivity
import com.zalnevan.contacts.ContactsActivity
import com.zalnevan.mytickets.fragments.MyTicketsFragment
import com.zalnevan.payments.AddCreditCardActivity
import com.zalnevan.payments.kit.views.FieldHolder
import com.zalnevan.profile.fragments.ProfileFragment
import com.zalnevan.routing.openLink
import com.zalnevan.standin.StandInServer
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalnevan.accountentry.profile.User
import com.zalnevan.checkout.CheckoutActivity
import com.zalnevan.checkout.OrderSuccessActivity
import com.zalnevan.login.signIn
import com.zalnevan.login.signUp
import com.zalnevan.login.waitFor
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.LoginRoutes
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * A signed-out buyer's "Check out now" on ticket details asks for a sign-in first (the login dialog, as the app's
 * other buy paths do); closing the dialog leaves the buyer on ticket details, and once signed in there checkout opens
 * for that buyer with the listing and quantity chosen, and the purchase runs through to the order success page.
 */
@RunWith(HostRunner::class)
class SignedOutCheckoutTest {

    @Test
    fun aSignedOutBuyerSignsInAtCheckOutNowAndBuysTheTickets() {
        buyingServer().use { server ->
            LoginRoutes.install(server)
            val account = LoginRoutes.register("ana@example.com", "Tickets2024")
            buyer(server, account.guid)
            val eventPage = eventPage(server, "900103")
            AppStart.idleUntil { "5122" in shownListings(eventPage) }
            val details = ticketDetails(eventPage, "5122")
            assertEquals("2 tickets", details.findViewById<TextView>(R.id.quantity_value).text.toString())
            val checkOut = details.findViewById<View>(R.id.listing_details_next_button)
            val login = { details.supportFragmentManager.findFragmentByTag("LoginHostFragment") as DialogFragment? }
            val page = { login()?.view?.findViewById<View>(com.zalnevan.loginview.R.id.login_btn)?.rootView }

            // signed out, "Check out now" shows the login dialog; closing it leaves the buyer on ticket details
            assertTrue(checkOut.isShown && checkOut.isEnabled)
            checkOut.performClick()
            waitFor { page() != null }
            page()!!.findViewById<View>(com.zalnevan.loginview.R.id.close_btn).performClick()
            waitFor { login() == null }
            assertEquals(null, login())
            assertFalse(details.isFinishing)
            assertTrue(generateSequence { shadowOf(details).nextStartedActivity }
                .none { it.component?.className == CheckoutActivity::class.java.name })

            // signed in there, checkout opens for that buyer with the listing and the two tickets
            checkOut.performClick()
            waitFor { page() != null }
            signIn(page()!!, "ana@example.com", "Tickets2024")
            val started = next(details, CheckoutActivity::class.java)
            assertEquals(account.guid, User.getInstance().userGuid)
            assertEquals(2, started.getIntExtra("arg_quantity", 0))
            assertTrue(started.getStringExtra("arg_listing")!!.contains("5122"))

            // two tickets at $150.00 with the 15% buy fee: $345.00, placed with the buyer's card, to order success
            val checkout = priced(server, started, "345.00")
            assertTrue(server.received("/user/customers/v1/${account.guid}/paymentInstrumentsV2/").isNotEmpty())
            checkout.findViewById<EditText>(com.zalnevan.checkout.R.id.cvv_field).setText("123")
            checkout.findViewById<TextView>(com.zalnevan.checkout.R.id.btn_place_order).performClick()
            next(checkout, OrderSuccessActivity::class.java)
            assertEquals("345.00", server.received("/checkout/purchase/v1").single().body.asJsonObject
                .getAsJsonObject("totalPrice").get("amount").asString)
            assertEquals(1, OrdersRoutes.BUYER_ORDERS[account.guid]!!.size)
            assertEquals(2, EventRoutes.listing("5122").getAsJsonArray("seats").size())
        }
    }
}

/**
 * A new user, on the whole back end (AppStart.installAll) with nothing registered by hand: signs up in the login dialog
 * that ticket details' "Check out now" opens, enters a contact and a new card in checkout's own screens and buys the
 * two tickets to the order success page; the next checkout pays with the card kept (its billing address the contact the
 * wallet lists with it). "View order" opens the tickets tab listing the order. Signed out (the Profile tab's settings)
 * and in again at "Check out now", checkout takes the contact they added and pays with their card again.
 */
@RunWith(HostRunner::class)
class SignUpAtCheckOutNowTest {

    @Test
    fun aNewUserSignsUpAtCheckOutNowBuysAndFindsTheOrderContactAndCard() {
        StandInServer.start(0).use { server ->
            AppStart.installAll(server)
            AppStart.pointAt(server)
            val eventPage = eventPage(server, "900103")
            AppStart.idleUntil { "5122" in shownListings(eventPage) }
            val details = ticketDetails(eventPage, "5122")
            val checkOut = details.findViewById<View>(R.id.listing_details_next_button)
            val login = { (details.supportFragmentManager.findFragmentByTag("LoginHostFragment") as DialogFragment?)?.view }
            assertTrue(checkOut.isShown && checkOut.isEnabled)
            checkOut.performClick()
            signUp(details, login, "nia@example.com", "Seats4ever", "3125550187")
            val started = next(details, CheckoutActivity::class.java)
            val guid = LoginRoutes.ACCOUNTS.getValue("nia@example.com").guid
            val checkout = Robolectric.buildActivity(CheckoutActivity::class.java, started).setup().get()
            assertEquals(guid, User.getInstance().userGuid)

            // no contact yet: checkout opens the contact form; then the new card, its billing address that contact
            val form = Robolectric.buildActivity(AddContactActivity::class.java, next(checkout, AddContactActivity::class.java)).setup().get()
            fillContactForm(form, "US", usContact("Nia", "Cole", "1 Lake St", "Chicago", "60601", "3125550187"), "IL")
            saveContactForm(checkout, form)
            val methods = checkout.findViewById<RecyclerView>(com.zalnevan.checkout.R.id.payment_method_recyclerview)
            AppStart.idleUntil { (methods.adapter?.itemCount ?: 0) > 0 }
            laidOut(checkout)
            (0 until methods.childCount).map { methods.getChildAt(it) }.first { it is NewCardItemView }.performClick()
            val cardIntent = next(checkout, AddCreditCardActivity::class.java)
            val card = Robolectric.buildActivity(AddCreditCardActivity::class.java, cardIntent).setup().get()
            val fields = card.findViewById<FieldHolder>(com.zalnevan.payments.R.id.field_holder)
            fields.cardNumHolder.cardField.setText("4111 1111 1111 1111")
            fields.expirationEditText.setText("12/30")
            fields.cvvEditText.setText("123")
            val cardDone = card.findViewById<View>(com.zalnevan.payments.R.id.payment_continue_button)
            assertTrue(cardDone.isEnabled)
            cardDone.performClick()
            val billingIntent = next(card, ContactsActivity::class.java)
            val billing = Robolectric.buildActivity(ContactsActivity::class.java, billingIntent).setup().get()
            val contacts = billing.findViewById<RecyclerView>(com.zalnevan.contacts.R.id.contacts_info_recycler_view)
            // the contact has no address yet: the billing address is added in the picker's own form
            com.zalnevan.account.waitFor { shadowOf(billing).peekNextStartedActivity() != null }
            if (shadowOf(billing).peekNextStartedActivity() == null) billing.findViewById<View>(com.zalnevan.contacts.R.id.add_contact_button).performClick()
            val address = openStarted(billing)
            fillContactForm(address, "US", usContact("Nia", "Cole", "1 Lake St", "Chicago", "60601", "3125550187"), "IL")
            saveContactForm(billing, address)
            com.zalnevan.account.waitFor { layOut(billing); contacts.childCount > 0 }
            assertTrue("contacts kept: " + AccountRoutes.liveContacts(guid), contacts.childCount > 0)
            contacts.getChildAt(0).findViewById<View>(com.zalnevan.contacts.R.id.select_button).performClick()
            shadowOf(card).receiveResult(billingIntent, shadowOf(billing).resultCode, shadowOf(billing).resultIntent)
            AppStart.idleUntil { card.isFinishing }
            shadowOf(checkout).receiveResult(cardIntent, shadowOf(card).resultCode, shadowOf(card).resultIntent)

            // two tickets at $150.00 with the 15% buy fee: $345.00, placed with the new card, to order success
            val placeOrder = checkout.findViewById<TextView>(com.zalnevan.checkout.R.id.btn_place_order)
            AppStart.idleUntil { placeOrder.text.endsWith("345.00") }
            checkout.findViewById<EditText>(com.zalnevan.checkout.R.id.cvv_field).takeIf { it.isShown }?.setText("123")
            assertTrue(placeOrder.text.endsWith("345.00") && placeOrder.isEnabled)
            placeOrder.performClick()
            val success = Robolectric.buildActivity(OrderSuccessActivity::class.java, next(checkout, OrderSuccessActivity::class.java)).setup().get()
            val orderId = success.findViewById<TextView>(com.zalnevan.checkout.R.id.success_order_number).text.toString()
            assertEquals(OrdersRoutes.BUYER_ORDERS.getValue(guid).single()["id"], orderId)
            val cardId = PaymentsRoutes.INSTRUMENTS.getValue(guid).single().get("id").asString

            // the next checkout (the Orchestra pair, 2 x $38.50 with the fee) pays with that card: no new card, no billing prompt
            val orchestra = ticketDetails(eventPage, "5121")
            orchestra.findViewById<View>(R.id.listing_details_next_button).also { assertTrue(it.isShown && it.isEnabled) }.performClick()
            paidWithTheSavedCard(server, priced(server, next(orchestra, CheckoutActivity::class.java), "88.55"), "88.55", cardId)

            // "View order" opens the tickets tab (through the app's link handler), which lists the order
            success.findViewById<View>(com.zalnevan.checkout.R.id.view_order_button).performClick()
            val viewOrder = generateSequence { shadowOf(success).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
            val routed = mutableListOf<Intent>()
            openLink(viewOrder, routed)
            val home = Robolectric.buildActivity(HomeTabbedActivity::class.java, routed.last { it.component?.className == HomeTabbedActivity::class.java.name }).setup().get()
            val tickets = { home.allFragments().filterIsInstance<MyTicketsFragment>().single().requireView()
                .findViewById<RecyclerView>(R.id.mytickets_recyclerview) }
            AppStart.idleUntil { (tickets().adapter?.itemCount ?: 0) > 0 }
            laidOut(home)
            assertTrue(AppStart.describe(tickets()).contains(server.catalog.find(server.catalog.events, "900103").get("name").asString))

            // signed out from the Profile tab's settings, then in again at "Check out now"
            home.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = R.id.action_profile
            waitFor { home.allFragments().any { it is ProfileFragment } }
            val menu = home.allFragments().filterIsInstance<ProfileFragment>().single().requireView().findViewById<ExpandableListView>(R.id.profile_menu_listview)
            menu.performItemClick(null, menu.expandableListAdapter.groupCount - 1, menu.expandableListAdapter.groupCount - 1L)
            val settings = openStarted(home)
            val signOut = settings.findViewById<View>(R.id.sign_out_btn)
            assertTrue(signOut.isShown && signOut.isEnabled)
            signOut.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(com.zalnevan.uikit.R.id.sh_alert_positive).performClick()
            waitFor { !User.getInstance().isLoggedIn }
            checkOut.performClick()
            val page = { login()?.findViewById<View>(com.zalnevan.loginview.R.id.login_btn)?.rootView }
            waitFor { page() != null }
            signIn(page()!!, "nia@example.com", "Seats4ever")
            val again = priced(server, next(details, CheckoutActivity::class.java), "345.00")
            val offered = again.findViewById<RecyclerView>(com.zalnevan.checkout.R.id.payment_method_recyclerview)
            // checkout takes the contact they added (no contact form opens) and offers the card they added, which pays
            assertTrue(generateSequence { shadowOf(again).nextStartedActivity }.none { it.component?.className == AddContactActivity::class.java.name })
            assertEquals(AccountRoutes.liveContacts(guid)[0].get("id").asString, server.received("/pricing/aip/v1/buyerpays").last().body
                .asJsonObject.getAsJsonObject("buyerPaysRequest").get("contactGuid").asString)
            assertTrue((offered.adapter as PaymentMethodItemAdapter).items.any { it.id == cardId && it.creditCardDetails?.number == "1111" })
            paidWithTheSavedCard(server, again, "345.00", cardId)
            assertEquals(cardId, PaymentsRoutes.INSTRUMENTS.getValue(guid).single().get("id").asString)
        }
    }
}

/** Places the order on a priced checkout with the card kept from an earlier one (its CVV asked again): order success. */
private fun paidWithTheSavedCard(server: StandInServer, checkout: CheckoutActivity, total: String, cardId: String) {
    val placeOrder = checkout.findViewById<TextView>(com.zalnevan.checkout.R.id.btn_place_order)
    assertTrue(placeOrder.text.toString(), placeOrder.text.endsWith(total) && placeOrder.isEnabled)
    checkout.findViewById<EditText>(com.zalnevan.checkout.R.id.cvv_field).takeIf { it.isShown }?.setText("123")
    placeOrder.performClick()
    next(checkout, OrderSuccessActivity::class.java)
    assertEquals(cardId, server.received("/checkout/purchase/v1").last().body.asJsonObject
        .getAsJsonObject("paymentInfo").get("paymentInstrumentGuid").asString)
}
