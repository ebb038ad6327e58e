/*
 * Shows events in a horizontal RecyclerView using one of two row styles, fixed for the whole
 * adapter by the constructor's viewType rather than chosen per item. NON_FAVORITE_OPTION_TYPE
 * gives RecentlyViewedItemView rows, which get only the item click callback. Any other value gives
 * PopularEventItemView rows, which also get the favorite callback. Date and time formats are read
 * from ConfigDataStore on every bind.
 */
package com.zalnevan.home.adapters

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.Event
import com.zalnevan.home.views.cards.PopularEventItemView
import com.zalnevan.home.views.cards.RecentlyViewedItemView

class HorizontalEventListAdapter(
    private val itemClickListener: (Event) -> Unit,
    private val favoriteClickListener: ((Event, Boolean) -> Unit)?,
    private val configDataStore: ConfigDataStore,
    private val viewType: Int
) : RecyclerView.Adapter<HorizontalEventListAdapter.GeneralHorizontalEventListHolder>() {

    private val events = mutableListOf<Event>()

    override fun onBindViewHolder(holder: GeneralHorizontalEventListHolder, position: Int) {
        // This branch tests the same field as onCreateViewHolder, which keeps each cast matched to
        // the holder actually created. Missing formats are passed on as empty strings.
        if (viewType == NON_FAVORITE_OPTION_TYPE) {
            (holder as RecentlyViewedItemViewHolder).eventItemView
                .setEvent(
                    events[position],
                    configDataStore.getDateAndTimeFormat().orEmpty(),
                    configDataStore.getTimeFormat().orEmpty())
        } else {
            (holder as PopularEventsItemViewHolder).eventItemView
                .setEvent(events[position], configDataStore.getDateAndTimeFormat().orEmpty())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralHorizontalEventListHolder {
        // The framework's viewType argument is ignored in favour of the constructor field, so all
        // holders from one adapter share the same class.
        return if (this.viewType == NON_FAVORITE_OPTION_TYPE) {
            RecentlyViewedItemViewHolder(RecentlyViewedItemView(parent.context, itemClickListener))
        } else {
            PopularEventsItemViewHolder(
                PopularEventItemView(parent.context, itemClickListener, favoriteClickListener)
            )
        }
    }

    override fun getItemCount(): Int = events.size

    /**
     * Copies the events into the adapter's own list and redraws every row.
     */
    fun setEvents(events: ArrayList<Event>) {
        this.events.clear()
        this.events.addAll(events)
        notifyDataSetChanged()
    }

    open class GeneralHorizontalEventListHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView)

    class PopularEventsItemViewHolder(val eventItemView: PopularEventItemView)
        : GeneralHorizontalEventListHolder(eventItemView)

    class RecentlyViewedItemViewHolder(val eventItemView: RecentlyViewedItemView)
        : GeneralHorizontalEventListHolder(eventItemView)

    /**
     * Only NON_FAVORITE_OPTION_TYPE is tested in this class, so 2, or any value other than 1,
     * selects the popular row with favorites.
     */
    companion object {
        const val NON_FAVORITE_OPTION_TYPE = 1
        const val FAVORITE_OPTION_TYPE = 2
    }
}
