package com.zalnevan.event

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalnevan.accountentry.profile.User
import com.zalnevan.checkout.CheckoutActivity
import com.zalnevan.checkout.OrderSuccessActivity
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
            page()!!.findViewById<EditText>(com.zalnevan.loginview.R.id.username_input).setText("ana@example.com")
            page()!!.findViewById<EditText>(com.zalnevan.loginview.R.id.password_input).setText("Tickets2024")
            val signIn = page()!!.findViewById<View>(com.zalnevan.loginview.R.id.login_btn)
            waitFor { signIn.isEnabled }
            assertTrue(signIn.isEnabled)
            signIn.performClick()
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
