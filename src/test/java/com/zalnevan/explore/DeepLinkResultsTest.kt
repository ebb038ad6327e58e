package com.zalnevan.explore

import android.content.Intent
import android.net.Uri
import android.view.View
import com.zalnevan.architecture.ContentDisplayActivity
import com.zalnevan.routing.openLink
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.LinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** A link naming events opens their results, found by id in the stand-in's catalog; ids it doesn't hold show no results. */
@RunWith(HostRunner::class)
class DeepLinkResultsTest {

    /**
     * openLink fills intents with what it would start, and the assertion requires exactly one
     * content screen. The returned decor view is read later, after waits let its search finish.
     */
    private fun results(link: String): View {
        val intents = mutableListOf<Intent>()
        val screens = openLink(LinkActivity.newIntent(RuntimeEnvironment.getApplication(), Uri.parse(link)), intents)
        assertEquals(listOf("ContentDisplayActivity"), screens)
        val page = Robolectric.buildActivity(ContentDisplayActivity::class.java, intents[0]).setup().get()
        return page.window.decorView
    }

    @Test
    fun eventIdsLinkListsThoseEvents() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val found = results("zalnevan://zalnevan.ie?event_ids=900103,900201")
            waitFor { found.shownTexts().contains("Boston Owls at Chicago Foxes") }
            val texts = found.shownTexts()
            assertTrue(texts.toString(), texts.containsAll(listOf("Mira Solano: Night Tides Tour", "Boston Owls at Chicago Foxes")))
            assertTrue(texts.toString(), "The Velvet Orchard" !in texts)
            // Both ids go in one id parameter, in the link's order, joined as "900103 |900201"
            // with a space before the bar.
            assertEquals("900103 |900201", server.received("/search/catalog/events/v3").last().params()["id"])

            val none = results("zalnevan://zalnevan.ie?event_ids=123")
            val message = RuntimeEnvironment.getApplication().getString(com.zalnevan.core.R.string.global_no_result_message)
            waitFor { message in none.shownTexts() }
            assertTrue(none.shownTexts().toString(), message in none.shownTexts())
        }
    }
}
