package com.zalnevan.sell

import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.zalnevan.account.contact
import com.zalnevan.account.send
import com.zalnevan.account.signedIn
import com.zalnevan.core.models.Event
import com.zalnevan.home.ComposeTree
import com.zalnevan.inventory.api.catalog.events.CatalogEventServices
import com.zalnevan.sell.models.NewListing
import com.zalnevan.sell.views.StatusTile
import com.zalnevan.sell.views.details.DetailsActivity
import com.zalnevan.sell.views.delivery.DeliveryActivity
import com.zalnevan.sell.views.main.ListingOverviewActivity
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The sell flow's overview, as the sell search opens it for the event chosen: the event's name on top; it checks the
 * seller (one who has sent no seller information gets that step), reads the event's metadata, its delivery options
 * for the seller's contact and the seller's payment instruments from the stand-in, and then offers its first step, delivery, whose screen
 * offers the event's ways of delivery (barcodes, a PDF, paper) and no others.
 */
@RunWith(HostRunner::class)
class ListingOverviewTest {

    @Test
    fun overviewLoadsTheEventAndOffersItsDeliveryOptions() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            PaymentsRoutes.install(server)
            EventRoutes.listings(server)
            AppStart.pointAt(server)
            signedIn("s41")
            PaymentsRoutes.openWallet(server, "s41")
            AccountRoutes.install(server)
            AccountRoutes.forUser(server, "s41")
            send(server, "POST", "/user/customers/v1/s41/contactsV2/", JsonObject().apply { // the seller's contact
                add("contactV2", contact("Ada", "Lovelace", "1 Lake St", "Chicago", "US", "60601"))
            })
            val event = answer<Event> { CatalogEventServices.getEventDetails(Unit, it, "900101") }.first!!
            val intent = ListingOverviewActivity.newIntent(RuntimeEnvironment.getApplication(), event, false, emptyList(), null)
            val overview = Robolectric.buildActivity(ListingOverviewActivity::class.java, intent).setup().get()

            assertEquals("The Velvet Orchard", overview.findViewById<TextView>(R.id.top_bar_title_text_view).text.toString())
            val delivery = overview.findViewById<StatusTile>(R.id.delivery_tile_status_tile)
            waitFor { delivery.hasOnClickListeners() } // once the seller, event, delivery options and payments are read
            assertEquals(View.VISIBLE, overview.findViewById<View>(R.id.pibsf_status_tile).visibility)
            assertEquals("Seller information", overview.findViewById<View>(R.id.pibsf_status_tile)
                .findViewById<TextView>(R.id.tile_title_text_view).text.toString())
            assertEquals("enabled", delivery.type)

            pastTapInterval()
            delivery.performClick()
            val toDelivery = overview.started(DeliveryActivity::class.java)
            val screen = Robolectric.buildActivity(DeliveryActivity::class.java, toDelivery).setup().get()
            fun shown(id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE
            assertEquals(listOf(true, true, true, false, false),
                listOf(R.id.barcode_option_tile, R.id.pdf_option_tile, R.id.physical_option_tile, R.id.mobile_option_tile,
                    R.id.ext_mobile_option_title).map { shown(it) })

            // paper tickets, ready to ship: the delivery step is done and the details step opens next
            pastTapInterval()
            screen.findViewById<View>(R.id.physical_option_tile).performClick()
            waitFor { screen.findViewById<View>(R.id.ready_to_ship_option_tile) != null }
            screen.findViewById<View>(R.id.ready_to_ship_option_tile).performClick()
            assertTrue(screen.isFinishing)
            shadowOf(overview).receiveResult(toDelivery, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            assertEquals("completed", delivery.type)
            val details = overview.findViewById<StatusTile>(R.id.details_status_tile)
            assertEquals("enabled", details.type)
            pastTapInterval()
            details.performClick()
            val toDetails = overview.started(DetailsActivity::class.java)
            assertEquals("Shipping", (toDetails.getSerializableExtra(DetailsActivity.NEW_LISTING_PARAM) as NewListing).fulfillmentType)

            // the details step: 2 tickets, then where they are (the define-seats screen, a scrolled ConstraintLayout)
            val detailsScreen = Robolectric.buildActivity(DetailsActivity::class.java, toDetails).setup().get()
            val root = detailsScreen.window.decorView
            fun shows(text: String) = (1..10).any { pastTapInterval(); ComposeTree.texts(root).contains(text) } // Compose's frames follow the clock
            assertTrue(shows("Quantity"))
            ComposeTree.click(root, "2")
            pastTapInterval()
            ComposeTree.click(root, "Upload")
            assertTrue(shows("Where are your seats?"))
        }
    }
}
