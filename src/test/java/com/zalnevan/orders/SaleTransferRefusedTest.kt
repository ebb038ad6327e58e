package com.zalnevan.orders

import com.zalnevan.mytickets.sell.transfer.SubmitErrorTye
import com.zalnevan.mytickets.sell.transfer.TransferTicketViewModel.ViewEvent
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.SellRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** A confirmation the server refuses (a sale it doesn't know) shows the error and keeps the transfer screen. */
@RunWith(HostRunner::class)
class SaleTransferRefusedTest {

    @Test
    fun aRefusedConfirmationShowsTheErrorAndStays() {
        StandInServer.start(0).use { server ->
            joinOrders(server)
            SellRoutes.install(server)
            val (activity, vm) = openTransfer("7999") // a sale the server does not know
            vm.onViewEvent(ViewEvent.ConfirmButtonClicked)
            idleUntil { vm.uiState.error != null }
            assertEquals(SubmitErrorTye.REMOTE_ERROR, vm.uiState.error)
            assertFalse(vm.uiState.isLoading)
            assertFalse(activity.isFinishing)
            vm.onViewEvent(ViewEvent.DismissErrorDialog)
            assertEquals(null, vm.uiState.error)
        }
    }
}
