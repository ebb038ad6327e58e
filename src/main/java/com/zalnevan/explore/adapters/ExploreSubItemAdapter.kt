/*
 * A RecyclerView adapter that shows explore sub-items either all as performer cards or all as
 * event cards, with one view type fixed when the adapter is built. populateExploreSubItems swaps
 * in the list and refreshes it. Each bind shows a loading or empty state taken from the item's
 * parent category, or fills in the card. It also wires the card's star view to this adapter and
 * stores the row position in the star's tag. The follow and unfollow callbacks read that tag back
 * to find the item. A follow that needs login is parked in pendingStarViewToFollow and replayed by
 * onAuthSuccess. Card clicks open an event screen, a sold-out dialog or a landing screen.
 */
package com.zalnevan.explore.adapters

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.buy.event.views.SoldOutSmallDialogFragment
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.Performer
import com.zalnevan.core.models.Venue
import com.zalnevan.core.models.favorites.FollowEnum
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.core.util.EventUtils
import com.zalnevan.explore.ExploreUtilities
import com.zalnevan.explore.views.ExploreEventSubItem
import com.zalnevan.explore.views.ExplorePerformerSubItem
import com.zalnevan.favorites.FavoritesHelper
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.favorites.views.StarView
import com.zalnevan.landings.LandingActivity
import com.zalnevan.uikit.utils.OnSingleClickListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ExploreSubItemAdapter(
    @ExploreSubItemViewType
    selectedViewType: Int,
    private val categoryTracking: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    StarView.FavoriteListener,
    KoinComponent {

    /**
     * Marker for Int values meant to hold VIEW_TYPE_PERFORMER or VIEW_TYPE_EVENT; it lists no
     * allowed values, so nothing checks what is passed.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ExploreSubItemViewType

    private var venueForTracking: Venue? = null
    /**
     * Defaults to performer, and the init block replaces it only with one of the two known
     * constants, so every row of this adapter shares this type.
     */
    @ExploreSubItemViewType
    private var selectedViewType: Int = VIEW_TYPE_PERFORMER
    /**
     * Replaced by reference in populateExploreSubItems; star view tags hold positions into this
     * list, so they stay valid only until the next replacement.
     */
    private var exploreSubItems: List<ExploreSubItem<*>> = ArrayList()
    /**
     * Star view whose follow waits for the user to log in; onAuthSuccess consumes it and then
     * clears it.
     */
    private var pendingStarViewToFollow: View? = null
    /**
     * Resolved from Koin lazily, on first access.
     */
    private val exploreUtilities by inject<ExploreUtilities>()

    init {
        // Unknown values are ignored; for example, passing 5 leaves the type as
        // VIEW_TYPE_PERFORMER (0).
        if (selectedViewType == VIEW_TYPE_PERFORMER || selectedViewType == VIEW_TYPE_EVENT)
            this.selectedViewType = selectedViewType
    }

    /**
     * Every position reports the same type, so onCreateViewHolder only ever builds one kind of
     * holder and the casts in onBindViewHolder line up with it.
     */
    override fun getItemViewType(position: Int): Int {
        return selectedViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both dimensions wrap content, so each card takes its size from its own layout.
        val itemLayoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val viewHolder: RecyclerView.ViewHolder
        // Any type other than performer, not just VIEW_TYPE_EVENT, builds an event card.
        if (viewType == VIEW_TYPE_PERFORMER) {
            val performerSubItem = ExplorePerformerSubItem(parent.context)
            performerSubItem.layoutParams = itemLayoutParams
            viewHolder = ExploreSubItemPerformerViewHolder(performerSubItem)
        } else {
            val eventSubItem = ExploreEventSubItem(parent.context)
            eventSubItem.layoutParams = itemLayoutParams
            viewHolder = ExploreSubItemEventViewHolder(eventSubItem)
        }
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val subItem = getItemAtPosition(position)
        // The model is cast as nullable so that rows without data still reach the bind methods,
        // where loading and empty states are decided.
        if (getItemViewType(position) == VIEW_TYPE_PERFORMER) {
            bindPerformerViewHolder(
                viewHolder as ExploreSubItemPerformerViewHolder, subItem.parentCategory,
                subItem.model as Performer?, position
            )
        } else {
            bindEventViewHolder(
                viewHolder as ExploreSubItemEventViewHolder, subItem.parentCategory,
                subItem.model as Event?, position
            )
        }
    }

    private fun bindEventViewHolder(
        eventViewHolder: ExploreSubItemEventViewHolder,
        parentCategory: ExploreAdapterV2.ExploreCategory,
        event: Event?,
        position: Int
    ) {
        // Loading wins over empty, and empty wins over data; if the event is null and neither
        // state applies, nothing is set and a recycled view keeps its old content.
        if (parentCategory.shouldShowLoadingState()) {
            eventViewHolder.eventSubItem.showLoadingState()
        } else if (parentCategory.shouldShowEmptyList()) {
            eventViewHolder.eventSubItem.showEmptyState()
        } else if (event != null) {
            val eventSubItem = eventViewHolder.eventSubItem
            eventSubItem.setEventName(event.name)
            eventSubItem.setEventDate(
                DateTimeUtils.rawParseDate(
                    event.eventDateLocal,
                    LocalizationConfigurationHelper.getLocalizationConfiguration().shFormat.dateAndTime
                )
            )
            eventSubItem.setEventVenueName(EventUtils.getVenueNameText(event))
            eventSubItem.setEventFavoriteIcon(FavoritesHelper.isEventFavorite(event.id))
            // If the star needs the user to log in first, onAuthSuccess is the callback that
            // replays the parked follow.
            eventSubItem.eventFavorite.setAuthenticationCallback(
                { onAuthSuccess() },
                1001
            )
            eventSubItem.eventFavorite.setFavoriteListener(this)
            // The bind position goes into the tag because follow and unfollow get only the view
            // and must find the item again from it.
            eventSubItem.eventFavorite.setTag(position)
            eventSubItem.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    // Events with tickets open the event screen; the rest show the sold-out dialog
                    // instead.
                    if (EventUtils.isEventWithTickets(event)) {
                        eventSubItem.context.startActivity(
                            EventActivity.newIntent(
                                eventSubItem.context,
                                event
                            )
                        )
                    } else {
                        showSoldOutDialog(event, eventSubItem.context)
                    }
                }
            })
            eventSubItem.loadEventImage(event)
        }
    }

    /**
     * The context must be a ZalneVanActivity, otherwise the cast throws ClassCastException.
     */
    internal fun showSoldOutDialog(event: Event, context: Context) {
        val fragment = SoldOutSmallDialogFragment.newInstance(event)
        fragment.show(
            (context as ZalneVanActivity).supportFragmentManager,
            "SoldOutSmallDialogFragment.TAG"
        )
    }

    private fun bindPerformerViewHolder(
        performerViewHolder: ExploreSubItemPerformerViewHolder,
        parentCategory: ExploreAdapterV2.ExploreCategory, performer: Performer?, position: Int
    ) {
        if (parentCategory.shouldShowLoadingState()) {
            performerViewHolder.performerSubItem.showLoadingState()
        } else if (parentCategory.shouldShowEmptyList()) {
            performerViewHolder.performerSubItem.showEmptyState()
        } else if (performer != null) {
            val performerSubItem = performerViewHolder.performerSubItem
            performerSubItem.setPerformerName(performer.name)
            // Performer favorite state is read from FavoritesPrefs, while events use
            // FavoritesHelper.isEventFavorite.
            performerSubItem.setPerformerFavoriteIcon(
                FavoritesPrefs.isFavorited(
                    performer.id,
                    FollowEnum.EntityType.PERFORMER
                )
            )
            performerSubItem.performerFavorite.setAuthenticationCallback(
                { onAuthSuccess() },
                1001
            )
            performerSubItem.performerFavorite.setFavoriteListener(this)
            performerSubItem.performerFavorite.setTag(position)
            performerSubItem.loadPerformerImage(performer)
            performerSubItem.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    openPerformers(performer, performerSubItem.context)
                }
            })
        }
    }

    /**
     * open the appropriate activity based on the entity type of performer
     *
     * @param performer the performer to open the activity for
     * @param context [Context] to be used for opening the activity
     */
    private fun openPerformers(performer: Performer, context: Context) {
        // TextUtils.equals accepts null, so a performer with a null type falls through to the last
        // branch with 0; "category" passes 3 and "grouping" passes 2.
        if (TextUtils.equals(performer.type, "category")) {
            context.startActivity(
                LandingActivity.newIntent(
                    context,
                    3,
                    performer.id
                )
            )
        } else if (TextUtils.equals(performer.type, "grouping")) {
            context.startActivity(
                LandingActivity.newIntent(
                    context,
                    2,
                    performer.id
                )
            )
        } else {
            context.startActivity(
                LandingActivity.newIntent(
                    context,
                    0,
                    performer.id
                )
            )
        }
    }

    fun populateExploreSubItems(exploreSubItems: List<ExploreSubItem<*>>) {
        // The caller's list is kept as given, and the full notify rebinds every row and its
        // position tag.
        this.exploreSubItems = exploreSubItems
        notifyDataSetChanged()
    }

    fun onAuthSuccess() {
        // With nothing pending this only clears the field; after a replayed follow, the rebind
        // redraws the star icons from the updated favorite state.
        pendingStarViewToFollow?.let {
            follow(it)
            notifyDataSetChanged()
        }
        pendingStarViewToFollow = null
    }

    /**
     * Called by the star view when following needs login first; the view is held until
     * onAuthSuccess.
     */
    override fun pendingToFollowAfterLogin(view: View) {
        pendingStarViewToFollow = view
    }

    override fun follow(view: View) {
        // The tag is the position stored at bind time, so the lookup assumes the list has not been
        // replaced since then.
        val tag = view.tag as Int
        val item = getItemAtPosition(tag)
        // The changed flag is set before the type check, so it is set even when the model is null
        // and nothing is followed.
        FavoritesPrefs.setFavoriteChanged(true)
        if (getItemViewType(tag) == VIEW_TYPE_PERFORMER) {
            val performer = item.model as Performer?
            if (performer != null) {
                FavoritesHelper.followPerformer(performer)
            }
        } else {
            val event = item.model as Event?
            if (event != null) {
                FavoritesHelper.followEvent(event)
            }
        }
    }

    override fun unfollow(view: View) {
        val tag = view.tag as Int
        val item = getItemAtPosition(tag)
        // Without a user GUID neither branch unfollows anything, yet the changed flag below is
        // still set.
        val userGuid = User.getInstance().userGuid
        if (getItemViewType(tag) == VIEW_TYPE_PERFORMER) {
            val performer = item.model as Performer?
            if (performer != null && userGuid != null) {
                FavoritesHelper.unfollowPerformers(listOf(performer.id), userGuid)
            }
        } else {
            val event = item.model as Event?
            if (event != null && userGuid != null) {
                FavoritesHelper.unfollowEvents(listOf(event.id), userGuid)
            }
        }
        FavoritesPrefs.setFavoriteChanged(true)
    }

    private fun getItemAtPosition(position: Int): ExploreSubItem<*> {
        // A stale or out-of-range position throws IndexOutOfBoundsException, because the list
        // index is not checked.
        return exploreSubItems[position]
    }

    fun setVenueForTracking(selectedVenue: Venue) {
        this.venueForTracking = selectedVenue
    }

    override fun getItemCount(): Int {
        return exploreSubItems.size
    }

    private class ExploreSubItemPerformerViewHolder(val performerSubItem: ExplorePerformerSubItem) :
        RecyclerView.ViewHolder(performerSubItem)

    class ExploreSubItemEventViewHolder(val eventSubItem: ExploreEventSubItem) :
        RecyclerView.ViewHolder(eventSubItem)

    companion object {
        @JvmField
        val VIEW_TYPE_PERFORMER = 0
        @JvmField
        val VIEW_TYPE_EVENT = 1
    }
}
