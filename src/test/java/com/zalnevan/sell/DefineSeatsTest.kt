package com.zalnevan.sell

import com.google.gson.Gson
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.localization.models.SHSell
import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel
import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel.RowError
import com.zalnevan.sell.defineseats.SellDefineSeatsFragmentViewModel.ViewEvent
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import java.lang.reflect.Proxy
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The sell flow's define-seats step at a venue (504, the Sunset Playhouse) whose configuration holds a section no
 * listing names (Mezzanine 21): the section field offers it, and the step takes it.
 */
@RunWith(HostRunner::class)
class DefineSeatsTest {

    @Test
    fun aSectionOfTheVenuesConfigurationIsTaken() {
        StandInServer.start(0).use { server ->
            sellerReadyToSell(server, "s42")
            val (_, details) = seatsDefined(searchedOverview("lantern", "900401"), "Mezz", "Mezzanine 21")
            assertEquals(listOf("Mezzanine 21", "21"), details.newListing.run { listOf(section, sectionId) })
        }
    }
}

/**
 * The define-seats step's row check with "N/A" on the row "contains" exclusion list: row "A" (inside "N/A") is taken,
 * row "N/A 2" (holding it) is refused.
 */
@RunWith(HostRunner::class)
class DefineSeatsRowExclusionTest {

    @Test
    fun aRowIsRefusedOnlyWhenItHoldsAnExcludedWord() {
        val sell = Gson().fromJson("""{"rowNameContainExclusion":["N/A"]}""", SHSell::class.java)
        val config = Proxy.newProxyInstance(ConfigDataStore::class.java.classLoader, arrayOf(ConfigDataStore::class.java)) { _, method, _ ->
            if (method.name == "getSellConfigurationForCountryCode") sell else null
        } as ConfigDataStore
        val viewModel = SellDefineSeatsFragmentViewModel(config)
        viewModel.on(ViewEvent.RowChange("A"))
        assertNull(viewModel.viewState.rowViewState.error)
        viewModel.on(ViewEvent.RowChange("N/A 2"))
        assertEquals(RowError.EXCLUDED_WORD, viewModel.viewState.rowViewState.error)
    }
}
