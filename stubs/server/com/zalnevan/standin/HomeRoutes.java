/*
 * Stand-in routes of the home-discover part: account details' personal-information (GDPR) requests
 * and the home feed's BFN event browse and recommended performers of a category. They keep what they are sent
 * and answer from it.
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HomeRoutes {

    /** The personal-information requests received, in order: guid and requestType. */
    public static final List<Map<String, String>> GDPR_REQUESTS = new CopyOnWriteArrayList<>();

    /** Events on sale, as the catalog lists them; browse answers from these. */
    public static final List<JsonObject> EVENTS = new CopyOnWriteArrayList<>();

    /** Performers with events on sale, as the catalog lists them; the home feed's categories answer from these. */
    public static final List<JsonObject> PERFORMERS = new CopyOnWriteArrayList<>();

    private HomeRoutes() {
    }

    public static void install(StandInServer server) {
        GDPR_REQUESTS.clear();
        EVENTS.clear();
        PERFORMERS.clear();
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
        server.route("GET", "/bfn/v1.4/AND/browse/events/", request -> {
            Map<String, String> query = request.params();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject event : EVENTS) {
                String q = query.get("q");
                if (q == null || field(event, "name").toLowerCase().contains(q.toLowerCase())) {
                    found.add(event);
                }
            }
            int start = Integer.parseInt(query.getOrDefault("start", "0"));
            int rows = Integer.parseInt(query.getOrDefault("rows", String.valueOf(found.size())));
            List<JsonObject> page = found.subList(Math.min(start, found.size()), Math.min(start + rows, found.size()));
            Map<String, Object> body = new HashMap<>();
            body.put("numFound", found.size());
            body.put("events", page);
            return StandInServer.json(200, body);
        });
        server.route("GET", "/bfn/v1.4/AND/browse/details/getBrowseRecoEventGroup", request -> {
            Map<String, String> query = request.params();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject performer : PERFORMERS) {
                if (performer.getAsJsonArray("categories").get(0).getAsJsonObject().get("id").getAsString()
                        .equals(query.get("categoryId"))) {
                    found.add(performer);
                }
            }
            int start = Integer.parseInt(query.getOrDefault("start", "0"));
            int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(found.size())));
            Map<String, Object> results = new HashMap<>();
            results.put("numFound", found.size());
            results.put("groups", found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size())));
            return StandInServer.json(200, Map.of("results", results));
        });
    }

    /** Lists a performer of a category (as the catalog would once its events are on sale). */
    public static JsonObject listPerformer(String id, String name, int categoryId) {
        JsonObject performer = new JsonObject();
        performer.addProperty("id", id);
        performer.addProperty("name", name);
        JsonObject category = new JsonObject();
        category.addProperty("id", categoryId);
        JsonArray categories = new JsonArray();
        categories.add(category);
        performer.add("categories", categories);
        PERFORMERS.add(performer);
        return performer;
    }

    /** Lists an event (as a seller's listing would put it in the catalog). */
    public static JsonObject listEvent(String id, String name, String eventDateLocal) {
        JsonObject event = new JsonObject();
        event.addProperty("id", id);
        event.addProperty("name", name);
        event.addProperty("eventDateLocal", eventDateLocal);
        EVENTS.add(event);
        return event;
    }

    private static String field(JsonElement body, String name) {
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has(name)
                || body.getAsJsonObject().get(name).isJsonNull()) {
            return null;
        }
        return body.getAsJsonObject().get(name).getAsString();
    }
}
