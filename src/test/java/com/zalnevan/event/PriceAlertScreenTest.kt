package com.zalnevan.event

import android.widget.TextView
import com.zalnevan.core.models.Event
import com.zalnevan.pricealerts.PriceAlertActivity
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.EventRoutes
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The price alert screen opens for the event it is given, with no alert yet: its name, and the price asked in its currency. */
@RunWith(HostRunner::class)
class PriceAlertScreenTest {

    @Test
    fun priceAlertScreenOpensForTheEvent() {
        StandInServer.start(0).use { server ->
            EventRoutes.install(server)
            AppStart.pointAt(server)
            val event = com.zalnevan.core.ZalneVanGson.getInstance().fromJson(
                """{"id":"1001","name":"Spring Concert","currencyCode":"USD","eventDateLocal":"2027-05-01T20:00:00"}""", Event::class.java)
            val intent = PriceAlertActivity.newIntent(RuntimeEnvironment.getApplication(), event, null as String?, 2, null, false)
            val controller = Robolectric.buildActivity(PriceAlertActivity::class.java, intent)
            controller.get().setTheme(R.style.Theme_ZalneVan_NoBackground)
            val activity = controller.setup().get()
            assertEquals("Price alert", activity.supportActionBar?.title)
            assertEquals("Spring Concert", activity.findViewById<TextView>(com.zalnevan.pricealerts.R.id.event_name_title).text.toString())
            val hint = activity.findViewById<TextView>(com.zalnevan.pricealerts.R.id.price).hint.toString()
            assertTrue(hint, hint.startsWith("Max price per ticket (") && hint.contains("$"))
        }
    }
}
