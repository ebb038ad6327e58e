package com.zalnevan.core.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With source retention, the annotation is dropped at compile time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RecommendationAlgorithm {
    final String GEO_POPULAR = "GEO_POPULAR";
    /**
     * EXPLICIT is sent as "ZALNEVAN_FAVORITES", not as its own name.
     */
    final String EXPLICIT = "ZALNEVAN_FAVORITES";
    final String IMPLICIT = "IMPLICIT";
    final String RELATED_FAVORITES = "RELATED_FAVORITES";
}
