/*
 * Stand-in routes of the account-settings part: a user's contacts (My Addresses, the contacts screens) and the
 * attendees of an order (legal buyer requirements of an event, the attendees sent for an order). They keep what
 * they are sent and answer from it. The server matches exact paths, so the routes of a user, an event or an order
 * are registered when that user/event/order becomes known (forUser, requireAttendees, a created contact's id).
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountRoutes {

    private static final String CONTACTS = "/user/customers/v1/%s/contactsV2";
    private static final String ATTENDEES = "/bfn/v1.4/AND/attendees/";

    /** Each user's contacts (contactV2 objects as sent), by user guid, oldest first. */
    public static final Map<String, List<JsonObject>> CONTACTS_BY_USER = new ConcurrentHashMap<>();
    /** The attendee fields an event asks for (its legal buyer attendeeType), by event id. */
    public static final Map<String, JsonObject> ATTENDEE_TYPES = new ConcurrentHashMap<>();
    /** The attendees sent for each order, by order id. */
    public static final Map<String, JsonArray> ATTENDEES_BY_ORDER = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    public static void install(StandInServer server) {
        CONTACTS_BY_USER.clear();
        ATTENDEE_TYPES.clear();
        ATTENDEES_BY_ORDER.clear();
        server.onUser(guid -> forUser(server, guid));
        server.route("GET", "/bfn/v1.4/AND/legalbuyer/attendees/", request -> {
            String eventId = request.params().get("eventId");
            JsonObject type = eventId == null ? null : ATTENDEE_TYPES.get(eventId);
            JsonObject results = new JsonObject();
            if (type != null) {
                results.add("attendeeType", type);
                results.add("attendeeScope", type.get("attendeeScope"));
            }
            JsonObject body = new JsonObject();
            body.add("results", results);
            return new StandInServer.Reply(200, body);
        });
    }

    /** The event asks its buyers for these attendee fields (an attendeeType: requireFirstName, ...). */
    public static void requireAttendees(String eventId, JsonObject attendeeType) {
        ATTENDEE_TYPES.put(eventId, attendeeType);
    }

    /** The order's attendee routes: the attendees sent for it (POST) and read back (GET). */
    public static void forOrder(StandInServer server, String orderId) {
        server.route("POST", ATTENDEES + "order/" + orderId, request -> {
            JsonArray attendees = request.body != null && request.body.isJsonObject()
                    && request.body.getAsJsonObject().has("attendees")
                    ? request.body.getAsJsonObject().getAsJsonArray("attendees") : null;
            if (attendees == null || attendees.size() == 0) {
                return StandInServer.json(400, Map.of("error", "attendees are required"));
            }
            for (JsonElement attendee : attendees) {
                attendee.getAsJsonObject().addProperty("orderId", orderId);
            }
            ATTENDEES_BY_ORDER.put(orderId, attendees);
            return new StandInServer.Reply(200, new JsonObject());
        });
        server.route("GET", ATTENDEES + "orders/" + orderId, request -> {
            JsonObject results = new JsonObject();
            JsonArray kept = ATTENDEES_BY_ORDER.get(orderId);
            results.addProperty("error", kept == null);
            results.add("attendees", kept != null ? kept : new JsonArray());
            JsonObject body = new JsonObject();
            body.add("results", results);
            return new StandInServer.Reply(200, body);
        });
    }

    /** The user's contacts routes (list, create); a created contact's own routes (get, update, delete) follow. */
    public static void forUser(StandInServer server, String userGuid) {
        String base = String.format(CONTACTS, userGuid);
        CONTACTS_BY_USER.putIfAbsent(userGuid, new CopyOnWriteArrayList<>());
        StandInServer.Route list = request -> {
            JsonArray contacts = new JsonArray();
            for (JsonObject contact : CONTACTS_BY_USER.get(userGuid)) {
                contacts.add(contact);
            }
            JsonObject all = new JsonObject();
            all.add("contactV2", contacts);
            JsonObject body = new JsonObject();
            body.add("contactsV2", all);
            return new StandInServer.Reply(200, body);
        };
        server.route("GET", base, list);
        server.route("GET", base + "/", list);
        server.route("POST", base + "/", request -> {
            JsonObject contact = contactOf(request);
            if (contact == null) {
                return StandInServer.json(400, Map.of("error", "contactV2 is required"));
            }
            String id = UUID.randomUUID().toString();
            contact.addProperty("id", id);
            List<JsonObject> contacts = CONTACTS_BY_USER.get(userGuid);
            if (contacts.stream().noneMatch(c -> !isDeleted(c))) {
                contact.addProperty("defaultInd", "Y");
            }
            contacts.add(contact);
            forContact(server, userGuid, id);
            return idReply(id);
        });
    }

    private static void forContact(StandInServer server, String userGuid, String id) {
        String base = String.format(CONTACTS, userGuid);
        server.route("GET", base + "/" + id, request -> {
            JsonObject contact = find(userGuid, id);
            if (contact == null) {
                return StandInServer.json(404, Map.of("error", "no contact " + id));
            }
            JsonObject body = new JsonObject();
            body.add("contactV2", contact);
            return new StandInServer.Reply(200, body);
        });
        server.route("PUT", base + "/" + id, request -> {
            JsonObject kept = find(userGuid, id);
            JsonObject sent = contactOf(request);
            if (kept == null || sent == null) {
                return StandInServer.json(kept == null ? 404 : 400, Map.of("error", "no contact " + id));
            }
            for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
                if (!field.getKey().equals("id")) {
                    kept.add(field.getKey(), field.getValue());
                }
            }
            return idReply(id);
        });
        server.route("DELETE", base + "/del/" + id, request -> {
            JsonObject kept = find(userGuid, id);
            if (kept == null) {
                return StandInServer.json(404, Map.of("error", "no contact " + id));
            }
            kept.addProperty("userDeleted", true);
            kept.remove("defaultInd");
            return idReply(id);
        });
    }

    /** The user's contacts that are not deleted. */
    public static List<JsonObject> liveContacts(String userGuid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject contact : CONTACTS_BY_USER.getOrDefault(userGuid, List.of())) {
            if (!isDeleted(contact)) {
                out.add(contact);
            }
        }
        return out;
    }

    private static boolean isDeleted(JsonObject contact) {
        return contact.has("userDeleted") && contact.get("userDeleted").getAsBoolean();
    }

    static JsonObject find(String userGuid, String id) {
        for (JsonObject contact : CONTACTS_BY_USER.getOrDefault(userGuid, List.of())) {
            if (contact.has("id") && id.equals(contact.get("id").getAsString())) {
                return contact;
            }
        }
        return null;
    }

    private static JsonObject contactOf(StandInServer.Request request) {
        if (request.body == null || !request.body.isJsonObject()) {
            return null;
        }
        JsonElement contact = request.body.getAsJsonObject().get("contactV2");
        return contact != null && contact.isJsonObject() ? contact.getAsJsonObject().deepCopy() : null;
    }

    private static StandInServer.Reply idReply(String id) {
        JsonObject contact = new JsonObject();
        contact.addProperty("id", id);
        JsonObject body = new JsonObject();
        body.add("contactV2", contact);
        return new StandInServer.Reply(200, body);
    }
}
