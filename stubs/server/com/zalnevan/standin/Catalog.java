/*
 * The stand-in back end's catalog: the events, performers, venues and categories on sale, loaded from
 * stubs/server/catalog.json when a server starts (event dates are kept as days from today, so they stay ahead).
 * A test or the start runner may add events of its own. Routes compute their answers from these lists and from
 * the request; the methods here give an entry in the shape the app reads (core/models: Event, Performer, Venue).
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Catalog {

    public static final String FILE = "stubs/server/catalog.json";
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx"); // with the venue's UTC offset, as EventUtils parses it
    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+0000'");

    /** As the data file holds them: events name their performers, venue and category by id. */
    public final List<JsonObject> categories = new CopyOnWriteArrayList<>();
    public final List<JsonObject> venues = new CopyOnWriteArrayList<>();
    public final List<JsonObject> performers = new CopyOnWriteArrayList<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** Groupings (leagues and the like: the performers they group) and the places a location search finds. */
    public final List<JsonObject> groupings = new CopyOnWriteArrayList<>();
    public final List<JsonObject> places = new CopyOnWriteArrayList<>();
    /**
     * The listings on sale, which the events' tickets and prices come from: the listings file's, until the buying
     * routes take them over (EventRoutes.listings), whose purchases and sellers then change them.
     */
    public List<JsonObject> listings = new CopyOnWriteArrayList<>();

    Catalog() throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        addAll(categories, data.getAsJsonArray("categories"));
        addAll(venues, data.getAsJsonArray("venues"));
        addAll(performers, data.getAsJsonArray("performers"));
        addAll(events, data.getAsJsonArray("events"));
        addAll(groupings, data.getAsJsonArray("groupings"));
        addAll(places, data.getAsJsonArray("places"));
        addAll(listings, JsonParser.parseString(new String(Files.readAllBytes(Paths.get(EventRoutes.LISTINGS_FILE)),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("listings"));
    }

    private static void addAll(List<JsonObject> into, JsonArray from) {
        for (JsonElement e : from) {
            into.add(e.getAsJsonObject());
        }
    }

    public JsonObject find(List<JsonObject> in, String id) {
        for (JsonObject o : in) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** When an event starts, in its venue's time. */
    public LocalDateTime start(JsonObject event) {
        return LocalDate.now().plusDays(event.get("daysFromNow").getAsInt())
                .atTime(LocalTime.parse(event.get("time").getAsString()));
    }

    /** The category and the ones above it, the top first. */
    public JsonArray categoryPath(int categoryId) {
        JsonArray path = new JsonArray();
        for (JsonObject c = find(categories, String.valueOf(categoryId)); c != null;
                c = c.has("parentId") ? find(categories, c.get("parentId").getAsString()) : null) {
            JsonObject out = new JsonObject();
            out.addProperty("id", c.get("id").getAsInt());
            out.addProperty("name", c.get("name").getAsString());
            path.add(out);
        }
        JsonArray topFirst = new JsonArray();
        for (int i = path.size() - 1; i >= 0; i--) {
            topFirst.add(path.get(i));
        }
        return topFirst;
    }

    /** An event as the app's Event reads it. */
    public JsonObject event(JsonObject event) {
        JsonObject venue = venue(find(venues, event.get("venueId").getAsString()));
        JsonObject out = new JsonObject();
        out.addProperty("id", event.get("id").getAsString());
        out.addProperty("name", event.get("name").getAsString());
        LocalDateTime start = start(event);
        out.addProperty("eventDateLocal", LOCAL.format(start.atZone(ZoneId.of(venue.get("timezone").getAsString()))));
        out.addProperty("eventDateUTC", UTC.format(start.atZone(ZoneId.of(venue.get("timezone").getAsString()))
                .withZoneSameInstant(ZoneId.of("UTC"))));
        out.addProperty("status", "Active");
        out.addProperty("locale", "en_US");
        out.addProperty("currencyCode", "USD");
        out.addProperty("timezone", venue.get("timezone").getAsString());
        out.addProperty("venueName", venue.get("name").getAsString());
        out.addProperty("city", venue.get("city").getAsString());
        out.addProperty("state", venue.get("state").getAsString());
        out.add("venue", venue);
        JsonObject tickets = tickets(event);
        if (tickets.has("minPrice")) {
            tickets.addProperty("minListPrice", tickets.get("minPrice").getAsBigDecimal());
            tickets.addProperty("maxListPrice", tickets.get("maxPrice").getAsBigDecimal());
        }
        tickets.addProperty("currencyCode", "USD");
        out.add("ticketInfo", tickets);
        JsonArray path = categoryPath(event.get("categoryId").getAsInt());
        out.add("categories", path);
        JsonObject ancestors = new JsonObject();
        ancestors.add("categories", path);
        ancestors.add("groupings", groupings(event));
        out.add("groupings", groupings(event));
        out.add("ancestors", ancestors);
        JsonArray performing = new JsonArray();
        JsonArray ids = event.getAsJsonArray("performerIds");
        for (int i = 0; i < ids.size(); i++) {
            JsonObject performer = performer(find(performers, ids.get(i).getAsString()));
            performer.addProperty("role", ids.size() == 2 ? (i == 0 ? "awayTeam" : "homeTeam") : "primary");
            performing.add(performer);
        }
        out.add("performers", performing);
        if (performing.size() > 0) {
            out.addProperty("primaryPerformer", performing.get(0).getAsJsonObject().get("name").getAsString());
        }
        return out;
    }

    /** An event's tickets on sale, from its listings: how many, in how many listings, the lowest and highest price. */
    public JsonObject tickets(JsonObject event) {
        int tickets = 0;
        int postings = 0;
        BigDecimal min = null;
        BigDecimal max = null;
        for (JsonObject listing : listings) {
            int seats = listing.getAsJsonArray("seats").size();
            if (seats > 0 && listing.get("eventId").getAsString().equals(event.get("id").getAsString())) {
                tickets += seats;
                postings++;
                BigDecimal price = listing.get("price").getAsBigDecimal();
                min = min == null ? price : min.min(price);
                max = max == null ? price : max.max(price);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalTickets", tickets);
        out.addProperty("totalPostings", postings);
        if (min != null) {
            out.addProperty("minPrice", min);
            out.addProperty("maxPrice", max);
        }
        return out;
    }

    /** The groupings an event stands in: those that group one of its performers. */
    private JsonArray groupings(JsonObject event) {
        JsonArray out = new JsonArray();
        for (JsonObject grouping : groupings) {
            boolean groups = false;
            for (JsonElement id : event.getAsJsonArray("performerIds")) {
                groups |= grouping.getAsJsonArray("performerIds").contains(id);
            }
            if (groups) {
                JsonObject shown = new JsonObject();
                shown.addProperty("id", grouping.get("id").getAsInt());
                shown.addProperty("name", grouping.get("name").getAsString());
                out.add(shown);
            }
        }
        return out;
    }

    /** The groupings that group the performer, each with its id (as text) and name. */
    JsonArray groupingsOf(JsonElement performerId) {
        JsonArray out = new JsonArray();
        for (JsonObject grouping : groupings) {
            if (grouping.getAsJsonArray("performerIds").contains(performerId)) {
                JsonObject shown = new JsonObject();
                shown.addProperty("id", grouping.get("id").getAsString());
                shown.addProperty("name", grouping.get("name").getAsString());
                out.add(shown);
            }
        }
        return out;
    }

    /** A performer as the app's Performer reads it, with the count of its events on sale. */
    public JsonObject performer(JsonObject performer) {
        JsonObject out = new JsonObject();
        String id = performer.get("id").getAsString();
        out.addProperty("id", id);
        out.addProperty("name", performer.get("name").getAsString());
        out.addProperty("status", "Active");
        JsonArray path = categoryPath(performer.get("categoryId").getAsInt());
        out.add("categories", path);
        JsonObject ancestors = new JsonObject();
        ancestors.add("categories", path);
        out.add("ancestors", ancestors);
        int count = 0;
        for (JsonObject event : events) {
            for (JsonElement p : event.getAsJsonArray("performerIds")) {
                count += p.getAsString().equals(id) ? 1 : 0;
            }
        }
        out.addProperty("eventCount", count);
        return out;
    }

    /** A venue as the app's Venue reads it, with the count of its events on sale and the id of its configuration. */
    public JsonObject venue(JsonObject venue) {
        JsonObject out = venue.deepCopy();
        JsonElement configuration = out.remove("venueConfiguration");
        if (configuration != null) {
            out.addProperty("venueConfigId", configuration.getAsJsonObject().get("id").getAsString());
        }
        int count = 0;
        for (JsonObject event : events) {
            count += event.get("venueId").getAsString().equals(venue.get("id").getAsString()) ? 1 : 0;
        }
        out.addProperty("eventCount", count);
        return out;
    }
}
