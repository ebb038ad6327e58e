package com.zalnevan.feature.login.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The input behind the MFA code boxes: the digits are drawn in separate boxes, so the caret is
 * kept after the last digit and typing always appends or deletes at the end.
 */
class VerifyCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val end = text?.length ?: 0
        if (selStart != end || selEnd != end) {
            setSelection(end)
        } else {
            super.onSelectionChanged(selStart, selEnd)
        }
    }
}
