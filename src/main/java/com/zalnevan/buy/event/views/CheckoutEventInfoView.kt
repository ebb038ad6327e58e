/*
 * Shows an event's header, details, venue and performers for checkout, and passes sell, price
 * alert, venue, menu, back and performer clicks to an EventInfoListener. setListener has to run
 * before setEvent, because setEvent reads the lateinit listener when it starts the performer
 * lookup. setEvent fills the toolbar, image, texts and favorite star, and can run again for a new
 * event. Performer details come back through PerformersResponseListener, which maps them to domain
 * performers and gives them to the performers view. That view's own callbacks go to the same
 * listener.
 */
package com.zalnevan.buy.event.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.squareup.picasso.Picasso
import com.zalnevan.api.domains.search.catalog.performers.GetPerformersResp
import com.zalnevan.api.domains.search.catalog.performers.SearchCatalogPerformerServices
import com.zalnevan.accountentry.profile.User
import com.zalnevan.buy.event.domain.ExtendedEvent
import com.zalnevan.buy.event.domain.Performer
import com.zalnevan.buy.event.domain.getDateTimeText
import com.zalnevan.buy.event.domain.getFormattedCityCountry
import com.zalnevan.buy.event.domain.getImageUrl
import com.zalnevan.buy.event.domain.getMainCategoryId
import com.zalnevan.buy.event.domain.toModel
import com.zalnevan.buy.event.domain.toOldEvent
import com.zalnevan.buy.event.domain.getFormattedVenueLocation
import com.zalnevan.favorites.FavoritesHelper
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.favorites.views.StarView
import com.zalnevan.network.retrofit.SHApiResponseListener
import com.zalnevan.performers.views.PerformersEventInfo
import com.zalnevan.performers.views.PerformersEventListener
import com.zalnevan.zalnevan.R
import com.zalnevan.util.Listener.HideToolbarScrollListener
import com.zalnevan.venue.views.VenueInfoView
import kotlin.jvm.JvmOverloads
import org.koin.core.component.KoinComponent

class CheckoutEventInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {
    private var mEvent: ExtendedEvent? = null
    private lateinit var mListener: EventInfoListener

    /**
     * Views are looked up lazily on first use, after the init block has inflated the layout into
     * this view.
     */
    private val mToolbar: Toolbar by lazy { findViewById(R.id.event_info_toolbar) as Toolbar }
    private val mMainScroll: NestedScrollView by lazy { findViewById(R.id.event_info_main_scroll) as NestedScrollView }
    private val mImageContainer: View by lazy { findViewById(R.id.event_info_image_container) }
    private val mHeaderImg: ImageView by lazy { findViewById(R.id.event_info_image) as ImageView }
    private val mStartView: StarView by lazy { findViewById(R.id.event_info_star_view) as StarView }
    private val mDate: TextView by lazy { findViewById(R.id.event_info_date) as TextView }
    private val mName: TextView by lazy { findViewById(R.id.event_info_name) as TextView }
    private val mCity: TextView by lazy { findViewById(R.id.event_info_city) as TextView }
    private val mSell: TextView by lazy { findViewById(R.id.event_info_sell) as TextView }
    private val mPriceAlert: TextView by lazy { findViewById(R.id.event_info_price_alert) as TextView }

    private val mVenue: VenueInfoView by lazy { findViewById(R.id.event_info_venue_layout) as VenueInfoView }
    private val mPerformersView: PerformersEventInfo by lazy { findViewById(R.id.event_info_performers_layout) as PerformersEventInfo }
    /**
     * Built in code, not from the layout, and attached to the toolbar in setEvent.
     */
    private val mCustomToolbarView: ToolbarEventCustomView by lazy { ToolbarEventCustomView(context) }

    init {
        // Inflating with attachToRoot true makes the layout's views children of this
        // ConstraintLayout, so the lazy lookups can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_checkout_event_info, this, true)
    }

    fun setEvent(event: ExtendedEvent) {
        mEvent = event
        // The compact toolbar title starts hidden and is handed to the scroll listener below.
        mCustomToolbarView.visibility = View.GONE
        mCustomToolbarView.setEvent(event.name ?: "", event.getDateTimeText(context))
        mToolbar.setBackgroundColor(Color.TRANSPARENT)
        // Clearing before inflating keeps repeated setEvent calls from stacking duplicate menu
        // items.
        mToolbar.menu.clear()
        mToolbar.inflateMenu(R.menu.event_info)
        mToolbar.setOnMenuItemClickListener { item -> mListener.onOptionsItemSelected(item)}
        // Added only once, because a view that already has a parent cannot be added again; a
        // second setEvent reuses it.
        if (mCustomToolbarView.parent == null) {
            mToolbar.addView(mCustomToolbarView)
        }
        mToolbar.setNavigationIcon(com.zalnevan.uikit.R.drawable.ic_arrow_back_white_24dp)
        mToolbar.setNavigationOnClickListener { mListener.onBackPressed() }
        // Scroll offset at the vertical middle of the event name: with mName at y 300 and 80 tall,
        // the trigger is 300 + 40 = 340 pixels.
        val mScrollTrigger: Int = (mName.y + (mName.height / 2)).toInt()
        mMainScroll.setOnScrollChangeListener(
            HideToolbarScrollListener(
                mScrollTrigger,
                mCustomToolbarView,
                mToolbar,
                mImageContainer
            )
        )
        // The URL is also the Picasso stable key, so the cache entry follows the URL; grey fills
        // the view while loading and on failure.
        val imgUrl = event.getImageUrl()
        Picasso
            .get()
            .load(imgUrl)
            .fit()
            .centerCrop()
            .placeholder(com.zalnevan.uikit.R.color.uikit_grey1)
            .error(com.zalnevan.uikit.R.color.uikit_grey1)
            .stableKey(imgUrl)
            .into(mHeaderImg)
        mDate.text = event.getDateTimeText(context)
        mName.text = event.name
        mCity.text = event.getFormattedCityCountry()
        mSell.setOnClickListener { mListener.onSellClick() }
        mPriceAlert.setOnClickListener { mListener.onPriceAlertClick() }
        // With no venue, both the name and the location become empty strings.
        mVenue.setVenue(event.venue?.name ?: "", event.venue?.let { it.getFormattedVenueLocation() } ?: "")
        mVenue.setOnClickListener { mListener.onVenueClick() }
        setupPerformers(event.performers, event.getMainCategoryId())
        // The star's initial state comes from the favorites known when setEvent runs.
        mStartView.setIsFavorited(FavoritesHelper.isEventFavorite(event.id))
        val favoriteListener =
            object : StarView.FavoriteListener {
                // Holds the star view when a follow was requested while logged out, until the
                // authentication callback below completes it.
                var pendingView: View? = null
                override fun follow(view: View) {
                    FavoritesHelper.followEvent(event.toOldEvent())
                    FavoritesPrefs.setFavoriteChanged(true)
                }

                override fun pendingToFollowAfterLogin(view: View) {
                    pendingView = view
                }

                override fun unfollow(view: View) {
                    FavoritesHelper.unfollowEvents(
                        listOf(event.id),
                        User.getInstance().userGuid!!
                    )
                    FavoritesPrefs.setFavoriteChanged(true)
                }
            }
        // Completes a follow that was requested before the user logged in.
        mStartView.setAuthenticationCallback(mfunc@{ isAuthenticated ->
            var mPendingInteractionView = favoriteListener.pendingView
            // No pending follow means there is nothing to replay after authentication.
            if (mPendingInteractionView == null) return@mfunc
            mStartView.setIsFavorited(true)
            mPendingInteractionView?.let { favoriteListener.follow(it) }
            // Cleared so the deferred follow runs at most once.
            favoriteListener.pendingView = null
        }, 0)
        mStartView.setFavoriteListener(favoriteListener)
    }

    fun setListener(listener: EventInfoListener) {
        mListener = listener
    }

    /**
     * The response listener fills mPerformersView on success and sends selections and see-all
     * clicks to mListener, which is captured at this point.
     */
    private fun setupPerformers(performers: List<Performer>, mainCategoryId: Int) {
        SearchCatalogPerformerServices.getPerformerInfos(context, PerformersResponseListener(
            mPerformersView,
            mainCategoryId,
            mListener
        ), performers)
    }

    /**
     * Nested rather than inner, so it holds only the view, category id and listener it is given,
     * not this CheckoutEventInfoView.
     */
    class PerformersResponseListener(
        private val mPerformersView: PerformersEventInfo,
        private val mainCategoryId: Int,
        private val mEventInfoListener: EventInfoListener
    ) : SHApiResponseListener<GetPerformersResp>() {
        override fun onSuccess(response: GetPerformersResp) {
            // Maps API performers to domain Performer models; the same mapped list later goes to
            // onSeeAll.
            val performerList: List<com.zalnevan.buy.event.domain.Performer> = response.performers.map {
                it.toModel()
            }
            mPerformersView.setPerformers(performerList, mainCategoryId, object : PerformersEventListener {
                override fun onPerformerSelected(performer: com.zalnevan.buy.event.domain.Performer) {
                    mEventInfoListener.onSelectPerformer(performer)
                }

                override fun onSeeAllClick() {
                    mEventInfoListener.onSeeAll(performerList)
                }

            })
        }
    }
}
