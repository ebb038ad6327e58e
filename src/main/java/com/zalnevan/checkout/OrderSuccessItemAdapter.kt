/*
 * Renders each ordered item on the order success screen as a row with the event name, a line
 * combining date, time and venue, and an add-to-calendar button. The ListAdapter diffs submitted
 * lists with OrderSuccessItemsDiffUtil. It creates holders that share the adapter's
 * ConfigDataStore and click callback, and binds each position's item. Binding builds the venue
 * address, formats the local event date and time through the file-level helpers, and picks a
 * string template depending on which of the two parsed.
 */
package com.zalnevan.checkout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zalnevan.checkout.models.OrderSuccessItem
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.util.formatLocalUtcDateFormatOrNull

internal class OrderSuccessItemAdapter(
    val configDataStore: ConfigDataStore,
    private val addToCalendarClick: (item: OrderSuccessItem) -> Unit
) : ListAdapter<OrderSuccessItem, OrderSuccessItemAdapter.OrderSuccessItemViewHolder>(OrderSuccessItemsDiffUtil()) {

    override fun onBindViewHolder(holder: OrderSuccessItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderSuccessItemViewHolder(
            view = LayoutInflater.from(parent.context).inflate(R.layout.order_success_item, parent, false),
            context = parent.context,
            configDataStore = configDataStore,
            addToCalendarClick = addToCalendarClick)

    internal class OrderSuccessItemViewHolder(view: View,
                                              val context: Context,
                                              val configDataStore: ConfigDataStore,
                                              val addToCalendarClick: (item: OrderSuccessItem) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        private lateinit var successEventTitle: TextView
        private lateinit var successEventTimeVenue: TextView
        private lateinit var addToCalendar: LinearLayout

        // Returns the state when the config says states are available for the item's country (a
        // null country is checked as empty), and otherwise the country; either result may be null.
        private fun getStateOrCountryStrOrNull(item: OrderSuccessItem): String? {
            return if (configDataStore.isAddressStateAvailable(item.country.orEmpty())) {
                item.state
            } else {
                item.country
            }
        }

        // Views are looked up again on every bind, so a recycled holder sets its lateinit fields
        // before using them, and its click listener is replaced with one for the current item.
        fun bind(item: OrderSuccessItem) {
            addToCalendar = itemView.findViewById(R.id.addToCalendar)
            successEventTimeVenue = itemView.findViewById(R.id.successEventTimeVenue)
            successEventTitle = itemView.findViewById(R.id.successEventTitle)
            successEventTitle.text = item.eventName
            // Check to see if we have a valid string to use in the address display.
            val cityStr = "${item.city?.let { "$it, " } ?: ""}"
            val stateOrCountryStr = getStateOrCountryStrOrNull(item)
            // For venue Arena, city Austin and state TX this gives "Arena - Austin, TX"; a null
            // state or country is left off.
            val venueAddress = "${item.venueName} - $cityStr${stateOrCountryStr ?: ""}"
            val eventDateTimeVenueText = when (val date = formatDateString(item.eventDateLocal)) {
                null, "" -> {
                    val time = formatTimeString(item.eventDateLocal)
                    when (time) {
                        null, "" -> {
                            // Neither the date nor the time parsed, so a single date-and-time TBD
                            // text fills the template.
                            successEventTimeVenue.context.getString(R.string.event_date_time_tbd_venue,
                                successEventTimeVenue.context.getString(com.zalnevan.core.R.string.global_date_and_time_tbd),
                                venueAddress)
                        }
                        else -> {
                            successEventTimeVenue.context.getString(R.string.event_date_time_venue, date, time, venueAddress)
                        }
                    }
                }
                else -> {
                    val time = formatTimeString(item.eventDateLocal)
                    when (time) {
                        null, "" -> {
                            // The date parsed but the time did not, so the time slot gets " - "
                            // followed by the time TBD text.
                            successEventTimeVenue.context.getString(R.string.event_date_time_venue,
                                date,
                                " - ${successEventTimeVenue.context.getString(com.zalnevan.core.R.string.global_time_tbd)}",
                                venueAddress)
                        }
                        else -> successEventTimeVenue.context.getString(R.string.event_date_time_venue, date, time,
                            venueAddress)
                    }
                }
            }
            successEventTimeVenue.text = eventDateTimeVenueText
            addToCalendar.setOnClickListener {
                addToCalendarClick(item)
            }
        }
    }
}

/**
 * Day-of-week, month, day and four-digit year pattern applied to the local event date.
 */
private const val toCartDateStringFormat = "EEE, MMM d, yyyy"

private fun formatDateString(time: String?): String? =
    time?.formatLocalUtcDateFormatOrNull(toCartDateStringFormat)

/**
 * Twelve-hour clock with an AM/PM marker; a null input returns null without any parsing.
 */
private fun formatTimeString(time: String?): String? =
    time?.formatLocalUtcDateFormatOrNull("hh:mm a")
