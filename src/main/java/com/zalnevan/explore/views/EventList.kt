/*
 * A horizontal event strip that inflates its own layout and shows one of three states: ten loading
 * placeholders, ten empty placeholders with a no-results card, or the loaded events with an
 * optional see-all label. Each setContent call installs a fresh adapter and layout manager and
 * sets view visibility for the state it gets. The item decoration reads the eventsListResult
 * property, not the argument given to setContent, to choose vertical padding.
 */
package com.zalnevan.explore.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.core.models.Event
import com.zalnevan.discover.recommendations.view.EventsListResultOldEvent
import com.zalnevan.explore.adapters.EventListExploreSubItemAdapter
import com.zalnevan.zalnevan.R
import org.koin.core.component.KoinComponent

class EventList @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
), KoinComponent {

    /**
     * These lookups run on first use, which works because init inflates the layout before any of
     * them is read.
     */
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }
    private val subtitleTextView by lazy {
        findViewById<AppCompatTextView>(R.id.subtitleTextView)
    }
    private val noResultsLinearLayout by lazy {
        findViewById<LinearLayout>(R.id.noResultsLinearLayout)
    }
    private val noResultsCardView by lazy {
        findViewById<CardView>(R.id.noResultsCardView)
    }
    private val seeAllTextView by lazy {
        findViewById<AppCompatTextView>(R.id.seeAllTextView)
    }

    val seeAllContent: AppCompatTextView
        get() {
            return seeAllTextView
        }

    /**
     * Starts as Loading, so the decoration pads items vertically until this is reassigned.
     */
    var eventsListResult: EventsListResultOldEvent = EventsListResultOldEvent.Loading

    init {
        // Passing true attaches the inflated views to this frame, which lets the lazy findViewById
        // calls above find them.
        LayoutInflater.from(context).inflate(R.layout.event_list, this, true)

        // Added once here; setContent later swaps the adapter and layout manager but keeps this
        // decoration.
        recyclerView.addItemDecoration(SubItemsDivider())
    }

    // Spaces the horizontal items; top and bottom padding only apply to loading and empty placeholders.
    private inner class SubItemsDivider : RecyclerView.ItemDecoration() {

        /**
         * Converted to whole pixels; toInt drops any fraction.
         */
        internal val mPaddingNeeded: Int = resources.getDimension(R.dimen.explore_v2_spacing_event_performer_cards).toInt()

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val show = eventsListResult is EventsListResultOldEvent.Loading
                    || eventsListResult is EventsListResultOldEvent.Empty
            val position = parent.getChildAdapterPosition(view)
            // Throws IllegalStateException if no adapter is set.
            val itemCount = checkNotNull(parent.adapter).itemCount

            // With 3 items, positions 0 and 1 get right padding and position 2 gets none. With one
            // item, position 0 takes the first branch and keeps its right padding. Left is always
            // 0.
            when (position) {
                0 -> {
                    outRect.left = 0
                    outRect.top = if (show) mPaddingNeeded else 0
                    outRect.right = mPaddingNeeded
                    outRect.bottom = if (show) mPaddingNeeded else 0
                }
                (itemCount - 1) -> {
                    outRect.left = 0
                    outRect.top = if (show) mPaddingNeeded else 0
                    outRect.right = 0
                    outRect.bottom = if (show) mPaddingNeeded else 0
                }
                else -> {
                    outRect.left = 0
                    outRect.top = if (show) mPaddingNeeded else 0
                    outRect.right = mPaddingNeeded
                    outRect.bottom = if (show) mPaddingNeeded else 0
                }
            }

        }
    }

    fun setContent(eventsListResult: EventsListResultOldEvent, hasMoreItems: Boolean) {
        subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        // A new adapter on each call drops whatever the previous state showed.
        val exploreSubItemAdapter = EventListExploreSubItemAdapter()
        recyclerView.adapter = exploreSubItemAdapter
        // Lets items scroll through the padding area; only the Empty branch turns clipping back
        // on.
        recyclerView.clipToPadding = false

        when (eventsListResult) {
            EventsListResultOldEvent.Loading -> {
                // Ten blank Event objects fill the row while real data loads.
                exploreSubItemAdapter.populateExploreSubItems(
                    List(10) { Event() },
                    EventListExploreSubItemAdapter.Status.LOADING
                )
                noResultsLinearLayout.visibility = View.GONE
                noResultsCardView.visibility = View.GONE
                seeAllTextView.visibility = View.GONE
                recyclerView.layoutManager =
                    HorizontalLinearLayoutManager(context, RecyclerView.HORIZONTAL, false, false)
            }
            EventsListResultOldEvent.Empty -> {
                exploreSubItemAdapter.populateExploreSubItems(
                    List(10) { Event() },
                    EventListExploreSubItemAdapter.Status.EMPTY
                )
                // The no-results views stay visible alongside the empty placeholders.
                noResultsLinearLayout.visibility = View.VISIBLE
                noResultsCardView.visibility = View.VISIBLE
                recyclerView.clipToPadding = true
                seeAllTextView.visibility = View.GONE
                recyclerView.layoutManager =
                    HorizontalLinearLayoutManager(context, RecyclerView.HORIZONTAL, false, false)
            }

            is EventsListResultOldEvent.Success -> {
                exploreSubItemAdapter.populateExploreSubItems(
                    eventsListResult.eventsList, EventListExploreSubItemAdapter.Status.SUCCESS
                )
                // The see-all label shows only when the caller reports more items than are listed.
                seeAllTextView.visibility = if (hasMoreItems) View.VISIBLE else View.GONE
                noResultsLinearLayout.visibility = View.GONE
                noResultsCardView.visibility = View.GONE
                // Only the Success state passes true as the fourth argument; both other states
                // pass false.
                recyclerView.layoutManager =
                    HorizontalLinearLayoutManager(context, RecyclerView.HORIZONTAL, false, true)
            }
        }
    }
}
