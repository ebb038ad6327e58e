/*
 * Stand-in routes of the home-discover part: account details' personal-information (GDPR) requests, kept as sent.
 * The catalog's routes (catalog(server)) answer from the server's Catalog: the BFN browse of events (the home feed's
 * and explore's popular events, a venue's events: the catalog's event search, ExploreRoutes.events) and of a category's
 * or grouping's performers (the home and explore category cards: those with events in it found as the event groupings
 * route finds them, near latLong or else anywhere, limit at most), event recommendations (the home feed's top events
 * and recommended events, the events widget), a category's, a
 * performer's (the performer's page: with its groupings and its partner's branding, the catalog's partnerConfig), an event's (the price alert screen) and a venue's details, and a genre's catalog
 * node (the routing's genre links). A seller's listings (the routing's listing links) are SellRoutes'.
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HomeRoutes {

    /** The personal-information requests received, in order: guid and requestType. */
    public static final List<Map<String, String>> GDPR_REQUESTS = new CopyOnWriteArrayList<>();

    private HomeRoutes() {
    }

    public static void install(StandInServer server) {
        GDPR_REQUESTS.clear();
        server.route("POST", "/bfn/v1.4/AND/gdpr/request", request -> {
            String guid = field(request.body, "guid");
            String type = field(request.body, "requestType");
            if (guid == null || guid.isEmpty() || type == null) {
                return StandInServer.json(400, Map.of("error", "guid and requestType are required"));
            }
            Map<String, String> kept = new HashMap<>();
            kept.put("guid", guid);
            kept.put("requestType", type);
            GDPR_REQUESTS.add(kept);
            return StandInServer.json(200, Map.of("requestId", GDPR_REQUESTS.size()));
        });
    }

    /** The routes that answer from the catalog alone (StandInServer's constructor installs them). */
    public static void catalog(StandInServer server) {
        Catalog catalog = server.catalog;
        server.route("GET", "/recommendations/core/v2/events", request -> recommendations(catalog, request.params()));
        // BFN browse: the events a catalog search finds; a category's or grouping's performers, those with events in it
        server.route("GET", "/bfn/v1.4/AND/browse/events/", request -> ExploreRoutes.events(catalog, request.params()));
        server.route("GET", "/bfn/v1.4/AND/browse/details/getBrowseRecoEventGroup", request -> {
            Map<String, String> query = new HashMap<>(request.params());
            query.put("rows", query.getOrDefault("limit", "20"));
            query.put("geoExpansion", "true");
            if (query.containsKey("latLong")) {
                query.put("point", query.remove("latLong"));
            }
            JsonObject results = ExploreRoutes.performerGroups(catalog, query).body.getAsJsonObject();
            JsonObject body = new JsonObject();
            body.add("results", results);
            return new StandInServer.Reply(200, body);
        });
        for (JsonObject category : catalog.categories) {
            server.route("GET", "/catalog/categories/v3/" + category.get("id").getAsString(), request -> {
                JsonObject out = new JsonObject();
                out.addProperty("id", category.get("id").getAsInt());
                out.addProperty("name", category.get("name").getAsString());
                out.add("images", new JsonArray());
                return new StandInServer.Reply(200, out);
            });
        }
        for (JsonObject performer : catalog.performers) {
            server.route("GET", "/catalog/performers/v3/" + performer.get("id").getAsString(), request -> {
                JsonObject out = catalog.performer(performer);
                out.add("groupings", catalog.groupingsOf(performer.get("id"))); // and its partner's branding where it has one
                if (performer.has("partnerConfig")) {
                    JsonObject attribute = new JsonObject();
                    attribute.addProperty("name", "partnerConfig");
                    attribute.addProperty("value", performer.get("partnerConfig").toString());
                    JsonArray attributes = new JsonArray();
                    attributes.add(attribute);
                    out.add("dynamicAttributes", attributes);
                }
                return new StandInServer.Reply(200, out);
            });
        }
        for (JsonObject event : catalog.events) {
            server.route("GET", "/catalog/events/v3/" + event.get("id").getAsString(),
                    request -> new StandInServer.Reply(200, catalog.event(event)));
        }
        for (JsonObject venue : catalog.venues) {
            server.route("GET", "/catalog/venues/v3/" + venue.get("id").getAsString(), request -> {
                JsonObject out = catalog.venue(venue);
                if (!out.has("urls")) {
                    out.add("urls", new JsonArray());
                }
                return new StandInServer.Reply(200, out);
            });
        }
        // A genre is a node of the catalog: a category or a performer, by its id; an unknown id has no node.
        server.route("GET", "/catalog/nodeTypes/v1", request -> {
            String genreId = request.params().getOrDefault("genreId", "");
            JsonArray nodes = new JsonArray();
            for (String[] kind : new String[][] {{"Category", "categories"}, {"Performer", "performers"}}) {
                if (catalog.find("Category".equals(kind[0]) ? catalog.categories : catalog.performers, genreId) != null) {
                    JsonObject node = new JsonObject();
                    node.addProperty("id", Integer.parseInt(genreId));
                    node.addProperty("type", kind[0]);
                    nodes.add(node);
                }
            }
            JsonObject body = new JsonObject();
            body.add("genreNodes", nodes);
            return new StandInServer.Reply(200, body);
        });
    }

    /**
     * Events recommended for the request's place, dates and user: those of the performers the user follows first
     * ("INCLUDE_PERFORMERS"), then the rest by popularity ("GEO_POPULAR"). The home feed's request names its filters
     * latLong, radius, units, startDate/endDate; the events widget's latLong, radius, unit, dateFrom/dateTo (dates in
     * UTC, to the minute); both limit, minAvailableTickets, userGuid, and optionally categoryId, performerIds,
     * maxEventsPerPerformer and country (" |"-separated).
     */
    static StandInServer.Reply recommendations(Catalog catalog, Map<String, String> query) {
        String from = query.getOrDefault("startDate", query.get("dateFrom"));
        String to = query.getOrDefault("endDate", query.get("dateTo"));
        String units = query.getOrDefault("units", query.getOrDefault("unit", "mi"));
        double radius = Double.parseDouble(query.getOrDefault("radius", "0")) * ("km".equals(units) ? 0.621371 : 1);
        Map<String, JsonObject> follows = query.containsKey("userGuid")
                ? ExploreRoutes.FOLLOWS_BY_USER.getOrDefault(query.get("userGuid"), Map.of()) : Map.of();
        Map<String, String> search = new HashMap<>();
        search.put("minAvailableTickets", query.getOrDefault("minAvailableTickets", "0"));
        search.put("categoryId", query.get("categoryId"));
        search.put("performerId", query.get("performerIds"));
        if (query.containsKey("latLong")) {
            search.put("point", query.get("latLong"));
            search.put("radius", String.valueOf(radius));
        }
        List<JsonObject> found = new ArrayList<>();
        Map<String, Integer> perPerformer = new HashMap<>();
        int most = Integer.parseInt(query.getOrDefault("maxEventsPerPerformer", "0"));
        search.put("sort", "popularity desc");
        for (JsonObject event : ExploreRoutes.searchEvents(catalog, search)) {
            JsonObject shown = catalog.event(event);
            LocalDateTime start = LocalDateTime.parse(shown.get("eventDateUTC").getAsString().substring(0, 16));
            String performer = event.getAsJsonArray("performerIds").get(0).getAsString();
            boolean inCountries = !query.containsKey("country")
                    || List.of(query.get("country").split("\\s*\\|")).contains(shown.getAsJsonObject("venue").get("country").getAsString());
            if ((from != null && start.isBefore(LocalDateTime.parse(from))) || (to != null && start.isAfter(LocalDateTime.parse(to)))
                    || !inCountries || (most > 0 && perPerformer.merge(performer, 1, Integer::sum) > most)) {
                continue;
            }
            JsonObject follow = follows.get("PERFORMER:" + performer);
            boolean followed = follow != null && !"UNFOLLOW".equals(follow.get("action").getAsString());
            shown.addProperty("algorithm", followed ? "INCLUDE_PERFORMERS" : "GEO_POPULAR");
            found.add(shown);
        }
        found.sort(Comparator.comparing((JsonObject e) -> "GEO_POPULAR".equals(e.get("algorithm").getAsString())));
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JsonObject body = new JsonObject();
        body.addProperty("numFound", found.size());
        JsonArray events = new JsonArray();
        found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size())).forEach(events::add);
        body.add("events", events);
        return new StandInServer.Reply(200, body);
    }

    private static String field(JsonElement body, String name) {
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has(name)
                || body.getAsJsonObject().get(name).isJsonNull()) {
            return null;
        }
        return body.getAsJsonObject().get(name).getAsString();
    }
}
