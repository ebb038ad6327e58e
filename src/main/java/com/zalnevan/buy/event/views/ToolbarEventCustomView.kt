/*
 * A toolbar body that inflates toolbar_event and fills its title, subtitle and image views. The
 * views are looked up lazily on first use, which comes after init has inflated the layout.
 * setEvent writes the name and date text as given.
 */
package com.zalnevan.buy.event.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.zalnevan.zalnevan.R

class ToolbarEventCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val mTitle: TextView by lazy { findViewById<TextView>(R.id.title) }
    private val mSubtitle: TextView by lazy { findViewById<TextView>(R.id.subtitle) }
    private val mEventImage: ImageView by lazy { findViewById<ImageView>(R.id.event_image) }
    init {
        LayoutInflater.from(context).inflate(R.layout.toolbar_event, this, true)
    }

    fun setEvent(eventName: String, eventDate: String) {

        mTitle.text = eventName
        mSubtitle.text = eventDate
    }


    /**
     * Picasso loads the URL asynchronously into the image, while the view is made visible at once,
     * before the load finishes.
     */
    fun setImage(imageUrl: String) {
        Picasso.get()
            .load(imageUrl)
            .into(mEventImage);
        mEventImage.visibility = View.VISIBLE
    }

}
