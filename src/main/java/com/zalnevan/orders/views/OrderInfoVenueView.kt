/*
 * Custom ConstraintLayout that shows an order's venue: a title, name, two address lines and an
 * icon. Each constructor inflates the layout into itself, and the public setters pass their values
 * straight to child views that are looked up lazily.
 */
package com.zalnevan.orders.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnevan.orders.R

class OrderInfoVenueView : ConstraintLayout {

    /**
     * Lazy so the lookup runs after init() has inflated the layout; a plain initializer would run
     * before the constructor body and find no view.
     */
    private val titleTv by lazy {
        findViewById<TextView>(R.id.titleTv);
    }

    private val nameTv by lazy {
        findViewById<TextView>(R.id.nameTv)
    }

    private val address1Tv by lazy {
        findViewById<TextView>(R.id.address1Tv)
    }

    private val address2Tv by lazy {
        findViewById<TextView>(R.id.address2Tv)
    }

    private val iconIv by lazy {
        findViewById<ImageView>(R.id.iconIv)
    }

    constructor(context: Context): super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): super(context, attributeSet, defStyleAttr) {
        init()
    }

    /**
     * attachToRoot is true, so the inflated children are added directly to this view.
     */
    private fun init() {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.order_info_venue_view, this, true)

    }

    /**
     * A null title leaves the text view empty.
     */
    public fun setTitle(title: CharSequence?) {
        titleTv.text = title
    }

    public fun setVenueAddress1(address1: CharSequence?) {
        address1Tv.text = address1
    }

    public fun setVenueAddress2(address2: CharSequence?) {
        address2Tv.text = address2
    }

    /**
     * Passing null clears the icon.
     */
    public fun setVenueIcon(iconDrawable: Drawable?) {
        iconIv.setImageDrawable(iconDrawable)
    }

    public fun setVenueName(name: CharSequence?) {
        nameTv.text = name
    }
}
