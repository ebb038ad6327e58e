/*
 * Declares the calls a seat map view takes: venue and map data plus section and zone tables,
 * Android lifecycle callbacks taking a saved-state Bundle, static or interactive map setup, zone
 * and section selection with its modes, and a price bubble shown or hidden over the map. The
 * interface holds no state or call order of its own.
 */
package com.zalnevan.seatmap.interfaces;

import android.os.Bundle;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SeatMapViewInterface {

    void setData(String mapId,
                 String facetZoneMapsLink,
                 String seatMapId,
                 String venueConfigId,
                 String staticMapImagePath,
                 JsonObject bounds,
                 boolean hasInteractive,
                 boolean hasStatic);

    void setSections(Map<String, String> sections, List<String> unAvailableSections);

    void setSectionZoneInfos(Map<String, String> sectionZoneInfoMap, List<String> staticMapSections);

    void setListener(SeatMapViewListener mapView);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void onDestroy();

    void setStaticMapUrl(String staticMapUrl);

    void initializeStaticMap(String staticMapImagePath);

    void initializeInteractiveMap(boolean isInitialLoad);

    void selectZones(ArrayList<String> zoneIds);

    void highlightZone(String zone);

    void setInteractionEnabled(boolean isEnabled);

    void selectAllZones();

    /**
     * Returns a boolean, so callers learn the result of the toggle instead of keeping their own
     * copy of the selection.
     */
    boolean toggleZoneSelection(String zone);

    void resetSearchSectionIds();

    void setZoneSelectionMode();

    void setSectionSelectionMode();

    void setZoneSelectionModeAtRuntime();

    void setSectionSelectionModeAtRuntime();

    void setSelectionEnabled(boolean isEnabled);

    boolean areSectionsSelected();

    /**
     * Price, section, row, quantity and fulfillment type are passed as ready-made strings, so the
     * view needs no formatting rules.
     */
    void showPriceBubble(String price, String section, String row, String quantity, String fulfillType, float lastTickTime, String zone, boolean shouldShowBubbleTail);

    void hidePriceBubble();

    Set<String> getSearchSectionIds();
}
