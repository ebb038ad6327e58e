/*
 * Hosts the search flow in a single container. On first creation it shows suggestions, or shows
 * results directly when a query extra is present. Later, when a fragment calls openSearchResults
 * through SearchHost, it swaps in results, and each swap is pushed onto the back stack. Every
 * resume logs a search screen view to both the analytics manager and UxCam. newIntent builds the
 * intent whose extras onCreate reads.
 */
package com.zalnevan.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.zalnevan.R
import com.zalnevan.tracking.ZalneVanTrackManager
import com.zalnevan.tracking.TrackAnalyticsEvent
import com.zalnevan.uikit.utils.ViewUtils
import com.zalnevan.uxcamintegration.UxCamTrackingHelper
import org.koin.android.ext.android.get

class SearchActivity : ZalneVanActivity(), SearchHost {

    // Resolved lazily from the default Koin scope of this activity
    private val zalneVanTrackManager: ZalneVanTrackManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ZalneVanTrackManager>()
    }

    private val uxCamTrackingHelper: UxCamTrackingHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<UxCamTrackingHelper>()
    }

    /**
     * Builds a screen_view event in which user_id and visit_guid both take the same user GUID,
     * then reports the screen name to UxCam before sending the event.
     */
    private fun trackScreenView(userGuid: String) {
        val trackAnalyticsEvent = TrackAnalyticsEvent()
            .logName("screen_view")
            .addProperty("screen_name", "search")
            .addProperty("user_id", userGuid)
            .addProperty("visit_guid", userGuid)
        uxCamTrackingHelper.trackScreenView("search")
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // The presence of the query extra decides the first screen: absent means suggestions
            // with the mic and sell flags, present means results; both flags default to false when
            // missing.
            transaction.addToBackStack(null)
                .replace(
                    R.id.container,
                    if (!intent.hasExtra(ARG_QUERY)) SearchSuggestionsFragment.newInstance(
                        forceUseMic =
                        intent.getBooleanExtra(ARG_FORCE_USE_MIC, false),
                        redirectToSell =
                        intent.getBooleanExtra(ARG_REDIRECT_TO_SELL, false)
                    )
                    else SearchResultsFragment.newInstance(
                        intent.getStringExtra(ARG_QUERY),
                        intent.getBooleanExtra(ARG_REDIRECT_TO_SELL, false)
                    )
                )
            transaction.commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen from another one logs another view.
        trackScreenView(User.getInstance().getUserGuid())
    }

    override fun openSearchResults(
        query: String,
        eventOnly: Boolean,
        redirectToSell: Boolean
    ) {
        // The keyboard is hidden before the results replace the current fragment, and the back
        // stack entry lets Back return to it.
        ViewUtils.hideSoftKeyboard(this@SearchActivity)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.addToBackStack(null)
            .replace(
                R.id.container, SearchResultsFragment.newInstance(
                    query,
                    eventOnly, redirectToSell
                )
            )
        transaction.commit()
    }

    companion object {

        const val ARG_QUERY = "query"
        const val ARG_REDIRECT_TO_SELL = "redirect_to_sell"
        const val ARG_FORCE_USE_MIC = "force_use_mic"

        @JvmOverloads
        fun newIntent(
            context: Context,
            query: String? = null,
            forceUseMic: Boolean = false,
            redirectToSell: Boolean = false
        ): Intent {
            // Adds the query extra only when it is non-null, since onCreate uses its presence, not
            // its value, to pick the results screen.
            return Intent(context, SearchActivity::class.java).apply {
                query?.let { putExtra(ARG_QUERY, query) }
                putExtra(ARG_REDIRECT_TO_SELL, redirectToSell)
                putExtra(ARG_FORCE_USE_MIC, forceUseMic)
            }
        }
    }
}
