/*
 * Source-only annotation holding the artist event type strings "upcoming" and "nearby".
 */
package com.zalnevan.landings.performer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ArtistEventsType {
    String UPCOMING = "upcoming";
    String NEARBY = "nearby";
}
