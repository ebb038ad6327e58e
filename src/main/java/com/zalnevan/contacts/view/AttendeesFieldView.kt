/*
 * A linear layout that inflates its attendees-field layout into itself and, once a listener is
 * attached, shows its button and forwards every click arriving through onSingleClick to that
 * listener.
 */
package com.zalnevan.contacts.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.zalnevan.contacts.R
import com.zalnevan.uikit.utils.OnSingleClickListener

class AttendeesFieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var listener: OnAddAttendeeFieldListener? = null
    /**
     * Resolved on first use, which comes after init has already inflated the layout that holds the
     * button.
     */
    private val button: Button by lazy{ findViewById(R.id.attendees_field_btn) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_attendees_field, this, true)
    }

    fun activeAddInfoListener(attendeeFieldListener: OnAddAttendeeFieldListener) {
        this.listener = attendeeFieldListener
        button.visibility = View.VISIBLE
        button.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Reads the field when the click happens, so a later call to activeAddInfoListener
                // redirects clicks to the new listener.
                listener?.onAddAttendeeFieldClick()
            }
        })
    }

    interface OnAddAttendeeFieldListener {
        fun onAddAttendeeFieldClick()
    }
}
