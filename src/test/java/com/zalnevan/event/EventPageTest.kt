/*
 * Drives the event page in three situations, each against a local server started for that test and
 * closed when its block ends, with EventActivity built through Robolectric and the test waiting on
 * the main looper for data that arrives asynchronously. The order of set-up matters: routes and
 * page data are registered, and AppStart is pointed at the server, before the activity is built,
 * so its first requests find them. The page data decides what shows. An event with no tickets
 * shows the empty-inventory content, and a page without a venue configuration hides the seat map
 * while its rows stay tappable. A UK locale with the redirect flag set raises the international
 * offer.
 */
package com.zalnevan.event

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonParser
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.buy.ticketdetails.TicketDetailsActivity
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.inventory.models.Listing
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.uikit.views.EventBuyRedirectDialogFragment
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/**
 * The event page opens for an event, reads the event's page data from the catalog (BFN) and, the
 * event having no tickets listed, shows the empty-inventory content with its price alert action.
 */
@RunWith(HostRunner::class)
class EventPageTest {

    /**
     * Catalog page data for event 1001, with totalTicketCount 0 and empty sectionZoneMetas, which
     * is the ticketless case the test checks.
     */
    private val eventPage = """
        {"event": {"id": "1001", "name": "Spring Concert", "currencyCode": "USD",
          "eventDateUTC": "2027-05-02T01:00:00+0000", "eventDateLocal": "2027-05-01T20:00:00-0500",
          "locale": "en_US", "totalTicketCount": 0, "sourceId": "0",
          "buyerMessages": [], "categories": [{"id": "1"}], "groupings": [], "performers": [],
          "ancestors": {"categories": [], "groupings": []}, "images": [], "seatTraits": [],
          "eventAttributes": {"eventType": "MAIN"},
          "displayAttributes": {"integratedEventInd": false, "hideEventDate": false, "hideEventTime": false},
          "mobileAttributes": {"mobileListingNotAllowed": false},
          "venue": {"id": "55", "name": "City Hall", "configurationId": "9",
            "address": {"address1": "1 Main St", "locality": "Austin", "state": "TX", "postalCode": "78701", "country": "US"}}},
         "sectionZoneMetas": {}}
    """.trimIndent()

    @Test
    fun eventWithoutTicketsShowsTheEmptyInventoryContent() {
        // Port 0 lets the system pick a free port, and use closes the server even when an
        // assertion throws.
        StandInServer.start(0).use { server ->
            EventRoutes.install(server)
            AppStart.pointAt(server)
            EventRoutes.addEventPage(JsonParser.parseString(eventPage).asJsonObject)

            // The intent's event JSON is smaller than the catalog's. Only its id has to match, so
            // that the page's catalog request (eventID=1001) finds the data registered above.
            val event = """{"id": "1001", "name": "Spring Concert", "currencyCode": "USD",
                "eventDateLocal": "2027-05-01T20:00:00", "venue": {"id": "55", "name": "City Hall", "country": "US"}}"""
            val intent = EventActivity.newIntent(RuntimeEnvironment.getApplication(), event)
            val controller = Robolectric.buildActivity(EventActivity::class.java, intent)
            // The theme is set on the activity before setup, because setup runs onCreate, which
            // inflates views that need the theme's attributes.
            controller.get().setTheme(R.style.Theme_ZalneVan_NoBackground)
            val activity = controller.setup().get()
            // the page data comes from the stand-in on a background thread
            for (i in 0 until 100) {
                // Runs the main-thread tasks queued so far, including results posted back from the
                // background load.
                shadowOf(Looper.getMainLooper()).idle()
                if (activity.findViewById<View>(R.id.empty_inventory_view).visibility == View.VISIBLE) break
                // At most 100 rounds of 50 ms, about five seconds, before the loop gives up and
                // the assertions below fail on the hidden view.
                Thread.sleep(50)
            }

            assertEquals("Spring Concert", activity.findViewById<TextView>(R.id.title).text.toString())
            // An exact query string means the event id is the only parameter sent to the blended
            // endpoint.
            assertEquals("eventID=1001", server.received("/bfn/v1.4/AND/events/blended/")[0].query)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_inventory_view).visibility)
            assertEquals("There are no tickets for this event right now.",
                activity.findViewById<TextView>(R.id.text_empty_inventory_message).text.toString())
            assertTrue(activity.findViewById<View>(R.id.layout_empty_inventory_notify_actions).visibility == View.VISIBLE)
        }
    }
}

/** An event whose page comes without a venue configuration lists its tickets without the seat map, and a row opens its ticket details. */
@RunWith(HostRunner::class)
class EventWithoutVenueConfigurationTest {
    @Test
    fun eventWithoutVenueConfigurationListsItsTicketsWithoutTheMap() {
        buyingServer().use { server ->
            // the catalog gives the event's page no venue configuration
            EventRoutes.addEventPage(EventRoutes.EVENT_PAGES["900101"]!!.deepCopy().apply { remove("venueConfiguration") })
            // The event page opens only after the changed page data was registered, so its first
            // catalog read has no venue configuration.
            val page = eventPage(server, "900101")
            AppStart.idleUntil { shownListings(page).size == 3 }
            // The listing order is the same as with a seat map.
            assertEquals(listOf("5103", "5101", "5102"), shownListings(page))
            // GONE rather than INVISIBLE: the map takes no room in the layout.
            assertEquals(View.GONE, page.findViewById<View>(R.id.event_seatmap_mapbox_view).visibility)

            // a tap on a listing's row opens its ticket details
            laidOut(page)
            val list = page.findViewById<ListView>(R.id.ticket_list)
            // The position is an index into the adapter, found by listing id rather than assumed.
            val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? Listing)?.listingId == "5101" }
            // getChildAt counts only the visible children, so firstVisiblePosition is subtracted;
            // for example, a listing at position 5 with position 2 first on screen is child 3.
            val row = list.getChildAt(position - list.firstVisiblePosition)
            assertTrue(row.isShown && row.isEnabled)
            // Calls the list's item click listener with this row, its position and id, as a tap
            // would.
            list.performItemClick(row, position, list.adapter.getItemId(position))
            // The ticket details intent carries the listing as JSON, and the id in it ties the
            // opened page to the tapped row.
            assertTrue(next(page, TicketDetailsActivity::class.java).getStringExtra("arg_listing_json")!!.contains("5101"))
        }
    }
}

/** On a phone set to the UK, a US event's page offers the international site; "Go now" on a phone with no browser closes the offer and keeps the page. */
@RunWith(HostRunner::class)
@Config(qualifiers = "en-rGB")
class InternationalRedirectTest {
    @Test
    fun goNowWithNoBrowserClosesTheOffer() {
        buyingServer().use { server ->
            LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(ZalneVanGson.getInstance().fromJson(
                """{"base":{"SHBuy":{"redirectInternationalEventsToWeb":true}}}""", LocalizationConfigurationV4::class.java)) }
            // The redirect flag was loaded into the localization configuration before the page is
            // built, so it is already set when the page opens.
            val page = eventPage(server, "900101")
            // A lambda, so that each call looks the fragment up again by its tag; once the offer
            // is dismissed, the lookup gives null.
            val offer = { page.supportFragmentManager.findFragmentByTag(EventBuyRedirectDialogFragment.TAG) as DialogFragment? }
            // Waits until the dialog fragment exists and has its view inflated, since the button
            // is looked up inside that view.
            AppStart.idleUntil { offer()?.view != null }
            // With activity checks on, Robolectric throws ActivityNotFoundException for an intent
            // that no installed activity resolves, which is how a phone with no browser is set up
            // here.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
            offer()!!.requireView().findViewById<View>(com.zalnevan.uikit.R.id.continue_button).performClick()
            // The offer must close itself even though the browser launch failed.
            AppStart.idleUntil { offer() == null }
            assertNull(offer())
            assertFalse(page.isFinishing)
        }
    }
}
