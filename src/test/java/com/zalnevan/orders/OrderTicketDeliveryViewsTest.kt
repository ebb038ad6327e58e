package com.zalnevan.orders

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.architecture.chromecustomtabs.WebViewActivity
import com.zalnevan.sell.allViews
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The ticket views of an order that a guest finds, by how its tickets are delivered: sent by the ticket issuer
 * (external transfer), paper shipped by UPS, and Veritix ("flash") barcodes.
 */
@RunWith(HostRunner::class)
class OrderTicketDeliveryViewsTest {

    private fun texts(view: View) = view.allViews().filterIsInstance<TextView>().map { it.text.toString() }

    private fun openCard(server: StandInServer, email: String, code: String, itemType: String): Pair<OrdersRoutes.GuestOrder, View> {
        val (order, details) = openFoundOrder(server, email, code) {
            OrdersRoutes.placeGuestOrder(email, code, "5550106600")
                .forEvent("E-5", "Winter Gala", "2031-12-02T19:30:00", "Harbor Hall")
                .seat("14", "D", "9").apply { this.itemType = itemType }
        }
        return order to details.findViewById<RecyclerView>(R.id.tickets_list_carousel).getChildAt(0)
    }

    /**
     * An external transfer says the seller has sent the ticket, and its button opens the issuer's accept link; a UPS
     * order shows the carrier and tracking number, which opens the tracking page; a Veritix ticket shows its section
     * and the barcode's refresh countdown.
     */
    @Test
    fun eachDeliveryKindShowsItsOwnTicketView() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        StandInServer.start(0).use { server ->
            val (transferOrder, transfer) = openCard(server, "ana@example.com", "TR55xx", "external_transfer")
            assertTrue(texts(transfer).containsAll(listOf("Seller transfers tickets", "The seller has transferred your ticket.",
                "Your tickets are ready")))
            transfer.allViews().filterIsInstance<Button>().single { it.text.toString() == "Accept ticket" }.performClick()
            val accept = app.nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, accept.component!!.className)
            assertEquals("https://www.ticketissuer.example/accept/" + transferOrder.orderId, accept.getStringExtra(WebViewActivity.EXTRA_URL))

            val (upsOrder, ups) = openCard(server, "bo@example.com", "UP66yy", "shipped")
            assertTrue(texts(ups).containsAll(listOf("Shipped", "UPS", "1Z" + upsOrder.orderId, "Delivered")))
            ups.findViewById<View>(com.zalnevan.uikit.R.id.shipping_container).performClick()
            val tracking = app.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, tracking.action)
            assertEquals("https://www.ups.example/track?tracknum=1Z" + upsOrder.orderId, tracking.dataString)

            val veritix = openCard(server, "cy@example.com", "VX77zz", "flash").second
            assertEquals("14", veritix.findViewById<TextView>(R.id.section_header_order_detail).text.toString())
            veritix.rootView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            waitFor { veritix.findViewById<TextView>(R.id.barcode_refresh_text).text.isNotEmpty() }
            assertEquals("The barcode refreshes in 60 seconds", veritix.findViewById<TextView>(R.id.barcode_refresh_text).text.toString())
        }
    }
}
