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
import com.zalnevan.sell.pdfupload.PDFReviewListingActivity
import com.zalnevan.sell.pdfupload.PDFSeatActivity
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
 * The ticket of a seat (section [section], row C, seat 7 of 900101) as the stand-in's own ticket download makes it, as
 * the seller got it, on a device with a document picker (there before the upload screen opens, which offers attach
 * only then); gives the upload screen's attach, the picker giving that file.
 */
fun ticketPdfPickable(server: StandInServer, section: String): (PDFUploadActivity) -> Unit {
    val order = OrdersRoutes.placeGuestOrder("ada@example.com", "AB12cd", "5550102030")
        .forEvent("900101", "The Velvet Orchard", "2031-05-01T20:00:00", "Lakeside Arena").seat(section, "C", "7")
    val app = RuntimeEnvironment.getApplication()
    val ticket = File(app.cacheDir, "ticket.pdf")
    ticket.writeBytes(java.net.URL(server.url() + "/bfn/v1.4/AND/mytickets/fulfillment/orders/${order.orderId}/file/").readBytes())
    val files = android.content.ComponentName("com.example.files", "com.example.files.Pick")
    shadowOf(app.packageManager).addActivityIfNotPresent(files)
    shadowOf(app.packageManager).addIntentFilterForActivity(files, android.content.IntentFilter(Intent.ACTION_GET_CONTENT,
        "application/pdf").apply { addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_OPENABLE) })
    return { upload ->
        waitFor { upload.findViewById<android.view.View>(com.zalnevan.sell.R.id.attach_button) != null }
        upload.findViewById<android.view.View>(com.zalnevan.sell.R.id.attach_button).performClick()
        val picker = shadowOf(upload).nextStartedActivityForResult
        assertEquals(4006, picker.requestCode)
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(ticket)))
    }
}

/** The seat screen: the page shown is put on the first seat of the seats' drop-down (the hint, then seat 7), then Done. */
fun pagePutOnSeat7(seats: Intent): PDFSeatActivity {
    val seatScreen = Robolectric.buildActivity(PDFSeatActivity::class.java, seats).setup().get()
    val spinner = seatScreen.findViewById<android.widget.Spinner>(com.zalnevan.sell.R.id.seat_value_spinner)
    waitFor { spinner.adapter != null }
    assertEquals(2, spinner.adapter.count)
    spinner.performClick()
    spinner.setSelection(1)
    pastTapInterval()
    val done = seatScreen.findViewById<android.view.View>(com.zalnevan.sell.R.id.done_button)
    assertTrue(done.isEnabled)
    done.performClick()
    return seatScreen
}

/**
 * A PDF sale's Upload PDF in its details takes the ticket file picked (one the stand-in's ticket download made): the
 * stand-in splits it into its pages and reads the seat each names; the page is put on the listing's seat and sent for
 * the sale, which the stand-in keeps against it: the sale is then delivered in My sales.
 */
@RunWith(HostRunner::class)
class SalePdfUploadTest {

    @Test
    fun aSalesPdfIsSplitIntoItsPagesSeats() {
        StandInServer.start(0).use { server ->
            sellerReadyToSell(server, "s1")
            com.zalnevan.orders.joinOrders(server) // the app started and initialized, as the seat screen's events need
            val listing = sellListing("900101", "55", "BC-7").first!!.id
            SellRoutes.sell("7320").seat("98", "101", "C", "7").of("s1", "900101", listing, BigDecimal("55.00")).delivery("PDF", "2")
            val attach = ticketPdfPickable(server, "101")

            val (screen, details) = openFirstSale { it.findViewById<android.view.View>(R.id.upload_pdf_button).isShown }
            details.findViewById<android.view.View>(R.id.upload_pdf_button).performClick()
            val upload = Robolectric.buildActivity(PDFUploadActivity::class.java, screen.started(PDFUploadActivity::class.java)).setup().get()
            attach(upload)

            val seats = upload.started(PDFSeatActivity::class.java)
            val pages = (seats.getSerializableExtra("PARSE_PDF_PARAM") as com.zalnevan.sell.api.ParsePDFResp).fileInfos
            assertEquals(listOf(listOf("101", "C", "7")), pages.map { listOf(it.parsedData.section, it.parsedData.row, it.parsedData.seat) })
            assertEquals("7320", seats.getStringExtra("SALE_ID_PARAM"))

            // the page (the stand-in renders it) is put on the listing's seat 7, and sent for the sale
            val seatScreen = pagePutOnSeat7(seats)
            val review = Robolectric.buildActivity(PDFReviewListingActivity::class.java,
                seatScreen.started(PDFReviewListingActivity::class.java)).setup().get()
            val confirm = review.findViewById<android.view.View>(com.zalnevan.sell.R.id.confirm_button)
            assertTrue(confirm.isEnabled)
            confirm.performClick()
            waitFor { FulfillmentRoutes.DELIVERED["7320"] != null }
            assertEquals(mapOf("98" to pages[0].fileInfoId), FulfillmentRoutes.DELIVERED["7320"])
            assertEquals("Delivered", firstSaleStatus())
        }
    }
}
