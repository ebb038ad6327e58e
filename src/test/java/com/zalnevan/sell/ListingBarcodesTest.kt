package com.zalnevan.sell

import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.account.signedIn
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.inventory.api.DoListingActionResp
import com.zalnevan.inventory.api.InventoryServices
import com.zalnevan.inventory.api.ListingAction
import com.zalnevan.sell.views.BarcodeInput
import com.zalnevan.sell.views.main.ListingEnterBarcodesFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/**
 * A partner event's barcode listing (900202, Orchestra 105 row M, seats 3 and 4, listed with FX-3 and FX-4) gets the
 * two new barcodes its issuer gave out, from its detail (Sell tab, active listings, the listing, Enter barcodes): Done
 * stays hidden until each seat's barcode passes the check; the one given for seat 4, typed for seat 3, is refused with
 * its message; Done is refused while another listing on sale holds seat 4's, and once that one is off sale, Retry
 * sends them again and the stand-in keeps each on its seat. The detail offers the active listing's buttons, each
 * labelled, and Enter barcodes until the barcodes are entered; each barcode input shows its clear button, check and
 * progress only as its barcode is typed, refused or checked.
 */
@RunWith(HostRunner::class)
class ListingBarcodesTest {

    @Test
    fun aListingsBarcodesChangedFromItsDetailAreKept() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            EventRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("s45")
            SellRoutes.seller("s45")
            // the localization configuration (Firebase's part, given here) names 900202 as a manual-barcodes event
            LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(ZalneVanGson.getInstance().fromJson(
                """{"base":{"SHSell":{"manualBarcodesFlow":[{"type":"eventId","value":"900202"}]}}}""",
                LocalizationConfigurationV4::class.java)) }
            SellRoutes.issue("FN-3", "900202", "Orchestra 105", "M", "3")
            SellRoutes.issue("FN-4", "900202", "Orchestra 105", "M", "4")
            val id = sellListing("900202", "80", "FX-3", "FX-4", section = "Orchestra 105", row = "M", seat = 3).first!!.id
            fun kept() = SellRoutes.LISTINGS[id]!!.products().map { it.asJsonObject.run { listOf("seat", "fulfillmentArtifact").map { f -> get(f).asString } } }

            val (_, _, detail) = listingDetailOpened()
            // the detail's fragment is added once the stand-in answers the listing's details
            waitFor { detail.findViewById<View>(R.id.enter_barcode_button)?.visibility == View.VISIBLE }
            val enter = detail.findViewById<View>(R.id.enter_barcode_button)
            // an active listing of a partner event, by barcodes: no scan (barcodes are entered) nor activate, each labelled
            val active = listOf("See event", "Delete", "Deactivate listing")
            assertEquals(listOf("See event", "Enter barcodes", "Delete", "Deactivate listing"), detailButtons(detail))
            assertTrue(enter.visibility == View.VISIBLE && enter.isEnabled)
            enter.performClick()
            fun screen() = detail.allFragments().filterIsInstance<ListingEnterBarcodesFragment>().singleOrNull()?.view
            waitFor { screen()?.findViewById<LinearLayout>(R.id.seat_input)?.childCount == 2 }
            val seats = screen()!!.findViewById<LinearLayout>(R.id.seat_input)
            fun input(n: Int) = seats.getChildAt(n).findViewById<BarcodeInput>(R.id.barcode_input)
            val done = screen()!!.findViewById<View>(R.id.done_button)
            val noMatch = input(0).findViewById<TextView>(R.id.barcode_no_match_text_view)
            assertEquals(listOf(View.GONE, View.GONE), listOf(done.visibility, noMatch.visibility)) // nothing typed yet
            // each input's clear, check and progress, shown
            fun shown(n: Int) = listOf(R.id.barcode_clear_button, R.id.barcode_check_icon, R.id.progress_bar).map { input(n).findViewById<View>(it).visibility == View.VISIBLE }
            assertEquals(listOf(listOf(false, false, false), listOf(false, false, false)), listOf(shown(0), shown(1)))
            fun typed(n: Int, code: String, answered: () -> Boolean) {
                val asked = server.received("/inventory/listings/v1/tickets").size
                input(n).findViewById<EditText>(R.id.barcode_edit_text).run { requestFocus(); setText(code) }
                screen()!!.findViewById<View>(R.id.row_edit_text).requestFocus() // the barcode left: checked
                waitFor { server.received("/inventory/listings/v1/tickets").size > asked && answered() }
            }
            typed(0, "FN-4") { noMatch.visibility == View.VISIBLE } // given out for seat 4
            assertEquals(listOf(View.VISIBLE, detail.getString(R.string.barcode_error_validation_warning)), listOf(noMatch.visibility, noMatch.text.toString()))
            assertEquals(listOf(true, false, false), shown(0)) // refused: cleared from its button
            typed(0, "FN-3") { input(0).isValid }
            assertEquals(listOf(false, true, false), shown(0)) // passed: checked
            assertEquals(listOf(View.GONE, View.GONE), listOf(done.visibility, noMatch.visibility)) // seat 4 has none yet
            typed(1, "FN-4") { done.visibility == View.VISIBLE }
            assertTrue(done.visibility == View.VISIBLE && done.isEnabled)

            // another listing on sale takes seat 4's new barcode first: Done is refused, the old barcodes stay
            val other = sellListing("900202", "70", "FN-4", "FX-9").first!!.id
            pastTapInterval()
            done.performClick()
            val refused = detail.getString(com.zalnevan.core.R.string.global_backend_error_try_later)
            fun alert() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { AppStart.describe(it) } ?: ""
            waitFor { alert().contains(refused) }
            assertTrue(alert().contains(refused))
            assertEquals(listOf(listOf("3", "FX-3"), listOf("4", "FX-4")), kept())
            // that listing deleted, Retry: the new barcodes are kept on their seats, and detail is back
            answer<DoListingActionResp> { InventoryServices.applyActionToListing(Unit, ListingAction.ACTION_DELETE, other, null, null, null, null, it, null) }
            pickInDialog(detail.getString(com.zalnevan.core.R.string.global_alert_dialog_retry))
            waitFor { screen() == null }
            assertEquals(listOf(listOf("3", "FN-3"), listOf("4", "FN-4")), kept())
            // the detail, rebuilt, asks for the partner event again; once answered (the screen takes touches again): Enter barcodes gone
            waitFor { server.received("/partnerintegration/partnerevents/v1/900202").size == 2 &&
                detail.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0 }
            assertEquals(2, server.received("/partnerintegration/partnerevents/v1/900202").size)
            assertEquals(active, detailButtons(detail))
        }
    }
}
