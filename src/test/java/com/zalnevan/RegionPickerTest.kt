/*
 * Checks the region list that GetRegions builds for the code "gb". The suggested region must be
 * GB, it must not appear again among the others, the others must come in name order, and the
 * suggestion must carry the calling code +44.
 */
package com.zalnevan

import com.zalnevan.core.PreferenceManager
import com.zalnevan.library.regions.usecase.GetRegions
import com.zalnevan.library.registration.usecase.data.DeviceRegistrationDataStore
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper


/** Each app start runs in its own process (surefire forks one a class), as on a device. */
@RunWith(HostRunner::class)
class RegionPickerTest {

    @Test
    fun regionPickerListsTheSuggestedRegionFirstAndTheOthersByName() = runBlocking {
        // The code is passed in lower case while "GB" is expected back, so the lookup must accept
        // it in either case.
        val regions = KoinJavaComponent.get<GetRegions>(GetRegions::class.java).invoke("gb")
        assertEquals("GB", regions.suggested.code)
        assertTrue(regions.others.none { it.code == "GB" })
        // Comparing the names with their sorted copy proves the order. sorted() uses String's
        // natural order, which is case-sensitive, so a lower-case name would sort after every
        // capitalised one.
        assertEquals(regions.others.map { it.name }.sorted(), regions.others.map { it.name })
        assertEquals("+44", regions.suggested.callingCode)
    }
}
