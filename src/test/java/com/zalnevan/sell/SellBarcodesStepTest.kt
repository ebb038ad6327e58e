package com.zalnevan.sell

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.zalnevan.core.models.Event
import com.zalnevan.inventory.api.catalog.events.CatalogEventServices
import com.zalnevan.sell.models.NewListing
import com.zalnevan.sell.views.StatusTile
import com.zalnevan.sell.views.barcode.BarcodeActivity
import com.zalnevan.sell.views.details.DetailsActivity
import com.zalnevan.sell.views.main.ListingOverviewActivity
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The sell flow's barcode delivery: from the overview's delivery step, barcodes typed one by one, each checked by the
 * stand-in against the tickets the issuer gave out. Another event's barcode and one already on a listing on sale are
 * refused and the row says so; the seller's two give the listing its section, row and seats, and the details that
 * follow (features, restrictions, disclosures) bring the flow back to the overview with delivery and details done.
 */
@RunWith(HostRunner::class)
class SellBarcodesStepTest {

    @Test
    fun barcodesTypedGiveTheListingItsSeats() {
        StandInServer.start(0).use { server ->
            sellerReadyToSell(server, "s43")
            SellRoutes.issue("BC-1007", "900101", "Balcony 104", "C", "7")
            SellRoutes.issue("BC-1008", "900101", "Balcony 104", "C", "8")
            SellRoutes.issue("BC-2001", "900102", "Floor", "A", "1")
            SellRoutes.issue("BC-7", "900101", "101", "C", "7")
            sellListing("900101", "55", "BC-7", "BC-8") // BC-7 is on sale already
            val event = answer<Event> { CatalogEventServices.getEventDetails(Unit, it, "900101") }.first!!
            val intent = ListingOverviewActivity.newIntent(RuntimeEnvironment.getApplication(), event, false, emptyList(), null)
            val overview = Robolectric.buildActivity(ListingOverviewActivity::class.java, intent).setup().get()
            val delivery = overview.findViewById<StatusTile>(R.id.delivery_tile_status_tile)
            val (toDelivery, deliveryScreen) = deliveryOpened(overview)
            pastTapInterval()
            deliveryScreen.findViewById<View>(R.id.barcode_option_tile).performClick()
            val toBarcodes = deliveryScreen.started(BarcodeActivity::class.java)
            val barcodes = Robolectric.buildActivity(BarcodeActivity::class.java, toBarcodes).setup().get()
            waitFor { barcodes.findViewById<View>(R.id.barcode_manual_entry) != null }
            pastTapInterval()
            barcodes.findViewById<View>(R.id.barcode_manual_entry).performClick()
            waitFor { barcodes.findViewById<View>(R.id.barcode_recycle_view) != null }
            val rows = barcodes.findViewById<RecyclerView>(R.id.barcode_recycle_view)
            fun row(n: Int): View {
                rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
                rows.layout(0, 0, 1080, 1920)
                return rows.getChildAt(n)
            }
            fun refused(n: Int) = row(n).findViewById<TextInputLayout>(R.id.barcode_edit_text_input).isErrorEnabled
            fun type(n: Int, barcode: String, answered: () -> Boolean) {
                val asked = server.received("/inventory/listings/v1/tickets").size
                row(n).findViewById<EditText>(R.id.barcode_edit_text).apply {
                    setText(barcode)
                    onEditorAction(EditorInfo.IME_ACTION_NEXT)
                }
                waitFor { server.received("/inventory/listings/v1/tickets").size > asked && answered() }
                pastTapInterval()
            }
            val done = barcodes.findViewById<View>(R.id.done_button)

            // a barcode on sale already is refused: the row says so and Done stays off; the seller's first is taken,
            // with a row for the next; another event's is refused in that row, then the seller's second is taken
            type(0, "BC-7") { refused(0) }
            assertFalse(done.isEnabled)
            type(0, "BC-1007") { rows.adapter!!.itemCount == 2 }
            assertTrue(done.isEnabled)
            type(1, "BC-2001") { refused(1) }
            type(1, "BC-1008") { rows.adapter!!.itemCount == 3 }
            assertEquals(3, rows.adapter!!.itemCount)
            done.performClick()
            val toDetails = barcodes.started(DetailsActivity::class.java)
            val listing = toDetails.getSerializableExtra("NEW_LISTING") as NewListing
            assertEquals(listOf("Balcony 104", "104", "C", "7", "8"), listOf(listing.section, listing.sectionId, listing.row) + listing.seats)
            assertEquals(listOf("BC-1007", "BC-1008"), listing.barcodeItemList.map { it.barcode })

            // the details a barcode listing still asks: features, then restrictions and disclosures ("none" each)
            val details = Robolectric.buildActivity(DetailsActivity::class.java, toDetails).setup().get()
            noFeaturesNorComments(details).performClick()
            assertTrue(details.isFinishing)

            // back through the barcode and delivery screens to the overview: delivery and details are done
            shadowOf(barcodes).receiveResult(toDetails, shadowOf(details).resultCode, shadowOf(details).resultIntent)
            assertTrue(barcodes.isFinishing)
            shadowOf(deliveryScreen).receiveResult(toBarcodes, shadowOf(barcodes).resultCode, shadowOf(barcodes).resultIntent)
            assertTrue(deliveryScreen.isFinishing)
            shadowOf(overview).receiveResult(toDelivery, shadowOf(deliveryScreen).resultCode, shadowOf(deliveryScreen).resultIntent)
            assertEquals("completed", delivery.type)
            assertEquals("completed", overview.findViewById<StatusTile>(R.id.details_status_tile).type)
        }
    }
}
