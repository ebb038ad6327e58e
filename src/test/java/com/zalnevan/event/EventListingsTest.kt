package com.zalnevan.event

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.google.gson.JsonParser
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.buy.event.FilterListingsFragment
import com.zalnevan.buy.event.SortFragment
import com.zalnevan.buy.event.ui.EventViewModel
import com.zalnevan.buy.event.views.SoldOutSmallDialogFragment
import com.zalnevan.buy.event.views.PriceFilterView
import com.zalnevan.inventory.ListingSortOption
import com.zalnevan.inventory.models.Listing
import com.zalnevan.search.SearchActivity
import com.zalnevan.search.SearchResultsFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.uikit.views.QuantityPickerView
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/**
 * The event page's listings from the stand-in's inventory search: sorted by row from the sort sheet; narrowed to a
 * zone, then to a section, as the seat map's selections set them on the page's view model (the section statistics
 * come with each search); filtered from the filter sheet, which refuses a price range whose minimum is above its
 * maximum and then keeps the listings that sell four tickets up to $100. An event whose listings have all been
 * bought shows the sold-out content on its page, and, found by a search, opens the sold-out sheet.
 */
@RunWith(HostRunner::class)
class EventListingsTest {

    private val inventory = "/search/inventory/v2/listings"

    /** The text view under this view that shows the text. */
    private fun View.textView(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).textView(text) }
        else -> null
    }

    @Test
    fun listingsAreSortedNarrowedOnTheMapFilteredAndGone() {
        buyingServer().use { server ->
            val page = eventPage(server, "900101")
            AppStart.idleUntil { shownListings(page).size == 3 }
            assertEquals(listOf("5103", "5101", "5102"), shownListings(page))
            fun searched() = server.received(inventory).last().params()

            // sorted by row: B, F, K
            page.findViewById<View>(R.id.event_page_sort).performClick()
            AppStart.idleUntil { page.supportFragmentManager.fragments.any { it is SortFragment && it.view != null } }
            val options = page.supportFragmentManager.fragments.filterIsInstance<SortFragment>().single()
                .requireView().findViewById<ListView>(R.id.sort_option_listview)
            options.performItemClick(options, (0 until options.adapter.count)
                .first { options.adapter.getItem(it) == ListingSortOption.SORT_ROW_ASC }, 0)
            AppStart.idleUntil { shownListings(page) == listOf("5102", "5101", "5103") }
            assertEquals(listOf("5102", "5101", "5103"), shownListings(page))
            assertEquals("row asc", searched()["sort"])

            // the seat map's Floor zone, then its Balcony 104 section; each search tells the sections' tickets
            val model = page.getViewModel<EventViewModel>()
            model.selectedZones.add("20")
            model.fetchFilteredListing("900101", true)
            AppStart.idleUntil { shownListings(page) == listOf("5102") }
            assertEquals("20", searched()["zoneIdList"])
            model.selectedZones.clear()
            model.selectedSections.add("104")
            model.fetchFilteredListing("900101", true)
            AppStart.idleUntil { shownListings(page) == listOf("5101", "5103") }
            assertEquals(listOf("5101", "5103"), shownListings(page))
            assertEquals("104", searched()["sectionIdList"])

            // the filter sheet: $100 to $50 is refused and nothing is searched; four tickets up to $100 keep the pairs of row F
            page.findViewById<View>(R.id.event_page_filter).performClick()
            AppStart.idleUntil { page.supportFragmentManager.fragments.any { it is FilterListingsFragment && it.view != null } }
            val sheet = page.supportFragmentManager.fragments.filterIsInstance<FilterListingsFragment>().single().requireView()
            sheet.findViewById<QuantityPickerView>(R.id.quantity_scrollview).setSelection(4)
            val prices = sheet.findViewById<PriceFilterView>(R.id.price_filter_view)
            prices.setPriceSelection(BigDecimal("100"), BigDecimal("50"))
            val searches = server.received(inventory).size
            sheet.findViewById<View>(R.id.apply).performClick()
            AppStart.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue(AppStart.describe(ShadowDialog.getLatestDialog().window!!.decorView)
                .contains("The minimum price must be lower than the maximum price."))
            ShadowDialog.getLatestDialog().dismiss()
            assertEquals(searches, server.received(inventory).size)
            prices.setPriceSelection(BigDecimal("40"), BigDecimal("100"))
            sheet.findViewById<View>(R.id.apply).performClick()
            AppStart.idleUntil { shownListings(page) == listOf("5101") }
            assertEquals(listOf("5101"), shownListings(page))
            assertEquals("4", searched()["quantity"])
            assertEquals(0, BigDecimal("100").compareTo(BigDecimal(searched()["priceMax"])))

            // a catalog event with tickets (The Lantern Keeper at Sunset Playhouse) lists those the listings file gives it, cheapest first
            val lantern = eventPage(server, "900401")
            AppStart.idleUntil { shownListings(lantern).size == 2 }
            assertEquals(listOf("5401", "5402"), shownListings(lantern))

            // another event's only listing, its four seats bought: its page shows the sold-out content
            EventRoutes.takeSeats("5301", 4)
            val soldOut = eventPage(server, "900301")
            AppStart.idleUntil { soldOut.findViewById<View>(R.id.empty_inventory_view).visibility == View.VISIBLE }
            assertEquals(View.VISIBLE, soldOut.findViewById<View>(R.id.empty_inventory_view).visibility)
            assertEquals("There are no tickets for this event right now.",
                soldOut.findViewById<TextView>(R.id.text_empty_inventory_message).text.toString())
            assertEquals(emptyList<String>(), shownListings(soldOut))
            // searched for, the event reads "0 tickets left", and a tap on it opens the sold-out sheet instead of its page
            val search = Robolectric.buildActivity(SearchActivity::class.java,
                SearchActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get()
            fun shown() = search.supportFragmentManager.findFragmentById(R.id.container)
            AppStart.idleUntil { shown()?.view != null }
            val field = shown()!!.requireView().findViewById<EditText>(com.zalnevan.uikit.R.id.search_input_field)
            field.setText("comets")
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            val title = "Lake City Comets vs. Chicago Foxes All-Stars"
            fun row(): View? = (shown() as? SearchResultsFragment)?.view?.let { laidOut(search); it.textView(title) }
            AppStart.idleUntil { row() != null }
            assertTrue(AppStart.describe(shown()!!.requireView()).contains("0 tickets left"))
            val results = generateSequence(row()) { it.parent as? View }.filterIsInstance<ListView>().first()
            results.performItemClick(row(), results.getPositionForView(row()), 0)
            fun sheet() = search.supportFragmentManager.fragments.filterIsInstance<SoldOutSmallDialogFragment>().singleOrNull()?.view
            AppStart.idleUntil { sheet() != null }
            assertEquals("Tickets are sold out. Get notified when new tickets are listed.",
                sheet()!!.findViewById<TextView>(R.id.message).text.toString())
            assertTrue(generateSequence { shadowOf(search).nextStartedActivity }.none { it.component?.className == EventActivity::class.java.name })
        }
    }
}

/** A listing whose seller offers no delivery method is listed on the event page with the others, without a ticket type icon. */
@RunWith(HostRunner::class)
class ListingWithoutDeliveryTest {
    @Test
    fun listingWithoutDeliveryIsListed() {
        buyingServer().use { server ->
            EventRoutes.addListing(server, JsonParser.parseString("""{"listingId": "5499", "eventId": "900401",
                "sectionId": "11", "sectionName": "Orchestra 11", "zoneId": "60", "zoneName": "Orchestra", "row": "E",
                "seats": ["1", "2"], "split": "any", "price": 50.0, "faceValue": 50.0, "deliveryMethodIds": [],
                "seatTraitIds": []}""").asJsonObject)
            val page = eventPage(server, "900401")
            AppStart.idleUntil { shownListings(page).size == 3 }
            laidOut(page)
            val list = page.findViewById<ListView>(R.id.ticket_list)
            val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? Listing)?.listingId == "5499" }
            assertTrue(list.getChildAt(position - list.firstVisiblePosition).isShown)
        }
    }
}
