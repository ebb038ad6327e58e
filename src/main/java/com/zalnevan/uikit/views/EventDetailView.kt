/*
 * A LinearLayout that inflates an event header layout into itself and fills its title, date-time
 * and location text from an Event. The inflate in init runs before any outside call, so the lazily
 * looked-up text views exist by the time setEvent first touches them. EventUtils supplies the date
 * and place texts.
 */
package com.zalnevan.uikit.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.zalnevan.core.models.Event
import com.zalnevan.core.util.EventUtils
import com.zalnevan.uikit.R

class EventDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * by lazy runs the lookup once and then reuses the same view for every later setEvent call.
     */
    private val eventTitle: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.event_title)
    }

    private val eventDateTime: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.event_date_time)
    }

    private val eventLocation: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.event_location)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_event_detail_header_view, this, true)
    }

    /**
     * Each call overwrites all three texts, so the view can be reused for another event.
     */
    fun setEvent(event: Event) {
        eventTitle.text = event.name
        eventDateTime.text = EventUtils.getDateTimeText(event, context)
        // The format string takes venue name first and city name second. An empty venue name
        // leaves just the city.
        val venueName = EventUtils.getVenueNameText(event)
        eventLocation.text = if (venueName.isNullOrEmpty()) EventUtils.getCityNameText(event)
                else resources.getString(R.string.venue_name_city_name, venueName, EventUtils.getCityNameText(event))
    }
}
