/*
 * Opens the guest form with the access code ZZ99zz, while the only order on the server uses
 * AB12cd. The lookup therefore finds nothing: a dialog shows, no activity starts and no guest
 * token is kept.
 */
package com.zalnevan.orders

import android.widget.Button
import android.widget.EditText
import com.zalnevan.network.GuestUser
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Guest order find with an access code no order has: the not-found dialog shows and nothing opens. */
@RunWith(HostRunner::class)
class GuestOrderNotFoundTest {

    @Test
    fun anUnknownOrderShowsNotFoundAndOpensNothing() {
        StandInServer.start(0).use { server ->
            val activity = openGuestOrderFind(server, "sam@example.com", "ZZ99zz")
            // The email and phone match the form, but the access code does not.
            OrdersRoutes.placeGuestOrder("sam@example.com", "AB12cd", "5550102030")
            activity.findViewById<EditText>(R.id.phoneNumberEt).setText("5550102030")
            activity.findViewById<Button>(R.id.submitBtn).performClick()
            // The lookup does not finish within the click, so the dialog is awaited.
            waitFor { ShadowDialog.getLatestDialog() != null }
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // peekNextStartedActivity leaves the record as it is, so null means nothing was
            // started at all.
            assertNull(shadowOf(activity).peekNextStartedActivity())
            // The lookup was sent exactly once.
            assertEquals(1, server.received("/bfn/v1.4/AND/mytickets/guestorderdetails/").size)
            // GuestUser.accessToken is still empty after the failed lookup.
            assertEquals("", GuestUser.accessToken)
        }
    }
}
