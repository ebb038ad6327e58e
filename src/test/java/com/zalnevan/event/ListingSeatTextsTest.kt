package com.zalnevan.event

import com.zalnevan.inventory.ListingUtils
import com.zalnevan.inventory.models.Seat
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The seat texts of the event page's listing rows: the row of the first seat, then the seats from the first to the
 * last as listed; seats without numbers (or general admission) are shown as hidden; the quantity is the single
 * split, or the range from the first to the last split.
 */
@RunWith(HostRunner::class)
class ListingSeatTextsTest {

    private fun seat(row: String, number: String?) = Seat(listingId = "5001", seatNumber = number, row = row, ticketSeatId = null)

    @Test
    fun rowsSeatsAndQuantities() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Row F, Seats 9 - 7",
            ListingUtils.getRowAndSeatsText(context, listOf(seat("F", "9"), seat("F", "8"), seat("F", "7")), 3))
        assertEquals("Row F, Seat 7", ListingUtils.getRowAndSeatsText(context, listOf(seat("F", "7")), 1))
        // no seat numbers: the row still shows, the seats are hidden (plural by the quantity)
        assertEquals("Row K, Seat numbers hidden",
            ListingUtils.getRowAndSeatsText(context, listOf(seat("K", null), seat("K", "")), 2))
        assertEquals("Row K, Seat number hidden", ListingUtils.getRowAndSeatsText(context, listOf(seat("K", null)), 1))
        // general admission counts as hidden seats
        assertEquals("Row GA, Seat numbers hidden",
            ListingUtils.getRowAndSeatsText(context, listOf(seat("GA", "General Admission"), seat("GA", "General Admission")), 2))

        assertEquals("2 tickets", ListingUtils.getTicketQuantityText(context, 2, listOf(2)))
        assertEquals("2 - 6 tickets", ListingUtils.getTicketQuantityText(context, 2, listOf(2, 4, 6)))
    }
}
