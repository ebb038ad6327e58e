/*
 * Stand-in routes of the event-seatmap part: the event page's data and a user's price alerts. The catalog's
 * event pages (what BFN answers GET /bfn/v1.4/AND/events/blended/?eventID=...: the event, its filter attributes,
 * venue configuration and section/zone metadata) are kept by event id, as they are put in (addEventPage); the
 * route answers from them, and 404 for an event it does not hold.
 * A user's price alerts: The alerts a user creates (POST
 * /user/customers/v1/{guid}/pricealerts/, the body the app's CreatePriceAlertReq makes) are kept, and the event
 * page reads them back through BFN (GET /bfn/v1.4/AND/priceAlerts/{guid}?eventId=...), deleted ones are dropped.
 * The server matches exact paths, so a user's routes are registered when that user becomes known (forUser).
 * The create and delete calls go to the app's `api` host, which has no environment override: the app only
 * reaches the BFN read here.
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventRoutes {

    private static final String CREATE = "/user/customers/v1/%s/pricealerts/";
    private static final String BFN_READ = "/bfn/v1.4/AND/priceAlerts/";
    private static final String BFN_EVENT_PAGE = "/bfn/v1.4/AND/events/blended/";

    /** The catalog's event pages, by event id. */
    public static final Map<String, JsonObject> EVENT_PAGES = new ConcurrentHashMap<>();

    /** Each user's price alerts (priceAlert objects as sent, with the id given), by user guid, oldest first. */
    public static final Map<String, List<JsonObject>> ALERTS_BY_USER = new ConcurrentHashMap<>();

    private EventRoutes() {
    }

    public static void install(StandInServer server) {
        ALERTS_BY_USER.clear();
        EVENT_PAGES.clear();
        server.route("GET", BFN_EVENT_PAGE, request -> {
            String eventId = request.params().get("eventID");
            JsonObject page = eventId == null ? null : EVENT_PAGES.get(eventId);
            return page != null ? new StandInServer.Reply(200, page)
                    : StandInServer.json(404, Map.of("error", "no event " + eventId));
        });
    }

    /** Puts an event page (its "event" object holds the id) in the catalog that the BFN route answers from. */
    public static void addEventPage(JsonObject page) {
        EVENT_PAGES.put(page.getAsJsonObject("event").get("id").getAsString(), page);
    }

    /** The user's price alert routes: create, read by event (BFN) and delete. */
    public static void forUser(StandInServer server, String userGuid) {
        List<JsonObject> alerts = ALERTS_BY_USER.computeIfAbsent(userGuid, guid -> new CopyOnWriteArrayList<>());
        server.route("POST", String.format(CREATE, userGuid), request -> {
            JsonObject alert = request.body != null && request.body.isJsonObject()
                    && request.body.getAsJsonObject().has("priceAlert")
                    ? request.body.getAsJsonObject().getAsJsonObject("priceAlert") : null;
            if (alert == null || !alert.has("eventId") || !alert.has("maxTicketPrice")) {
                return StandInServer.json(400, Map.of("error", "priceAlert.eventId and maxTicketPrice are required"));
            }
            alert.addProperty("priceAlertId", UUID.randomUUID().toString());
            alerts.add(alert);
            JsonObject wrapper = new JsonObject();
            wrapper.add("priceAlert", alert);
            JsonObject body = new JsonObject();
            body.add("priceAlert", wrapper);
            return new StandInServer.Reply(200, body);
        });
        server.route("GET", BFN_READ + userGuid, request -> {
            String eventId = request.params().get("eventId");
            JsonArray active = new JsonArray();
            for (JsonObject alert : alerts) {
                if (eventId == null || eventId.equals(alert.get("eventId").getAsString())) {
                    active.add(alert);
                }
            }
            JsonObject results = new JsonObject();
            results.add("activePriceAlerts", active);
            JsonObject body = new JsonObject();
            body.add("results", results);
            return new StandInServer.Reply(200, body);
        });
    }

    /** The route that deletes one alert, registered once its id is known. */
    public static void forAlert(StandInServer server, String userGuid, String priceAlertId) {
        server.route("DELETE", String.format(CREATE, userGuid) + priceAlertId, request -> {
            List<JsonObject> alerts = ALERTS_BY_USER.get(userGuid);
            boolean removed = alerts != null
                    && alerts.removeIf(alert -> priceAlertId.equals(alert.get("priceAlertId").getAsString()));
            return removed ? new StandInServer.Reply(200, new JsonObject())
                    : StandInServer.json(404, Map.of("error", "no price alert " + priceAlertId));
        });
    }
    /**
     * The user's price alerts as the app's price-alert screen sets them: forUser's routes, where each alert set is
     * kept with its event's details from the catalog (its name as the description, date and venue, as the BFN list
     * gives them) and gets its delete route at once.
     */
    public static void forAppUser(StandInServer server, String userGuid) {
        forUser(server, userGuid);
        List<JsonObject> alerts = ALERTS_BY_USER.get(userGuid);
        server.route("POST", String.format(CREATE, userGuid), request -> {
            JsonObject alert = request.body != null && request.body.isJsonObject()
                    && request.body.getAsJsonObject().has("priceAlert")
                    ? request.body.getAsJsonObject().getAsJsonObject("priceAlert") : null;
            if (alert == null || !alert.has("eventId") || !alert.has("maxTicketPrice")) {
                return StandInServer.json(400, Map.of("error", "priceAlert.eventId and maxTicketPrice are required"));
            }
            JsonObject raw = server.catalog.find(server.catalog.events, alert.get("eventId").getAsString());
            if (raw != null) {
                JsonObject event = server.catalog.event(raw);
                alert.addProperty("description", event.get("name").getAsString());
                for (String field : new String[] {"eventDateLocal", "eventDateUTC", "venueName", "city", "state"}) {
                    alert.add(field, event.get(field));
                }
            }
            String id = UUID.randomUUID().toString();
            alert.addProperty("priceAlertId", id);
            alerts.add(alert);
            forAlert(server, userGuid, id);
            JsonObject wrapper = new JsonObject();
            wrapper.add("priceAlert", alert);
            JsonObject body = new JsonObject();
            body.add("priceAlert", wrapper);
            return new StandInServer.Reply(200, body);
        });
    }
}
