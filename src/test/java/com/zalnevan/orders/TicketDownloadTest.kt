package com.zalnevan.orders

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.orders.views.OrderDetailActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Downloading an order's tickets: a found order's View tickets button downloads its ticket file from the stand-in
 * (a PDF of its seats), keeps it under the app's files and opens it in a PDF viewer through the FileProvider; with
 * the network off the kept file opens without a request, and with no file kept the download fails with its dialog.
 */
@RunWith(HostRunner::class)
class TicketDownloadTest {

    @Test
    fun ticketsDownloadThenOpenOffline() {
        StandInServer.start(0).use { server ->
            val app = RuntimeEnvironment.getApplication()
            val viewer = ComponentName("viewer.pdf", "viewer.pdf.ViewPdf")
            shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
            shadowOf(app.packageManager).addIntentFilterForActivity(viewer,
                IntentFilter(Intent.ACTION_VIEW, "application/pdf").apply { addCategory(Intent.CATEGORY_DEFAULT) })
            val (order, activity) = openFoundOrder(server, "sam@example.com", "AB12cd") {
                OrdersRoutes.placeGuestOrder("sam@example.com", "AB12cd", "5550102030")
                    .forEvent("E-7", "Night Show", "2031-05-01T20:00:00", "Harbor Hall")
                    .seat("101", "C", "7").seat("101", "C", "8")
            }
            val carousel = activity.findViewById<RecyclerView>(R.id.tickets_list_carousel)
            val viewTickets = carousel.getChildAt(0).findViewById<Button>(R.id.open_tickets_button)
            val network = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            val online = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            val file = "/bfn/v1.4/AND/mytickets/fulfillment/orders/${order.orderId}/file/"

            network.setActiveNetworkInfo(null) // offline, nothing kept yet: the download fails
            viewTickets.performClick()
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue(AppStart.describe(ShadowDialog.getLatestDialog().window!!.decorView).isNotEmpty())
            ShadowDialog.getLatestDialog().dismiss()
            assertTrue(server.received(file).isEmpty())

            network.setActiveNetworkInfo(online)
            viewTickets.performClick()
            waitFor { shadowOf(activity).peekNextStartedActivity() != null }
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("application/pdf", opened.type)
            assertTrue(opened.data!!.path!!, opened.data!!.path!!.startsWith("/tickets/${order.orderId}/"))
            // the file that the provider's "tickets" path serves
            val pdf = java.io.File(app.filesDir, "zalnevan/" + opened.data!!.path!!.removePrefix("/tickets/")).readText(Charsets.ISO_8859_1)
            assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Section 101  Row C  Seat 7") && pdf.contains("Seat 8"))
            assertEquals(1, server.received(file).size)

            network.setActiveNetworkInfo(null) // offline again: the kept file opens, nothing is asked
            viewTickets.performClick()
            waitFor { shadowOf(activity).peekNextStartedActivity() != null }
            assertEquals(opened.data, shadowOf(activity).nextStartedActivity.data)
            assertEquals(1, server.received(file).size)
        }
    }
}
