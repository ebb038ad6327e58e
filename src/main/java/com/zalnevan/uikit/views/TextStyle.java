/*
 * Maps font styles, each tagged with an integer id, to bundled font resources and loads them as
 * Typeface objects. fromId turns a stored id into a style. getCustomTypeface resolves that style
 * to a resource in getTypefaceResourceId, then fetches the Typeface through a static LRU cache
 * shared by all callers, loading from resources only on a miss.
 */
package com.zalnevan.uikit.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import androidx.core.content.res.ResourcesCompat;

import com.zalnevan.uikit.R;

public enum TextStyle {
    ROBOTO_REGULAR(0),
    ROBOTO_MEDIUM(1),
    ROBOTO_BOLD(2),
    ROBOTO_BLACK(3),
    ROBOTO_ITALIC(4),
    ROBOTO_LIGHT(8),
    INTERSTATE_REGULAR(9),
    INTERSTATE_BOLD(10);
    /**
     * These are the values fromId matches against; they are not contiguous, since 5 to 7 are
     * unused.
     */
    private final int id;
    private static final String TAG = TextStyle.class.getSimpleName();

    TextStyle(int id) {
        this.id = id;
    }

    /**
     * Scans all constants in order; an id with no match, such as 6, falls back to the first
     * constant, ROBOTO_REGULAR.
     */
    public static TextStyle fromId(int id) {
        TextStyle[] styles = values();
        int count = styles.length;

        for(int index = 0; index < count; ++index) {
            TextStyle font = styles[index];
            if (font.id == id) {
                return font;
            }
        }

        return values()[0];
    }

    /**
     * Returns null when the resolved font resource cannot be found.
     */
    public static Typeface getCustomTypeface(TextStyle textStyle, Context context) {
        int typefaceResourceId = getTypefaceResourceId(textStyle);
        return getTypeface(context, typefaceResourceId);
    }

    private static Typeface getTypeface(Context context, int resourceId) {
        Typeface typeface;
        if ((typeface = FontCache.get(resourceId)) == null) {
            try {
                typeface = ResourcesCompat.getFont(context, resourceId);
            } catch (Resources.NotFoundException e) {
                // A missing resource returns null without caching anything, so each later call
                // tries loading it again.
                return null;
            }

            FontCache.put(resourceId, typeface);
        }

        return typeface;
    }

    private static int getTypefaceResourceId(TextStyle textStyle) {
        int fontId;
        switch(textStyle) {
        case ROBOTO_MEDIUM:
            fontId = R.font.sh_medium;
            break;
        case ROBOTO_BOLD:
            fontId = R.font.sh_bold;
            break;
        case ROBOTO_BLACK:
            fontId = R.font.sh_black;
            break;
        case ROBOTO_ITALIC:
            fontId = R.font.roboto_italic;
            break;
        case ROBOTO_LIGHT:
            fontId = R.font.sh_light;
            break;
        case INTERSTATE_REGULAR:
            fontId = R.font.interstate_regular;
            break;
        case INTERSTATE_BOLD:
            fontId = R.font.interstate_bold;
            break;
        default:
            // ROBOTO_REGULAR has no case of its own and ends up here.
            fontId = R.font.sh_regular;
        }

        return fontId;
    }

    private static class FontCache {
        /**
         * Capacity counts entries because sizeOf is not overridden, so twelve slots hold the fonts
         * of all eight styles at once.
         */
        private static final LruCache<Integer, Typeface> sTypefaceCache = new LruCache<>(12);

        private FontCache() {
        }

        public static Typeface get(int id) {
            return sTypefaceCache.get(id);
        }

        public static Typeface put(int id, Typeface typeface) {
            return sTypefaceCache.put(id, typeface);
        }
    }
}
