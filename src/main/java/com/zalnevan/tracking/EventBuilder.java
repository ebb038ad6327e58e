/*
 * Fluent contract for assembling a tracking event: each add or forPage call returns the builder,
 * and build produces the TrackEvent.
 */
package com.zalnevan.tracking;

public interface EventBuilder {

    EventBuilder addConditionalProperty(boolean condition, String key, String value);

    EventBuilder addProduct(String id);

    EventBuilder addProperty(String key, String value);

    EventBuilder addToggleProperty(String key, boolean toggle);

    TrackEvent build();

    EventBuilder forPage(String pageName);
}
