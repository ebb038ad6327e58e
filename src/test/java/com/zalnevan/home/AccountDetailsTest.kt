/*
 * Signs in guid-7, picks the personal-information option and presses Done on a view model built
 * from the Koin use cases, then polls its UI state until it shows success or error. It expects
 * success and exactly one GDPR request, carrying guid "guid-7" and request type "1". The delete
 * test in this package expects type "2" for the delete option.
 */
package com.zalnevan.home

import com.zalnevan.account.signedIn
import com.zalnevan.general.accountdetails.data.di.accountDetailsDataModule
import com.zalnevan.general.accountdetails.domain.di.accountDetailsDomainModule
import com.zalnevan.general.accountdetails.view.AccountDetailsViewModel
import com.zalnevan.general.accountdetails.view.AccountDetailsViewModel.ViewEvent
import com.zalnevan.general.accountdetails.view.SelectedRadioOption
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HomeRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** Account details: the user asks for a copy of their personal information. */
@RunWith(HostRunner::class)
class AccountDetailsTest {

    /**
     * Runs before each test so the use cases that viewModel() fetches from Koin can be resolved.
     */
    @Before
    fun joinModules() {
        // until home-discover joins ZalneVanApp's module list
        loadKoinModules(listOf(accountDetailsDataModule, accountDetailsDomainModule))
    }


    /**
     * The view model is built by hand and takes the get-information and delete-information use
     * cases in that order.
     */
    private fun viewModel() = AccountDetailsViewModel(
        KoinJavaComponent.get(com.zalnevan.general.accountdetails.domain.GetPersonalInformation::class.java),
        KoinJavaComponent.get(com.zalnevan.general.accountdetails.domain.DeletePersonalInformation::class.java)
    )

    /**
     * Idles the main looper and sleeps 20 ms per round until the condition holds or 10 s pass; it
     * does not fail on timeout itself.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun personalInformationRequestIsSentForTheSignedInUser() {
        StandInServer.start(0).use { server ->
            HomeRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("guid-7")
            val vm = viewModel()
            vm.onViewEvent(ViewEvent.RadioButtonClicked(SelectedRadioOption.PERSONAL_INFORMATION))
            vm.onViewEvent(ViewEvent.DoneButtonClicked)
            waitFor { vm.uiState.showSuccess || vm.uiState.showError }
            assertTrue(vm.uiState.showSuccess)
            // Comparing the whole list checks both fields and also that only one request was sent.
            assertEquals(listOf(mapOf("guid" to "guid-7", "requestType" to "1")), HomeRoutes.GDPR_REQUESTS)
        }
    }
}
