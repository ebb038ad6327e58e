/*
 * Stand-in routes of the explore-search part: the catalog's event search (the `api` host), computed over the
 * server's Catalog from the request's filters; a user's follows (favorites). The follows routes keep the follows a
 * user puts, by entity type and id (the last action put wins), and answer reads from them, filtered as the app's
 * query asks, grouped as events, performers and venues.
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ExploreRoutes {

    private static final String FOLLOWS = "/bfn/v1.4/AND/favorite/recommendations/follows/v1/user/";

    /** Each user's follows, keyed by "entityType:entityId"; the last action put for an entity wins. */
    public static final Map<String, Map<String, JsonObject>> FOLLOWS_BY_USER = new ConcurrentHashMap<>();

    private ExploreRoutes() {
    }

    /** The catalog's event search: GET /search/catalog/events/v3 on the `api` host. */
    public static void install(StandInServer server) {
        server.route("GET", "/search/catalog/events/v3", request -> {
            Map<String, String> query = request.params();
            List<JsonObject> found = searchEvents(server.catalog, query);
            int start = Integer.parseInt(query.getOrDefault("start", "0"));
            int limit = Integer.parseInt(query.getOrDefault("limit", query.getOrDefault("rows", "20")));
            JsonArray events = new JsonArray();
            for (JsonObject event : found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size()))) {
                events.add(server.catalog.event(event));
            }
            JsonObject body = new JsonObject();
            body.addProperty("numFound", found.size());
            body.add("events", events);
            return new StandInServer.Reply(200, body);
        });
    }

    /**
     * The events that match a search's filters (q, id, categoryId, performerId, venueId, dateLocal "from TO to" in
     * UTC, point "lat,lon" with radius in miles or units=km, minAvailableTickets), in the order its sort asks.
     */
    public static List<JsonObject> searchEvents(Catalog catalog, Map<String, String> query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : catalog.events) {
            JsonObject shown = catalog.event(event);
            if (matchesText(shown, query.get("q")) && anyOf(query.get("id"), event.get("id").getAsString())
                    && inCategory(shown, query.get("categoryId")) && performs(event, query.get("performerId"))
                    && anyOf(query.get("venueId"), event.get("venueId").getAsString()) && inDates(shown, query.get("dateLocal"))
                    && near(shown, query.get("point"), query.get("radius"), query.get("units"))
                    && event.get("totalTickets").getAsInt() >= Integer.parseInt(query.getOrDefault("minAvailableTickets", "0"))) {
                found.add(event);
            }
        }
        String sort = query.getOrDefault("sort", "eventDateLocal asc");
        Comparator<JsonObject> order = sort.startsWith("popularity")
                ? Comparator.comparing((JsonObject e) -> -e.get("popularity").getAsInt())
                : sort.startsWith("minPrice") ? Comparator.comparing((JsonObject e) -> e.get("minPrice").getAsDouble())
                : Comparator.comparing(catalog::start);
        found.sort(sort.contains(" desc") && !sort.startsWith("popularity") ? order.reversed() : order);
        return found;
    }

    /** A filter of several values comes as "A |B |C"; none given matches all. */
    private static boolean anyOf(String wanted, String value) {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        for (String one : wanted.split("\\s*\\|")) {
            if (one.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesText(JsonObject event, String q) {
        if (q == null || q.isBlank()) {
            return true;
        }
        String text = (event.get("name").getAsString() + " " + event.get("venueName").getAsString() + " "
                + event.get("city").getAsString() + " " + event.get("performers")).toLowerCase();
        for (String word : q.toLowerCase().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static boolean inCategory(JsonObject event, String categoryId) {
        if (categoryId == null || categoryId.isEmpty()) {
            return true;
        }
        for (JsonElement category : event.getAsJsonArray("categories")) {
            if (anyOf(categoryId, category.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean performs(JsonObject event, String performerId) {
        if (performerId == null || performerId.isEmpty()) {
            return true;
        }
        for (JsonElement id : event.getAsJsonArray("performerIds")) {
            if (anyOf(performerId, id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean inDates(JsonObject event, String range) {
        if (range == null || !range.contains(" TO ")) {
            return true;
        }
        String[] ends = range.split(" TO ");
        LocalDateTime start = LocalDateTime.parse(event.get("eventDateUTC").getAsString().substring(0, 19));
        return !start.isBefore(LocalDateTime.parse(ends[0].trim())) && !start.isAfter(LocalDateTime.parse(ends[1].trim()));
    }

    /** Within the radius (miles, or km with units=km) of the point, by the great-circle distance. */
    private static boolean near(JsonObject event, String point, String radius, String units) {
        if (point == null || point.isEmpty() || radius == null) {
            return true;
        }
        String[] at = point.split(",");
        JsonObject venue = event.getAsJsonObject("venue");
        double lat1 = Math.toRadians(Double.parseDouble(at[0])), lat2 = Math.toRadians(venue.get("latitude").getAsDouble());
        double dLat = lat2 - lat1, dLon = Math.toRadians(venue.get("longitude").getAsDouble() - Double.parseDouble(at[1]));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a)) <= Double.parseDouble(radius) * ("km".equals(units) ? 0.621371 : 1);
    }

    /** The follows routes of one user (read, put). */
    public static void forUser(StandInServer server, String userGuid) {
        Map<String, JsonObject> follows = FOLLOWS_BY_USER.computeIfAbsent(userGuid, g -> new ConcurrentHashMap<>());
        server.route("GET", FOLLOWS + userGuid, request -> {
            Map<String, String> query = request.params();
            // results.events.events, results.performers.performers, results.venues.venues: [{id}]
            JsonObject results = new JsonObject();
            for (String[] group : new String[][] {{"EVENT", "events"}, {"PERFORMER", "performers"}, {"VENUE", "venues"}}) {
                JsonArray ids = new JsonArray();
                for (JsonObject follow : follows.values()) {
                    if (group[0].equals(follow.get("entityType").getAsString()) && matches(follow, "action", query.get("action"))
                            && matches(follow, "entityType", query.get("entityType")) && matches(follow, "entityId", query.get("entityId"))) {
                        JsonObject entity = new JsonObject();
                        entity.addProperty("id", Long.parseLong(follow.get("entityId").getAsString()));
                        ids.add(entity);
                    }
                }
                JsonObject wrapper = new JsonObject();
                wrapper.add(group[1], ids);
                results.add(group[1], wrapper);
            }
            JsonObject body = new JsonObject();
            body.add("results", results);
            return new StandInServer.Reply(200, body);
        });
        server.route("PUT", FOLLOWS + userGuid, request -> {
            JsonElement sent = request.body != null && request.body.isJsonObject()
                    && request.body.getAsJsonObject().has("follows")
                    ? request.body.getAsJsonObject().getAsJsonObject("follows").get("followsList") : null;
            if (sent == null || !sent.isJsonArray()) {
                return StandInServer.json(400, Map.of("error", "follows.followsList is required"));
            }
            for (JsonElement element : sent.getAsJsonArray()) {
                JsonObject follow = element.getAsJsonObject();
                if (!follow.has("entityType") || !follow.has("entityId")) {
                    return StandInServer.json(400, Map.of("error", "entityType and entityId are required"));
                }
                follows.put(follow.get("entityType").getAsString() + ":" + follow.get("entityId").getAsString(), follow);
            }
            return new StandInServer.Reply(200, new JsonObject());
        });
    }

    private static boolean matches(JsonObject follow, String field, String wanted) {
        return wanted == null || (follow.has(field) && wanted.equals(follow.get(field).getAsString()));
    }
}
