/*
 * A FrameLayout that implements Checkable: the android:checked attribute sets the starting flag at
 * inflation, clicks flip it, the state_checked drawable state shows it, and it survives save and
 * restore in a Bundle. All changes go through setChecked, which refreshes the drawable state so
 * that onCreateDrawableState can merge in the extra state.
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
import android.widget.FrameLayout
import com.zalnevan.orders.R

open class SHCheckedFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {
    private var checkedState: Boolean = false

    private val checkedStateSet = intArrayOf(android.R.attr.state_checked)


    init {
        context.obtainStyledAttributes(
                attrs,
                R.styleable.SHCheckedFrameLayout,
                defStyleAttr,
                0
        ).apply {
            setChecked(getBoolean(R.styleable.SHCheckedFrameLayout_android_checked, false))
        }.recycle()
    }

    override fun isChecked(): Boolean = checkedState

    /**
     * One extra slot is requested so that state_checked fits in the array when it is merged.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray = super.onCreateDrawableState(extraSpace + 1).apply {
        if (checkedState) View.mergeDrawableStates(this, checkedStateSet)
    }

    /**
     * Expects the Bundle built by onSaveInstanceState; the parent's state is restored before the
     * flag, and setChecked sends no event when the value is unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        (state as Bundle).apply {
            val superState = getParcelable<Parcelable?>(EXTRA_SUPER_STATE)
            val checked = getBoolean(EXTRA_CHECKED)

            super.onRestoreInstanceState(superState)
            setChecked(checked)
            requestLayout()
        }
    }

    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable(EXTRA_SUPER_STATE, super.onSaveInstanceState())
        putBoolean(EXTRA_CHECKED, checkedState)
    }

    /**
     * Toggles before super so that click listeners read the new state; the click sound is played
     * here only when no listener handled the click.
     */
    override fun performClick(): Boolean {
        toggle()
        val handled = super.performClick()
        if (!handled) playSoundEffect(SoundEffectConstants.CLICK)
        return handled
    }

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
        private const val EXTRA_CHECKED = "checked_frame_layout_checked"
        private const val EXTRA_SUPER_STATE = "checked_frame_layout_super_state"
    }
}
