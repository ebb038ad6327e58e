package com.zalnevan.account

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.zalnevan.contacts.AttendeesActivity
import com.zalnevan.contacts.AttendeesReviewActivity
import com.zalnevan.contacts.R
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Attendees: the event asks its buyers for each attendee's name; the buyer fills the form, reviews it and saves,
 * and the back end keeps the attendees of the order.
 */
@RunWith(HostRunner::class)
class AttendeesTest {

    @Test
    fun theAttendeesFilledInAreSentForTheOrder() {
        StandInServer.start(0).use { server ->
            AccountRoutes.install(server)
            AccountRoutes.requireAttendees("event-9", JsonObject().apply {
                addProperty("active", true)
                addProperty("requireFirstName", true)
                addProperty("requireLastName", true)
            })
            AccountRoutes.forOrder(server, "order-4")
            AppStart.pointAt(server)
            signedIn("guid-2")

            val context = RuntimeEnvironment.getApplication()
            val form = Robolectric.buildActivity(
                AttendeesActivity::class.java, AttendeesActivity.newIntent(context, "order-4", "event-9", 1)
            ).setup().get()
            waitFor { form.findViewById<EditText>(R.id.firstname_edit_text) != null }
            upArrow(form, "Attendee details")
            form.findViewById<EditText>(R.id.firstname_edit_text).setText("Ada")
            form.findViewById<EditText>(R.id.lastname_edit_text).setText("Lovelace")
            val next = form.findViewById<Button>(R.id.btn_save_review)
            assertTrue(next.isEnabled)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // taps are debounced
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
            val kept = AccountRoutes.ATTENDEES_BY_ORDER["order-4"]!!
            assertEquals(1, kept.size())
            val attendee = kept[0].asJsonObject
            assertEquals("Ada", attendee.get("firstName").asString)
            assertEquals("Lovelace", attendee.get("lastName").asString)
            assertEquals(1, server.received("/bfn/v1.4/AND/legalbuyer/attendees/").size)
        }
    }
}
