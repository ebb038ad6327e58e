package com.zalnevan.home

import android.view.View
import android.widget.TextView
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.models.Event
import com.zalnevan.landings.EventListActivity
import com.zalnevan.landings.LandingActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A category's page (opened from the home feed's category section) and its see-all list of the category's events.
 * The category and its events come from the `api` host only, which the stand-in server can't stand in for: the page
 * shows its empty events section, and the list screen opens with its layout and offers Retry or Cancel.
 */
@RunWith(HostRunner::class)
class CategoryEventListTest {

    @Test
    fun seeAllOpensTheCategorysEventListWhichOffersRetryWhenItCannotLoad() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val intent = LandingActivity.newIntent(RuntimeEnvironment.getApplication(), 3, "28")
            val page = Robolectric.buildActivity(LandingActivity::class.java, intent).setup().get()
            val empty = page.findViewById<View>(R.id.event_list_empty_container)
            AppStart.idleUntil { empty.visibility == View.VISIBLE && retry() != null }
            assertEquals(View.VISIBLE, empty.visibility)
            val pageRetry = retry()

            // Six events, as the category's search would answer: five show and See all opens the rest.
            val events = (1..6).map { ZalneVanGson.getInstance().fromJson("""{"id":"$it","name":"Match $it"}""", Event::class.java) }
            page.setEventList("category_events", events, 0, 0, R.string.venue_see_all, 0)
            page.findViewById<View>(R.id.event_list_see_all).performClick()
            val next = shadowOf(page).nextStartedActivity
            assertEquals(EventListActivity::class.java.name, next.component!!.className)

            val list = Robolectric.buildActivity(EventListActivity::class.java, next).setup().get()
            assertTrue(list.findViewById<View>(R.id.event_list_recycler) != null)
            AppStart.idleUntil { retry().let { it != null && it !== pageRetry } }
            val cancel = retry()!!
            assertEquals("Cancel", cancel.text.toString())
            cancel.performClick()
            // No page has loaded: Cancel closes the list.
            assertTrue(list.isFinishing)
        }
    }

    /** The Cancel action of the dialog on top, if it is a retry dialog. */
    private fun retry(): TextView? =
        ShadowDialog.getLatestDialog()?.findViewById(com.zalnevan.uikit.R.id.sh_alert_negative)
}
