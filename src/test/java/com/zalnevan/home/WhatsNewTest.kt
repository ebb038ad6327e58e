/*
 * Drives the what's-new popup on the home screen. A user is signed in and a localization
 * configuration carrying one Android popup message is injected before home opens. The dialog
 * fragment is then found by its tag, its title and single message are checked, and Got it removes
 * it. Home is opened again in the same test and no dialog is found, so showing or dismissing the
 * popup is remembered beyond the first activity instance.
 */
package com.zalnevan.home

import com.zalnevan.account.signedIn
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import com.zalnevan.HomeTabbedActivity
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import com.zalnevan.zalnevan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home screen shows the configured what's-new popup once, with its messages. */
@RunWith(HostRunner::class)
class WhatsNewTest {

    /**
     * Starts home on the sell tab and runs it through setup() to resumed, then drains the main
     * looper so work posted during startup has run before the caller looks up fragments.
     */
    private fun openHome(): HomeTabbedActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeTabbedActivity::class.java)
            .putExtra(HomeTabbedActivity.DISPLAYED_TAB_EXTRA, HomeTabbedActivity.SELL_FRAGMENT)
        val home = Robolectric.buildActivity(HomeTabbedActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    @Test
    fun popupShowsItsMessagesOnce() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            signedIn("w1")
            // The localization configuration as the app receives it (Firebase's part here).
            val configuration = ZalneVanGson.getInstance().fromJson(
                """{"base":{"SHHome":{"updateMessagePopup":{"android":{"appVersion":"62.2.2","showAfterUpgradeOnly":false,
                "title":"What's new","buttonTitle":"Got it","messages":[{"title":"Resale tickets","subtitle":"Sell in two taps"}]}}}}}""",
                LocalizationConfigurationV4::class.java)
            // The loader gets a callback that accepts the parsed configuration at once, so it is
            // in place before home is opened.
            LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(configuration) }

            val first = openHome()
            // If no fragment has that tag, the cast fails here rather than at a later assertion.
            val popup = first.supportFragmentManager.findFragmentByTag(WhatsNewDialogFragment.TAG) as WhatsNewDialogFragment
            val view = popup.requireView()
            assertEquals("What's new", view.findViewById<TextView>(R.id.whats_new_dialog_title).text.toString())
            val items = view.findViewById<ListView>(R.id.new_items_list)
            assertEquals(1, items.adapter.count)
            view.findViewById<android.view.View>(R.id.got_it_button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(first.supportFragmentManager.findFragmentByTag(WhatsNewDialogFragment.TAG))

            assertNull(openHome().supportFragmentManager.findFragmentByTag(WhatsNewDialogFragment.TAG))
        }
    }
}
