package com.zalnevan.sell

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.zalnevan.home.ComposeTree
import com.zalnevan.sell.views.adapters.MobileTicketsAdapter
import com.zalnevan.sell.views.details.UploadMobileTicketsFragment
import com.zalnevan.standin.FulfillmentRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Selling mobile tickets, for an event whose delivery options offer them (the Velvet Orchard at Harbor Hall, 900102):
 * mobile tickets chosen as the delivery, then the details; the screen of the tickets' screenshots follows, where each
 * ticket's image, picked from the device's photos, is uploaded to the stand-in and kept as that ticket's file; Next is
 * off until every ticket has its image. Priced, the listing is made with each ticket's file.
 */
@RunWith(HostRunner::class)
class MobileTicketsListingTest {

    @Test
    fun eachMobileTicketsImageIsUploadedAndListed() {
        StandInServer.start(0).use { server ->
            sellerReadyToSell(server, "s44")
            SellRoutes.FORMS_BY_USER["s44"] = JsonObject() // the seller's information sent before
            val app = RuntimeEnvironment.getApplication()
            val photos = android.content.ComponentName("com.example.photos", "com.example.photos.Pick")
            shadowOf(app.packageManager).addActivityIfNotPresent(photos)
            shadowOf(app.packageManager).addIntentFilterForActivity(photos, android.content.IntentFilter(Intent.ACTION_GET_CONTENT,
                "image/*").apply { addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE) })
            PickedPhotos.photo = File(app.cacheDir, "ticket.png").also {
                javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 80, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
            }
            Robolectric.setupContentProvider(PickedPhotos::class.java, "media")

            val overview = searchedOverview("velvet", "900102")
            val (toDetails, details) = seatsDefined(overview, "Orch", "Orchestra 105", mobile = true)
            ComposeTree.click(details.window.decorView, "Sell together")
            pastTapInterval()
            ComposeTree.click(details.window.decorView, "Upload")
            val done = noFeaturesNorComments(details)
            pastTapInterval()
            done.performClick()

            // the tickets' screenshots: each ticket's image picked (the picker is the device's) and uploaded
            fun screenshots() = details.supportFragmentManager.fragments.filterIsInstance<UploadMobileTicketsFragment>().singleOrNull()?.view
            waitFor { screenshots() != null }
            val grid = screenshots()!!.findViewById<RecyclerView>(R.id.mobile_tickets_recycler)
            val next = screenshots()!!.findViewById<View>(R.id.next_button)
            for (n in 0..1) {
                assertFalse(next.isEnabled) // Next stays off until every ticket has its image
                grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
                grid.layout(0, 0, 1080, 1920)
                grid.getChildAt(n).findViewById<View>(R.id.mobile_ticket_image_container).performClick()
                val picker = shadowOf(details).nextStartedActivityForResult
                assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
                shadowOf(details).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/${n + 1}")))
                waitFor { (grid.adapter as MobileTicketsAdapter).getItemAtPosition(n).fulFillmentArtifact != null }
            }
            val files = (grid.adapter as MobileTicketsAdapter).mobileTicketsList.map { it.fulFillmentArtifact }
            assertEquals(files.toSet(), FulfillmentRoutes.UPLOADS.keys)
            files.forEach { assertArrayEquals(PickedPhotos.photo.readBytes(), FulfillmentRoutes.UPLOADS[it]!!.bytes) }
            assertTrue(next.isEnabled)
            next.performClick()
            assertTrue(details.isFinishing)
            shadowOf(overview).receiveResult(toDetails, shadowOf(details).resultCode, shadowOf(details).resultIntent)

            // pricing: the purchase price, the price the section's listing gives, the payout and card; then listed
            val (toPricing, pricing) = pricingOpened(overview, "60")
            pastTapInterval()
            pricing.findViewById<View>(R.id.next_button).performClick()
            payoutAndCardChosen(pricing)
            listed(overview, toPricing, pricing)
            val kept = SellRoutes.LISTINGS.values.single()
            assertEquals("Mobile", kept.sent["deliveryOption"].asString)
            assertEquals(listOf("7", "8") to files, kept.products().map { it.asJsonObject["seat"].asString } to
                kept.products().map { it.asJsonObject["fulfillmentArtifact"].asString })
        }
    }
}
