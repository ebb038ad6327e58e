package com.zalnevan.sell

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import com.zalnevan.sell.views.details.FeaturesFragment
import com.zalnevan.sell.views.details.OtherCommentsMenuFragment
import com.zalnevan.sell.views.delivery.DeliveryActivity
import com.zalnevan.sell.views.main.ListingOverviewActivity
import com.zalnevan.sell.views.pibsf.PIBSFActivity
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
import org.robolectric.shadows.ShadowChoreographer

/**
 * The sell flow's overview, as the sell search opens it for the event chosen: the event's name on top; it checks the
 * seller (one who has sent no seller information gets that step), reads the event's metadata, its delivery options
 * for the seller's contact and the seller's payment instruments from the stand-in, and then offers its first step, delivery, whose screen
 * offers the event's ways of delivery (barcodes, a PDF, paper) and no others. Paper chosen, the details step: 2 tickets,
 * the venue's section picked from those the stand-in gives, row and seats typed, sold together, no restrictions or
 * disclosures; then the seller information step's form; then pricing is offered.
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

            // where they are: the section field offers the venue's sections matching what is typed
            assertTrue(shows("Section"))
            ShadowChoreographer.setPaused(true) // frames only as the clock is moved: the section list's popup asks for one every frame
            typeInto(root, 0, "Balc")
            fun popupShows(text: String) = (1..10).any { pastTapInterval(); windowViews().any { ComposeTree.texts(it).contains(text) } }
            assertTrue(popupShows("Balcony 104"))
            ComposeTree.click(windowViews().last { ComposeTree.texts(it).contains("Balcony 104") }, "Balcony 104")
            pastTapInterval()
            typeInto(root, 1, "C")
            typeInto(root, 2, "7")
            typeInto(root, 3, "8")
            pastTapInterval()
            ComposeTree.click(root, "Upload")
            ShadowChoreographer.setPaused(false)
            assertTrue(shows("How can buyers split your tickets?"))
            assertEquals(listOf("Balcony 104", "104", "C", "7", "8"),
                detailsScreen.newListing.run { listOf(section, sectionId, row) + seats })

            // sold together, no features, no other comments: the details step is done, pricing is next
            ComposeTree.click(root, "Don't split")
            pastTapInterval()
            ComposeTree.click(root, "Upload")
            fun step() = detailsScreen.supportFragmentManager.fragments.last()
            waitFor { step() is FeaturesFragment }
            step().requireView().findViewById<View>(R.id.ok_button).performClick()
            // restrictions and disclosures: "none" of each (the first option), then the step's OK is on
            for (tile in listOf(R.id.restrictions_status_tile, R.id.disclosures_status_tile)) {
                waitFor { step() is OtherCommentsMenuFragment }
                pastTapInterval()
                step().requireView().findViewById<View>(tile).performClick()
                waitFor { step() !is OtherCommentsMenuFragment && step().view?.findViewById<RecyclerView>(R.id.options_recycler_view)?.childCount ?: 0 > 0 }
                step().requireView().findViewById<RecyclerView>(R.id.options_recycler_view).getChildAt(0).performClick()
            }
            waitFor { step() is OtherCommentsMenuFragment }
            val done = step().requireView().findViewById<View>(R.id.ok_button)
            assertTrue(done.isEnabled)
            done.performClick()
            assertTrue(detailsScreen.isFinishing)
            shadowOf(overview).receiveResult(toDetails, shadowOf(detailsScreen).resultCode, shadowOf(detailsScreen).resultIntent)
            assertEquals("completed", details.type)

            // the seller's information: the Individual form filled and sent; pricing is next
            val sellerInfo = overview.findViewById<StatusTile>(R.id.pibsf_status_tile)
            assertEquals("enabled", sellerInfo.type)
            pastTapInterval()
            sellerInfo.performClick()
            val toSellerInfo = overview.started(PIBSFActivity::class.java)
            val infoScreen = Robolectric.buildActivity(PIBSFActivity::class.java, toSellerInfo).setup().get()
            val form = individualSellerForm(infoScreen)
            fillSellerForm(form, "94105")
            pastTapInterval()
            form.findViewById<View>(R.id.ok_button).performClick()
            waitFor { infoScreen.isFinishing }
            shadowOf(overview).receiveResult(toSellerInfo, shadowOf(infoScreen).resultCode, shadowOf(infoScreen).resultIntent)
            assertEquals("Ada Lovelace", sellerInfo.findViewById<TextView>(R.id.tile_title_text_view).text.toString())
            assertEquals("enabled", overview.findViewById<StatusTile>(R.id.pricing_status_tile).type)
        }
    }
}
