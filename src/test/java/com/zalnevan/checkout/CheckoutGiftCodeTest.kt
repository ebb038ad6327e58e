package com.zalnevan.checkout

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.zalnevan.account.waitFor
import com.zalnevan.checkout.discounts.DiscountListActivity
import com.zalnevan.event.buyingServer
import com.zalnevan.event.laidOut
import com.zalnevan.event.next
import com.zalnevan.event.pricedCheckout
import com.zalnevan.event.signedInBuyer
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.CheckoutRoutes
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Checkout's insurance offer and gift codes, on the order the buy flow prices ($196.65): the insurer's quote shows
 * as the ticket protection offer; from the discount row the buyer adds a code the back end doesn't know (refused,
 * "This code isn't valid.") and then GIFT-25, picks it and applies it: checkout prices the order again with it
 * ($171.65) and the order is placed for that total, the code used up.
 */
@RunWith(HostRunner::class)
class CheckoutGiftCodeTest {

    @Test
    fun theInsuranceQuoteShowsAndAGiftCodeIsRefusedThenApplied() {
        buyingServer().use { server ->
            val guid = "buyer-3"
            signedInBuyer(server, guid)
            val checkout = pricedCheckout(server)
            val placeOrder = checkout.findViewById<TextView>(R.id.btn_place_order)

            // the insurer's quote (6% of the total) is offered
            assertEquals(View.VISIBLE, checkout.findViewById<View>(R.id.ticket_protection).visibility)
            assertEquals("Protect your tickets", checkout.findViewById<TextView>(R.id.ticket_protection_header).text.toString())

            // the discount row opens the buyer's gift codes
            checkout.findViewById<View>(R.id.discount_details).performClick()
            val toDiscounts = next(checkout, DiscountListActivity::class.java)
            val discounts = Robolectric.buildActivity(DiscountListActivity::class.java, toDiscounts).setup().get()
            val list = discounts.findViewById<RecyclerView>(R.id.listView)
            laidOut(discounts)
            AppStart.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
            laidOut(discounts)
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.value) == null }.performClick()
            fun entry() = discounts.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DialogFragment>().singleOrNull()?.dialog
            AppStart.idleUntil { entry()?.isShowing == true }
            val code = entry()!!.findViewById<EditText>(R.id.codeEntry)
            code.setText("NOPE-1")
            entry()!!.findViewById<View>(R.id.addButton).performClick()
            val field = entry()!!.findViewById<TextInputLayout>(R.id.codeEntryInputLayout)
            AppStart.idleUntil { field.error != null }
            assertEquals("This code isn't valid.", field.error.toString())
            code.setText("gift-25")
            entry()!!.findViewById<View>(R.id.addButton).performClick()
            AppStart.idleUntil { entry() == null && CheckoutRoutes.DISCOUNTS[guid]!!.size == 1 }
            AppStart.idleUntil { laidOut(discounts); (0 until list.childCount).any { list.getChildAt(it).findViewById<View>(R.id.value) != null } }
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.value) != null }.performClick()
            discounts.findViewById<View>(R.id.applyButton).performClick()
            val picked = shadowOf(discounts)
            assertEquals(Activity.RESULT_OK, picked.resultCode)

            // checkout prices the order again with the code: $196.65 - $25.00 = $171.65
            shadowOf(checkout).receiveResult(toDiscounts, picked.resultCode, picked.resultIntent)
            AppStart.idleUntil { placeOrder.text.endsWith("171.65") }
            assertTrue(placeOrder.text.endsWith("171.65"))
            checkout.findViewById<EditText>(R.id.cvv_field).setText("123")
            placeOrder.performClick()
            waitFor { server.received("/checkout/purchase/v1").isNotEmpty() }
            next(checkout, OrderSuccessActivity::class.java)
            val purchase = server.received("/checkout/purchase/v1").single().body.asJsonObject
            assertEquals("171.65", purchase.getAsJsonObject("totalPrice").get("amount").asString)
            assertEquals(0, CheckoutRoutes.DISCOUNTS[guid]!!.single().getAsJsonObject("remainingValue").get("amount").asBigDecimal.signum())
        }
    }
}
