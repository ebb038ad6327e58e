package com.zalnevan.orders

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.account.send
import com.zalnevan.core.models.Event
import com.zalnevan.event.buyingServer
import com.zalnevan.event.laidOut
import com.zalnevan.event.next
import com.zalnevan.event.signedInBuyer
import com.zalnevan.mytickets.fragments.MyTicketsFragment
import com.zalnevan.orders.models.BuyerOrder
import com.zalnevan.orders.tickettransfer.TicketTransferActivity
import com.zalnevan.orders.views.OrderDetailActivity
import com.zalnevan.orders.views.TicketMenuDialog
import com.zalnevan.sell.api.RelistResp
import com.zalnevan.sell.api.SellServices
import com.zalnevan.sell.answer
import com.zalnevan.sell.eventPageListings
import com.zalnevan.sell.hubCount
import com.zalnevan.sell.model.SellItemOption
import com.zalnevan.sell.pastTapInterval
import com.zalnevan.sell.views.StatusTile
import com.zalnevan.sell.views.main.ListingOverviewActivity
import com.zalnevan.sell.views.main.ListingOverviewUtils
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.SellRoutes
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The ticket menu of a signed-in buyer's order (two seats of Balcony 104, row F, delivered as a file): the order opens
 * from the tickets tab, and its card's menu offers print, e-mail, sell and transfer, as the stand-in's order items
 * allow. Print opens the order's ticket file in a PDF viewer; e-mail shares that same file. Sell starts the relist
 * action, which the listing overview takes (relist: delivery done, details next); the relist it sends for seat 7 at
 * $90 is kept as the buyer's listing, on the Sell tab and on the event's page. Transfer sends seat 8 to a receiver.
 */
@RunWith(HostRunner::class)
class OrderTicketMenuTest {

    @Test
    fun aSignedInBuyersTicketMenuPrintsEmailsSellsAndTransfers() {
        buyingServer().use { server ->
            SellRoutes.install(server)
            val guid = "buyer-3"
            signedInBuyer(server, guid)
            SellRoutes.seller(guid)
            val app = RuntimeEnvironment.getApplication()
            val viewer = ComponentName("viewer.pdf", "viewer.pdf.ViewPdf")
            val mail = ComponentName("mail.app", "mail.app.Compose")
            for ((component, filter) in listOf(viewer to IntentFilter(Intent.ACTION_VIEW, "application/pdf"),
                    mail to IntentFilter(Intent.ACTION_SEND_MULTIPLE, "text/plain"))) {
                shadowOf(app.packageManager).addActivityIfNotPresent(component)
                shadowOf(app.packageManager).addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
            }
            val orderId = send(server, "POST", "/checkout/purchase/v1", JsonParser.parseString(
                """{"userGuid": "$guid", "contactGuid": "c-3", "paymentInfo": {"paymentInstrumentGuid": "card-1"},
                "orderItems": [{"listingId": "5101", "quantity": 2, "deliveryMethodId": "12"}],
                "totalPrice": {"amount": 196.65, "currency": "USD"}}""").asJsonObject).get("orderId").asString

            // the tickets tab's order opens its details
            val home = Robolectric.buildActivity(HomeTabbedActivity::class.java, Intent(app, HomeTabbedActivity::class.java)
                .putExtra(HomeTabbedActivity.DISPLAYED_TAB_EXTRA, HomeTabbedActivity.TICKETS_FRAGMENT)).setup().get()
            val tickets = { home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<MyTicketsFragment>().single().requireView().findViewById<RecyclerView>(com.zalnevan.zalnevan.R.id.mytickets_recyclerview) }
            waitFor { (tickets().adapter?.itemCount ?: 0) > 0 }
            laidOut(home)
            pastTapInterval()
            tickets().getChildAt(0).performClick()
            val details = Robolectric.buildActivity(OrderDetailActivity::class.java, next(home, OrderDetailActivity::class.java)).setup().get()
            val carousel = details.findViewById<RecyclerView>(R.id.tickets_list_carousel)
            waitFor { carousel.childCount > 0 }
            val menu = carousel.getChildAt(0).findViewById<View>(R.id.more_menu_order_detail)
            assertEquals(View.VISIBLE, menu.visibility)
            fun choose(action: Int) {
                pastTapInterval()
                menu.performClick()
                fun rows() = details.supportFragmentManager.fragments.filterIsInstance<TicketMenuDialog>().singleOrNull()
                    ?.view?.findViewById<ViewGroup>(R.id.menu_tickets_container)
                waitFor { rows() != null }
                val shown = (0 until rows()!!.childCount).map { rows()!!.getChildAt(it) }
                assertEquals(listOf(R.plurals.mytickets_actions_print, R.plurals.mytickets_actions_email, R.plurals.mytickets_actions_sell,
                    R.plurals.mytickets_actions_transfer).map { details.resources.getQuantityString(it, 2) },
                    shown.map { it.findViewById<TextView>(R.id.action_menu_name).text.toString() })
                pastTapInterval()
                shown.single { it.findViewById<TextView>(R.id.action_menu_name).text == details.resources.getQuantityString(action, 2) }.performClick()
            }

            fun startedWith(action: String): Intent {
                var found: Intent? = null
                waitFor { found = generateSequence { shadowOf(details).nextStartedActivity }.firstOrNull { it.action == action }; found != null }
                return found ?: throw AssertionError("no $action started")
            }

            // print: the order's ticket file (both seats) opens in the PDF viewer
            choose(R.plurals.mytickets_actions_print)
            val printed = startedWith(Intent.ACTION_VIEW)
            assertEquals("application/pdf", printed.type)
            val pdf = java.io.File(app.filesDir, "zalnevan/" + printed.data!!.path!!.removePrefix("/tickets/")).readText(Charsets.ISO_8859_1)
            assertTrue(pdf, pdf.contains("Order $orderId  Section Balcony 104  Row F  Seat 7") && pdf.contains("Seat 8"))

            // e-mail: the same file, shared
            choose(R.plurals.mytickets_actions_email)
            val mailed = startedWith(Intent.ACTION_SEND_MULTIPLE)
            assertEquals(listOf(printed.data), mailed.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))

            // sell: the relist action, taken by the listing overview
            choose(R.plurals.mytickets_actions_sell)
            val relist = startedWith("com.zalnevan.RELIST_TICKET_REQUEST")
            assertEquals(ListingOverviewActivity::class.java.name, app.packageManager.resolveActivity(relist, 0)!!.activityInfo.name)
            val overview = Robolectric.buildActivity(ListingOverviewActivity::class.java, relist).setup().get()
            assertEquals("completedDisabled", overview.findViewById<StatusTile>(com.zalnevan.sell.R.id.delivery_tile_status_tile).type)
            assertEquals("enabled", overview.findViewById<StatusTile>(com.zalnevan.sell.R.id.details_status_tile).type)
            // what the overview sends once details (seat 7 of the two) and pricing ($90) are done
            val order = relist.getSerializableExtra("ORDER_DATA_PARAM") as BuyerOrder
            val listing = ListingOverviewUtils.createNewListingFromOrder(overview, relist.getSerializableExtra("EVENT_DATA_PARAM") as Event, order)
                .apply { setSeatsSelected(listOf("7")); setSeatPrice(BigDecimal(90)) }
            val listingId = answer<RelistResp> { SellServices.relistTickets(Unit, listing, order, it) }.first!!.listings.single().listingId
            val kept = SellRoutes.LISTINGS[listingId]!!
            assertEquals(listOf("7"), kept.products().map { it.asJsonObject.get("seat").asString })
            assertEquals(0, BigDecimal(90).compareTo(kept.pricePerTicket))
            assertEquals("1", hubCount(SellItemOption.ACTIVE_LISTINGS))
            assertTrue(eventPageListings(server, "900101").contains(listingId))
            assertEquals("inventory.listings.alreadylisted", answer<RelistResp> { SellServices.relistTickets(Unit, listing, order, it) }.second)

            // transfer: seat 8 to a receiver
            choose(R.plurals.mytickets_actions_transfer)
            val transfer = Robolectric.buildActivity(TicketTransferActivity::class.java, next(details, TicketTransferActivity::class.java)).setup().get()
            val rows = { transfer.findViewById<View>(R.id.title)?.parent as? ViewGroup }
            waitFor { (rows()?.getChildAt(1)?.findViewById<RecyclerView>(R.id.rowRv)?.childCount ?: 0) == 2 }
            rows()!!.getChildAt(1).findViewById<RecyclerView>(R.id.rowRv).getChildAt(1).performClick()
            transfer.findViewById<EditText>(R.id.transfereeEmailEt).setText("pat@example.com")
            assertTrue(transfer.findViewById<View>(R.id.transferBtn).isEnabled)
            transfer.findViewById<View>(R.id.transferBtn).performClick()
            waitFor { OrdersRoutes.SENT.isNotEmpty() }
            assertEquals(listOf(orderId, "pat@example.com"), OrdersRoutes.SENT.single().run { listOf(this.orderId, toEmail) })
            assertEquals(listOf(order.orderItems.single { it.seat == "8" }.seatId), OrdersRoutes.SENT.single().seatIds)
        }
    }
}
