/*
 * A title-and-subtitle cell: every constructor inflates order_info_section_view into the view
 * itself, and the two setters write to its text views.
 */
package com.zalnevan.orders.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalnevan.orders.R

class OrderInfoCellView : ConstraintLayout {

    /**
     * These lazy lookups resolve on the first setter call, after init has already inflated the
     * layout, so the views exist by then.
     */
    private val titleTv: TextView by lazy { findViewById<TextView>(R.id.titleTv) }
    private val subtitleTv: TextView by lazy { findViewById<TextView>(R.id.subtitleTv) }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init(){
        LayoutInflater.from(context).inflate(R.layout.order_info_section_view, this, true)
    }

    /**
     * A null value clears the text.
     */
    fun setSubtitle(subtitle: CharSequence?){
        subtitleTv.text = subtitle
    }
    fun setTitle(title: CharSequence?){
        titleTv.text = title
    }
}
