// Stand-in for the Data Binding runtime (androidx.databinding:databinding-adapters), which no registry serves here.
package androidx.databinding.adapters;

import android.widget.CompoundButton;

/** Binding adapters for CompoundButton attributes. */
public class CompoundButtonBindingAdapter {
    /** android:checked; left alone when unchanged, so the check listener isn't told of it again. */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
