/*
 * Renders one row of the home screen's recently viewed list. setEvent fills the inflated name,
 * venue and date views from an Event and points the row container at the click callback given to
 * the constructor. Because that callback is a constructor argument, the view is built in code
 * rather than inflated from XML. The date line switches to a today-relative string when the event
 * falls on the current local day.
 */
package com.zalnevan.home.views.cards

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zalnevan.core.models.Event
import com.zalnevan.core.util.EventUtils
import com.zalnevan.core.util.getVenueCity
import com.zalnevan.core.util.getVenueState
import com.zalnevan.home.ext.format
import com.zalnevan.home.ext.parseDate
import com.zalnevan.zalnevan.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Custom view for Home Screen "Recently Viewed" list items.
 */
@SuppressLint("ViewConstructor")
class RecentlyViewedItemView @JvmOverloads constructor(
    context: Context,
    private val clickListener: ((Event) -> Unit)?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Resolved on first use, which happens in setEvent after init has inflated the layout into
     * this view.
     */
    private val eventContainer: LinearLayout by lazy { findViewById(R.id.recently_viewed_event_container) }
    private val eventName: TextView by lazy { findViewById(R.id.recently_viewed_event_name_text) }
    private val eventVenue: TextView by lazy { findViewById(R.id.recently_viewed_event_venue_text) }
    private val eventDate: TextView by lazy { findViewById(R.id.recently_viewed_event_date_text) }

    companion object {
        private const val datePattern = "yyyyMMdd"
        /**
         * Format used to parse eventDateLocal; datePattern only reduces a date to its calendar day
         * for comparison.
         */
        private const val networkPattern = "yyyy-MM-dd'T'HH:mm"
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.recently_viewed_item_view, this, true)
    }

    private fun getVenueName(event: Event): String {
        var venueNameText = EventUtils.getVenueNameText(event)

        //Show the city/state.
        val city = event.venue.getVenueCity()
        val state = event.venue.getVenueState()

        // The city is appended first and the state only when a city exists, so "Hall" becomes
        // "Hall - Town, ST".
        if (TextUtils.isEmpty(city).not()) {
            venueNameText += " - $city"

            if (TextUtils.isEmpty(state).not()) {
                venueNameText += ", $state"
            }
        }

        return venueNameText
    }

    private fun isToday(date: Date?): Boolean {
        return date?.let {
            // Both dates become eight-digit day strings in the default time zone, so any two times
            // on the same local day compare equal; a null date yields false.
            val simpleDateFormat = SimpleDateFormat(datePattern, Locale.getDefault())
            simpleDateFormat.format(date) == simpleDateFormat.format(Date())
        } ?: false
    }

    fun setEvent(event: Event, dateFormat: String, timeFormat: String) {
        val date = event.eventDateLocal?.let {
            it.parseDate(networkPattern)
        }

        eventVenue.text = getVenueName(event)
        eventName.text = event.name
        // When no date was parsed, isToday is false and the else branch yields null.
        eventDate.text = when (isToday(date)) {
            true -> context.getString(
                R.string.recently_viewed_today_at,
                date?.format(timeFormat)
            )
            else -> date?.format(dateFormat)
        }

        // Set again on each call, so a reused row reports the event it currently shows.
        eventContainer.setOnClickListener {
            clickListener?.invoke(event)
        }
    }
}
