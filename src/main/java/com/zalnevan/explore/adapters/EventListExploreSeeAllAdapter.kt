/*
 * Shows a full list of events as rows, each with its name, local date, venue, favorite star and
 * image, and passes row taps to the given ItemClickListener. Each row's star holds the row
 * position as its view tag, so the follow and unfollow callbacks look the event up in the current
 * list. When following needs a login, the star is held until onAuthSuccess replays the follow and
 * redraws every row.
 */
package com.zalnevan.explore.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.models.Event
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.core.util.EventUtils
import com.zalnevan.explore.ExploreUtilities
import com.zalnevan.explore.views.ExploreEventSubItem
import com.zalnevan.explore.views.ExploreSeeAllEventSubItem
import com.zalnevan.favorites.FavoritesHelper
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.favorites.views.StarView
import com.zalnevan.uikit.utils.OnSingleClickListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EventListExploreSeeAllAdapter(private val itemClickListener: ItemClickListener, private val categoryTracking: String) : RecyclerView.Adapter<EventListExploreSeeAllAdapter.EventListExploreItemViewHolder>(), StarView.FavoriteListener,
        KoinComponent {

    interface ItemClickListener {
        fun onItemClick(event: Event)
    }

    private val exploreUtilities: ExploreUtilities by inject()

    /**
     * Replaced whole by populateExploreItems. The positions in star tags index into this list, so
     * it must not change without a rebind.
     */
    private var eventListExploreItems: List<Event> = arrayListOf()
    /**
     * Star whose follow waited for a login. It is set by pendingToFollowAfterLogin and used up by
     * onAuthSuccess.
     */
    private var pendingStarViewToFollow: View? = null


    override fun onBindViewHolder(holder: EventListExploreItemViewHolder, position: Int) {
        bindEventViewHolder(holder, getItemAtPosition(position), position)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventListExploreItemViewHolder {
        return EventListExploreItemViewHolder(ExploreSeeAllEventSubItem(parent.context))

    }

    private fun bindEventViewHolder(holder: EventListExploreItemViewHolder, event: Event, index: Int) {
        holder.eventSubItem.setEventName(event.name)

        holder.eventSubItem.setEventDate(DateTimeUtils.rawParseDate(event.eventDateLocal,
                LocalizationConfigurationHelper.getLocalizationConfiguration().shFormat.dateAndTime))

        holder.eventSubItem.setEventVenueName(EventUtils.getVenueNameText(event))
        holder.eventSubItem.setEventFavoriteIcon(FavoritesHelper.isEventFavorite(event.id))
        holder.eventSubItem.eventFavorite.setAuthenticationCallback({ onAuthSuccess() }, 1001)
        // The position is stored on the star so follow and unfollow can find the event. It is
        // rewritten on every bind, because recycled views move between positions.
        holder.eventSubItem.eventFavorite.tag = index
        holder.eventSubItem.eventFavorite.favoriteListener = this
        holder.eventSubItem.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                itemClickListener.onItemClick(event)
            }

        })
        holder.eventSubItem.loadEventImage(event)


    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the current list, for example any
     * position while the list is empty.
     */
    private fun getItemAtPosition(position: Int): Event {
        return eventListExploreItems[position]
    }

    /**
     * Marks favorites as changed, then asks FavoritesHelper to follow the event found by the
     * star's tag. The cast throws for a view whose tag is not an Int.
     */
    override fun follow(view: View) {
        val eventPosition = view.tag as Int
        val event = getItemAtPosition(eventPosition)
        FavoritesPrefs.setFavoriteChanged(true)
        FavoritesHelper.followEvent(event)
    }

    override fun unfollow(view: View) {
        val eventPosition = view.tag as Int
        val event = getItemAtPosition(eventPosition)

        val userid = User.getInstance().userGuid
        // Without a signed-in user id, nothing is unfollowed and the favorites changed flag is
        // left as it was.
        if (userid != null) {
            FavoritesHelper.unfollowEvents(listOf(event.id), userid)
            FavoritesPrefs.setFavoriteChanged(true)
        }
    }

    override fun getItemCount(): Int {
        return eventListExploreItems.size
    }

    override fun pendingToFollowAfterLogin(view: View) {
        pendingStarViewToFollow = view
    }

    fun onAuthSuccess() {
        pendingStarViewToFollow?.let {
            follow(it)
            // Rebinding every row lets each star read the new favorite state from FavoritesHelper.
            notifyDataSetChanged()
        }
        // Cleared even when nothing was pending, so a later login success cannot follow the same
        // event a second time.
        pendingStarViewToFollow = null
    }


    fun populateExploreItems(exploreItems: List<Event>) {
        this.eventListExploreItems = exploreItems
        notifyDataSetChanged()
    }

    class EventListExploreItemViewHolder(internal val eventSubItem: ExploreEventSubItem) : RecyclerView.ViewHolder(eventSubItem)
}
