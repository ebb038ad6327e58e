/*
 * Holds the display flags of a venue map. Only some of them have getters: view-from-section,
 * virtual reality and whether to show the static map. The other fields are set by the constructor
 * or by deserialization.
 */
package com.zalnevan.inventory.models;

import android.text.TextUtils;

import java.io.Serializable;

public class VenueMap implements Serializable {
    private String mapFormatId;
    private boolean viewFromSection;
    private boolean rowOverlaySwitch;
    private boolean virtualRealityEnabled;
    private int mapType;
    private boolean sectionScrubbing;
    private boolean rowScrubbing;

    public VenueMap(String mapFormatId, int mapType, boolean rowOverlaySwitch, boolean viewFromSection, boolean virtualRealityEnabled, boolean sectionScrubbing, boolean rowScrubbing) {
        this.mapFormatId = mapFormatId;
        this.mapType = mapType;
        this.rowOverlaySwitch = rowOverlaySwitch;
        this.viewFromSection = viewFromSection;
        this.virtualRealityEnabled = virtualRealityEnabled;
        this.sectionScrubbing = sectionScrubbing;
        this.rowScrubbing = rowScrubbing;
    }

    public boolean isViewFromSectionAvailable() {
        return viewFromSection;
    }

    public boolean isVirtualRealityEnabled() {
        return virtualRealityEnabled;
    }

    public boolean showStaticMap() {
        // mapFormatId == 5 means the static map is not shown
        return !TextUtils.equals(mapFormatId, "5");
    }
}
