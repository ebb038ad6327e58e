/*
 * Row view holder that shows a horizontally scrolling list of events. The constructor builds one
 * adapter from the click listeners, config and type. The init block attaches that adapter to the
 * inner RecyclerView. Each setData call then swaps in a new event list.
 */
package com.zalnevan.home.views.cards

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.Event
import com.zalnevan.explore.views.HorizontalLinearLayoutManager
import com.zalnevan.home.adapters.HorizontalEventListAdapter
import com.zalnevan.zalnevan.R

class HorizontalEventList(
    context: Context,
    itemView: View,
    configDataStore: ConfigDataStore,
    type: Int,
    itemClickListener: (Event) -> Unit,
    favoriteClickListener: ((Event, Boolean) -> Unit)?
) : RecyclerView.ViewHolder(itemView)
{
    private val adapter = HorizontalEventListAdapter(itemClickListener, favoriteClickListener, configDataStore, type)

    private val recyclerView by lazy {
        itemView.findViewById<RecyclerView>(R.id.horizontal_event_recyclerview)
    }

    init {
        with (recyclerView) {
            setHasFixedSize(true)
            // The layout manager scrolls horizontally and is not reversed.
            layoutManager = HorizontalLinearLayoutManager(context, RecyclerView.HORIZONTAL, false, true)
            adapter = this@HorizontalEventList.adapter
        }
        adapter.notifyDataSetChanged()
    }

    fun setData(events: ArrayList<Event>) {
        adapter.setEvents(events)
        adapter.notifyDataSetChanged()
        // Scrolls back to the first card, so a recycled row that receives new events does not keep
        // the previous list's offset.
        recyclerView.smoothScrollToPosition(0)
    }
}
