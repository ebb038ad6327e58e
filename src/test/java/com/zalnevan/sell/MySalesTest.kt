package com.zalnevan.sell

import android.content.Intent
import android.net.Uri
import com.zalnevan.routing.openLink
import com.zalnevan.trafficrouter.LinkActivity
import org.robolectric.shadows.ShadowSystemClock
import com.zalnevan.account.signedIn
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.architecture.ContentDisplayActivity
import com.zalnevan.sell.fragments.SellFragment
import android.widget.TextView
import com.zalnevan.mytickets.sell.MySalesDetailsFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.SellRoutes
import com.zalnevan.zalnevan.R
import java.math.BigDecimal
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import android.os.Looper
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zalnevan.sell.models.Sale
import com.zalnevan.sell.models.SaleStatus

/** Opens the signed-in seller's sales from the Sell tab's Sales row, as the app does; returns their screen. */
fun openMySales(): ContentDisplayActivity {
    val home = openSellTab()
    val rows = home.allFragments().filterIsInstance<SellFragment>().single().requireView()
        .findViewById<RecyclerView>(com.zalnevan.zalnevan.R.id.sell_recyclerview)
    rows.measure(0, 0)
    rows.layout(0, 0, 1080, 1920)
    rows.getChildAt(4).performClick()

    val next = shadowOf(home).nextStartedActivity
    assertEquals(ContentDisplayActivity::class.java.name, next.component!!.className)
    return Robolectric.buildActivity(ContentDisplayActivity::class.java, next).setup().get()
}

/**
 * My sales and a sale's details: a sale the stand-in keeps for the signed-in seller shows in the list that the Sell
 * tab's Sales row opens (event, venue, quantity, payout); its row opens the details, which chain the sale's
 * attendees, its event, its amounts and its listing from the stand-in, and show the price, fee and payout.
 */
@RunWith(HostRunner::class)
class MySalesTest {

    @Test
    fun aSaleShowsInMySalesAndItsDetails() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("s1")
            SellRoutes.sell("7100").seat("91", "101", "C", "7").seat("92", "101", "C", "8")
                .of("s1", "900101", "L-1", BigDecimal("50.00"))
            SellRoutes.sell("7101").seat("93", "102", "A", "1").of("s2", "900101", "L-2", BigDecimal("80.00"))
            val screen = openMySales()
            assertEquals("My sales", (screen as AppCompatActivity).supportActionBar?.title)
            val list = screen.findViewById<ListView>(com.zalnevan.zalnevan.R.id.seller_sales_list)
            waitFor { list.adapter.count > 0 }
            assertEquals(1, list.adapter.count) // s2's sale is not s1's
            val row = list.adapter.getView(0, null, list)
            assertEquals("The Velvet Orchard", row.findViewById<TextView>(R.id.eventdescription).text.toString())
            assertEquals("Lakeside Arena", row.findViewById<TextView>(R.id.venuedescription).text.toString())
            assertEquals("US\$90.00", row.findViewById<TextView>(R.id.payout_value).text.toString())

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the screen's tap interval
            list.performItemClick(row, 0, 0)
            val details = { screen.allFragments().filterIsInstance<MySalesDetailsFragment>().singleOrNull()?.view }
            waitFor { details()?.findViewById<TextView>(R.id.sale_details_your_payout_value)?.text?.isNotEmpty() == true }
            val view = details()!!
            fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
            assertEquals("7100", text(R.id.sale_details_order_id_value))
            assertEquals("L-1", text(R.id.sale_details_listing_id_value))
            assertEquals("US\$100.00", text(R.id.sale_details_price_field_value))
            assertEquals("US\$10.00", text(R.id.sale_details_service_fee_field_value))
            assertEquals("US\$90.00", text(R.id.sale_details_your_payout_value))
        }
    }
}

/**
 * A confirmed shipping sale whose attendee details and local address are both complete shows no status line, as
 * confirmed sales of the other deliveries do; it is not read as waiting for attendee details and a local address.
 */
@RunWith(HostRunner::class)
class MySalesStatusTest {

    @Test
    fun aConfirmedShippingSaleWithAllDetailsShowsNoStatus() {
        assertEquals("", Sale.getDisplayStatus(RuntimeEnvironment.getApplication(), "Shipping", SaleStatus.CONFIRMED, false, false))
    }
}

/**
 * A link to one of the seller's sales opens My sales on it; a sale past the first page (SALES_PAGE, 10, newer sales
 * come first) is looked for on the next pages, and its details open.
 */
@RunWith(HostRunner::class)
class MySalesLinkTest {

    @Test
    fun aLinkedSaleBeyondTheFirstPageOpens() {
        StandInServer.start(0).use { server ->
            SellRoutes.install(server)
            AppStart.pointAt(server)
            signedIn("s1")
            SellRoutes.sell("7100").seat("91", "101", "C", "7").of("s1", "900101", "L-1", BigDecimal("50.00"))
            for (id in 7101..7110) {
                SellRoutes.sell(id.toString()).seat("9$id", "101", "C", "8").of("s1", "900101", "L-$id", BigDecimal("50.00"))
            }
            val intents = mutableListOf<Intent>()
            openLink(LinkActivity.newIntent(RuntimeEnvironment.getApplication(), Uri.parse("zalnevan://zalnevan.ie?saleId=7100")), intents)
            val screen = Robolectric.buildActivity(ContentDisplayActivity::class.java,
                intents.single { it.component!!.className == ContentDisplayActivity::class.java.name }).setup().get()
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // the pages come after the screen's tap interval
            val details = { screen.allFragments().filterIsInstance<MySalesDetailsFragment>().singleOrNull()?.view }
            waitFor { details()?.findViewById<TextView>(R.id.sale_details_order_id_value)?.text?.isNotEmpty() == true }
            assertEquals("7100", details()?.findViewById<TextView>(R.id.sale_details_order_id_value)?.text?.toString())
        }
    }
}
