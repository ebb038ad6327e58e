package com.zalnevan.routing

import com.zalnevan.account.signedIn
import android.content.Intent
import android.net.Uri
import com.zalnevan.home.HomeNavigationManager
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.trafficrouter.LinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

private fun open(link: String, intents: MutableList<Intent> = mutableListOf()) =
    openLink(LinkActivity.newIntent(RuntimeEnvironment.getApplication(), Uri.parse(link)), intents)

/**
 * Links naming a category or a category page open it; links naming a genre or a seller's listing ask the `api` host
 * (the catalog's node type, the seller's listings) first, which the stand-in can't be: the test follows them to
 * that request's failure, where a genre link shows the try-later message and a listing link goes home.
 */
@RunWith(HostRunner::class)
class CatalogLinksTest {

    @Test
    fun catalogLinksOpenWhatTheyName() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            val category = mutableListOf<Intent>()
            assertEquals(listOf("HomeTabbedActivity", "LandingActivity"), open("zalnevan://zalnevan.ie?category_id=5", category))
            assertEquals("5", category[1].getStringExtra("landing_entity_id"))
            assertEquals(3, category[1].getIntExtra("landing_page_type", -1))
            // the link's page is 1-based, the fragment's 0-based
            val page = mutableListOf<Intent>()
            assertEquals(listOf("HomeTabbedActivity", "ContentDisplayActivity"), open("zalnevan://zalnevan.ie?sportCategoryPage=3", page))
            assertEquals(1, page[0].getIntExtra("displayed_tab", -1))
            assertEquals(2, HomeNavigationManager.getPendingContent()!!.requireArguments().getInt("arg_page"))

            open("zalnevan://zalnevan.ie?genreId=7")
            AppStart.idleUntil { ShadowDialog.getLatestDialog() != null }
            val message = RuntimeEnvironment.getApplication().getString(com.zalnevan.core.R.string.global_backend_error_try_later)
            assertTrue(AppStart.describe(ShadowDialog.getLatestDialog().window!!.decorView).contains(message))

            signedIn("s1")
            assertEquals(listOf<String>(), open("zalnevan://zalnevan.ie?listingId=3"))
            val later = mutableListOf<String>()
            AppStart.idleUntil { later.addAll(startedScreens()); later.isNotEmpty() }
            assertEquals(listOf("HomeTabbedActivity"), later)
        }
    }
}
