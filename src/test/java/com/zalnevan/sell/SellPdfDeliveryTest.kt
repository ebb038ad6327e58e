package com.zalnevan.sell

import android.app.Activity
import android.view.View
import com.google.gson.JsonObject
import com.zalnevan.orders.joinOrders
import com.zalnevan.sell.api.ParsePDFResp
import com.zalnevan.sell.pdfupload.PDFReviewActivity
import com.zalnevan.sell.pdfupload.PDFSeatActivity
import com.zalnevan.sell.pdfupload.PDFUploadActivity
import com.zalnevan.sell.views.StatusTile
import com.zalnevan.sell.views.details.DetailsActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.FulfillmentRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Selling from the Sell tab with PDF delivery: the event's delivery offers a PDF, uploaded now; the ticket file picked
 * (one the stand-in's ticket download made) is split by the stand-in into its pages; where the seat is (Balcony 104,
 * row C, seat 7) is typed, the page put on it and reviewed, with no features or comments; then priced, listed and
 * agreed: the listing is kept by the stand-in with the page's file on its seat.
 */
@RunWith(HostRunner::class)
class SellPdfDeliveryTest {

    @Test
    fun aListingIsDeliveredByThePdfUploaded() {
        StandInServer.start(0).use { server ->
            sellerReadyToSell(server, "s43")
            SellRoutes.FORMS_BY_USER["s43"] = JsonObject() // the seller's information, sent before
            joinOrders(server) // the app started and initialized, as the seat screen's events need
            val attach = ticketPdfPickable(server, "104")
            val overview = searchedOverview("velvet", "900101")
            val delivery = overview.findViewById<StatusTile>(R.id.delivery_tile_status_tile)
            val (toDelivery, deliveryScreen) = deliveryOpened(overview)
            pastTapInterval()
            deliveryScreen.findViewById<View>(R.id.pdf_option_tile).performClick()
            waitFor { deliveryScreen.findViewById<View>(R.id.ready_to_upload_option_tile) != null }
            pastTapInterval()
            deliveryScreen.findViewById<View>(R.id.ready_to_upload_option_tile).performClick()
            val toUpload = deliveryScreen.started(PDFUploadActivity::class.java)
            val upload = Robolectric.buildActivity(PDFUploadActivity::class.java, toUpload).setup().get()
            attach(upload)

            // its one page: where the seat is, typed; the page put on it, reviewed; no features nor comments
            waitFor { upload.supportFragmentManager.findFragmentByTag("fragment_sell_define") != null } // once uploaded
            assertTrue(AppStart.describe(upload.window.decorView), upload.supportFragmentManager.findFragmentByTag("fragment_sell_define") != null)
            seatsTyped(upload.window.decorView, "Balc", "Balcony 104", "7")
            val toSeats = upload.started(PDFSeatActivity::class.java)
            val page = (toSeats.getSerializableExtra("PARSE_PDF_PARAM") as ParsePDFResp).fileInfos.single().fileInfoId
            val seatScreen = pagePutOnSeat7(toSeats)
            val toReview = seatScreen.started(PDFReviewActivity::class.java)
            val review = Robolectric.buildActivity(PDFReviewActivity::class.java, toReview).setup().get()
            val confirm = review.findViewById<View>(R.id.confirm_button)
            assertTrue(confirm.isEnabled)
            pastTapInterval()
            confirm.performClick()
            val toDetails = review.started(DetailsActivity::class.java)
            val details = Robolectric.buildActivity(DetailsActivity::class.java, toDetails).setup().get()
            val done = noFeaturesNorComments(details)
            assertTrue(done.isEnabled)
            done.performClick()
            // each screen's result goes back to the one that started it, up to the overview
            val screens = listOf<Activity>(details, review, seatScreen, upload, deliveryScreen, overview)
            listOf(toDetails, toReview, toSeats, toUpload, toDelivery).forEachIndexed { n, asked ->
                waitFor { screens[n].isFinishing }
                shadowOf(screens[n + 1]).receiveResult(asked, shadowOf(screens[n]).resultCode, shadowOf(screens[n]).resultIntent)
            }
            assertEquals("completedDisabled", delivery.type)

            // priced: the purchase price, the guidance's price, the seller's PayPal payout and card on file
            val (toPricing, pricing) = pricingOpened(overview, "60")
            pastTapInterval()
            pricing.findViewById<View>(R.id.next_button).performClick()
            payoutAndCardChosen(pricing)

            // listed and agreed: the listing is kept with the page's file on seat 7
            listed(overview, toPricing, pricing)
            val kept = SellRoutes.LISTINGS.values.single()
            assertEquals(listOf("900101", "Balcony 104", "1"), listOf("eventId", "section", "quantity").map { kept.sent[it].asString })
            assertEquals(listOf(listOf("C", "7", page)),
                kept.products().map { p -> listOf("row", "seat", "fulfillmentArtifact").map { p.asJsonObject[it].asString } })
            assertEquals("900101", FulfillmentRoutes.UPLOADS[page]!!.eventId)
        }
    }
}
