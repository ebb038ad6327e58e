/*
 * Shows the currency dialog on a plain host activity, with a configuration that offers USD, EUR
 * and GBP, and taps EUR. The test then checks that the choice reaches four places: the fragment
 * result listener, the GetDefaultCurrency use case, the preferences store and the change
 * broadcast.
 */
package com.zalnevan.account

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.architecture.ContentDisplayActivity
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.LocalizationConfigurationV4
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.features.advisorycurrency.usecase.datastores.PreferencesDataStore
import com.zalnevan.features.advisorycurrency.view.AdvisoryCurrencyDialogFragment
import com.zalnevan.features.advisorycurrency.view.registerForCurrencyChangeBroadcast
import com.zalnevan.features.advisorycurrency.view.setCurrencyExchangeResultListener
import com.zalnevan.standin.AppStart
import com.zalnevan.standin.HostRunner
import com.zalnevan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric

/** Advisory currency: the user picks a currency from those the configuration offers; it becomes the default. */
@RunWith(HostRunner::class)
class AdvisoryCurrencyTest {

    @Test
    fun theChosenCurrencyBecomesTheDefault() {
        StandInServer.start(0).use { server ->
            AppStart.pointAt(server)
            // The localization configuration as the app receives it (Firebase's part here).
            val configuration = ZalneVanGson.getInstance().fromJson(
                """{"base":{"SHBusinessLogic":{"advisoryCurrency":{"show":true,"currencies":["USD","EUR","GBP"]}}}}""",
                LocalizationConfigurationV4::class.java
            )
            // The loader passed here answers at once with the parsed configuration, so the dialog
            // reads these three currencies.
            LocalizationConfigurationHelper.loadConfiguration { onLoaded -> onLoaded.accept(configuration) }

            val host = Robolectric.buildActivity(ContentDisplayActivity::class.java).setup().get()
            // Both listeners are registered before the dialog is shown, so neither the result nor
            // the broadcast can be missed; each value stays null until its listener fires.
            var result: Pair<Int, String?>? = null
            host.supportFragmentManager.setCurrencyExchangeResultListener(lifecycleOwner = host) { code, currency ->
                result = code to currency
            }
            var broadcast: String? = null
            host.registerForCurrencyChangeBroadcast { broadcast = it }
            AdvisoryCurrencyDialogFragment.newInstance().show(host.supportFragmentManager, AdvisoryCurrencyDialogFragment.TAG)

            // This is a lambda rather than a value because the fragment can only be found after
            // the show transaction has run on the looper.
            val dialog = { host.supportFragmentManager.findFragmentByTag(AdvisoryCurrencyDialogFragment.TAG) as AdvisoryCurrencyDialogFragment? }
            var list: RecyclerView? = null
            waitFor {
                list = dialog()?.view?.findViewById(com.zalnevan.advisorycurrencyview.R.id.currencies_rv)
                // The wait ends only when the adapter holds 4 items, one more than the three
                // configured currencies.
                list?.adapter?.itemCount == 4
            }
            // measure(0, 0) passes UNSPECIFIED specs, and the 4000 px tall layout leaves room for
            // every row. All items therefore become child views, and EUR can be found among them.
            list!!.measure(0, 0)
            list!!.layout(0, 0, 1080, 4000)
            // Rows are matched on text that starts with "EUR", so the label may carry more text
            // after the code.
            val euro = (0 until list!!.childCount).map { list!!.getChildAt(it) }
                .first { it.findViewById<TextView>(com.zalnevan.advisorycurrencyview.R.id.item_text)?.text?.startsWith("EUR") == true }
            // The click goes to item_ly, the row's layout, not to its text view.
            euro.findViewById<android.view.View>(com.zalnevan.advisorycurrencyview.R.id.item_ly).performClick()
            waitFor { result != null }

            // The following checks read the same choice through the listener, the use case and the
            // store, so a choice that reaches only some of them fails here.
            assertEquals(1 to "EUR", result)
            assertEquals("EUR", KoinJavaComponent.get<GetDefaultCurrency>(GetDefaultCurrency::class.java).invoke())
            assertEquals("EUR", KoinJavaComponent.get<PreferencesDataStore>(PreferencesDataStore::class.java).getDefaultCurrency())
            // The broadcast may arrive after the result, so it gets its own wait.
            waitFor { broadcast != null }
            assertEquals("EUR", broadcast)
        }
    }
}
