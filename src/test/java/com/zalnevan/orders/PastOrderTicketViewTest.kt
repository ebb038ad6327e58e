package com.zalnevan.orders

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.orders.views.OrderDetailActivity
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The ticket view of a past order: the order a guest finds, its tickets cancelled, opened as a past order (the order
 * details take IS_CURRENT_ORDER_PARAM false, as the order history opens its orders), shows its tickets' card as the
 * message view (message_ticket_view): the event has passed, with the button back to exploring events.
 */
@RunWith(HostRunner::class)
class PastOrderTicketViewTest {

    @Test
    fun aPastOrderShowsTheEventHasPassed() {
        StandInServer.start(0).use { server ->
            val find = openGuestOrderFind(server, "kim@example.com", "ZX98yw")
            OrdersRoutes.placeGuestOrder("kim@example.com", "ZX98yw", "5550107788")
                .forEvent("E-3", "Spring Gala", "2031-04-02T19:30:00", "Harbor Hall")
                .seat("12", "A", "1").status = "cancelled"
            find.findViewById<EditText>(R.id.phoneNumberEt).setText("5550107788")
            find.findViewById<Button>(R.id.submitBtn).performClick()
            waitFor { shadowOf(find).peekNextStartedActivity() != null }

            val intent = shadowOf(find).nextStartedActivity.putExtra("IS_CURRENT_ORDER_PARAM", false)
            val activity = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
            val carousel = activity.findViewById<RecyclerView>(R.id.tickets_list_carousel)
            waitFor { carousel.childCount > 0 }

            val card = carousel.getChildAt(0)
            assertEquals("This event has passed.",
                card.findViewById<TextView>(R.id.message_text).text.toString())
            assertEquals("Explore events",
                card.findViewById<Button>(R.id.action_button).text.toString())
        }
    }
}
