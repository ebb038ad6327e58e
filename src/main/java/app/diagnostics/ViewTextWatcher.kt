package app.diagnostics

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import java.lang.ref.WeakReference

/** Records where the cursor is and how long an input field's value is after each change, never the value itself. */
internal class ViewTextWatcher(view: EditText, private val pageId: Long) : TextWatcher {
    val viewRef: WeakReference<View> = WeakReference(view)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val uba = Telemetry.getInstanceOrNull() ?: return
        uba.recordInputValue(pageId, uba.resolveViewTag(viewRef), start + count, s?.length ?: 0)
    }

    override fun afterTextChanged(s: Editable?) = Unit
}
