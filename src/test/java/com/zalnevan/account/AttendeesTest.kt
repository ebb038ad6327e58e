package com.zalnevan.account

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.checkout.OrderSuccessActivity
import com.zalnevan.contacts.AttendeesActivity
import com.zalnevan.contacts.AttendeesReviewActivity
import com.zalnevan.contacts.R
import com.zalnevan.event.buyingServer
import com.zalnevan.event.laidOut
import com.zalnevan.event.next
import com.zalnevan.event.pricedCheckout
import com.zalnevan.event.signedInBuyer
import com.zalnevan.orders.openFirstOrder
import com.zalnevan.sell.pastTapInterval
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Attendees: event 900101 asks its buyers for an attendee's name. After buying its tickets, the order success page
 * offers the attendee form, which the buyer leaves with "Add later": the tickets tab's order then asks for the
 * attendees, and its details offer "Add attendee info", which opens the form (an attendee a ticket); the buyer fills
 * it, reviews it and saves, the back end keeps the order's attendees, the action is gone and the drawer offers them.
 */
@RunWith(HostRunner::class)
class AttendeesTest {

    @Test
    fun attendeesLeftForLaterAreAddedFromTheOrderDetails() {
        buyingServer().use { server ->
            signedInBuyer(server, "buyer-1")
            val checkout = pricedCheckout(server)
            checkout.findViewById<EditText>(com.zalnevan.checkout.R.id.cvv_field).setText("123")
            checkout.findViewById<TextView>(com.zalnevan.checkout.R.id.btn_place_order).performClick()
            val success = Robolectric.buildActivity(OrderSuccessActivity::class.java,
                next(checkout, OrderSuccessActivity::class.java)).setup().get()
            val orderId = OrdersRoutes.BUYER_ORDERS["buyer-1"]!!.single()["id"] as String

            val add = success.findViewById<Button>(R.id.attendees_field_btn)
            assertTrue(add.isShown && add.isEnabled)
            pastTapInterval() // taps are debounced
            add.performClick()
            val later = attendeeForm(next(success, AttendeesActivity::class.java))
            later.onBackPressed()
            val leave = ShadowDialog.getLatestDialog().findViewById<TextView>(com.zalnevan.uikit.R.id.sh_alert_negative)
            assertEquals("Add later", leave.text.toString())
            assertTrue(leave.isShown && leave.isEnabled)
            leave.performClick()
            waitFor { later.isFinishing }
            assertTrue(later.isFinishing)

            // the tickets tab's order asks for the attendees; its details offer the action, which opens the form
            val details = openFirstOrder { row -> assertEquals(success.getString(com.zalnevan.orders.R.string.my_tickets_action_list_required_attendee_info),
                row.findViewById<TextView>(com.zalnevan.zalnevan.R.id.order_error_info_message).text.toString()) }
            fun action() = details.findViewById<RecyclerView>(com.zalnevan.orders.R.id.tickets_list_carousel).getChildAt(0)
                .findViewById<TextView?>(com.zalnevan.uikit.R.id.required_action_title)
            laidOut(details)
            assertEquals("Add attendee info", action()?.text?.toString())
            val tap = action()!!.parent as android.view.View
            assertTrue(tap.isShown && tap.isEnabled)
            pastTapInterval()
            tap.performClick()
            val formIntent = next(details, AttendeesActivity::class.java)
            val form = attendeeForm(formIntent)
            for ((n, name) in listOf("Ada" to "Lovelace", "Charles" to "Babbage").withIndex()) { // a form a ticket
                fun page() = form.supportFragmentManager.findFragmentByTag(com.zalnevan.contacts.AttendeeInfoFragment.TAG + n)?.view
                waitFor { page() != null }
                page()!!.findViewById<EditText>(R.id.firstname_edit_text).setText(name.first)
                page()!!.findViewById<EditText>(R.id.lastname_edit_text).setText(name.second)
                val next = page()!!.findViewById<Button>(R.id.btn_save_review)
                assertTrue(next.isShown && next.isEnabled)
                pastTapInterval()
                next.performClick()
            }

            val reviewIntent = started(form, AttendeesReviewActivity::class.java)
            assertNotNull(reviewIntent)
            val review = Robolectric.buildActivity(AttendeesReviewActivity::class.java, reviewIntent).setup().get()
            upArrow(review, "Review attendees")
            val list = review.findViewById<RecyclerView>(R.id.attendees_review_recyclerview)
            laidOut(review)
            waitFor { list.findViewById<Button>(R.id.btn_save_review) != null }
            val save = list.findViewById<Button>(R.id.btn_save_review)
            assertTrue(save.isShown && save.isEnabled)
            pastTapInterval()
            save.performClick()
            waitFor { review.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(review).resultCode)
            val kept = AccountRoutes.ATTENDEES_BY_ORDER[orderId]!!
            assertEquals(listOf("Ada Lovelace", "Charles Babbage"),
                kept.map { it.asJsonObject.get("firstName").asString + " " + it.asJsonObject.get("lastName").asString })

            // saved: the form closes, the details read the order again: the action is gone, the drawer offers the attendees
            shadowOf(form).receiveResult(reviewIntent, shadowOf(review).resultCode, shadowOf(review).resultIntent)
            waitFor { form.isFinishing }
            shadowOf(details).receiveResult(formIntent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
            val drawer = details.findViewById<android.view.View>(com.zalnevan.orders.R.id.info_drawer_items_container)
            waitFor { laidOut(details); action() == null && AppStart.describe(drawer).contains("View attendee info") }
            assertEquals(null, action()?.text)
            assertTrue(AppStart.describe(drawer), AppStart.describe(drawer).contains("View attendee info"))
        }
    }

    /** The attendee form, opened with that intent: its toolbar says "Attendee details". */
    private fun attendeeForm(intent: android.content.Intent): AttendeesActivity {
        val form = Robolectric.buildActivity(AttendeesActivity::class.java, intent).setup().get()
        waitFor { form.findViewById<EditText>(R.id.firstname_edit_text) != null }
        upArrow(form, "Attendee details")
        return form
    }
}
