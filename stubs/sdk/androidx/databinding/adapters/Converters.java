// Stand-in for the Data Binding runtime (androidx.databinding:databinding-adapters), which no registry serves here.
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

/** Conversions the bindings apply between an expression's type and a setter's. */
public class Converters {
    /** A colour given where a Drawable is wanted becomes a ColorDrawable of that colour. */
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
