package com.zalnevan.orders

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.orders.tickettransfer.TicketTransferActivity
import com.zalnevan.orders.tickettransfer.TicketTransferFragment
import com.zalnevan.orders.tickettransfer.data.Ticket
import com.zalnevan.orders.tickettransfer.data.TransferableOrder
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Ticket transfer, the part that runs on the device: the order's seats are shown row by row, the buyer picks
 * seats and types the transferee's email, and Transfer is enabled only for a well-formed email with a seat picked.
 * (The transfer itself and the email check go to the `api` host, which has no environment override.)
 */
@RunWith(HostRunner::class)
class TicketTransferTest {

    @Test
    fun seatsAreListedByRowAndTransferNeedsASeatAndAnEmail() {
        StandInServer.start(0).use { server ->
            joinOrders(server)
            val order = TransferableOrder("5001", "E-1", "Night Show", false, listOf(
                Ticket("s1", "7", "101", "101", "C", true),
                Ticket("s2", "8", "101", "101", "C", true),
                Ticket("s3", "1", "101", "101", "D", false)))
            val intent = TicketTransferActivity.newIntent(RuntimeEnvironment.getApplication(), order)
            val activity = Robolectric.buildActivity(TicketTransferActivity::class.java, intent).setup().get()
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TicketTransferFragment>().single()
            val root = fragment.requireView()
            waitFor { root.findViewById<View>(R.id.title) != null }

            assertEquals("Select the tickets to transfer", root.findViewById<TextView>(R.id.title).text.toString())
            val rows = (root.findViewById<View>(R.id.title).parent as ViewGroup)
            assertEquals(3, rows.childCount) // the title, row C, row D
            assertEquals("Row C", rows.getChildAt(1).findViewById<TextView>(R.id.rowTv).text.toString())
            val rowC = rows.getChildAt(1).findViewById<RecyclerView>(R.id.rowRv)
            waitFor { rowC.childCount == 2 }
            assertFalse(rows.getChildAt(2).findViewById<RecyclerView>(R.id.rowRv).getChildAt(0).isEnabled)

            val transfer = root.findViewById<View>(R.id.transferBtn)
            val email = root.findViewById<EditText>(R.id.transfereeEmailEt)
            email.setText("pat@example.com")
            assertFalse(transfer.isEnabled) // no seat picked yet
            rowC.getChildAt(1).performClick()
            assertEquals(listOf("s2"), fragment.viewModel.pickedSeatIds)
            assertTrue(transfer.isEnabled)
            email.setText("pat@example")
            assertFalse(transfer.isEnabled)
            email.setText(" pat@example.com ")
            assertEquals("pat@example.com", fragment.viewModel.transfereeEmail)
            assertTrue(transfer.isEnabled)
            rowC.getChildAt(1).performClick()
            assertFalse(transfer.isEnabled)
        }
    }
}
