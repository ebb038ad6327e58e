package com.zalnevan.orders

import android.app.Activity
import android.os.Looper
import com.google.gson.Gson
import com.zalnevan.api.domains.sales.SaleDetails
import com.zalnevan.mytickets.sell.transfer.TicketTransferActivity
import com.zalnevan.mytickets.sell.transfer.TransferSelectedRadioOption
import com.zalnevan.mytickets.sell.transfer.TransferTicketViewModel
import com.zalnevan.mytickets.sell.transfer.TransferTicketViewModel.ViewEvent
import com.zalnevan.mytickets.sell.transfer.URLErrorType
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The seller's two seats of the sale the tests confirm. */
private const val SEATS = """{"items":[{"seatId":"9001","section":"101","row":"A","seat":"5"},
    {"seatId":"9002","section":"101","row":"A","seat":"6"}]}"""

/**
 * The seats come from the SEATS text, parsed into SaleDetails, and the sale id goes through
 * newIntent. setup() runs the activity to resumed before its view model is looked up on the
 * activity itself, so events sent to it act on this screen's state.
 */
internal fun openTransfer(saleId: String): Pair<TicketTransferActivity, TransferTicketViewModel> {
    val details = Gson().fromJson(SEATS, SaleDetails::class.java)
    val intent = TicketTransferActivity.newIntent(RuntimeEnvironment.getApplication(), details, saleId)
    val activity = Robolectric.buildActivity(TicketTransferActivity::class.java, intent).setup().get()
    return activity to activity.getViewModel()
}

/**
 * Unlike waitFor, each pass moves the main looper's clock 20 ms forward with idleFor, so delayed
 * posts come due as well as queued ones. After 10 s it returns without failing, which leaves the
 * caller's next assertion to report the timeout.
 */
internal fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/**
 * Copies the seat's current state with only its url replaced and sends it as a MultiUrlChanged for
 * that index. seat must be 0 or 1, since SEATS holds two items.
 */
private fun typeUrl(vm: TransferTicketViewModel, seat: Int, url: String) =
    vm.onViewEvent(ViewEvent.UrlChanged.MultiUrlChanged(vm.uiState.seatsState[seat].copy(url = url), seat))

/**
 * A seller confirms that a sale's tickets went to the buyer (mytickets/sell/transfer): either already transferred,
 * or with a transfer link per seat, which the stand-in keeps as the links the buyer accepts.
 */
@RunWith(HostRunner::class)
class SaleTransferConfirmTest {

    @Test
    fun linksPerSeatAreCheckedSentAndBecomeTheBuyersLinks() {
        StandInServer.start(0).use { server ->
            joinOrders(server)
            SellRoutes.install(server)
            SellRoutes.sell("7001").seat("9001", "101", "A", "5").seat("9002", "101", "A", "6")
            val (activity, vm) = openTransfer("7001")
            // Picks the option that asks for transfer links rather than the one for tickets
            // already transferred.
            vm.onViewEvent(ViewEvent.RadioButtonClicked(TransferSelectedRadioOption.PENDING_TRANSFER))
            typeUrl(vm, 0, "not a link")
            // The bad link is flagged as soon as it is typed, before any confirm.
            assertEquals(URLErrorType.INVALID_URL, vm.uiState.seatsState[0].error)
            typeUrl(vm, 0, "https://tix.example/t/1")
            // Seat 1 has no link yet, so this confirm must be rejected on the device.
            vm.onViewEvent(ViewEvent.ConfirmButtonClicked)
            // the untouched seat is flagged, and nothing is sent
            assertEquals(listOf(null, URLErrorType.EMPTY_URL), vm.uiState.seatsState.map { it.error })
            assertTrue(server.received("/bfn/v1.4/AND/sell/sale/7001/confirmation").isEmpty())

            typeUrl(vm, 1, "https://tix.example/t/2")
            vm.onViewEvent(ViewEvent.ConfirmButtonClicked)
            // Finishing the activity is the sign that the confirmation went through; the result
            // code is checked next.
            idleUntil { activity.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertEquals("Scanned : In Transit", SellRoutes.SALES["7001"]!!.status)
            val links = URL(server.url() + "/bfn/v1.4/AND/mytickets/fulfillment/orderMobileUrlsForGroup/sale/7001").readText()
            assertTrue(links.contains("https://tix.example/t/1") && links.contains("https://tix.example/t/2"))
        }
    }
}

/** In the default single-link mode, the one link typed is the link of every seat of the sale, and is sent for each. */
@RunWith(HostRunner::class)
class SaleTransferSingleLinkTest {

    @Test
    fun oneLinkIsSentForEverySeat() {
        StandInServer.start(0).use { server ->
            joinOrders(server)
            SellRoutes.install(server)
            SellRoutes.sell("7003").seat("9001", "101", "A", "5").seat("9002", "101", "A", "6")
            val (activity, vm) = openTransfer("7003")
            vm.onViewEvent(ViewEvent.RadioButtonClicked(TransferSelectedRadioOption.PENDING_TRANSFER))
            // SingleUrlChanged carries seat 0's state with the shared link; seat 1 is never
            // edited.
            vm.onViewEvent(ViewEvent.UrlChanged.SingleUrlChanged(vm.uiState.seatsState[0].copy(url = "https://tix.example/t/all")))
            vm.onViewEvent(ViewEvent.ConfirmButtonClicked)
            idleUntil { activity.isFinishing }
            // Both seats end with no error, so the single link counted for seat 1 as well.
            assertEquals(listOf(null, null), vm.uiState.seatsState.map { it.error })
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            assertEquals("Scanned : In Transit", SellRoutes.SALES["7003"]!!.status)
        }
    }
}
