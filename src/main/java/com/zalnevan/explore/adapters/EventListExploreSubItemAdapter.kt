/*
 * Shows a row of event cards whose look depends on one status shared by all cards. LOADING and
 * EMPTY draw placeholder cells, and SUCCESS draws each event's name, local date, venue, favorite
 * star and image. Callers set a new list and status together through populateExploreSubItems,
 * which redraws every cell. Tapping a loaded card opens the event page for events with tickets and
 * otherwise shows a sold out dialog over the host activity. Stars hold their position as a tag so
 * follow and unfollow can find the event, and a follow that needs a login is replayed by
 * onAuthSuccess.
 */
package com.zalnevan.explore.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.accountentry.profile.User
import com.zalnevan.architecture.ZalneVanActivity
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.buy.event.views.SoldOutSmallDialogFragment
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.models.Event
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.core.util.EventUtils
import com.zalnevan.explore.ExploreUtilities
import com.zalnevan.explore.views.ExploreEventSubItem
import com.zalnevan.favorites.FavoritesHelper
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.favorites.views.StarView
import com.zalnevan.uikit.utils.OnSingleClickListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class EventListExploreSubItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StarView.FavoriteListener,
        KoinComponent {

    private val exploreUtilities: ExploreUtilities by inject()
    private var pendingStarViewToFollow: View? = null
    /**
     * Starts with ten blank events and LOADING status, so ten loading cells show before any data
     * arrives. The item count is always the list size, whatever the status.
     */
    var eventsList: List<Event> = List(10) { Event() }
    var status = Status.LOADING
    /**
     * An EMPTY or LOADING status draws one placeholder cell per list element, and an empty list
     * draws no cells at all.
     */
    fun populateExploreSubItems(eventsList: List<Event>, status: Status) {
        this@EventListExploreSubItemAdapter.eventsList = eventsList
        this@EventListExploreSubItemAdapter.status = status
        notifyDataSetChanged()
    }

    fun showSoldOutDialog(event: Event, context: Context) {
        val soldOutDialog = SoldOutSmallDialogFragment.newInstance(event)
        // The context must be a ZalneVanActivity; the cast fails for any other context.
        soldOutDialog.show((context as ZalneVanActivity)
                                                      .supportFragmentManager, "SoldOutSmallDialogFragment.TAG")
    }


    override fun follow(view: View) {
        val eventPosition = view.tag as Int
        // Finds the event by the star's Int tag, which is set only on cells bound while the status
        // is SUCCESS.
        val event = eventsList[eventPosition]
        FavoritesPrefs.setFavoriteChanged(true)
        FavoritesHelper.followEvent(event)
    }

    override fun unfollow(view: View) {
        val eventPosition = view.tag as Int
        val event = eventsList[eventPosition]

        if (event != null) {
            val userid = User.getInstance().userGuid
            if (userid != null) {
                FavoritesHelper.unfollowEvents(listOf(event.id), userid)
            }
        }
        // The favorites changed flag is set even when there is no user id and nothing was
        // unfollowed.
        FavoritesPrefs.setFavoriteChanged(true)
    }

    override fun pendingToFollowAfterLogin(view: View) {
        pendingStarViewToFollow = view
    }


    fun onAuthSuccess() {
        pendingStarViewToFollow?.let {
            follow(it)
            // Redraws every cell so the stars read the favorite state again. The pending star is
            // then cleared so it is followed only once.
            notifyDataSetChanged()
        }
        pendingStarViewToFollow = null
    }

    private class EventListExploreSubItemEventViewHolder
    (itemView: ExploreEventSubItem) : RecyclerView.ViewHolder(itemView) {
        val eventSubItem: ExploreEventSubItem

        init {
            this.eventSubItem = itemView
        }
    }

    override fun getItemCount(): Int {
        return eventsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val exploreEventSubItem = ExploreEventSubItem(parent.context)
        // Wrap content in both directions lets each card take its own size inside the list.
        exploreEventSubItem.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return EventListExploreSubItemEventViewHolder(exploreEventSubItem)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val eventHolder = holder as EventListExploreSubItemEventViewHolder
        // The element is read before the status check, so even in LOADING or EMPTY the list must
        // hold an element at this position.
        val event = eventsList[position]

        // LOADING and EMPTY only switch the cell's look. The text, star listener, tag, click
        // listener and image are bound only in SUCCESS.
        when (status) {
            Status.EMPTY -> eventHolder.eventSubItem.showEmptyState()
            Status.LOADING -> eventHolder.eventSubItem.showLoadingState()
            Status.SUCCESS ->
                eventHolder.eventSubItem.apply {
                    setEventName(event.name)

                    setEventDate(DateTimeUtils.rawParseDate(event.eventDateLocal,
                            LocalizationConfigurationHelper.getLocalizationConfiguration().shFormat.dateAndTime))

                    setEventVenueName(EventUtils.getVenueNameText(event))
                    setEventFavoriteIcon(FavoritesHelper.isEventFavorite(event.id))
                    eventFavorite.setAuthenticationCallback({ onAuthSuccess() }, 1001)
                    eventFavorite.favoriteListener = this@EventListExploreSubItemAdapter
                    eventFavorite.tag = position
                    setOnClickListener(object : OnSingleClickListener() {
                        override fun onSingleClick(v: View) {

                            // Events with tickets open the event page, others show the sold out dialog.

                            if (EventUtils.isEventWithTickets(event)) {
                                context.startActivity(EventActivity.newIntent(context, event))
                            } else {
                                showSoldOutDialog(event, context)
                            }
                        }
                    })
                    loadEventImage(event)
                }

        }
    }

    enum class Status{LOADING, EMPTY, SUCCESS }
}
