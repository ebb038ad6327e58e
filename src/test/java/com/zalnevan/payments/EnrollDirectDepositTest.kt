/*
 * Drives EnrollDirectDepositViewModel directly, without its activity. The chain it is built on
 * runs from the Koin Retrofit named BFE_AUTH_RETROFIT through the SellPaymentDataModule store to
 * the EnrollDirectDeposit use case. setupViewModel takes a BankAccountFormat of per-country
 * regexes, the regions, a currency and a map from account type label to code. ViewEvents update
 * the fields and the viewState flags. SaveClick asks for a contact through a OneShotEvent, and
 * onContactResult with a contact id sends the enrollment, which the server keeps in
 * PaymentsRoutes.ENROLMENTS. Each test lives in its own subclass.
 */
package com.zalnevan.payments

import com.zalnevan.account.signedIn
import androidx.lifecycle.viewModelScope
import com.zalnevan.architecture.configuration.bankaccount.BankAccountFormat
import com.zalnevan.clients.di.BFE_AUTH_RETROFIT
import com.zalnevan.library.regions.usecase.GetRegions
import com.zalnevan.sellpayment.data.di.SellPaymentDataModule
import com.zalnevan.sellpayment.usecase.EnrollDirectDeposit
import com.zalnevan.sellpayment.view.directdeposit.EnrollDirectDepositViewModel
import com.zalnevan.sellpayment.view.directdeposit.OneShotEvent
import com.zalnevan.sellpayment.view.directdeposit.ViewEvent
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.PaymentsRoutes
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import retrofit2.Retrofit

/** Seller payouts: a US bank account is enrolled for direct deposit, with the checks on its fields. */
/* One test a class: each app start runs in its own process (surefire forks one a class), as on a device. */
@RunWith(HostRunner::class)
abstract class EnrollDirectDepositTestBase {

    /**
     * For US: a 9-digit bank id, an account of 4 to 17 digits, and a type code of SAV or CHK.
     */
    protected val usFormat = BankAccountFormat(
        allowedCountryCodes = listOf("US"),
        bankIdRegex = mapOf("US" to "\\d{9}"),
        bankAccountRegex = mapOf("US" to "\\d{4,17}"),
        accountTypeRegex = mapOf("US" to "SAV|CHK")
    )

    /** The view model as the activity sets it up (its Hilt component builds the use case the same way). */
    protected fun viewModel(): Pair<EnrollDirectDepositViewModel, MutableList<OneShotEvent>> {
        val retrofit = KoinJavaComponent.get<Retrofit>(Retrofit::class.java, BFE_AUTH_RETROFIT)
        val vm = EnrollDirectDepositViewModel(EnrollDirectDeposit(SellPaymentDataModule.provideSellPaymentDataStore(retrofit)))
        // Labels map to codes, so choosing "Checking" stores CHK.
        vm.setupViewModel(usFormat, KoinJavaComponent.get(GetRegions::class.java), "USD", mapOf("Savings" to "SAV", "Checking" to "CHK"))
        val events = mutableListOf<OneShotEvent>()
        // Collection starts as soon as the view model is built, so no one-shot event sent later is
        // missed.
        vm.viewModelScope.launch { vm.oneShotEvents.collect { events.add(it) } }
        return vm to events
    }
}

class AValidBankAccountIsEnrolledForTheChosenContactTest : EnrollDirectDepositTestBase() {
    @Test
    fun aValidBankAccountIsEnrolledForTheChosenContact() {
        StandInServer.start(0).use { server ->
            PaymentsRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("guid-dd")
            val (vm, events) = viewModel()
            assertTrue(vm.viewState.isCountrySelected) // the only allowed country is chosen at once
            // The id is typed with spaces. The server keeps it as nine digits, so the spaces are
            // dropped before the check and the call.
            vm.on(ViewEvent.BankIdChange("011 000 015"))
            vm.on(ViewEvent.AccountNumberChange("12345678"))
            vm.on(ViewEvent.AccountTypeChange("Checking"))
            assertTrue(vm.viewState.isSaveButtonEnabled)

            vm.on(ViewEvent.SaveClick)
            waitFor { events.any { it is OneShotEvent.RequestContact } }
            // The first event asks for a contact and carries the selected country code.
            assertEquals(OneShotEvent.RequestContact("US"), events.first())
            vm.onContactResult("contact-9")
            waitFor { events.any { it is OneShotEvent.DirectDepositEnrolled } }

            val enrolled = events.filterIsInstance<OneShotEvent.DirectDepositEnrolled>().single()
            // The server keys the kept enrollment by the account token id that the enrolled event
            // carries.
            val kept = PaymentsRoutes.ENROLMENTS[enrolled.accountTokenId]!!
            assertEquals("contact-9", kept.get("contactGuid").asString)
            assertEquals("011000015", kept.get("bankId").asString)
            assertEquals("12345678", kept.get("bankAccountId").asString)
            assertEquals("CHK", kept.get("accounttype").asString)
            assertEquals("USD", kept.get("currency").asString)
            // Closing the page comes after the enrolled event, as the last event sent.
            waitFor { events.last() == OneShotEvent.ClosePage }
            assertEquals(OneShotEvent.ClosePage, events.last())
        }
    }
}

class AMalformedRoutingNumberKeepsSaveOffTest : EnrollDirectDepositTestBase() {
    @Test
    fun aMalformedRoutingNumberKeepsSaveOff() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val (vm, _) = viewModel()
            // Eight digits fail the 9-digit rule, which keeps Save off while the other fields are
            // valid.
            vm.on(ViewEvent.BankIdChange("01100001"))
            vm.on(ViewEvent.AccountNumberChange("12345678"))
            vm.on(ViewEvent.AccountTypeChange("Savings"))
            assertFalse(vm.viewState.isValidBankId)
            assertFalse(vm.viewState.isSaveButtonEnabled)
        }
    }
}

class NoContactChosenEndsInTheErrorDialogWithoutACallTest : EnrollDirectDepositTestBase() {
    @Test
    fun noContactChosenEndsInTheErrorDialogWithoutACall() {
        StandInServer.start(0).use { server ->
            PaymentsRoutes.install(server)
            AppStart.pointAt(server)
            val (vm, events) = viewModel()
            // An empty contact id ends in the error dialog; no enrollment event is sent and no
            // request reaches the enrollments path.
            vm.onContactResult("")
            waitFor { vm.viewState.showErrorDialog }
            assertTrue(vm.viewState.showErrorDialog)
            assertTrue(events.none { it is OneShotEvent.DirectDepositEnrolled })
            assertTrue(server.received("/payments/instruments/payable/legacy/enrollments").isEmpty())
        }
    }
}

class ACountryWhereTheAccountTypeIsInvalidTurnsSaveOffTest : EnrollDirectDepositTestBase() {
    @Test
    fun aCountryWhereTheAccountTypeIsInvalidTurnsSaveOff() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            // savings accounts are taken in the US only; the other fields read the same in both countries
            val format = BankAccountFormat(
                allowedCountryCodes = listOf("US", "CA"),
                bankIdRegex = mapOf("US" to "\\d{9}", "CA" to "\\d{9}"),
                bankAccountRegex = mapOf("US" to "\\d{4,17}", "CA" to "\\d{4,17}"),
                accountTypeRegex = mapOf("US" to "SAV|CHK", "CA" to "CHK")
            )
            val retrofit = KoinJavaComponent.get<Retrofit>(Retrofit::class.java, BFE_AUTH_RETROFIT)
            val vm = EnrollDirectDepositViewModel(EnrollDirectDeposit(SellPaymentDataModule.provideSellPaymentDataStore(retrofit)))
            vm.setupViewModel(format, KoinJavaComponent.get(GetRegions::class.java), "USD", mapOf("Savings" to "SAV", "Checking" to "CHK"))
            // SelectedCountryChange takes the region's key, so it is looked up by its country
            // code.
            fun country(code: String) = vm.regionList.entries.first { it.value == code }.key
            vm.on(ViewEvent.SelectedCountryChange(country("US")))
            vm.on(ViewEvent.BankIdChange("011000015"))
            vm.on(ViewEvent.AccountNumberChange("12345678"))
            vm.on(ViewEvent.AccountTypeChange("Savings"))
            assertTrue(vm.viewState.isSaveButtonEnabled)

            // Switching country checks the kept Savings code again, this time against the CA rule,
            // which allows CHK only.
            vm.on(ViewEvent.SelectedCountryChange(country("CA")))
            assertFalse(vm.viewState.isValidAccountType)
            assertFalse(vm.viewState.isSaveButtonEnabled)
        }
    }
}
