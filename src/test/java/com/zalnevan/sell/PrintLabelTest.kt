package com.zalnevan.sell

import android.content.Intent
import android.widget.Button
import android.widget.ListView
import com.zalnevan.account.signedIn
import com.zalnevan.mytickets.sell.MySalesDetailsFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Printing a UPS sale's shipping label from its details: the seller confirms, the stand-in makes the label, the app
 * writes it under its files and opens it through its FileProvider for a PDF viewer; the sale's label is made then.
 */
@RunWith(HostRunner::class)
class PrintLabelTest {

    @Test
    fun aSalesLabelIsMadeAndOpenedThroughTheFileProvider() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("s1")
            SellRoutes.sell("7200").seat("95", "101", "C", "7").of("s1", "900101", "L-3", BigDecimal("40.00"))
                .buyerAddress.putAll(mapOf("firstName" to "Ann", "lastName" to "Lee", "city" to "Springfield"))
            val screen = openMySales()
            val list = screen.findViewById<ListView>(R.id.seller_sales_list)
            waitFor { list.adapter.count > 0 }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the screen's tap interval
            list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
            val print = { screen.allFragments().filterIsInstance<MySalesDetailsFragment>().singleOrNull()?.view
                ?.findViewById<Button>(R.id.print_delivery_label_button) }
            waitFor { print()?.isShown == true }
            assertEquals("Print delivery label", print()!!.text.toString())
            print()!!.performClick()
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.zalnevan.uikit.R.id.sh_alert_positive).performClick()

            var started: Intent? = null // the PDF viewer's intent, past any other the screen started
            waitFor { started = shadowOf(screen).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } ?: started; started != null }
            val open = started!!
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals("application/pdf", open.type)
            assertEquals("content://com.zalnevan.zalnevan.fileprovider/labels/label_7200.pdf", open.data.toString())
            // the file that the provider's "labels" path serves
            val pdf = java.io.File(RuntimeEnvironment.getApplication().filesDir, "labels/label_7200.pdf").readText(Charsets.ISO_8859_1)
            assertTrue(pdf.startsWith("%PDF") && pdf.contains("Sale 7200") && pdf.contains("Ann, Lee, Springfield"))
            assertEquals("PENDING", SellRoutes.SALES["7200"]!!.status)
        }
    }
}
