/*
 * Stand-in routes of the explore-search part: the catalog's searches on the `api` host (events, suggestions as a query
 * is typed, venues, performers by id (the favorites' artists and teams, an event's performers), places for the
 * location picker, the performers of the events found for onboarding's favorites),
 * computed over the server's Catalog from the request's filters;
 * a user's follows (favorites). The follows routes keep the follows a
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

    /**
     * The catalog's searches on the `api` host: events (/search/catalog/events/v3), suggestions as a query is typed
     * (/search/suggest/v3), venues (/search/catalog/venues/v3/), performers (/search/catalog/performers/v3/: those of
     * the ids and category asked, by name), places (/search/locations/v3/) and the performers of the events found
     * (/search/catalog/events/v3/eventGroupings/).
     */
    public static void install(StandInServer server) {
        server.onUser(guid -> forUser(server, guid));
        server.route("GET", "/search/catalog/events/v3", request -> events(server.catalog, request.params()));
        server.route("GET", "/search/suggest/v3", request -> suggest(server.catalog, request.params()));
        server.route("GET", "/search/catalog/venues/v3/", request -> {
            Map<String, String> query = request.params();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject venue : server.catalog.venues) {
                if (matchesText(venue.get("name").getAsString() + " " + venue.get("city").getAsString(), query.get("q"))
                        && anyOf(query.get("id"), venue.get("id").getAsString())
                        && within(venue, query.get("point"), query.get("radius"), query.get("units"))) {
                    found.add(server.catalog.venue(venue));
                }
            }
            String sort = query.getOrDefault("sort", "name asc");
            found.sort(sort.startsWith("popularity") ? Comparator.comparing((JsonObject v) -> -v.get("eventCount").getAsInt())
                    : sort.startsWith("distance") && query.containsKey("point")
                    ? Comparator.comparing((JsonObject v) -> miles(v, query.get("point")))
                    : Comparator.comparing((JsonObject v) -> v.get("name").getAsString()));
            JsonObject body = new JsonObject();
            body.addProperty("numFound", found.size());
            body.add("venues", page(found, query.get("start"), query.getOrDefault("rows", "500")));
            return new StandInServer.Reply(200, body);
        });
        server.route("GET", "/search/catalog/performers/v3/", request -> {
            Map<String, String> query = request.params();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject performer : server.catalog.performers) {
                JsonObject shown = server.catalog.performer(performer);
                if (anyOf(query.get("id"), performer.get("id").getAsString()) && inCategory(shown, query.get("categoryId"))) {
                    // its image on the app's image host, as the event page gives an event's (Picasso takes no empty path)
                    JsonObject image = new JsonObject();
                    image.addProperty("url", "https://app.cloud-prod.example/images/performers/" + performer.get("id").getAsString() + ".png");
                    image.addProperty("primaryInd", true);
                    JsonArray images = new JsonArray();
                    images.add(image);
                    shown.add("images", images);
                    found.add(shown);
                }
            }
            found.sort(Comparator.comparing((JsonObject p) -> p.get("name").getAsString()));
            JsonObject body = new JsonObject();
            body.addProperty("numFound", found.size());
            body.add("performers", page(found, query.get("start"), query.getOrDefault("rows", "500")));
            return new StandInServer.Reply(200, body);
        });
        server.route("GET", "/search/locations/v3/", request -> places(server.catalog, request.params()));
        server.route("GET", "/search/catalog/events/v3/eventGroupings/", request -> performerGroups(server.catalog, request.params()));
    }

    /** The events a search finds; with geoExpansion, a search that finds nothing near the point finds them anywhere. */
    private static List<JsonObject> searchWidened(Catalog catalog, Map<String, String> query) {
        List<JsonObject> found = searchEvents(catalog, query);
        if (found.isEmpty() && "true".equals(query.get("geoExpansion"))) {
            Map<String, String> anywhere = new java.util.HashMap<>(query);
            anywhere.remove("point");
            found = searchEvents(catalog, anywhere);
        }
        return found;
    }

    /**
     * The events a search finds (searchEvents' filters), a page of them (start; limit or rows). With geoExpansion, a
     * search that finds nothing near the point finds it anywhere.
     */
    static StandInServer.Reply events(Catalog catalog, Map<String, String> query) {
        List<JsonObject> found = searchWidened(catalog, query);
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", query.getOrDefault("rows", "20")));
        JsonArray events = new JsonArray();
        for (JsonObject event : found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size()))) {
            events.add(catalog.event(event));
        }
        JsonObject body = new JsonObject();
        body.addProperty("numFound", found.size());
        body.add("events", events);
        return new StandInServer.Reply(200, body);
    }

    /**
     * The events a search finds, grouped by performer (groupType P; onboarding's favorites): each performer whose events
     * the search's filters keep (categoryId, point and radius ...), once, in the order of its first event by the sort
     * (popularity: its most popular event), with the groupings that group it; paged by start and rows. With geoExpansion,
     * a search that finds nothing near the point finds it anywhere.
     */
    static StandInServer.Reply performerGroups(Catalog catalog, Map<String, String> query) {
        List<JsonObject> events = searchWidened(catalog, query);
        Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        for (JsonObject event : events) {
            for (JsonElement id : event.getAsJsonArray("performerIds")) {
                groups.computeIfAbsent(id.getAsString(), performerId -> {
                    JsonObject performer = catalog.performer(catalog.find(catalog.performers, performerId));
                    performer.add("groupings", catalog.groupingsOf(id));
                    return performer;
                });
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("numFound", groups.size());
        body.add("groups", page(new ArrayList<>(groups.values()), query.get("start"), query.getOrDefault("rows", "10")));
        return new StandInServer.Reply(200, body);
    }

    /**
     * What a typed query suggests (term; date "from[ TO to]" in UTC; point, radius and units; eventRows, perfRows and
     * venueRows; sort for the events): the events, performers and venues whose names hold every word, with their totals.
     */
    static StandInServer.Reply suggest(Catalog catalog, Map<String, String> query) {
        String term = query.getOrDefault("term", "");
        Map<String, String> eventQuery = new java.util.HashMap<>(query);
        eventQuery.put("q", term);
        eventQuery.put("minAvailableTickets", "0");
        String date = query.get("date");
        if (date != null && !date.isEmpty()) {
            // one date: the rest of that day
            eventQuery.put("dateLocal", date.contains(" TO ") ? date : date + " TO " + date.substring(0, 10) + "T23:59");
        }
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : searchEvents(catalog, eventQuery)) {
            events.add(catalog.event(event));
        }
        List<JsonObject> performers = new ArrayList<>();
        for (JsonObject performer : catalog.performers) {
            if (matchesText(performer.get("name").getAsString(), term)) {
                performers.add(catalog.performer(performer));
            }
        }
        performers.sort(Comparator.comparing((JsonObject p) -> -p.get("eventCount").getAsInt()));
        List<JsonObject> venues = new ArrayList<>();
        for (JsonObject venue : catalog.venues) {
            if (matchesText(venue.get("name").getAsString() + " " + venue.get("city").getAsString(), term)
                    && within(venue, query.get("point"), query.get("radius"), query.get("units"))) {
                venues.add(catalog.venue(venue));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("totalEventsFound", events.size());
        body.addProperty("totalPerformersFound", performers.size());
        body.addProperty("totalVenuesFound", venues.size());
        body.add("events", page(events, "0", query.getOrDefault("eventRows", "10")));
        body.add("performers", page(performers, "0", query.getOrDefault("perfRows", "3")));
        body.add("venues", page(venues, "0", query.getOrDefault("venueRows", "3")));
        return new StandInServer.Reply(200, body);
    }

    /**
     * The places a location search finds: by city name (q, each word a name starts with; the most populous first), by
     * postal code (postalCode, its leading zeros dropped as the app sends it) or nearest a point first; rows at most.
     */
    static StandInServer.Reply places(Catalog catalog, Map<String, String> query) {
        String q = query.get("q"), postalCode = query.get("postalCode"), point = query.get("point");
        if (q == null && postalCode == null && point == null) {
            return StandInServer.json(400, Map.of("error", "q, postalCode or point is required"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : catalog.places) {
            String name = (place.get("city").getAsString() + " " + place.get("state").getAsString() + " "
                    + place.get("stateCode").getAsString()).toLowerCase();
            boolean named = true;
            for (String word : q == null ? new String[0] : q.toLowerCase().replace(",", " ").trim().split("\\s+")) {
                named &= (" " + name).contains(" " + word);
            }
            if (named && (postalCode == null
                    || place.get("postalCode").getAsString().replaceFirst("^0+", "").equals(postalCode.replaceFirst("^0+", "")))) {
                JsonObject out = place.deepCopy();
                JsonObject zone = new JsonObject();
                zone.addProperty("id", place.get("timeZone").getAsString());
                out.add("timeZone", zone);
                if (point != null) {
                    out.addProperty("distance", miles(place, point));
                }
                found.add(out);
            }
        }
        found.sort(point != null && q == null ? Comparator.comparing((JsonObject p) -> p.get("distance").getAsDouble())
                : Comparator.comparing((JsonObject p) -> -p.get("population").getAsInt()));
        JsonObject body = new JsonObject();
        body.addProperty("numFound", found.size());
        body.add("locations", page(found, "0", query.getOrDefault("rows", "10")));
        return new StandInServer.Reply(200, body);
    }

    private static JsonArray page(List<JsonObject> all, String start, String rows) {
        int from = Math.min(Integer.parseInt(start == null ? "0" : start), all.size());
        JsonArray out = new JsonArray();
        all.subList(from, Math.min(from + Integer.parseInt(rows), all.size())).forEach(out::add);
        return out;
    }

    /**
     * The events that match a search's filters (q, id, categoryId, groupingId, performerId, venueId, dateLocal
     * "from TO to" in UTC, point "lat,lon" with radius in miles or in units "km", country, minAvailableTickets), in the
     * order its sort asks.
     */
    public static List<JsonObject> searchEvents(Catalog catalog, Map<String, String> query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject event : catalog.events) {
            JsonObject shown = catalog.event(event);
            String text = shown.get("name").getAsString() + " " + shown.get("venueName").getAsString() + " "
                    + shown.get("city").getAsString() + " " + shown.get("performers");
            if (matchesText(text, query.get("q")) && anyOf(query.get("id"), event.get("id").getAsString())
                    && inCategory(shown, query.get("categoryId")) && performs(event, query.get("performerId"))
                    && inGrouping(catalog, event, query.get("groupingId"))
                    && anyOf(query.get("venueId"), event.get("venueId").getAsString()) && inDates(shown, query.get("dateLocal"))
                    && within(shown.getAsJsonObject("venue"), query.get("point"), query.get("radius"), query.get("units"))
                    && anyOf(query.get("country"), shown.getAsJsonObject("venue").get("country").getAsString())
                    && shown.getAsJsonObject("ticketInfo").get("totalTickets").getAsInt()
                            >= Integer.parseInt(query.getOrDefault("minAvailableTickets", "0"))) {
                found.add(event);
            }
        }
        String sort = query.getOrDefault("sort", "eventDateLocal asc");
        Comparator<JsonObject> order = sort.startsWith("popularity")
                ? Comparator.comparing((JsonObject e) -> -e.get("popularity").getAsInt())
                : sort.startsWith("minPrice") ? Comparator.comparing((JsonObject e) -> catalog.tickets(e).has("minPrice")
                        ? catalog.tickets(e).get("minPrice").getAsDouble() : Double.MAX_VALUE)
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

    /** Every word of q stands in the text (no q: any text). */
    private static boolean matchesText(String text, String q) {
        if (q == null || q.isBlank()) {
            return true;
        }
        text = text.toLowerCase();
        for (String word : q.toLowerCase().trim().split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** In the category (or one of "A |B"); "-A" is outside category A, as the favorites' artists ask for (not 28). */
    private static boolean inCategory(JsonObject event, String categoryId) {
        if (categoryId == null || categoryId.isEmpty()) {
            return true;
        }
        if (categoryId.startsWith("-")) {
            return !inCategory(event, categoryId.substring(1));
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

    /** An event in the grouping: one of its performers is one the grouping groups. */
    private static boolean inGrouping(Catalog catalog, JsonObject event, String groupingId) {
        if (groupingId == null || groupingId.isEmpty()) {
            return true;
        }
        for (JsonObject grouping : catalog.groupings) {
            if (anyOf(groupingId, grouping.get("id").getAsString())) {
                for (JsonElement id : event.getAsJsonArray("performerIds")) {
                    if (grouping.getAsJsonArray("performerIds").contains(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Within the radius (miles, or km where units say so) of the point, by the great-circle distance. */
    private static boolean within(JsonObject place, String point, String radius, String units) {
        if (point == null || point.isEmpty() || radius == null || radius.isEmpty()) {
            return true;
        }
        return miles(place, point) <= Double.parseDouble(radius) / ("km".equals(units) ? 1.609344 : 1);
    }

    /** The great-circle distance in miles from the point "lat,lon" to a place with a latitude and longitude. */
    private static double miles(JsonObject place, String point) {
        String[] at = point.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(at[0])), lat2 = Math.toRadians(place.get("latitude").getAsDouble());
        double dLat = lat2 - lat1, dLon = Math.toRadians(place.get("longitude").getAsDouble() - Double.parseDouble(at[1]));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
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
