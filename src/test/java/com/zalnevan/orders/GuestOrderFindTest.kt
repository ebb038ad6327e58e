package com.zalnevan.orders

import android.widget.Button
import android.widget.EditText
import com.zalnevan.network.GuestUser
import com.zalnevan.orders.guest.GuestOrderFindActivity
import com.zalnevan.orders.views.OrderDetailActivity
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

/** Opens the guest order form from a guest checkout's link (email and access code). */
internal fun openGuestOrderFind(server: StandInServer, email: String, code: String): GuestOrderFindActivity {
    joinOrders(server)
    val intent = GuestOrderFindActivity.newIntent(RuntimeEnvironment.getApplication(), email, code, "")
    return Robolectric.buildActivity(GuestOrderFindActivity::class.java, intent).setup().get()
}

/**
 * Guest order find: the link of a guest checkout opens the form with its email and access code; the guest types
 * the phone number, the order is looked up on the stand-in, its access token is swapped for a guest JWT and the
 * order opens in OrderDetailActivity as a guest order.
 */
@RunWith(HostRunner::class)
class GuestOrderFindTest {

    @Test
    fun guestFindsTheOrderAndItOpensAsAGuestOrder() {
        StandInServer.start(0).use { server ->
            val activity = openGuestOrderFind(server, "sam@example.com", "AB12cd")
            val order = OrdersRoutes.placeGuestOrder("sam@example.com", "AB12cd", "+1 (555) 010-2030")
            val submit = activity.findViewById<Button>(R.id.submitBtn)
            assertFalse(submit.isEnabled)
            activity.findViewById<EditText>(R.id.phoneNumberEt).setText("+1 555 010 2030")
            assertTrue(submit.isEnabled)
            submit.performClick()
            waitFor { shadowOf(activity).peekNextStartedActivity() != null }
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(OrderDetailActivity::class.java.name, started.component?.className)
            assertTrue(started.getStringExtra("ORDER_PARAM")!!.contains(order.orderId))
            assertEquals(order.userGuid, GuestUser.guid)
            assertEquals(order.accessToken, server.jwts[GuestUser.accessToken])
        }
    }
}
