package com.zalnevan.routing

import com.zalnevan.account.signedIn
import android.content.Intent
import android.net.Uri
import com.zalnevan.home.HomeNavigationManager
import com.zalnevan.home.describeTall
import com.zalnevan.landings.LandingActivity
import com.zalnevan.sell.models.SellerListing
import com.zalnevan.sell.sellListing
import com.zalnevan.standin.SellRoutes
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
import org.robolectric.shadows.ShadowDialog

private fun open(link: String, intents: MutableList<Intent> = mutableListOf()) =
    openLink(LinkActivity.newIntent(RuntimeEnvironment.getApplication(), Uri.parse(link)), intents)

/**
 * Links naming a category or a category page open it; a link naming a genre asks the `api` host for the catalog's
 * node of that genre and opens its page, a performer's showing the performer and their events (a genre the catalog lacks opens nothing; a refused request shows the
 * try-later message); a link naming a seller's listing asks for the user's active listings and opens that listing's
 * details, or goes home when the user has no such listing.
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

            // Sports is a category of the catalog: its category page; a performer's genre opens the performer's page
            for ((genre, type) in listOf("28" to 3, "7002" to 0)) {
                val genrePage = mutableListOf<Intent>()
                open("zalnevan://zalnevan.ie?genreId=$genre", genrePage)
                AppStart.idleUntil { startedScreens(genrePage).isNotEmpty() }
                assertEquals(listOf("HomeTabbedActivity", "LandingActivity"), startedScreens(genrePage))
                assertEquals(genre, genrePage[1].getStringExtra("landing_entity_id"))
                assertEquals(type, genrePage[1].getIntExtra("landing_page_type", -1))
                if (type == 0) { // the performer's page: the performer and their events, from the catalog
                    val performer = Robolectric.buildActivity(LandingActivity::class.java, genrePage[1]).setup().get()
                    AppStart.idleUntil { describeTall(performer).contains("Mira Solano: Night Tides Tour") }
                    assertTrue(describeTall(performer), describeTall(performer).contains("\"Mira Solano\""))
                    assertTrue(describeTall(performer), describeTall(performer).contains("Mira Solano: Night Tides Tour"))
                }
            }
            // a genre the catalog doesn't hold: nothing opens
            val none = mutableListOf<Intent>()
            open("zalnevan://zalnevan.ie?genreId=99", none)
            AppStart.idleUntil { server.received("/catalog/nodeTypes/v1").size == 3 }
            assertEquals(listOf<String>(), startedScreens(none))
            server.route("GET", "/catalog/nodeTypes/v1") { StandInServer.json(500, mapOf("error" to "unavailable")) }
            open("zalnevan://zalnevan.ie?genreId=28")
            AppStart.idleUntil { ShadowDialog.getLatestDialog() != null }
            val message = RuntimeEnvironment.getApplication().getString(com.zalnevan.core.R.string.global_backend_error_try_later)
            assertTrue(AppStart.describe(ShadowDialog.getLatestDialog().window!!.decorView).contains(message))

            signedIn("s1") // a listing the user put on sale, kept by the sell part
            SellRoutes.install(server)
            SellRoutes.seller("s1")
            val id = sellListing("900201", "55", "BC-7", "BC-8").first!!.id
            val listing = mutableListOf<Intent>()
            open("zalnevan://zalnevan.ie?listingId=$id", listing)
            AppStart.idleUntil { startedScreens(listing).isNotEmpty() }
            assertEquals(listOf("ListingDetailActivity"), startedScreens(listing))
            val opened = listing[0].getSerializableExtra("SELLER_LISTING_PARAM") as SellerListing
            assertEquals("Boston Owls at Chicago Foxes", opened.eventDescription)
            assertEquals("STATUS:ACTIVE", server.received("/accountmanagement/listings/v1/seller/s1").single().params()["filters"])

            // a listing the user doesn't have: home
            val home = mutableListOf<Intent>()
            open("zalnevan://zalnevan.ie?listingId=4", home)
            AppStart.idleUntil { startedScreens(home).isNotEmpty() }
            assertEquals(listOf("HomeTabbedActivity"), startedScreens(home))
        }
    }
}

/** A link naming a genre whose catalog node is of another type (a venue) opens nothing, and the link screen closes. */
@RunWith(HostRunner::class)
class AGenreOfAnotherNodeTypeOpensNothingTest {

    @Test
    fun aGenreOfAnotherNodeTypeOpensNothing() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            server.route("GET", "/catalog/nodeTypes/v1") {
                StandInServer.json(200, mapOf("genreNodes" to listOf(mapOf("id" to 28, "type" to "Venue"))))
            }
            val none = mutableListOf<Intent>()
            open("zalnevan://zalnevan.ie?genreId=28", none)
            AppStart.idleUntil { server.received("/catalog/nodeTypes/v1").isNotEmpty() }
            val settled = System.currentTimeMillis() + 2_000 // the reply is handled on the main thread meanwhile
            AppStart.idleUntil { System.currentTimeMillis() > settled }
            assertEquals(1, server.received("/catalog/nodeTypes/v1").size)
            assertEquals(listOf<String>(), startedScreens(none))
        }
    }
}
