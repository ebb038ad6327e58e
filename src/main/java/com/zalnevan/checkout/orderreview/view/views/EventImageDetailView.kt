/*
 * Shows one cart item's event as a header image above title, date-time and venue lines. The
 * constructor inflates the layout into this view, the lazy fields find the child views on first
 * use, and setEvent fills them all, so setEvent relies on construction having attached the layout
 * first.
 */
package com.zalnevan.checkout.orderreview.view.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.zalnevan.checkout.orderreview.view.models.OrderReviewCartItem
import com.zalnevan.orderreviewview.R

class EventImageDetailView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy lookup delays findViewById until first access, which comes after init has inflated the
     * children.
     */
    private val eventTitle: TextView by lazy { findViewById<TextView>(R.id.event_title) }
    private val eventDateTime: TextView by lazy { findViewById<TextView>(R.id.event_date_time) }
    private val eventLocation: TextView by lazy { findViewById<TextView>(R.id.event_location) }
    private val eventHeaderImage: ImageView by lazy { findViewById<ImageView>(R.id.eventHeaderImage) }


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_event_image_detail_view, this, true)

    }

    fun setEvent(event: OrderReviewCartItem) {
        // Picasso loads the image asynchronously and fit() sizes it to the ImageView's measured
        // bounds; the same grey color shows while loading and when loading fails.
        Picasso.get()
                .load(event.eventImageUrl)
                .fit()
                .centerCrop(48)
                .placeholder(com.zalnevan.uikit.R.color.uikit_grey1)
                .error(com.zalnevan.uikit.R.color.uikit_grey1)
                .into(eventHeaderImage)

        eventTitle.text = event.eventName
        // Date and time are merged through a format string, so their order and separators come
        // from the string resource.
        eventDateTime.text = resources.getString(R.string.event_date_time, event.formattedEventDate, event.eventTime)
        // The city/state string is formatted first and then passed as the second argument of the
        // venue string, giving a nested format of venue followed by city and state.
        eventLocation.text = resources.getString(R.string.venue_city_name, event.venueName, resources.getString(R.string.order_review_city_state, event.city, event.state))
    }
}
