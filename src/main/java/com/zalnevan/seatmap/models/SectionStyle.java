/*
 * Gives a fixed set of section paint styles, each resolving its color resource ids into ARGB ints
 * through the application context and turning fractional opacities into 0–255 alpha. The constants
 * are built when the enum first loads, so the app context must be ready by then. Stroke width can
 * be changed later, and every user of that constant sees the change.
 */
package com.zalnevan.seatmap.models;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.uikit.R;

public enum SectionStyle {
    DEFAULT_STYLE(R.color.uikit_grey4, 0.3f, android.R.color.black, 1f, 1),
    HOVER_STYLE(R.color.uikit_pink, 0.8f, R.color.uikit_pink_dark, 1f, 3),
    NO_TICKETS_STYLE(android.R.color.white, 0.4f, android.R.color.black, 1f, 1),
    SELECTED_STYLE(R.color.uikit_pink, 0.8f, R.color.uikit_grey6, 1f, 3),
    FILTERED_OUT_STYLE(android.R.color.white, 0.4f, android.R.color.black, 1f, 1),
    COMPARE_LISTED_STYLE(R.color.uikit_grey5, 1f, R.color.uikit_grey6, 1f, 2),
    COMPARE_ALTERNATE_STYLE(R.color.uikit_pink, 1f, R.color.uikit_grey6, 1f, 2);

    private final int fillColor;
    private final int strokeColor;
    private final int fillOpacity;
    private final int strokeOpacity;
    /**
     * Not final: setStrokeWidth changes the one shared instance of the constant, so the change is
     * seen everywhere.
     */
    private int strokeWidth;

    /**
     * Colors are resolved once here, so changing a theme or night mode later does not update them.
     */
    SectionStyle(int _fillColor, float _fillOpacityF, int _strokeColor, float _strokeOpacityF, int _strokeWidth) {
        Context context = ZalneVanApplication.getAppContext();

        this.fillColor = ContextCompat.getColor(context, _fillColor);
        // The cast truncates: 0.3 gives 76.5 and then 76, 0.4 gives 102, 0.8 gives 204, and 1
        // gives 255.
        this.fillOpacity = (int)(_fillOpacityF * 255);
        this.strokeColor = ContextCompat.getColor(context, _strokeColor);
        this.strokeOpacity = (int)(_strokeOpacityF * 255);
        this.strokeWidth = _strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getFillOpacity() {
        return fillOpacity;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeOpacity() {
        return strokeOpacity;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int w) {
        this.strokeWidth = w;
    }
}
