package com.zalnevan.orders

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.event.buyingServer
import com.zalnevan.event.laidOut
import com.zalnevan.event.next
import com.zalnevan.event.signedInBuyer
import com.zalnevan.orders.tickettransfer.TicketTransferActivity
import com.zalnevan.orders.tickettransfer.TicketTransferFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.OrdersRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The ticket menu of a signed-in buyer's order (two seats of Balcony 104, row F, delivered as a file), opened from the
 * tickets tab: it offers print, e-mail, sell and transfer, as the stand-in's order items allow. Print opens the
 * order's ticket file in a PDF viewer; e-mail shares that same file; transfer sends seat 8 to a receiver, which the
 * stand-in keeps, and the app says the ticket was transferred.
 */
@RunWith(HostRunner::class)
class OrderTicketMenuTest {

    @Test
    fun aSignedInBuyersTicketMenuPrintsEmailsAndTransfers() {
        buyingServer().use { server ->
            signedInBuyer(server, "buyer-3")
            val app = RuntimeEnvironment.getApplication()
            val viewer = ComponentName("viewer.pdf", "viewer.pdf.ViewPdf")
            val mail = ComponentName("mail.app", "mail.app.Compose")
            for ((component, filter) in listOf(viewer to IntentFilter(Intent.ACTION_VIEW, "application/pdf"),
                    mail to IntentFilter(Intent.ACTION_SEND_MULTIPLE, "text/plain"))) {
                shadowOf(app.packageManager).addActivityIfNotPresent(component)
                shadowOf(app.packageManager).addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
            }
            val (orderId, details) = openBoughtOrder(server, "buyer-3", "card-1")

            // print: the order's ticket file (both seats) opens in the PDF viewer
            details.chooseInTicketMenu(R.plurals.mytickets_actions_print)
            val printed = details.startedWith(Intent.ACTION_VIEW)
            assertEquals("application/pdf", printed.type)
            val pdf = java.io.File(app.filesDir, "zalnevan/" + printed.data!!.path!!.removePrefix("/tickets/")).readText(Charsets.ISO_8859_1)
            assertTrue(pdf, pdf.contains("Order $orderId  Section Balcony 104  Row F  Seat 7") && pdf.contains("Seat 8"))

            // e-mail: the same file, shared
            details.chooseInTicketMenu(R.plurals.mytickets_actions_email)
            val mailed = details.startedWith(Intent.ACTION_SEND_MULTIPLE)
            assertEquals(listOf(printed.data), mailed.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM))

            // transfer: seat 8 to a receiver
            details.chooseInTicketMenu(R.plurals.mytickets_actions_transfer)
            val transfer = Robolectric.buildActivity(TicketTransferActivity::class.java, next(details, TicketTransferActivity::class.java)).setup().get()
            val root = transfer.supportFragmentManager.fragments.filterIsInstance<TicketTransferFragment>().single().requireView()
            fun rowF() = (root.findViewById<View>(R.id.title)?.parent as? ViewGroup)?.getChildAt(1)?.findViewById<RecyclerView>(R.id.rowRv)
            waitFor { laidOut(transfer); rowF()?.childCount == 2 }
            assertEquals(AppStart.describe(root), 2, rowF()?.childCount)
            rowF()!!.getChildAt(1).performClick()
            transfer.findViewById<EditText>(R.id.transfereeEmailEt).setText("pat@example.com")
            assertTrue(transfer.findViewById<View>(R.id.transferBtn).isEnabled)
            transfer.findViewById<View>(R.id.transferBtn).performClick()
            waitFor { OrdersRoutes.SENT.isNotEmpty() && ShadowDialog.getLatestDialog()?.isShowing == true }
            val picked = transfer.supportFragmentManager.fragments.filterIsInstance<TicketTransferFragment>().single().viewModel.pickedSeatIds
            assertEquals(listOf(orderId, "pat@example.com", picked), OrdersRoutes.SENT.single().run { listOf(this.orderId, toEmail, seatIds) })
            val said = AppStart.describe(ShadowDialog.getLatestDialog().window!!.decorView)
            assertTrue(said, said.contains(transfer.getString(R.string.ticket_transfer_success_title)) && said.contains("pat@example.com"))
        }
    }
}
