package com.zalnevan.account

import android.view.View
import com.zalnevan.myaddresses.view.MyAddressesActivity
import com.zalnevan.standin.AccountRoutes
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.zalnevan.contacts.R as CR

/**
 * My Addresses, as its result contract opens it: its add option opens the app's contact form (whose Save stays off
 * while the street is empty); the address saved (in Seattle, WA: the form offers every US state) is kept by the
 * stand-in and listed when the form closes.
 */
@RunWith(HostRunner::class)
class MyAddressesTest {

    @Test
    fun anAddressAddedWithTheAddOptionIsListed() {
        StandInServer.start(0).use { server ->
            AccountRoutes.install(server)
            AccountRoutes.forUser(server, "guid-5")
            AppStart.pointAt(server)
            signedIn("guid-5")
            val intent = MyAddressesActivity.createResultContract().createIntent(RuntimeEnvironment.getApplication(), Unit)
            val activity = Robolectric.buildActivity(MyAddressesActivity::class.java, intent).setup().get()
            val root = activity.window.decorView
            // Compose places rows that came in as the window draws, which it doesn't here: each turn the whole window
            // is measured and laid out again, at a phone's size
            val phone = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
            fun force(view: View) { view.forceLayout(); (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).forEach { force(g.getChildAt(it)) } } }
            val laidOut = { force(root); root.measure(phone(1080), phone(1920)); root.layout(0, 0, 1080, 1920); composeTexts(root) }
            waitFor { laidOut().contains("Add a new address") }
            assertTrue(laidOut().toString(), laidOut().containsAll(listOf("My addresses", "Add a new address")))

            clickOn(root, "Add a new address")
            val form = openStarted(activity)
            fillContactForm(form, "US", usContact("Ada", "Lovelace", "", "Seattle", "98101", "2065550199"), "WA")
            assertFalse(form.findViewById<View>(CR.id.address_done_button).isEnabled)
            fillContactForm(form, "US", mapOf(CR.id.address_street_1 to "12 Analytical Row"), null)
            saveContactForm(activity, form)
            waitFor { laidOut().any { it.contains("Lovelace") } }

            val texts = laidOut()
            assertTrue(texts.toString(), texts.contains("Ada Lovelace"))
            assertTrue(texts.toString(), texts.any { it.contains("12 Analytical Row") })
            val kept = AccountRoutes.liveContacts("guid-5").single().getAsJsonObject("address")
            assertEquals("12 Analytical Row", kept.get("line1").asString)
            assertEquals("WA", kept.get("state").asString)
        }
    }
}
