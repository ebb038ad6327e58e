/*
 * Holds an analytics event and the builder that makes it. The builder collects named string
 * properties and product ids. build adds the joined property names under linkTrackVars and the
 * joined products under a products key, then serialises the map to JSON. It also stamps a
 * minute-precision UTC timestamp and a random UUID before copying the fields into a TrackEvent.
 * The event name is the page name if set, otherwise a default.
 */
package com.zalnevan.tracking;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

import org.apache.commons.lang3.StringUtils;

public class TrackEvent {
    private static final String LINK_TRACK_VARS_PROP = "linkTrackVars";
    private static final String PROP_PAGE_NAME = "pageName";
    private static final String PROP_PRODUCTS = "&&products";
    private static final String TOGGLE_PREFIX = "Toggle: ";
    private static final String TOGGLE_SET = "Set";
    private static final String TOGGLE_UNSET = "Unset";
    private static final String TRACK_VARIABLES_SEPARATOR = ";";
    private static final String PRODUCTS_SEPARATOR = ";";

    /**
     * Minute precision with literal T and Z characters; build formats it in UTC, which is why the
     * Z is a fixed character.
     */
    private static final String dateFormat = "yyyy-MM-dd'T'HH:mm'Z'";

    private String id;
    private String name;
    /**
     * JSON text of propertiesMap, produced in build.
     */
    private String properties;
    private Map<String, String> propertiesMap;
    private String timestamp;

    public TrackEvent() {}

    /**
     * Fields are copied by reference, so the event holds the builder's own map instance.
     */
    public TrackEvent(Builder builder) {
        setId(builder.id);
        setName(builder.name);
        setProperties(builder.properties);
        setTimestamp(builder.timestamp);
        setPropertiesMap(builder.propertiesMap);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProperties() {
        return properties;
    }

    public Map<String, String> getPropertiesMap() {
        return propertiesMap;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public void setPropertiesMap(Map<String, String> propertiesMap) {
        this.propertiesMap = propertiesMap;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public static class Builder implements EventBuilder {
        private static final String DEFAULT_NAME = "core:misc";

        private String id;
        private String name;
        private String properties;
        private Map<String, String> propertiesMap;
        private String timestamp;

        private String joinedProducts;
        private List<String> products;
        /**
         * Every property name passed to addProperty with a non-null value, including a null name;
         * as a HashSet it drops duplicates and has no defined order.
         */
        private Set<String> linkTrackVars;

        @Override
        public Builder addConditionalProperty(boolean condition, String name, String value) {
            if (condition) {
                return addProperty(name, value);
            } else {
                return this;
            }
        }

        @Override
        public Builder addProduct(String productID) {
            // Null ids are ignored, while duplicate ids are kept in the order added.
            if (productID == null) return this;
            if (products == null) {
                products = new ArrayList<>();
            }
            products.add(productID);
            return this;
        }

        @Override
        public Builder addProperty(String name, String value) {
            // A null value drops the property entirely; a null name still enters linkTrackVars but
            // not the map, and a repeated name overwrites the earlier value.
            if (value == null) return this;
            if (linkTrackVars == null) {
                linkTrackVars = new HashSet<>();
            }

            linkTrackVars.add(name);

            if (name != null) {
                if (propertiesMap == null) {
                    propertiesMap = new HashMap<>();
                }
                propertiesMap.put(name, value);
            }
            return this;
        }

        @Override
        public Builder addToggleProperty(String name, boolean toggle) {
            // Example: addToggleProperty("x", true) stores "Toggle: Set" under "x".
            return addProperty(name, TOGGLE_PREFIX + (toggle ? TOGGLE_SET : TOGGLE_UNSET));
        }

        @Override
        public Builder forPage(String pageName) {
            // A null page name still sets name to null, and addProperty then skips it, so build
            // falls back to the default name with no pageName property.
            this.name = pageName;
            addProperty(PROP_PAGE_NAME, pageName);
            return this;
        }

        @Override
        public TrackEvent build() {

            if (propertiesMap == null) {
                propertiesMap = new HashMap<>();
            }

            if (linkTrackVars != null) {
                // Names {a, b} give "a;b" in set order; a null name joins as empty text.
                propertiesMap.put(LINK_TRACK_VARS_PROP, StringUtils.join(linkTrackVars.toArray(), TRACK_VARIABLES_SEPARATOR));
            }

            if (products != null) {
                // Products [p1, p2] give ";p1;p2", with a leading separator.
                joinedProducts = PRODUCTS_SEPARATOR + StringUtils.join(products.toArray(), PRODUCTS_SEPARATOR);
                propertiesMap.put(PROP_PRODUCTS, joinedProducts);
            }

            if (name == null) {
                name = DEFAULT_NAME;
            }

            properties = new JSONObject(propertiesMap).toString();
            // A new formatter for each build with a fixed US locale, set to UTC to match the
            // literal Z.
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            timestamp = formatter.format(new Date());
            // A fresh UUID on each build, so two builds from the same builder get different ids.
            id = UUID.randomUUID().toString();
            return new TrackEvent(this);
        }
    }
}
