// Stand-in for the Mapbox Maps SDK for Android's vector tile source (com.mapbox.mapboxsdk:mapbox-android-sdk),
// which no registry here serves. It holds the features put into it per source layer and answers
// querySourceFeatures from them (seatmap/views/SeatMapViewModel reads section centres that way).
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VectorSource {
    private final String id;
    private final String uri;
    private final Map<String, List<Feature>> layers = new LinkedHashMap<>();

    public VectorSource(String id, String uri) {
        this.id = id;
        this.uri = uri;
    }

    public String getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    /** Adds the features of one source layer, as tiles loaded from the source would. */
    public void addFeatures(String sourceLayerId, List<Feature> features) {
        layers.computeIfAbsent(sourceLayerId, k -> new ArrayList<>()).addAll(features);
    }

    /** The features of the given source layers; the filter is not applied (only null is passed). */
    public List<Feature> querySourceFeatures(String[] sourceLayerIds, Expression filter) {
        List<Feature> result = new ArrayList<>();
        for (String layerId : sourceLayerIds) {
            List<Feature> features = layers.get(layerId);
            if (features != null) {
                result.addAll(features);
            }
        }
        return result;
    }
}
