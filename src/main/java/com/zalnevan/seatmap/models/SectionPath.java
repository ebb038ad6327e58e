/*
 * Holds one seat-map section as a drawable Path and a hit-test Region, with its ticket flag, state
 * constant and two SectionStyle slots. Every paint getter reads one flag: while useDefaultStyle is
 * true the values come from the section's own parsed fill color and defaultStyle, otherwise from
 * currentStyle. reset() moves a section into the no-tickets look, and callers then restyle it
 * through the setters.
 */
package com.zalnevan.seatmap.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zalnevan.architecture.ZalneVanApplication;

/**
 * Compares against a plain id String rather than another SectionPath, ordering by sectionId with
 * String.compareTo.
 */
public class SectionPath implements Comparable<String> {
    public static final int STATE_UNAVAILABLE = 0;
    public static final int STATE_DEFAULT = 1;
    public static final int STATE_FILTERED = 2;
    public static final int STATE_SELECTED = 3;

    private static final Region ScreenRegionClip;
    private final int fillColor;
    private final String sectionId;
    private final Path path;
    private final Region region;
    private boolean hasTickets;
    private int state;
    private SectionStyle defaultStyle;
    private SectionStyle currentStyle;
    private boolean useDefaultStyle;

    // Clip region covering the whole screen, used to build each section's hit region
    static {
        // This runs on first use of the class, so ZalneVanApplication.getAppContext() must already
        // return a context by then.
        WindowManager wm = (WindowManager) ZalneVanApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        ScreenRegionClip = new Region(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public int compareTo(String sectionId) {
        return this.sectionId.compareTo(sectionId);
    }

    public SectionPath(Path path, String fillColor, String sectionId, SectionStyle baseStyle) {
        this.path = path;
        this.region = new Region();
        // The region is clipped to the screen bounds, so parts of a section outside the screen
        // never match in contains().
        this.region.setPath(path, ScreenRegionClip);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so a bad
        // color fails the constructor.
        this.fillColor = Color.parseColor(fillColor);
        this.sectionId = sectionId;
        this.defaultStyle = baseStyle;

        // currentStyle is still null here, so setCurrentStyle must run before useDefaultStyle is
        // turned off.
        this.useDefaultStyle = true;
        this.hasTickets = false;
        this.state = STATE_UNAVAILABLE;
    }

    public boolean contains(int x, int y) {
        return this.region.contains(x, y);
    }

    public int getFillColor() {
        // The default fill is this section's own parsed color, not defaultStyle's fill, while
        // opacity and stroke do come from defaultStyle.
        return this.useDefaultStyle ? fillColor : this.currentStyle.getFillColor();
    }

    public int getFillOpacity() {
        return this.useDefaultStyle ? this.defaultStyle.getFillOpacity() : this.currentStyle.getFillOpacity();
    }

    public Path getPath() {
        return path;
    }

    public String getSectionId() {
        return sectionId;
    }

    public int getState() {
        return this.state;
    }

    public int getStrokeColor() {
        return this.useDefaultStyle ? this.defaultStyle.getStrokeColor() : this.currentStyle.getStrokeColor();
    }

    public int getStrokeOpacity() {
        return this.useDefaultStyle ? this.defaultStyle.getStrokeOpacity() : this.currentStyle.getStrokeOpacity();
    }

    public int getStrokeWidth() {
        return this.useDefaultStyle ? this.defaultStyle.getStrokeWidth() : this.currentStyle.getStrokeWidth();
    }

    public boolean hasTickets() {
        return this.hasTickets;
    }

    public boolean isStyleCompared(SectionStyle style) {
        // Uses reference equality; this works because enum constants are single instances.
        return this.currentStyle == style;
    }

    /**
     * Both style slots become NO_TICKETS_STYLE, and useDefaultStyle is false, so every getter
     * returns that style's values, including its fill color.
     */
    public void reset() {
        this.useDefaultStyle = false;
        this.hasTickets = false;
        this.state = STATE_UNAVAILABLE;
        this.defaultStyle = SectionStyle.NO_TICKETS_STYLE;
        this.currentStyle = SectionStyle.NO_TICKETS_STYLE;
    }

    public void setCurrentStyle(SectionStyle currentStyle) {
        this.currentStyle = currentStyle;
    }

    public void setDefaultStyle(SectionStyle defaultStyle) {
        this.defaultStyle = defaultStyle;
    }

    public void setHasTickets(boolean hasTickets) {
        this.hasTickets = hasTickets;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUseDefaultStyle(boolean useDefaultStyle) {
        this.useDefaultStyle = useDefaultStyle;
    }

}
