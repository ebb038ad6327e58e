/*
 * Inflates a venue layout into itself and shows a name, an address and an optional preview image.
 * The child views are found lazily on first use, which comes after init has inflated the layout;
 * callers then pass text and an optional image URL to setVenue, which loads the image with
 * Picasso.
 */
package com.zalnevan.venue.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes

import com.squareup.picasso.Picasso
import com.zalnevan.zalnevan.R

/**
 * Custom View that used to represent Venue and its details.
 */
class VenueInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mName : TextView? by lazy { findViewById(R.id.venue_name) }
    private val mPreview : ImageView? by lazy { findViewById(R.id.venue_preview) }
    private val mAddress : TextView? by lazy { findViewById(R.id.venue_address) }

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_venue_info, this, true)
    }

    fun setVenue(venueName: String, venueAddress: String, venueImage: String? = null) {

        // A null image leaves the preview as it is, so an earlier image stays on screen.
        venueImage?.let { image ->
            Picasso.get().load(image).into(mPreview)
        }
        mName?.text = venueName
        mAddress?.text = venueAddress
    }

}
