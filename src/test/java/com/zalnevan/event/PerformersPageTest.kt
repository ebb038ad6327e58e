/*
 * Opens PerformersActivity from an intent carrying two performers, parsed with the app's Gson, and
 * category 28. The test lays the grid out at a fixed size so its rows exist, and checks the title
 * and the names in order. The main looper's clock is moved on a second before the click, so the
 * rows' click gap lets it through. The intent the click records is checked for the landing page's
 * entity id and type.
 */
package com.zalnevan.event

import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.zalnevan.buy.event.PerformersActivity
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.models.Performer
import com.zalnevan.landings.LandingActivity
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
import java.time.Duration

/**
 * The event page's "see all" performers: a grid of the event's performers, titled "Teams" for a sports event
 * (category 28); a performer opens its landing page.
 */
@RunWith(HostRunner::class)
class PerformersPageTest {

    @Test
    fun performersOfASportsEventAreListedAsTeams() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            // The TypeToken gives Gson the full List<Performer> type, which erasure would
            // otherwise lose.
            val performers: List<Performer> = ZalneVanGson.getInstance().fromJson(
                """[{"id": "701", "name": "Austin Owls"}, {"id": "702", "name": "Dallas Hawks"}]""",
                object : TypeToken<List<Performer>>() {}.type)
            val intent = PerformersActivity.newIntent(RuntimeEnvironment.getApplication(), performers, 28)
            val controller = Robolectric.buildActivity(PerformersActivity::class.java, intent)
            controller.get().setTheme(R.style.Theme_ZalneVan_NoBackground)
            val activity = controller.setup().get()

            assertEquals("Teams", activity.supportActionBar?.title)
            val list = activity.findViewById<RecyclerView>(R.id.performers_list)
            // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its rows;
            // without it, childCount stays 0.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            assertEquals(2, list.adapter!!.itemCount)
            val names = (0 until list.childCount).map {
                list.getChildAt(it).findViewById<AppCompatTextView>(R.id.performer_name).text.toString()
            }
            assertEquals(listOf("Austin Owls", "Dallas Hawks"), names)

            // a performer opens its landing page (page type 0: performer); the rows take one click per 600 ms
            // of the clock, which a test's clock has not yet run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            list.getChildAt(1).performClick()
            // Robolectric records the started intent rather than launching it, and this call takes
            // that intent off the queue.
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(LandingActivity::class.java.name, next.component!!.className)
            assertEquals("702", next.getStringExtra("landing_entity_id"))
            // The -1 default makes a missing extra fail the check instead of reading as 0.
            assertEquals(0, next.getIntExtra("landing_page_type", -1))
        }
    }
}
