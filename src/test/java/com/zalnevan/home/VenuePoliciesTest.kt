package com.zalnevan.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.zalnevan.account.upArrow
import com.zalnevan.architecture.ContentDisplayActivity
import com.zalnevan.event.next
import com.zalnevan.landings.LandingActivity
import com.zalnevan.landings.venue.VenuePoliciesFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.thirdparty.GoogleMapActivity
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A venue's page (opened from an event page) and its policies, from the stand-in catalog on the `api` host. A venue
 * the catalog doesn't hold is refused: the page offers Retry. Lakeside Arena's page shows its name, its events and
 * three of its four policies (an event's row opens the event's page; a tap on its map opens Local info); See all opens all of them on their own screen, where a tap on a policy shows its
 * description.
 */
@RunWith(HostRunner::class)
class VenuePoliciesTest {

    @Test
    @Config(shadows = [MapsPresent::class])
    fun aVenuesPageShowsItsEventsAndPoliciesSeeAllListsEveryPolicy() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            openLanding(1, "599")
            AppStart.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(com.zalnevan.uikit.R.id.sh_alert_positive) != null }
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            ShadowDialog.getLatestDialog().dismiss()

            val page = openLanding(1, "501")
            val policies = page.findViewById<View>(R.id.landing_policies_container)
            AppStart.idleUntil { policies.visibility == View.VISIBLE && describeTall(page).contains("The Velvet Orchard") }
            val shown = describeTall(page)
            assertTrue(shown, shown.contains("\"Lakeside Arena\"") && shown.contains("Lake City Comets vs. Chicago Foxes All-Stars"))
            assertFalse(shown, shown.contains("Mira Solano"))
            val rows = page.findViewById<ViewGroup>(R.id.policies_linear_layout)
            assertEquals(6, rows.childCount) // three policies, each followed by its divider
            assertEquals("Bag Policy", rows.getChildAt(0).findViewById<TextView>(R.id.policy_name).text.toString())
            MapsPresent.tapMap(LatLng(41.88, -87.67)) // the venue's map opens Local info, under its title and up arrow
            val map = Robolectric.buildActivity(GoogleMapActivity::class.java, next(page, GoogleMapActivity::class.java)).setup().get()
            upArrow(map, "Local info")
            eventRowOpens(page, "Lake City Comets vs. Chicago Foxes All-Stars")

            page.findViewById<View>(R.id.policies_see_all).performClick()
            val next = shadowOf(page).nextStartedActivity
            assertEquals(ContentDisplayActivity::class.java.name, next.component!!.className)
            val screen = Robolectric.buildActivity(ContentDisplayActivity::class.java, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = screen.supportFragmentManager.fragments.filterIsInstance<VenuePoliciesFragment>().single()
            val list = fragment.requireView().findViewById<ListView>(R.id.venue_policy_listview)
            list.measure(0, 0)
            list.layout(0, 0, 1080, 4000)
            assertEquals(4, list.adapter.count)
            val row = list.getChildAt(3)
            assertEquals("CAMERAS", row.findViewById<TextView>(R.id.policy).text.toString())
            val description = row.findViewById<TextView>(R.id.description)
            assertEquals(View.GONE, description.visibility)
            row.findViewById<View>(R.id.policy).performClick()
            assertEquals(View.VISIBLE, description.visibility)
            assertEquals("No professional cameras", description.text.toString())
        }
    }
}
