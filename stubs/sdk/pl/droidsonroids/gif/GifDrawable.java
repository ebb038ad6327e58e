// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose native GIF decoder can't load on
// this host. Only what favorites/views/FavoritesEmptyView uses: the GIF's first frame as a still image, so
// start() and reset() have no frames to play.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    GifDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void start() {
    }

    public void reset() {
    }
}
