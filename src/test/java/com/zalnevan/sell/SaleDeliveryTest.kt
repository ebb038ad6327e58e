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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device's photo gallery, as a picker's result names a photo: its file's path (MediaStore's DATA column). */
class PickedPhotos : ContentProvider() {
    override fun onCreate() = true
    /**
     * The URI, projection, selection and sort are all ignored, so any image id yields the same
     * single row; reading photo before it is set throws, as lateinit does.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(photo.path)) }
    override fun getType(uri: Uri) = "image/png"
    /**
     * Writes are not supported: insert gives null, and delete and update report 0 rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * Shared across the whole test run, so each test that uses the provider sets it before the
         * app queries.
         */
        lateinit var photo: File
    }
}

/** Opens the first sale of the signed-in seller's My sales; gives the screen and the details' view once loaded. */
fun openFirstSale(loaded: (android.view.View) -> Boolean): Pair<com.zalnevan.architecture.ContentDisplayActivity, android.view.View> {
    val screen = openMySales()
    val list = screen.findViewById<ListView>(R.id.seller_sales_list)
    waitFor { list.adapter.count > 0 }
    // Moves past the screen's tap interval before the row click.
    pastTapInterval()
    list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
    // Looked up again on each call because the details fragment arrives later; singleOrNull gives
    // null while there is none.
    val details = { screen.allFragments().filterIsInstance<MySalesDetailsFragment>().singleOrNull()?.view }
    // A missing details view counts as not loaded, so the wait lasts until the view exists and the
    // caller's predicate holds on it.
    waitFor { details()?.let(loaded) == true }
    return screen to details()!!
}

/** The status My sales shows on the seller's first sale. */
fun firstSaleStatus(): String {
    // Each call opens My sales anew, so a status changed since an earlier call is loaded again.
    val list = openMySales().findViewById<ListView>(R.id.seller_sales_list)
    waitFor { list.adapter.count > 0 }
    // Only row 0 is read; getView with no recycled view builds the row from the adapter's current
    // data.
    return list.adapter.getView(0, null, list).findViewById<TextView>(R.id.status_value).text.toString()
}

/**
 * A sale's barcode delivery from its details in My sales: a barcode sale of an event integrated with its issuer is
 * scanned or typed; the barcodes the issuer gave out for the sold seats are taken, every one in its row's order, and
 * kept against the sale on their seats, which My sales then shows delivered.
 */
@RunWith(HostRunner::class)
class SaleDeliveryTest {

    @Test
    fun aSalesBarcodesAreCheckedAgainstTheIssuersTickets() {
        StandInServer.start(0).use { server ->
            sellerReadyToSell(server, "s1")
            // The issuer's two barcodes for event 900202, on Mezzanine 201, row H, seats 11 and
            // 12, the seats the sale below sells.
            SellRoutes.issue("OWL-H11-7734", "900202", "Mezzanine 201", "H", "11")
            SellRoutes.issue("OWL-H12-7735", "900202", "Mezzanine 201", "H", "12")
            // Sale 7310 sells seat ids 98 and 99 on those seats; the delivered map is keyed by
            // these ids.
            SellRoutes.sell("7310").seat("98", "Mezzanine 201", "H", "11").seat("99", "Mezzanine 201", "H", "12")
                .of("s1", "900202", "L-5", BigDecimal("70.00")).delivery("Barcode", "1").status = "UNSHIPPED"
            assertEquals("Enter barcodes", firstSaleStatus())

            val (screen, details) = openFirstSale { it.findViewById<android.view.View>(com.zalnevan.sell.R.id.scan_button).isShown }
            assertFalse(details.findViewById<android.view.View>(R.id.shipping_info_button).isShown) // not a courier delivery
            pastTapInterval()
            details.findViewById<android.view.View>(com.zalnevan.sell.R.id.scan_button).performClick()
            // The scan button only starts an intent, so the test builds BarcodeActivity itself
            // from the intent the screen started.
            val barcodes = Robolectric.buildActivity(BarcodeActivity::class.java, screen.started(BarcodeActivity::class.java)).setup().get()
            waitFor { barcodes.findViewById<android.view.View>(com.zalnevan.sell.R.id.barcode_manual_entry) != null }
            pastTapInterval()
            barcodes.findViewById<android.view.View>(com.zalnevan.sell.R.id.barcode_manual_entry).performClick()
            waitFor { barcodes.findViewById<android.view.View>(com.zalnevan.sell.R.id.barcode_recycle_view) != null }
            val rows = barcodes.findViewById<RecyclerView>(com.zalnevan.sell.R.id.barcode_recycle_view)
            for ((n, barcode) in listOf("OWL-H11-7734", "OWL-H12-7735").withIndex()) {
                // The list is measured at 1080 wide, with height unspecified (a spec of 0), and
                // laid out on every pass so its child views exist; each accepted barcode adds a
                // row.
                rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), 0)
                rows.layout(0, 0, 1080, 1920)
                rows.getChildAt(n).findViewById<EditText>(com.zalnevan.sell.R.id.barcode_edit_text).apply {
                    setText(barcode)
                    // The IME next action submits the typed barcode for checking.
                    onEditorAction(EditorInfo.IME_ACTION_NEXT)
                }
                // Worked count: after the first barcode (n = 0) there are 2 rows, and after the
                // second (n = 1) there are 3.
                waitFor { rows.adapter!!.itemCount == n + 2 } // accepted: a row for the next
                pastTapInterval()
            }
            val done = barcodes.findViewById<android.view.View>(com.zalnevan.sell.R.id.done_button)
            assertTrue(done.isEnabled)
            done.performClick()
            waitFor { barcodes.isFinishing }
            // Each barcode is kept on its seat in row order: the first typed on seat 98, the
            // second on 99.
            assertEquals(mapOf("98" to "OWL-H11-7734", "99" to "OWL-H12-7735"), FulfillmentRoutes.DELIVERED["7310"])
            assertEquals("Delivered", firstSaleStatus())
        }
    }
}
