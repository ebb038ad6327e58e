/*
 * A LinearLayout counterpart of the checked frame layout: android:checked sets the starting flag,
 * clicks toggle it, the state_checked drawable state mirrors it, and it is kept across save and
 * restore under its own Bundle keys.
 */
package com.zalnevan.orders.tickettransfer.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.SoundEffectConstants
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Checkable
import android.widget.LinearLayout
import com.zalnevan.orders.R

open class SHCheckedLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Checkable {
    private var checkedState: Boolean = false

    private val checkedStateSet = intArrayOf(android.R.attr.state_checked)


    init {
        context.obtainStyledAttributes(
                attrs,
                R.styleable.SHCheckedLinearLayout,
                defStyleAttr,
                0
        ).apply {
            setChecked(getBoolean(R.styleable.SHCheckedLinearLayout_android_checked, false))
        }.recycle()
    }

    override fun isChecked(): Boolean = checkedState

    /**
     * Asks the parent for one more slot than requested, leaving room to merge state_checked when
     * the view is checked.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray = super.onCreateDrawableState(extraSpace + 1).apply {
        if (checkedState) View.mergeDrawableStates(this, checkedStateSet)
    }

    /**
     * Unlike setChecked, restore assigns the flag directly and refreshes the drawable state every
     * time, so no accessibility event is sent.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        (state as Bundle).apply {
            val superState = getParcelable<Parcelable?>(EXTRA_SUPER_STATE)
            val checked = getBoolean(EXTRA_CHECKED)

            super.onRestoreInstanceState(superState)
            checkedState = checked
            refreshDrawableState()
            requestLayout()
        }
    }

    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable(EXTRA_SUPER_STATE, super.onSaveInstanceState())
        putBoolean(EXTRA_CHECKED, checkedState)
    }

    /**
     * The new state is in place before super runs click listeners; when no listener handles the
     * click, the click sound is played here.
     */
    override fun performClick(): Boolean {
        toggle()
        val handled = super.performClick()
        if (!handled) playSoundEffect(SoundEffectConstants.CLICK)
        return handled
    }

    /**
     * Equal values do nothing; a change redraws the drawable state and tells accessibility
     * services that the content changed.
     */
    override fun setChecked(checked: Boolean) {
        if (checkedState != checked) {
            checkedState = checked
            refreshDrawableState()
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }

    override fun toggle() {
        setChecked(!checkedState)
    }

    companion object {
        private const val EXTRA_CHECKED = "checked_linear_layout_checked"
        private const val EXTRA_SUPER_STATE = "checked_linear_layout_super_state"
    }
}
