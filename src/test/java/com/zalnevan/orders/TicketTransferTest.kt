/*
 * Drives the ticket transfer screen under Robolectric against a StandInServer and checks seat
 * picking, when the Transfer button is enabled, and what the server records. Each test places a
 * guest order through OrdersRoutes and builds a TransferableOrder whose Ticket ids are that
 * order's seat ids. It then starts TicketTransferActivity with it and reads both the views and the
 * view model of its one TicketTransferFragment. Transfers the server keeps land in
 * OrdersRoutes.SENT. That record links the sending screen to the receiver's side: the first test
 * opens the accept page with the id of the single transfer kept. joinOrders is called on the
 * server before any order is placed.
 */
package com.zalnevan.orders

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.widget.Button
import com.google.android.material.textfield.TextInputLayout
import com.zalnevan.architecture.chromecustomtabs.WebViewActivity
import com.zalnevan.orders.tickettransfer.TicketTransferActivity
import com.zalnevan.orders.tickettransfer.TicketTransferFragment
import com.zalnevan.orders.tickettransfer.data.Ticket
import com.zalnevan.orders.tickettransfer.data.TransferableOrder
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Ticket transfer: the order's seats are shown row by row, the buyer picks seats and types the receiver's e-mail;
 * Transfer is enabled only for a well-formed e-mail with a seat picked. The stand-in refuses a transfer to the
 * order's own e-mail (the screen says the e-mail is invalid), keeps one to someone else with its receiver, and the
 * receiver's accept-ticket page lists the seats sent and opens the transfer's link.
 */
@RunWith(HostRunner::class)
class TicketTransferTest {

    @Test
    fun ticketsAreTransferredAndTheReceiverAcceptsThem() {
        // Port 0 lets the server take any free port, and use closes it when the block ends,
        // whether the assertions pass or throw.
        StandInServer.start(0).use { server ->
            joinOrders(server)
            val placed = OrdersRoutes.placeGuestOrder("sam@example.com", "AB12cd", "5550102030")
                .forEvent("E-1", "Night Show", "2031-05-01T20:00:00", "Harbor Hall")
                .seat("101", "C", "7").seat("101", "C", "8").seat("101", "D", "1")
            // The flag after the event name is false here and true in the general admission test,
            // where the count picker appears instead of seat rows. The last Ticket flag is false
            // only for seat D1, the seat whose cell is later asserted disabled.
            val order = TransferableOrder(placed.orderId, "E-1", "Night Show", false, listOf(
                Ticket(placed.seatId(0), "7", "101", "101", "C", true),
                Ticket(placed.seatId(1), "8", "101", "101", "C", true),
                Ticket(placed.seatId(2), "1", "101", "101", "D", false)))
            val intent = TicketTransferActivity.newIntent(RuntimeEnvironment.getApplication(), order)
            val activity = Robolectric.buildActivity(TicketTransferActivity::class.java, intent).setup().get()
            // single() fails the test if the activity holds no TicketTransferFragment or more than
            // one.
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TicketTransferFragment>().single()
            val root = fragment.requireView()
            waitFor { root.findViewById<View>(R.id.title) != null }

            assertEquals("Select the tickets to transfer", root.findViewById<TextView>(R.id.title).text.toString())
            // The seat rows are siblings of the title in its parent. A child count of three means
            // the three tickets were grouped by row: C's two seats share one child and D's seat
            // has its own.
            val rows = (root.findViewById<View>(R.id.title).parent as ViewGroup)
            assertEquals(3, rows.childCount) // the title, row C, row D
            assertEquals("Row C", rows.getChildAt(1).findViewById<TextView>(R.id.rowTv).text.toString())
            val rowC = rows.getChildAt(1).findViewById<RecyclerView>(R.id.rowRv)
            // RecyclerView children exist only after binding, so both row C seats (7 and 8) must
            // be present before child 1 is clicked.
            waitFor { rowC.childCount == 2 }
            // Seat D1 was built with its last flag false, and its cell comes out disabled.
            assertFalse(rows.getChildAt(2).findViewById<RecyclerView>(R.id.rowRv).getChildAt(0).isEnabled)

            val transfer = root.findViewById<View>(R.id.transferBtn)
            val email = root.findViewById<EditText>(R.id.transfereeEmailEt)
            email.setText("pat@example.com")
            // A well-formed address alone is not enough: Transfer also needs at least one picked
            // seat.
            assertFalse(transfer.isEnabled) // no seat picked yet
            // Child 1 of row C is seat 8, the second Ticket, so the picked list becomes exactly
            // seatId(1).
            rowC.getChildAt(1).performClick()
            assertEquals(listOf(placed.seatId(1)), fragment.viewModel.pickedSeatIds)
            assertTrue(transfer.isEnabled)
            // An address with no dot in its domain turns Transfer off again, even though the seat
            // stays picked.
            email.setText("pat@example")
            assertFalse(transfer.isEnabled)

            email.setText(" sam@example.com ") // the order's own e-mail: refused by the stand-in
            transfer.performClick()
            val wrapper = root.findViewById<TextInputLayout>(R.id.transfereeEmailWrapper)
            waitFor { wrapper.error != null }
            // The view model keeps the address with the surrounding spaces removed. The server's
            // refusal shows only as the wrapper's error, and nothing is added to SENT.
            assertEquals("sam@example.com", fragment.viewModel.transfereeEmail)
            assertTrue(OrdersRoutes.SENT.isEmpty())

            email.setText("pat@example.com")
            transfer.performClick()
            // A kept transfer both adds the record and shows a dialog, and both are awaited before
            // SENT is read.
            waitFor { OrdersRoutes.SENT.isNotEmpty() && ShadowDialog.getLatestDialog()?.isShowing == true }
            // single() also proves that the refused attempt left no entry behind.
            val sent = OrdersRoutes.SENT.single()
            assertEquals("pat@example.com", sent.toEmail)
            assertEquals(listOf(placed.seatId(1)), sent.seatIds)

            // the receiver opens the transfer's accept page and takes the seats sent
            val receiver = openAcceptTicket(sent.id)
            val list = receiver.findViewById<RecyclerView>(R.id.rv_tickets)
            // Both the adapter's count and a laid-out child are needed before the first ticket row
            // can be read.
            waitFor { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
            val seats = list.getChildAt(0).findViewById<RecyclerView>(R.id.rv_seats)
            waitFor { seats.childCount == 1 }
            // Only seat 8 was sent, so the receiver's nested list has one cell, whose label joins
            // row and seat with a bar.
            assertEquals("Row C | Seat 8", seats.getChildAt(0).findViewById<TextView>(R.id.tv_seat).text.toString())
            list.getChildAt(0).findViewById<Button>(R.id.btn_accept).performClick()
            // The accept button's click is read back as the next intent the receiver's activity
            // started.
            val accept = shadowOf(receiver).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, accept.component?.className)
            // The URL extra ends with the transfer's id, which ties the web page to this one
            // transfer.
            assertEquals("https://app.cloud-prod.example/transfer/${sent.id}", accept.getStringExtra(WebViewActivity.EXTRA_URL))
        }
    }
}

/**
 * General admission: all three tickets start picked at the picker's top count; the buyer lowers the count to two,
 * and only the first two seats are transferred.
 */
@RunWith(HostRunner::class)
class TicketTransferGaCountTest {

    @Test
    fun loweringTheCountTransfersOnlyThatMany() {
        StandInServer.start(0).use { server ->
            joinOrders(server)
            val placed = OrdersRoutes.placeGuestOrder("sam@example.com", "AB12cd", "5550102030")
                .forEvent("E-1", "Night Show", "2031-05-01T20:00:00", "Harbor Hall")
                .seat("GA", "GA", "1").seat("GA", "GA", "2").seat("GA", "GA", "3")
            // The flag is true and every Ticket is flagged true, so the screen shows a count
            // picker rather than rows of seats.
            val order = TransferableOrder(placed.orderId, "E-1", "Night Show", true, listOf(
                Ticket(placed.seatId(0), "1", "GA", "GA", "GA", true),
                Ticket(placed.seatId(1), "2", "GA", "GA", "GA", true),
                Ticket(placed.seatId(2), "3", "GA", "GA", "GA", true)))
            val intent = TicketTransferActivity.newIntent(RuntimeEnvironment.getApplication(), order)
            val activity = Robolectric.buildActivity(TicketTransferActivity::class.java, intent).setup().get()
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TicketTransferFragment>().single()
            val root = fragment.requireView()
            // Here the count picker's decrease button is awaited instead of the title.
            waitFor { root.findViewById<View>(R.id.decreaseBtn) != null }

            val decrease = root.findViewById<View>(R.id.decreaseBtn)
            // The count starts at the number of tickets, three, with all of them picked.
            assertEquals("3", root.findViewById<TextView>(R.id.countTv).text.toString())
            assertTrue(decrease.isShown && decrease.isEnabled)
            decrease.performClick()
            assertEquals("2", root.findViewById<TextView>(R.id.countTv).text.toString())
            // Lowering 3 to 2 keeps the first two ids in list order and drops seatId(2).
            assertEquals(listOf(placed.seatId(0), placed.seatId(1)), fragment.viewModel.pickedSeatIds)

            root.findViewById<EditText>(R.id.transfereeEmailEt).setText("pat@example.com")
            val transfer = root.findViewById<View>(R.id.transferBtn)
            assertTrue(transfer.isShown && transfer.isEnabled)
            transfer.performClick()
            waitFor { OrdersRoutes.SENT.isNotEmpty() }
            // The server receives exactly the picked ids, so the lowered count carries through to
            // the transfer.
            assertEquals(listOf(placed.seatId(0), placed.seatId(1)), OrdersRoutes.SENT.single().seatIds)
        }
    }
}
