package com.zalnevan.start

import com.zalnevan.account.signedIn
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.architecture.ContentDisplayActivity
import com.zalnevan.mytickets.fragments.MyTicketsFragment
import com.zalnevan.mytickets.fragments.MyTicketsRootFragment
import com.zalnevan.mytickets.fragments.OrderHistoryFragment
import com.zalnevan.sell.fragments.SellRootFragment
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

/** The home screen's bottom tabs each open their fragment; content a tab opens full screen shows in ContentDisplayActivity. */
@RunWith(HostRunner::class)
class HomeTabsTest {

    @Test
    fun tabsOpenTheirFragmentsAndContentOpensInTheDisplayActivity() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            signedIn("t1")
            val intent = Intent(RuntimeEnvironment.getApplication(), HomeTabbedActivity::class.java)
                .putExtra(HomeTabbedActivity.DISPLAYED_TAB_EXTRA, HomeTabbedActivity.TICKETS_FRAGMENT)
            val home = Robolectric.buildActivity(HomeTabbedActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // This is a lambda rather than a value, so each check reads whichever fragment the
            // frame holds at that moment.
            val shown = { home.supportFragmentManager.findFragmentById(R.id.main_content_frame) }
            assertTrue(shown() is MyTicketsRootFragment)

            // The signed-in tickets tab's past-orders button opens the order history full screen.
            val tickets = shown()!!.childFragmentManager.fragments.filterIsInstance<MyTicketsFragment>().single()
            tickets.requireView().findViewById<View>(R.id.past_order_button).performClick()
            // nextStartedActivity gives null once the queue is empty, which ends the sequence, so
            // this collects every intent the click started and not only the first.
            val started = generateSequence { shadowOf(home).nextStartedActivity }.toList()
            val next = started.single { it.component?.className == ContentDisplayActivity::class.java.name }
            // Robolectric records the start without launching the activity, so the display
            // activity is built here from the captured intent.
            val display = Robolectric.buildActivity(ContentDisplayActivity::class.java, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, display.supportFragmentManager.fragments.filterIsInstance<OrderHistoryFragment>().size)

            val tabs = home.findViewById<BottomNavigationView>(R.id.home_navigation)
            // Setting the selected item runs the navigation listener as a tap would, and the idle
            // below lets its fragment transaction commit.
            tabs.selectedItemId = R.id.action_sell
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(shown() is SellRootFragment)
        }
    }
}
