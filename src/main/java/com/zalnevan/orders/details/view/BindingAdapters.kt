/*
 * Fills the order-detail drawer cells from venue data, the order date and item counts. The
 * parking-pass flag chooses both the location title and its icon. The order date is written in the
 * locale's long format and placed into a plural string. Ticket and parking-pass counts are joined
 * into one quantity subtitle. The Venue overload only unpacks the venue and passes the values to
 * the string overload, and every function here is top-level and keeps no state.
 */
@file:JvmName("BindingAdapters")

package com.zalnevan.orders.details.view

import android.text.format.DateFormat
import androidx.core.content.ContextCompat
import com.zalnevan.core.models.Venue
import com.zalnevan.orders.R
import com.zalnevan.orders.util.venueAddress2
import com.zalnevan.orders.views.OrderInfoCellView
import com.zalnevan.orders.views.OrderInfoVenueView
import java.util.Date

fun setDrawerVenueLocationInfo(view: OrderInfoVenueView, venue: Venue, isParkingPass: Boolean) {
        // A null address or a missing inner address string is passed on as null to
        // setVenueAddress1.
        setDrawerVenueLocationInfo(view, venue.name, venue.address?.address, venue.venueAddress2(), isParkingPass)
}


/**
 * One flag drives both the title and the icon, so the title and icon always match each other.
 */
fun setDrawerVenueLocationInfo(view: OrderInfoVenueView,
                               venueName: String?,
                               venueAddress1: String?,
                               venueAddress2: String?,
                               isParkingPass: Boolean) {
        view.setTitle(view.resources.getString(
                if (isParkingPass)
                        R.string.order_info_drawer_parking_location_title
                else
                        R.string.order_info_drawer_venue_location_title
        ))
        view.setVenueIcon(ContextCompat.getDrawable(view.context,
                if (isParkingPass)
                        R.drawable.plan_your_event_parking_pass
                else
                        R.drawable.plan_your_event_ticket
        ))
        view.setVenueName(venueName)
        view.setVenueAddress1(venueAddress1)
        view.setVenueAddress2(venueAddress2)
}

fun setDrawerAboutInfo(view: OrderInfoCellView, orderDate: Date?, ticketCount: Int, parkingPassCount: Int) {
        // With a null date nothing is set, so the cell keeps whatever title and subtitle it
        // already showed.
        orderDate?.let {
                view.setTitle(view.resources.getString(R.string.order_detail_info_drawer_about_title))

                val dateString = DateFormat.getLongDateFormat(view.context).format(it)
                // A parking pass takes precedence: any count above zero uses the parking plural
                // and ignores ticketCount. For example, 3 tickets and 1 pass gives the
                // parking-pass text with quantity 1.
                val details = if (parkingPassCount > 0) {
                        view.resources.getQuantityString(R.plurals.order_detail_info_drawer_about_transferee_parking_pass,
                                parkingPassCount,
                                dateString)
                } else {
                        view.resources.getQuantityString(R.plurals.order_detail_info_drawer_about_transferee_ticket,
                                ticketCount,
                                dateString)
                }

                view.setSubtitle(details)
        }
}

fun setDrawerQuantityInfo(view: OrderInfoCellView, ticketCount: Int, parkingPassCount: Int) {
        view.setTitle(view.resources.getString(R.string.order_info_drawer_quantity_title))

        // A count of zero or less gives an empty label, so that item drops out of the subtitle
        // below.
        val ticketLabel = if (ticketCount > 0) {
                view.resources.getQuantityString(R.plurals.order_info_drawer_quantity_tickets, ticketCount, ticketCount)
        } else {
                ""
        }
        val parkingPassLabel = if (parkingPassCount > 0) {
                view.resources.getQuantityString(R.plurals.order_info_drawer_quantity_parking_passes, parkingPassCount, parkingPassCount)
        } else {
                ""
        }

        // For example, 2 tickets and 1 pass join as "ticket label, pass label". A single non-empty
        // label stands alone, and two zero counts give an empty subtitle.
        val subtitle = when {
                ticketLabel.isNotEmpty() && parkingPassLabel.isNotEmpty() -> "$ticketLabel, $parkingPassLabel"
                ticketLabel.isNotEmpty() -> ticketLabel
                parkingPassLabel.isNotEmpty() -> parkingPassLabel
                else -> ""
        }

        view.setSubtitle(subtitle)
}
