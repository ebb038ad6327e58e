/*
 * Adds a one-time PayPal account through PaymentsViewModel, taken from Koin after the app is
 * pointed at a StandInServer and a user is signed in. setUp takes the currency, the country and a
 * flag. onAddOneTimePaypalClicked then asks the server to create the instrument. The outcome lands
 * in either onPaymentSelected or pageError, whose wrapped values are read with peek. The abstract
 * base has no members and only carries the runner.
 */
package com.zalnevan.payments

import com.zalnevan.account.signedIn
import com.zalnevan.payments.models.PaymentType
import com.zalnevan.payments.usecase.GetBuyerPaymentInstruments
import com.zalnevan.payments.usecase.GetBuyerPaymentInstrumentsResult
import com.zalnevan.payments.usecase.entities.PaymentType as EntityPaymentType
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/** Payment methods: a one-time PayPal account is added from the payment methods screen's view model. */
/* One test a class: each app start runs in its own process (surefire forks one a class), as on a device. */
@RunWith(HostRunner::class)
abstract class PayPalPaymentMethodTestBase {

}

class AOneTimePayPalIsKeptByTheBackEndAndSelectedTest : PayPalPaymentMethodTestBase() {
    @Test
    fun aOneTimePayPalIsKeptByTheBackEndAndSelected() {
        StandInServer.start(0).use { server ->
            PaymentsRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("guid-pp")
            val vm = KoinJavaComponent.get<PaymentsViewModel>(PaymentsViewModel::class.java)
            vm.setUp("USD", "US", true)
            vm.onAddOneTimePaypalClicked()
            // Waiting for either outcome keeps a refused creation from leaving the test waiting
            // for a selection that never comes.
            waitFor { vm.onPaymentSelected.value != null || vm.pageError.value != null }

            // The selection holds the id the server gave the kept instrument.
            val selected = vm.onPaymentSelected.value!!.peek()!!
            val kept = PaymentsRoutes.INSTRUMENTS["guid-pp"]!!.single()
            assertEquals(kept.get("id").asString, selected.id)
            assertEquals(PaymentType.BT_PAYPAL, selected.paymentType)
            // The view model's BT_PAYPAL type is stored by the server as "btpaypal".
            assertEquals("btpaypal", kept.get("paymentType").asString)
            assertEquals("USD", kept.get("currency").asString)

            // The wallet's list (payable side) now answers with it, as the first and default one.
            val listed = runBlocking {
                KoinJavaComponent.get<GetBuyerPaymentInstruments>(GetBuyerPaymentInstruments::class.java)("guid-pp", true)
            } as GetBuyerPaymentInstrumentsResult.Success
            assertEquals(EntityPaymentType.btpaypal, listed.paymentInstruments.single().paymentType)
            // As the user's only instrument, it is flagged as the default.
            assertTrue(listed.paymentInstruments.single().defaultPaymentInd)
        }
    }
}

class ARefusedCreationShowsAnErrorAndSelectsNothingTest : PayPalPaymentMethodTestBase() {
    @Test
    fun aRefusedCreationShowsAnErrorAndSelectsNothing() {
        StandInServer.start(0).use { server ->
            PaymentsRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("guid-nocur")
            val vm = KoinJavaComponent.get<PaymentsViewModel>(PaymentsViewModel::class.java)
            vm.setUp(null, "US", true) // no currency: the back end refuses it
            vm.onAddOneTimePaypalClicked()
            waitFor { vm.onPaymentSelected.value != null || vm.pageError.value != null }

            // A refused creation gives the Other error, no selection, and no stored instrument for
            // the user.
            assertEquals(PaymentsPageError.Other, vm.pageError.value!!.peek())
            assertEquals(null, vm.onPaymentSelected.value)
            assertEquals(null, PaymentsRoutes.INSTRUMENTS["guid-nocur"])
        }
    }
}
