/*
 * Opens the accept-ticket screen for a sale with no registered transfer groups and waits for a
 * dialog.
 */
package com.zalnevan.orders

import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** Accepting tickets of a sale the server has no transfers for: the error dialog shows. */
@RunWith(HostRunner::class)
class AcceptTicketUnknownSaleTest {

    @Test
    fun anUnknownSaleShowsTheErrorDialog() {
        StandInServer.start(0).use { server ->
            joinOrders(server)
            // No transferTickets call is made for S-404.
            openAcceptTicket("S-404")
            waitFor { ShadowDialog.getLatestDialog() != null }
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // Exactly one request for the sale's transfer links reached the server.
            assertEquals(1, server.received("/bfn/v1.4/AND/mytickets/fulfillment/orderMobileUrlsForGroup/sale/S-404").size)
        }
    }
}
