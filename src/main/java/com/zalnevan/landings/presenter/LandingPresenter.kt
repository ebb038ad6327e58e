/*
 * Forms the base for landing-page presenters bound to a host LandingActivity and an entity id. It
 * observes the host's lifecycle from construction and drops the host reference on destroy. UI work
 * goes through safeHostActivityOperation, which skips work once the host is gone. Subclasses
 * supply loading, caching and favorite state. This class filters events by allowed country, sends
 * landing analytics, shows a retry dialog, and keeps FavoritesPrefs in step with follow responses
 * before refreshing the host's favorite indicator.
 */
package com.zalnevan.landings.presenter

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zalnevan.core.R
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.favorites.Follow
import com.zalnevan.core.models.favorites.FollowEnum
import com.zalnevan.core.models.favorites.GetFollowsResp
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.landings.LandingActivity
import com.zalnevan.landings.loader.PageLoader
import com.zalnevan.landings.logging.LandingLogHelper
import com.zalnevan.location.rules.LocationRulesIntlEvents
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import com.zalnevan.zatca.ShouldShowZatca
import kotlin.jvm.JvmField
import org.koin.java.KoinJavaComponent.inject

/**
 * mHostActivity is a var because it is cleared on destroy; mSourceIds is exposed as a Java field
 * to subclasses.
 */
abstract class LandingPresenter(
    private var mHostActivity: LandingActivity?,
    private val mId: String,
    @JvmField protected val mSourceIds: List<String>,
    private val isEnabledAdvisoryCurrency: Boolean
) : LifecycleObserver {

    init {
        // Registration happens during construction, so the host must be non-null here or the !!
        // throws. From then on, ON_DESTROY reaches onHostActivityDestroyed.
        mHostActivity!!.lifecycle.addObserver(this)
    }

    abstract fun canFavorite(): Boolean

    abstract fun clearCache()

    protected fun entityId(): String {
        return mId
    }

    // Allowed Countries filter
    val locationRulesIntlEvents: LocationRulesIntlEvents by inject(LocationRulesIntlEvents::class.java)
    /**
     * An empty allowed-country list disables filtering and returns the input list itself.
     * Otherwise only events whose country is listed are kept, in their original order. For
     * example, allowed GB and FR with events in GB, US and FR give the GB and FR events.
     */
    fun filterEventsByAllowedCountries(events: List<Event>): List<Event> {
        var filteredEvents: List<Event> = events

        if (locationRulesIntlEvents.allowedCountryList().isNotEmpty()) {
            val eventsAtAllowedCountries = mutableListOf<Event>()
            events.forEach {
                if (locationRulesIntlEvents.allowedCountryList().contains(it.country)) {
                    eventsAtAllowedCountries.add(it)
                }
            }
            filteredEvents = eventsAtAllowedCountries
        }

        return filteredEvents
    }

    abstract fun getPageLoader(tag: String?): PageLoader?

    protected fun host(): LandingActivity? {
        return mHostActivity
    }

    /**
     * True only when the flag passed at construction is on and the use case, invoked as a
     * function, yields a non-null, non-empty currency.
     */
    fun isAppliedAdvisoryCurrency(getDefaultCurrency: GetDefaultCurrency): Boolean {
        return isEnabledAdvisoryCurrency && !getDefaultCurrency().isNullOrEmpty()
    }

    fun isEnabledAdvisoryCurrency(): Boolean {
        return isEnabledAdvisoryCurrency
    }

    abstract fun isFavorite(): Boolean

    abstract fun load()

    abstract fun loadEventsForTag(tag: String?)

    /**
     * Sends screen_view, then view_item, then the visit event. For a null entityId the first two
     * send nothing, while the visit event is still logged.
     */
    protected fun logLanding(
        pageType: Int,
        entityId: String?,
        name: String?,
        parentCategory: String?,
        categoryTree: String?,
        pictureUrl: String?
    ) {
        logHelper.trackScreenView(pageType, entityId)
        logHelper.trackViewItem(pageType, entityId, name, parentCategory, categoryTree, pictureUrl)
        logHelper.trackEventVisitLandingPageBraze(pageType, entityId, name, categoryTree, pictureUrl)
    }

    protected fun notifyFavoriteStatusChange() {
        // Runs only while the host is alive, passing the subclass's current isFavorite() to the
        // activity.
        safeHostActivityOperation(object : Operation {
            override fun execute() {
                val landingActivity = host()
                landingActivity?.onFavoriteStatusUpdated(isFavorite())
            }
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onHostActivityDestroyed() {
        // Once the reference is dropped, every later safeHostActivityOperation does nothing.
        mHostActivity = null
    }

    abstract fun requestRegularHeaderContent()

    protected fun safeHostActivityOperation(operation: Operation) {
        safeOperation(object : Condition {
            override fun isMet(): Boolean {
                return host() != null
            }
        }, operation)
    }

    /**
     * The condition is checked once, just before the operation runs synchronously on the calling
     * thread.
     */
    protected fun safeOperation(condition: Condition, operation: Operation) {
        if (condition.isMet()) {
            operation.execute()
        }
    }

    private val shouldShowZatca: ShouldShowZatca by inject(ShouldShowZatca::class.java)
    fun shouldShowZatca(): Boolean {
        return shouldShowZatca.execute()
    }

    /**
     * Needs a live host when called, since the builder and message use host()!!. A null or empty
     * message falls back to the generic backend error string. Cancel finishes the host. Retry runs
     * retryAction or, when none was given, finishes the host only if it still exists.
     */
    protected fun showRetryDialog(message: String?, retryAction: RetryAction?) {
        val alertBuilder = ZalneVanAlertDialog.Builder(host()!!)
        alertBuilder.message(if (TextUtils.isEmpty(message)) host()!!.getString(R.string.global_backend_error_try_later) else message)
                .negative(R.string.global_cancel) { dialog, which ->
                    host()!!.finish()
                }
                .positive(R.string.global_alert_dialog_retry) { dialog, which ->
                    if (retryAction == null) {
                        safeHostActivityOperation(object : Operation {
                            override fun execute() {
                                val landingActivity = host()
                                landingActivity?.finish()
                            }
                        })
                    } else {
                        retryAction.retry()
                    }
                }.show()
    }

    abstract fun updateFollowStatus()

    interface Condition {
        fun isMet(): Boolean
    }

    /**
     * Holds the resource ids, empty-state action and loaders for one events section; loadList only
     * delegates to the supplied EventLoader.
     */
    class EventsSectionManager(private val mTag: String, private val mNameRes: Int, private val mFavoriteTitleMessageRes: Int, private val mFavoriteMessageRes: Int,
                               private val mSeeAllTextRes: Int, val mEmptyAction: Int, private val mLoader: EventLoader, private val mPageLoader: PageLoader) {

        interface EventLoader {
            fun loadList()
        }

        fun emptyAction(): Int {
            return mEmptyAction
        }

        fun favoriteMessageRes(): Int {
            return mFavoriteMessageRes
        }

        fun favoriteTitleMessageRes(): Int {
            return mFavoriteTitleMessageRes
        }

        fun loadList() {
            mLoader.loadList()
        }

        fun nameRes(): Int {
            return mNameRes
        }

        fun pageLoader(): PageLoader {
            return mPageLoader
        }

        fun seeAllTextRes(): Int {
            return mSeeAllTextRes
        }

        fun tag(): String {
            return mTag
        }

    }

    protected inner class FollowStatusChangeListener(private val mFollow: Follow) : SHApiResponseListener<Void?>() {
        /**
         * After the follow call succeeds, FavoritesPrefs is updated to match the requested action:
         * FOLLOW adds the entity and any other action removes it. The host's indicator is then
         * refreshed.
         */
        override fun onSuccess(pVoid: Void?) {
            if (FollowEnum.Action.FOLLOW == mFollow.action) {
                FavoritesPrefs.addToFavorites(mFollow)
            } else {
                FavoritesPrefs.removeFromFavorites(mFollow)
            }
            notifyFavoriteStatusChange()
        }
    }

    interface Operation {
        fun execute()
    }

    /**
     * Resolved lazily through Koin on its first use in logLanding.
     */
    private val logHelper: LandingLogHelper by inject(LandingLogHelper::class.java)

    interface RetryAction {
        fun retry()
    }

    @JvmField
    protected val mFollowsStatusListener: SHApiResponseListener<GetFollowsResp> = object : SHApiResponseListener<GetFollowsResp>() {
        override fun onSuccess(response: GetFollowsResp) {
            // Any returned follow marks this entity as a favorite, and an empty list clears it.
            // The stored Follow always uses the PERFORMER entity type, whatever the subclass.
            if (response.followList.isNotEmpty()) {
                FavoritesPrefs.addToFavorites(Follow(entityId(), FollowEnum.EntityType.PERFORMER, FollowEnum.Action.UNFOLLOW))
            } else {
                FavoritesPrefs.removeFromFavorites(Follow(entityId(), FollowEnum.EntityType.PERFORMER, FollowEnum.Action.UNFOLLOW))
            }
            notifyFavoriteStatusChange()
        }
    }
}
