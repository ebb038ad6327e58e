/*
 * Checks when GoogleSEMManager asks for the search-ad disclaimer: which link queries on the app's
 * hosts require it, and how the event and home flags read back after being set.
 */
package com.zalnevan.routing

import android.net.Uri
import com.zalnevan.standin.HostRunner
import com.zalnevan.trafficrouter.GoogleSEMManager
import com.zalnevan.trafficrouter.di.trafficRouterModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.java.KoinJavaComponent

/** Links from search ads ask for the disclaimer; the event page's flag shows once, the home page's stays. */
@RunWith(HostRunner::class)
class SearchAdDisclaimerTest {

    @Test
    fun searchAdLinksAskForTheDisclaimer() {
        // Loads the traffic router's Koin module so that GoogleSEMManager can be resolved from
        // Koin.
        loadKoinModules(trafficRouterModule)
        val sem = KoinJavaComponent.get<GoogleSEMManager>(GoogleSEMManager::class.java)
        assertTrue(sem.isDisclaimerRequiredForUri(Uri.parse("https://www.zalnevan.ie/event/1?gclid=abc")))
        assertTrue(sem.isDisclaimerRequiredForUri(Uri.parse("https://www.zalnevan.ie/event/1?utc_medium=cpc")))
        // The cpc value is compared with case, so CPC does not count. A gclid on a host that is
        // not the app's does not count either.
        assertFalse(sem.isDisclaimerRequiredForUri(Uri.parse("https://www.zalnevan.ie/event/1?utc_medium=CPC")))
        assertFalse(sem.isDisclaimerRequiredForUri(Uri.parse("https://example.com/event/1?gclid=abc")))

        val configured = sem.isEventDisclaimerRequired()
        sem.enableRequiredFlag(GoogleSEMManager.EVENT)
        assertTrue(sem.isEventDisclaimerRequired())
        // The first read after enabling returns true, and the next read returns the configured
        // value again. The home flag, by contrast, stays true on every read.
        assertEquals(configured, sem.isEventDisclaimerRequired())
        assertTrue(sem.isHomeDisclaimerRequired())
        assertTrue(sem.isHomeDisclaimerRequired())
    }
}
