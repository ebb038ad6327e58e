package com.zalnevan.sell

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.sell.pdfupload.PDFUploadActivity
import com.zalnevan.sell.views.barcode.BarcodeActivity
import android.widget.ListView
import android.widget.TextView
import com.zalnevan.account.signedIn
import com.zalnevan.mytickets.sell.MySalesDetailsFragment
import com.zalnevan.sell.views.DeliveryReceiptMenuDialog
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.FulfillmentRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import java.io.File
import java.math.BigDecimal
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A sale delivered in person waits for the seller's proof of delivery: its Add proof of delivery in the sale's details
 * opens the photo menu, a photo chosen from the gallery is sent, the stand-in keeps it against the sale, which is then
 * being verified, in its details and in My sales.
 */
@RunWith(HostRunner::class)
class SaleProofOfDeliveryTest {

    @Test
    fun aProofOfDeliveryIsKeptAgainstItsSale() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("s1")
            // Sale 7300 uses the LocalDelivery method with id 17, one seat, id 97.
            SellRoutes.sell("7300").seat("97", "101", "C", "7").of("s1", "900101", "L-4", BigDecimal("40.00"))
                .delivery("LocalDelivery", "17").status = "UNSHIPPED" // the tickets handed over, the proof not yet sent
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val gallery = android.content.ComponentName("com.example.gallery", "com.example.gallery.Pick")
            shadowOf(app.packageManager).addActivityIfNotPresent(gallery)
            shadowOf(app.packageManager).addIntentFilterForActivity(gallery,
                android.content.IntentFilter(Intent.ACTION_PICK, "image/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
            PickedPhotos.photo = File(app.cacheDir, "receipt.png").also {
                // A 40 by 30 RGB image, all pixels zero, written as PNG into the cache directory.
                javax.imageio.ImageIO.write(java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
            }
            Robolectric.setupContentProvider(PickedPhotos::class.java, "media")

            val status = { view: android.view.View -> view.findViewById<TextView>(R.id.sale_details_status_value).text.toString() }
            // The sale's details show Waiting for verification before any proof is sent.
            val (screen, details) = openFirstSale { status(it) == "Waiting for verification" }
            val proof = details.findViewById<Button>(R.id.seller_confirm_button)
            assertEquals("Add proof of delivery", proof.text.toString())
            assertTrue(proof.isShown && proof.isEnabled)
            proof.performClick()
            val menu = { screen.allFragments().filterIsInstance<DeliveryReceiptMenuDialog>().singleOrNull()?.view }
            waitFor { menu() != null }
            pastTapInterval()
            menu()!!.findViewById<android.view.View>(com.zalnevan.sell.R.id.choose_photo_container).performClick()
            val chooser = shadowOf(screen).nextStartedActivityForResult
            // The gallery choice starts its picker for result with request code 3002; the result
            // is sent back with the same intent.
            assertEquals(3002, chooser.requestCode)
            // The image id 1 is arbitrary: PickedPhotos returns the photo's path for any URI.
            shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/1")))

            waitFor { status(details) == "Verifying" }
            assertArrayEquals(PickedPhotos.photo.readBytes(), FulfillmentRoutes.PROOFS["7300"]!!.bytes) // the photo as the app sized it
            // The same button now shows View proof of delivery.
            assertEquals("View proof of delivery", proof.text.toString())
            assertEquals("SHIPPED", SellRoutes.SALES["7300"]!!.status)
            assertEquals("Verifying", firstSaleStatus())
        }
    }
}
