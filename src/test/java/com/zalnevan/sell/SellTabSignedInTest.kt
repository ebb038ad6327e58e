package com.zalnevan.sell

import com.zalnevan.account.signedIn
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.sell.fragments.SellFragment
import com.zalnevan.sell.model.SellItemOption
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A signed-in seller's Sell tab is the hub (SellFragment): one row per listing status, then sales. */
@RunWith(HostRunner::class)
class SellTabSignedInTest {

    @Test
    fun signedInSellerSeesTheListingsHub() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            signedIn("s1")
            val home = openSellTab()
            val hub = home.allFragments().filterIsInstance<SellFragment>().single()
            val rows = hub.requireView().findViewById<RecyclerView>(com.zalnevan.zalnevan.R.id.sell_recyclerview)
            // A RecyclerView creates its child rows only during layout, so the list is measured
            // and laid out at a 1080 by 1920 phone size first; without that, no row would be there
            // to read.
            rows.measure(0, 0)
            rows.layout(0, 0, 1080, 1920)
            val titles = (0 until rows.childCount).map {
                rows.getChildAt(it).findViewById<TextView>(com.zalnevan.zalnevan.R.id.item_title_text).text.toString()
            }
            val expected = listOf(SellItemOption.ACTIVE_LISTINGS, SellItemOption.PENDING_LISTINGS,
                SellItemOption.DEACTIVATED_LISTINGS, SellItemOption.EXPIRED_LISTINGS, SellItemOption.SALES)
                .map { home.getString(it.mTitleResource) }
            // take(5) compares only the leading rows, so the hub may show more rows after sales
            // without failing this check.
            assertEquals(expected, titles.take(5))
        }
    }
}
