/*
 * Opens the accept-ticket screen for a sale by hosting AcceptTicketFragment in a bare activity,
 * then checks that it lists the sale's transfer groups from the StandInServer. The routes are
 * registered before openAcceptTicket, so the sale's groups are on the server before the screen
 * exists. The test waits twice: first for the outer groups list to have an item and a child view,
 * then for the nested seats list inside that child. The Accept click is read back from
 * Robolectric's record of started activities.
 */
package com.zalnevan.orders

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.architecture.chromecustomtabs.WebViewActivity
import com.zalnevan.orders.acceptticket.AcceptTicketFragment
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Opens the accept-ticket screen of an order's sale, as the order details' navigation does. */
fun openAcceptTicket(saleId: String): AppCompatActivity {
    // setup() takes the activity through create, start and resume, so android.R.id.content exists
    // for the fragment.
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    // orderId is always "100"; only the saleId changes between callers.
    val fragment = AcceptTicketFragment().apply { arguments = bundleOf("orderId" to "100", "saleId" to saleId) }
    // commitNow adds the fragment at once, so the caller can look up its views right after this
    // returns.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return activity
}

/**
 * Accepting a transferred ticket: the sale's transfer groups are loaded from the stand-in, each valid group is shown
 * with its seats, and its Accept button opens the group's transfer link.
 */
@RunWith(HostRunner::class)
class AcceptTicketTest {

    @Test
    fun validGroupsAreListedAndAcceptOpensTheirLink() {
        // Port 0 lets the server take any free port, and use closes it when the block ends, even
        // if an assertion fails.
        StandInServer.start(0).use { server ->
            joinOrders(server)
            // Group b has validUrl set to false, so the single listed item checked below must be
            // group a.
            OrdersRoutes.transferTickets("S-1", listOf(
                OrdersRoutes.TransferGroup("https://transfer.example/a", "101", false, false).seat("C", "7", 1).seat("C", "8", 1),
                OrdersRoutes.TransferGroup("https://transfer.example/b", "102", false, false).seat("D", "1", 1)
                    .also { it.validUrl = false }))
            val activity = openAcceptTicket("S-1")
            val list = activity.findViewById<RecyclerView>(R.id.rv_tickets)
            // getChildAt(0) needs a laid-out child as well as an adapter count, so both are
            // awaited.
            waitFor { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
            assertEquals(1, list.adapter!!.itemCount)
            val group = list.getChildAt(0)
            val seats = group.findViewById<RecyclerView>(R.id.rv_seats)
            waitFor { seats.childCount == 2 }
            // The section shown is the group's "101", and the seat text joins row C and seat 7.
            assertEquals("101", seats.getChildAt(0).findViewById<TextView>(R.id.tv_section).text.toString())
            assertEquals("Row C | Seat 7", seats.getChildAt(0).findViewById<TextView>(R.id.tv_seat).text.toString())
            group.findViewById<Button>(R.id.btn_accept).performClick()
            // nextStartedActivity removes and returns the intent that the Accept click recorded.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, started.component?.className)
            assertEquals("https://transfer.example/a", started.getStringExtra(WebViewActivity.EXTRA_URL))
        }
    }
}
