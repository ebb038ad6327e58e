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
import com.zalnevan.event.next
import com.zalnevan.event.pricedCheckout
import com.zalnevan.event.signedInBuyer
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Attendees: event 900101 asks its buyers for an attendee's name; after buying its tickets, the order success page
 * offers the attendee form, the buyer fills it, reviews it and saves, and the back end keeps the attendees of the order.
 */
@RunWith(HostRunner::class)
class AttendeesTest {

    @Test
    fun theAttendeesFilledInAreSentForTheOrder() {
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
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // taps are debounced
            add.performClick()
            val form = Robolectric.buildActivity(AttendeesActivity::class.java, next(success, AttendeesActivity::class.java)).setup().get()
            waitFor { form.findViewById<EditText>(R.id.firstname_edit_text) != null }
            upArrow(form, "Attendee details")
            form.findViewById<EditText>(R.id.firstname_edit_text).setText("Ada")
            form.findViewById<EditText>(R.id.lastname_edit_text).setText("Lovelace")
            val next = form.findViewById<Button>(R.id.btn_save_review)
            assertTrue(next.isEnabled)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            next.performClick()

            val reviewIntent = started(form, AttendeesReviewActivity::class.java)
            assertNotNull(reviewIntent)
            val review = Robolectric.buildActivity(AttendeesReviewActivity::class.java, reviewIntent).setup().get()
            upArrow(review, "Review attendees")
            val list = review.findViewById<RecyclerView>(R.id.attendees_review_recyclerview)
            list.measure(0, 0)
            list.layout(0, 0, 1080, 5000)
            waitFor { list.findViewById<Button>(R.id.btn_save_review) != null }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            list.findViewById<Button>(R.id.btn_save_review).performClick()
            waitFor { review.isFinishing }

            assertEquals(Activity.RESULT_OK, shadowOf(review).resultCode)
            val kept = AccountRoutes.ATTENDEES_BY_ORDER[orderId]!!
            assertEquals(1, kept.size())
            assertEquals("Ada", kept[0].asJsonObject.get("firstName").asString)
            assertEquals("Lovelace", kept[0].asJsonObject.get("lastName").asString)
        }
    }
}
