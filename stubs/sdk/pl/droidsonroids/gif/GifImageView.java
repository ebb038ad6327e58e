// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif), whose native GIF decoder can't load on
// this host. Only what favorites' empty state uses (layout favorites_empty_view.xml): a plain ImageView.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
