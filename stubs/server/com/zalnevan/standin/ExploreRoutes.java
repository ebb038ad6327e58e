/*
 * Stand-in routes of the explore-search part: a user's follows (favorites). They keep the follows a user
 * puts, by entity type and id (the last action put wins), and answer reads from them, filtered as the app's
 * query asks, grouped as events, performers and venues.
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ExploreRoutes {

    private static final String FOLLOWS = "/bfn/v1.4/AND/favorite/recommendations/follows/v1/user/";

    /** Each user's follows, keyed by "entityType:entityId"; the last action put for an entity wins. */
    public static final Map<String, Map<String, JsonObject>> FOLLOWS_BY_USER = new ConcurrentHashMap<>();

    private ExploreRoutes() {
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
