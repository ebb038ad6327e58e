/*
 * Drives the home screen list by keeping an ordered list of HomeItem entries, each with a type
 * constant and untyped data. It builds one view holder per type and binds each item by casting its
 * data to what that type expects. Clicks in the rows are logged through the view model, then
 * either navigate (event page, landing page, see-all fragments, sold-out dialog) or follow and
 * unfollow through FavoritesHelper. Jumbotron carousels animate only while attached to the window.
 * Content comes in through setData (replace) or addData (append), and both report to the
 * pagination base through setDataReceived.
 */
package com.zalnevan.home.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.architecture.util.PaginationRecyclerAdapter
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.buy.event.views.SoldOutSmallDialogFragment
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.localization.models.SHHome
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.Performer
import com.zalnevan.core.util.ApplicationUtils
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.core.util.EventUtils
import com.zalnevan.core.util.getVenueCity
import com.zalnevan.core.util.getVenueState
import com.zalnevan.discover.pencilbanner.usecase.model.PencilBanner
import com.zalnevan.discover.pencilbanner.view.PencilBannerView
import com.zalnevan.explore.models.SHGenre
import com.zalnevan.explore.views.EventListExploreSeeAllFragment
import com.zalnevan.explore.views.ExploreEventSubItemV2
import com.zalnevan.explore.views.ExploreSeeAllFragment
import com.zalnevan.favorites.FavoritesHelper
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.favorites.views.StarView
import com.zalnevan.home.HomeItem
import com.zalnevan.home.HomeNavigationManager
import com.zalnevan.home.HomeViewModel
import com.zalnevan.home.getCategoryId
import com.zalnevan.home.views.cards.CategoriesList
import com.zalnevan.home.views.cards.HorizontalEventList
import com.zalnevan.home.views.cards.PromotionCardView
import com.zalnevan.home.views.cards.TopEventsList
import com.zalnevan.home.views.cards.category.CategoryList
import com.zalnevan.landings.LandingActivity
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.utils.OnSingleClickListener
import com.zalnevan.zatca.ZatcaView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The same recyclerView goes to the pagination base class, supplies the context for strings and
 * settings, and is the parent the pencil banner view is removed from.
 */
class HomeAdapter(val recyclerView: RecyclerView, private val viewModel: HomeViewModel)
    : PaginationRecyclerAdapter<RecyclerView.ViewHolder>(recyclerView), PencilBannerView.CloseClickedListener, KoinComponent {

    /**
     * Injected through Koin; its isDismissed flag, together with the system notification setting,
     * decides whether the opt-in card is shown, and the dismiss button sets it.
     */
    private val mNotificationCardState : NotificationCardState by inject()

    /**
     * Positions in this list are adapter positions. Each item's data is cast in onBindViewHolder
     * according to its type, so a type paired with the wrong data throws ClassCastException at
     * bind time.
     */
    private val list: ArrayList<HomeItem> = ArrayList()

    /**
     * Injected through Koin and handed to every HorizontalEventList created below.
     */
    private val configDataStore: ConfigDataStore by inject()

    override fun getItemCount() = list.size

    /**
     * The item's own type constant is the view type, so creation and binding switch on the same
     * values.
     */
    override fun getItemViewType(position: Int) = list[position].type

    /**
     * Click lambdas capture parent.context and viewType when the holder is created, not the item
     * bound later. HorizontalEventList and CategoryList are returned directly as holders, which is
     * why onBindViewHolder casts the holder itself to them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            HomeItem.EXPLORE -> {
                HomeGenericVH(CategoriesList(parent.context))
            }
            HomeItem.TOP_EVENTS_LIST -> {
                HomeRecommendationVH(TopEventsList(parent.context))
            }
            HomeItem.TITLE_HEADER -> {
                EventTitleVH(LayoutInflater.from(parent.context).inflate(R.layout.home_header_title_layout, parent, false))
            }
            HomeItem.JUMBOTRON -> {
                JumbotronVH(LayoutInflater.from(parent.context).inflate(R.layout.jumbotron, parent, false))
            }
            HomeItem.PENCIL_BANNER -> {
                PencilBannerVH(LayoutInflater.from(parent.context).inflate(R.layout.pencil_banner, parent, false))
            }
            HomeItem.RECENTLY_VIEWED_LIST -> {
                val recyclerView = LayoutInflater.from(parent.context).inflate(R.layout.horizontal_event_list, parent, false)
                // Recently viewed rows get the non-favorite option with a null favorite callback,
                // and a tap opens the event page without checking for tickets.
                HorizontalEventList(parent.context, recyclerView, configDataStore, HorizontalEventListAdapter.NON_FAVORITE_OPTION_TYPE, { event ->
                    viewModel.logClickedHomeEvent(viewType, event)
                    parent.context.startActivity(EventActivity.newIntent(parent.context, event))
                }, null)
            }
            HomeItem.POPULAR_EVENTS_LIST, HomeItem.RECOMMENDED_EVENTS, HomeItem.PLANS_FOR_FUN_EVENTS -> {
                val recyclerView = LayoutInflater.from(parent.context).inflate(R.layout.horizontal_event_list, parent, false)
                // These three list types share one setup: a tap opens the event only when
                // EventUtils.isEventWithTickets is true and shows the sold-out dialog otherwise,
                // and star taps go to the Event overload of onFavoriteClicked.
                HorizontalEventList(parent.context, recyclerView, configDataStore, HorizontalEventListAdapter.FAVORITE_OPTION_TYPE, {
                    viewModel.logClickedHomeEvent(viewType, it)
                    if (EventUtils.isEventWithTickets(it)) {
                        parent.context.startActivity(EventActivity.newIntent(parent.context, it))
                    } else {
                        showSoldOutDialog(it, parent.context)
                    }
                }) { event, isFollowing -> onFavoriteClicked(event, isFollowing) }
            }
            HomeItem.ALL_SPORTS, HomeItem.ALL_THEATERS, HomeItem.ALL_CONCERTS -> {
                // The view type is turned into a category id. That id is used both for click
                // logging and by CategoryList, whose see-all callback later passes back a
                // sub-category id.
                val categoryId = viewType.getCategoryId()
                CategoryList(parent.context, LayoutInflater.from(parent.context)
                        .inflate(R.layout.category_performer_list, parent, false),
                        categoryId,
                        { performer, isFollowing -> onFavoriteClicked(performer, isFollowing) },
                        {
                            viewModel.logClickedHomePerformer(viewType, categoryId, it)
                            openPerformer(it, parent.context)
                        },
                        { subCategoryId -> openSeeAllCategory(subCategoryId, parent.context) })
            }
            HomeItem.VIEW_ZATCA -> {
                HomeGenericVH(ZatcaView(parent.context))
            }
            HomeItem.PROMO -> {
                HomeGenericVH(PromotionCardView((parent.context)))
            }
            HomeItem.TITLE_HEADER_WITH_ACTION -> {
                EventTitleWithActionVH(LayoutInflater.from(parent.context).inflate(
                    R.layout.home_header_title_with_action_layout, parent, false
                ), { _ ->
                    HomeNavigationManager.openContent(parent.context as ZalneVanActivity, EventListExploreSeeAllFragment.newInstance(viewModel.dateRange, EventListExploreSeeAllFragment.LIST_TYPE_POPULAR))
                })
            }
            HomeItem.TITLE_PLANS_FOR_FUN_EVENTS -> {
                EventTitleWithActionVH(LayoutInflater.from(parent.context).inflate(
                    R.layout.home_header_title_with_action_layout, parent, false
                ), { _ ->
                    val dateRange = DateTimeUtils.getDateRangeForThisWeek()
                    HomeNavigationManager.openContent(parent.context as ZalneVanActivity, EventListExploreSeeAllFragment.newInstance(dateRange, EventListExploreSeeAllFragment.LIST_TYPE_PLANS_FOR_FUN))
                })
            }
            HomeItem.OPT_IN_NOTIFICATION -> {
                NotificationCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_opt_in_notification_card, parent, false))
            }
            else -> {
                // Every type not matched above, HomeItem.EVENT included, gets the plain event row;
                // only EVENT items are bound into it.
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.home_list_item, parent, false)
                EventVH(view)
            }
        }

    /**
     * Starts the jumbotron's automatic scrolling when its holder comes on screen; the detach
     * override cancels it, so only attached carousels keep scheduling animations.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if (holder is JumbotronVH) {
            holder.jumbotronAdapter.scheduleNextAnimation(holder.recyclerView)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        if (holder is JumbotronVH) {
            holder.jumbotronAdapter.cancelAnimations()
        }
    }

    /**
     * Binding switches on the same type constants. EXPLORE, VIEW_ZATCA and PROMO holders get
     * nothing here, so their views fill themselves. Every cast is unchecked and relies on the
     * item's type matching its data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(list[position].type) {
            HomeItem.TOP_EVENTS_LIST -> {
                val topEventsList = holder.itemView as TopEventsList
                topEventsList.setData(list[position].data as List<Event>)
                // refreshContent runs right after setData on every bind, so a recycled list
                // redraws with the new events.
                topEventsList.refreshContent()
            }
            HomeItem.TITLE_HEADER -> {
                (holder as EventTitleVH).setTitle(list[position].data as Int)
            }
            HomeItem.TITLE_HEADER_WITH_ACTION, HomeItem.TITLE_PLANS_FOR_FUN_EVENTS -> {
                (holder as EventTitleWithActionVH).setTitle(list[position].data as Int)
            }
            HomeItem.JUMBOTRON -> {
                (holder as JumbotronVH).bind(list[position].data as List<SHHome.SHHomeJumbotronItem>)
            }
            HomeItem.RECENTLY_VIEWED_LIST, HomeItem.POPULAR_EVENTS_LIST, HomeItem.RECOMMENDED_EVENTS, HomeItem.PLANS_FOR_FUN_EVENTS -> {
                (holder as HorizontalEventList).setData(list[position].data as java.util.ArrayList<Event>)
            }
            HomeItem.ALL_SPORTS -> {
                val categoryList = holder as CategoryList

                // The subtitle is set only when the view model has a selected sub-category for the
                // genre; title and performers are set on every bind.
                viewModel.getSelectedSubCategoryData(SHGenre.Sports.id)?.let { subCategory ->
                    categoryList.setSubTitle(recyclerView.context.getString(subCategory.nameResourceId))
                }
                categoryList.setTitle(recyclerView.context.getString(R.string.explore_sports))
                categoryList.setData(list[position].data as List<Performer>)
            }
            HomeItem.ALL_CONCERTS -> {
                val categoryList = holder as CategoryList

                viewModel.getSelectedSubCategoryData(SHGenre.Concert.id)?.let { subCategory ->
                    categoryList.setSubTitle(recyclerView.context.getString(subCategory.nameResourceId))
                }
                categoryList.setTitle(recyclerView.context.getString(R.string.explore_concerts))
                categoryList.setData(list[position].data as List<Performer>)
            }
            HomeItem.ALL_THEATERS -> {
                val categoryList = holder as CategoryList

                viewModel.getSelectedSubCategoryData(SHGenre.Theater.id)?.let { subCategory ->
                    categoryList.setSubTitle(recyclerView.context.getString(subCategory.nameResourceId))
                }
                categoryList.setTitle(recyclerView.context.getString(R.string.explore_theater_and_comedy))
                categoryList.setData(list[position].data as List<Performer>)
            }
            HomeItem.PENCIL_BANNER -> {
                (holder as PencilBannerVH).showMessage(list[position].data as PencilBanner)
            }
            HomeItem.OPT_IN_NOTIFICATION -> {
                // Checked on every bind: the card shows only when it has not been dismissed and
                // system notifications for the app are off. So after the user turns notifications
                // on in settings, the next rebind hides it.
                val showCard = !mNotificationCardState.isDismissed && !NotificationManagerCompat.from(recyclerView.context.applicationContext).areNotificationsEnabled()
                val vh = (holder as NotificationCardViewHolder)
                vh.update(
                    showCard,
                    object : OnSingleClickListener() {
                        override fun onSingleClick(v: View) {
                            // The flag is stored before the full refresh, so the card rebinds with
                            // showCard false.
                            mNotificationCardState.isDismissed = true
                            notifyDataSetChanged()
                        }
                    },
                    object : OnSingleClickListener() {
                        override fun onSingleClick(v: View) {
                            // The second listener opens the app's system settings so the user can
                            // turn on notifications.
                            ApplicationUtils.openZalneVanAppSettings(recyclerView.context)
                        }
                    },
                    list[position]
                )
            }
            HomeItem.EVENT -> {
                (holder as EventVH).bindEvent(list[position], position)
            }
        }
    }

    /**
     * Holder for the top-events card. A selection is logged and forwarded only once
     * onEventClickListener has been assigned; earlier taps are dropped with no logging.
     */
    inner class HomeRecommendationVH(cardView: TopEventsList) : RecyclerView.ViewHolder(cardView) {
        init {
            cardView.setOnEventSelectedListener { event ->
                if (::onEventClickListener.isInitialized) {
                    viewModel.logClickedHomeEvent(2, event)
                    onEventClickListener.onClicked(event)
                }
            }
        }
    }

    /**
     * Holder for views that build themselves and need no binding here.
     */
    class HomeGenericVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class EventTitleVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setTitle(resId: Int){
            itemView.findViewById<AppCompatTextView>(R.id.header_title).setText(resId)
        }
    }

    inner class EventTitleWithActionVH(itemView: View, onActionClickListener: ((view: View) -> Unit)?) : RecyclerView.ViewHolder(itemView) {
        init {
            // With a null callback, null goes to setOnClickListener, so the see-all text gets no
            // click handler.
            itemView.findViewById<TextView>(R.id.see_all_text).setOnClickListener(onActionClickListener?.let { listener ->
                View.OnClickListener { view -> listener(view) }
            })
        }
        fun setTitle(resId: Int){
            itemView.findViewById<TextView>(R.id.header_title).setText(resId)
        }
    }

    inner class EventVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The sub-item view is looked up once per holder, on first use, and reused across rebinds.
         */
        private val eventSubItem: ExploreEventSubItemV2 by lazy {
            itemView.findViewById(R.id.explore_event_view) as ExploreEventSubItemV2
        }
        fun bindEvent(event: HomeItem, index: Int) {
            val homeEvent = event.data as Event
            val minPrice = EventUtils.getLowestPrice(eventSubItem.context, homeEvent)

            with(eventSubItem) {
                // An empty or null lowest price hides the price field; otherwise the price is
                // shown with that text.
                if (TextUtils.isEmpty(minPrice)) {
                    setPriceVisibility(View.GONE)
                } else {
                    setPriceVisibility(View.VISIBLE)
                    setPriceInfo(minPrice)
                }
                // A new click listener is set on every bind. It logs the infinite-scroll click,
                // then forwards the event only if the outer listener has been assigned.
                setOnClickListener(object : OnSingleClickListener() {
                    public override fun onSingleClick(v: View?) {
                        event.data?.let {
                            if (it is Event) {
                                viewModel.logClickedInfiniteScrollEvent(it)
                            }
                        }

                        if (::onEventClickListener.isInitialized) {
                            onEventClickListener.onClicked(homeEvent)
                        }
                    }
                })
                setEventName(homeEvent.name)
                setEventDate(DateTimeUtils.rawParseDate(
                    homeEvent.eventDateLocal,
                    LocalizationConfigurationHelper.getLocalizationConfiguration().shFormat.dateAndTime)
                )
                // For example, venue "Arena", city "Madrid", state "" gives "Arena - Madrid"; with
                // state "MD" it gives "Arena - Madrid, MD". A state without a city is dropped.
                var venueInfo = EventUtils.getVenueNameText(homeEvent)
                val city = homeEvent.venue.getVenueCity()
                val state = homeEvent.venue.getVenueState()
                if (!TextUtils.isEmpty(city)) {
                    venueInfo += " - $city"
                    if (!TextUtils.isEmpty(state)) {
                        venueInfo += ", $state"
                    }
                }
                setEventVenueName(venueInfo)

                setEventFavoriteIcon(FavoritesHelper.isEventFavorite(homeEvent.id))

                // A new listener is built per bind and captures this row's event. follow and
                // unfollow change the event's favorited flag, call FavoritesHelper and mark
                // favorites as changed.
                val favoriteListener = object : StarView.FavoriteListener {
                    // view waiting to be followed once the user has logged in
                    @SuppressLint("StaticFieldLeak")
                    var pendingView: View? = null

                    override fun follow(view: View?) {
                        homeEvent.setIsFavorited(true)
                        FavoritesHelper.followEvent(homeEvent)
                        FavoritesPrefs.setFavoriteChanged(true)
                    }

                    // Used when the star is tapped while logged out: the tapped view is kept so
                    // the follow can finish after login.
                    override fun pendingToFollowAfterLogin(view: View?) {
                        pendingView = view
                    }

                    override fun unfollow(view: View?) {
                        homeEvent.setIsFavorited(false)
                        // Unfollowing requires a logged-in user, because userGuid is
                        // force-unwrapped here. The adapter-level onFavoriteClicked skips the call
                        // when there is no guid.
                        FavoritesHelper.unfollowEvents(listOf(homeEvent.id), User.getInstance().userGuid!!)
                        FavoritesPrefs.setFavoriteChanged(true)
                    }

                }
                // Once authentication succeeds, a pending follow runs once and is then cleared, so
                // a later callback does not follow again.
                eventFavorite.setAuthenticationCallback({
                    if (favoriteListener.pendingView != null) {
                        favoriteListener.follow(favoriteListener.pendingView)
                        favoriteListener.pendingView = null
                    }
                }, 0)
                eventFavorite.setFavoriteListener(favoriteListener)
                loadEventImage(homeEvent)
            }
        }
    }

    /**
     * Holder for the pencil banner. Each bind registers the adapter as close listener, turns on
     * the close button and shows the banner data.
     */
    inner class PencilBannerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pencilBannerView: PencilBannerView

        init {
            pencilBannerView = itemView.findViewById(R.id.pencil_banner_view) as PencilBannerView
        }

        fun showMessage(bannerInfo: PencilBanner) {
            pencilBannerView.setCloseClickedListener(this@HomeAdapter)
            pencilBannerView.setShowClose(true)
            pencilBannerView.show(bannerInfo)
        }
    }

    inner class JumbotronVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each jumbotron holder owns its own inner adapter and horizontal list. PagerSnapHelper
         * makes a fling settle on one page at a time.
         */
        val jumbotronAdapter: JumbotronAdapter = JumbotronAdapter(viewModel)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.jumbotron_recycler_view) as RecyclerView
        private var snapHelper: PagerSnapHelper = PagerSnapHelper()

        init {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            recyclerView.adapter = jumbotronAdapter
            snapHelper.attachToRecyclerView(recyclerView)
        }
        /**
         * Replaces the carousel's items; the attach and detach hooks above handle starting and
         * stopping its animation.
         */
        fun bind(jumbotron: List<SHHome.SHHomeJumbotronItem>) {
            jumbotronAdapter.setData(jumbotron)
        }
    }

    /**
     * Called by PencilBannerView when its close button is tapped; it detaches the given view from
     * the outer RecyclerView.
     */
    override fun onCloseClicked(pencilBannerView: View) {
        recyclerView.removeView(pencilBannerView)
    }

    interface OnEventClickedListener {
        fun onClicked(event : Event)
    }

    /**
     * Set by the screen that owns the adapter. Holders check isInitialized first, so clicks that
     * come before it is assigned are ignored and do not throw.
     */
    lateinit var onEventClickListener : OnEventClickedListener

    /**
     * Unfollowing is skipped when there is no user guid, but the favorites-changed flag is set in
     * every case so other screens can refresh.
     */
    private fun onFavoriteClicked(event: Event, isFollow: Boolean) {
        if (isFollow) {
            FavoritesHelper.followEvent(event)
        } else {
            User.getInstance().userGuid?.let { guid -> FavoritesHelper.unfollowEvents(listOf(event.id), guid) }
        }
        FavoritesPrefs.setFavoriteChanged(true)
    }

    /**
     * Same flow as the Event overload, for performers in the category lists.
     */
    private fun onFavoriteClicked(performer: Performer, isFollow: Boolean) {
        if (isFollow) {
            FavoritesHelper.followPerformer(performer)
        } else {
            User.getInstance().userGuid?.let { guid -> FavoritesHelper.unfollowPerformers(listOf(performer.id), guid) }
        }
        FavoritesPrefs.setFavoriteChanged(true)
    }

    /**
     * The performer's type string picks the first argument passed to LandingActivity.newIntent:
     * "category" and "grouping" each get their own value, and any other type, null included, gets
     * 0.
     */
    private fun openPerformer(performer: Performer, context: Context) {
        when {
            performer.type == "category" -> {
                context.startActivity(LandingActivity.newIntent(context, 3, performer.id))
            }
            performer.type == "grouping" -> {
                context.startActivity(LandingActivity.newIntent(context, 2, performer.id))
            }
            else -> {
                context.startActivity(LandingActivity.newIntent(context, 0, performer.id))
            }
        }
    }

    /**
     * Does nothing when the view model has no data for the given sub-category id; otherwise it
     * opens the see-all fragment with that sub-category's id and localized name.
     */
    private fun openSeeAllCategory(categoryId: Int, context: Context) {
        viewModel.getSelectedSubCategoryData(categoryId)?.let { doCategoryData ->
            HomeNavigationManager.openContent(
                context as ZalneVanActivity,
                ExploreSeeAllFragment.newInstance(doCategoryData.id, context.getString(doCategoryData.nameResourceId), 0, 1)
            )
        }
    }

    private fun showSoldOutDialog(event: Event, context: Context) {
        // The dialog needs a ZalneVanActivity context for its fragment manager and is shown under
        // a fixed literal tag.
        val soldOutDialogFragment = SoldOutSmallDialogFragment.newInstance(event)
        soldOutDialogFragment.show((context as ZalneVanActivity).supportFragmentManager, "SoldOutSmallDialogFragment.TAG")
    }

    /**
     * Appends items one at a time and notifies an insertion at each new last index. For example, 5
     * existing items plus 2 new ones notify 5, then 6. setDataReceived runs once per appended item
     * and not at all for an empty list.
     */
    fun addData(data: List<HomeItem>) {
        data.map {
            list.add(it)
            notifyItemInserted(list.size - 1)
            setDataReceived()
        }
    }

    /**
     * Replaces the whole list and redraws everything. setDataReceived is called once, even when
     * the new list is empty.
     */
    fun setData(data: List<HomeItem>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
        setDataReceived()
    }
}
