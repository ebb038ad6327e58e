package com.zalnevan.payments

import com.zalnevan.account.signedIn
import com.zalnevan.mywalletview.viewmodel.PaymentOptionType
import com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel
import com.zalnevan.mywalletview.viewmodel.PaymentOptionsViewModel.ViewEvent
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/** My wallet: the payment options for buying and for selling, as the wallet's view model loads them. */
/* One test a class: each app start runs in its own process (surefire forks one a class), as on a device. */
@RunWith(HostRunner::class)
abstract class MyWalletTestBase {

    protected fun viewModel() = PaymentOptionsViewModel(KoinJavaComponent.get(com.zalnevan.payments.usecase.GetBuyerPaymentInstruments::class.java),
        KoinJavaComponent.get(com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrument::class.java))
}

class TheWalletListsOnlyCardsForBuyingAndAsksTheBackEndPerSideTest : MyWalletTestBase() {
    @Test
    fun theWalletListsOnlyCardsForBuyingAndAsksTheBackEndPerSide() {
        StandInServer.start(0).use { server ->
            PaymentsRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("guid-w")
            // A one-time PayPal kept for this user is no card: the buying side stays empty.
            val pay = KoinJavaComponent.get<PaymentsViewModel>(PaymentsViewModel::class.java)
            pay.setUp("USD", "US", true)
            pay.onAddOneTimePaypalClicked()
            waitFor { pay.onPaymentSelected.value != null }

            val vm = viewModel()
            vm.on(ViewEvent.ForBuyersOptionClick)
            waitFor { server.received("/user/customers/v1/guid-w/paymentInstrumentsV2/").isNotEmpty() && !vm.viewState.isLoading }
            assertFalse(vm.viewState.isErrorApi)
            assertEquals(PaymentOptionType.FOR_BUYERS, vm.viewState.paymentOptionType)
            assertTrue(vm.viewState.buyerPaymentInstruments.isEmpty())
            assertTrue(server.received("/user/customers/v1/guid-w/paymentInstrumentsV2/").last().query.contains("isAllowPayable=Y"))

            vm.on(ViewEvent.ForSellersOptionClick)
            waitFor { server.received("/user/customers/v1/guid-w/paymentInstrumentsV2/").size == 2 && !vm.viewState.isLoading }
            assertEquals(PaymentOptionType.FOR_SELLERS, vm.viewState.paymentOptionType)
            assertTrue(server.received("/user/customers/v1/guid-w/paymentInstrumentsV2/").last().query.contains("isAllowReceivable=Y"))
            assertTrue(vm.viewState.buyerPaymentInstruments.isEmpty())
        }
    }
}

class AWalletTheBackEndDoesNotKnowShowsTheRetryErrorTest : MyWalletTestBase() {
    @Test
    fun aWalletTheBackEndDoesNotKnowShowsTheRetryError() {
        StandInServer.start(0).use { server ->
            PaymentsRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("guid-unknown")
            val vm = viewModel()
            vm.on(ViewEvent.ForBuyersOptionClick)
            waitFor { vm.viewState.isErrorApi }
            assertTrue(vm.viewState.isErrorApi)
            assertFalse(vm.viewState.isLoading)
        }
    }
}
