// Stand-in for android-gif-drawable's GifDrawableBuilder (pl.droidsonroids.gif), whose native GIF decoder can't
// load on this host. Only what favorites/views/FavoritesEmptyView uses: build() decodes the resource given to
// from() with BitmapFactory into a still GifDrawable, and throws IOException when it is no image.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

public class GifDrawableBuilder {
    private Resources resources;
    private int resourceId;

    public GifDrawableBuilder threadPoolSize(int threadPoolSize) {
        return this;
    }

    public GifDrawableBuilder from(Resources resources, int resourceId) {
        this.resources = resources;
        this.resourceId = resourceId;
        return this;
    }

    public GifDrawable build() throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);
        if (bitmap == null) {
            throw new IOException("Not an image: " + resources.getResourceName(resourceId));
        }
        return new GifDrawable(resources, bitmap);
    }
}
