/*
 * Source-only annotation holding the team event type strings "home" and "away".
 */
package com.zalnevan.landings.performer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TeamEventsType {
    String HOME = "home";
    String AWAY = "away";
}
