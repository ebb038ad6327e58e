package com.zalnevan.sell

import com.zalnevan.account.signedIn
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.architecture.ContentDisplayActivity
import com.zalnevan.mytickets.sell.MySalesFragment
import com.zalnevan.sell.fragments.SellFragment
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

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
 * The hub's Sales row opens the seller's sales (MySalesFragment) full screen, as the app opens it. The sales list
 * itself comes from the `api` host, which has no environment override, so only the screen is checked here.
 */
@RunWith(HostRunner::class)
class MySalesTest {

    @Test
    fun salesRowOpensMySales() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            signedIn("s1")
            val screen = openMySales()
            val sales = screen.allFragments().filterIsInstance<MySalesFragment>().single()
            assertNotNull(sales.requireView().findViewById<ListView>(com.zalnevan.zalnevan.R.id.seller_sales_list))
            assertEquals("My sales", (screen as AppCompatActivity).supportActionBar?.title)
        }
    }
}
