package com.zalnevan.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.zalnevan.architecture.ContentDisplayActivity
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.models.Venue
import com.zalnevan.landings.LandingActivity
import com.zalnevan.landings.venue.VenuePoliciesFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A venue's page (opened from an event page) and its policies. The venue's details come from the `api` host only,
 * which the stand-in server can't stand in for: the page offers Retry and shows no policies. Given a venue's policies (as
 * the page gets them with its details), it lists three, and See all opens all of them on their own screen, where a
 * tap on a policy shows its description.
 */
@RunWith(HostRunner::class)
class VenuePoliciesTest {

    @Test
    fun venuePoliciesSeeAllListsEveryPolicy() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val intent = LandingActivity.newIntent(RuntimeEnvironment.getApplication(), 1, "501")
            val page = Robolectric.buildActivity(LandingActivity::class.java, intent).setup().get()
            AppStart.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(com.zalnevan.uikit.R.id.sh_alert_positive) != null }
            val policies = page.findViewById<View>(R.id.landing_policies_container)
            assertEquals(View.GONE, policies.visibility)

            val names = listOf("bagPolicy", "smoking", "reEntry", "cameras")
            val given: List<Venue.Policy> = ZalneVanGson.getInstance().fromJson(
                names.joinToString(",", "[", "]") { """{"name":"$it","description":"About $it"}""" },
                object : TypeToken<List<Venue.Policy>>() {}.type)
            page.displayPoliciesSection(given)
            assertEquals(View.VISIBLE, policies.visibility)
            val rows = page.findViewById<ViewGroup>(R.id.policies_linear_layout)
            assertEquals(6, rows.childCount) // three policies, each followed by its divider
            assertEquals("Bag Policy", rows.getChildAt(0).findViewById<TextView>(R.id.policy_name).text.toString())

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
            assertEquals("About cameras", description.text.toString())
        }
    }
}
