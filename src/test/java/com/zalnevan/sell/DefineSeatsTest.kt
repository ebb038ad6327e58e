package com.zalnevan.sell

import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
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
