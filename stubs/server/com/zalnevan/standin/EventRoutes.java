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
 * Buying: the listings on sale (stubs/server/listings.json, beside the catalog, whose event ids it uses; a test may
 * add more with addListing) are kept here with what is left of each. The inventory search
 * (GET /search/inventory/v2/listings) answers an event's listings filtered (quantity by the listing's split, price,
 * sections, zones, delivery types, seat features), sorted and paged from the request, with its section statistics
 * and, where asked, the price summary and zone statistics of the listings kept;
 * each catalog event gets its event page (its seat traits, and the tickets left); a listing's fulfillment windows
 * and delivery expectations are computed from its delivery methods and the event's date, its details (a listing
 * opened from the cart or a link) from what is left of it; the event's attendee rules go to AccountRoutes' legal
 * buyer route. A purchase takes its seats off the listing (takeSeats).
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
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
        server.onUser(guid -> forAppUser(server, guid));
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

    public static final String LISTINGS_FILE = "stubs/server/listings.json";
    private static final String INVENTORY = "/search/inventory/v2/listings";
    private static final String WINDOWS = "/fulfillment/window/v1/listing/";
    private static final String EXPECTATIONS = "/fulfillment/delivery/v1/listing/";
    private static final String DETAILS = "/inventory/listings/v2/";
    /** The buy fee the back end adds to a ticket's price (the bundled, all-in price shows it). */
    public static final BigDecimal BUY_FEE_RATE = new BigDecimal("0.15");
    private static final DateTimeFormatter ISO_UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /** The listings on sale, as the data file holds them; "seats" shrinks as tickets are bought. */
    public static final List<JsonObject> LISTINGS = new CopyOnWriteArrayList<>();
    /** The delivery methods and seat traits listings name, by id; the buying data file as loaded. */
    public static final Map<String, JsonObject> DELIVERY_METHODS = new ConcurrentHashMap<>();
    public static final Map<String, JsonObject> SEAT_TRAITS = new LinkedHashMap<>();
    public static JsonObject buyData;
    private static Catalog catalog;

    /**
     * The buying routes: the listings of the data file (after install, whose event page route they feed), the
     * inventory search, each catalog event's page and attendee rules (AccountRoutes' legal buyer route answers them).
     */
    public static void listings(StandInServer server) throws IOException {
        catalog = server.catalog;
        buyData = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(LISTINGS_FILE)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        LISTINGS.clear();
        DELIVERY_METHODS.clear();
        SEAT_TRAITS.clear();
        for (JsonElement method : buyData.getAsJsonArray("deliveryMethods")) {
            DELIVERY_METHODS.put(method.getAsJsonObject().get("id").getAsString(), method.getAsJsonObject());
        }
        for (JsonElement trait : buyData.getAsJsonArray("seatTraits")) {
            SEAT_TRAITS.put(trait.getAsJsonObject().get("id").getAsString(), trait.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> rules : buyData.getAsJsonObject("attendeeRules").entrySet()) {
            AccountRoutes.requireAttendees(rules.getKey(), rules.getValue().getAsJsonObject());
        }
        server.route("GET", INVENTORY, request -> search(request.params()));
        for (JsonElement listing : buyData.getAsJsonArray("listings")) {
            addListing(server, listing.getAsJsonObject().deepCopy());
        }
        server.catalog.listings = LISTINGS; // the events' tickets and prices come from these from now on
        for (JsonObject event : catalog.events) {
            refreshEventPage(event.get("id").getAsString());
        }
    }

    /**
     * Puts a listing on sale (the data file's form), with its fulfillment routes, its details (GET
     * /inventory/listings/v2/{id}, unless its seller's own route answers them) and its catalog event's details
     * (GET /catalog/events/v3/{id}, unless another part answers them already).
     */
    public static void addListing(StandInServer server, JsonObject listing) {
        LISTINGS.add(listing);
        String id = listing.get("listingId").getAsString();
        server.route("GET", WINDOWS + id + "/", request -> {
            JsonObject body = new JsonObject();
            body.addProperty("listingId", id);
            body.add("fulfillmentWindows", windows(listing));
            return new StandInServer.Reply(200, body);
        });
        server.route("GET", EXPECTATIONS + id + "/deliveryexpectation/", request -> {
            JsonArray out = new JsonArray();
            String asked = request.params().getOrDefault("deliveryMethodId", "");
            for (JsonElement window : windows(listing)) {
                JsonObject method = window.getAsJsonObject().getAsJsonObject("deliveryMethod");
                if (List.of(asked.split(",")).contains(method.get("id").getAsString())) {
                    JsonObject expectation = new JsonObject();
                    expectation.addProperty("deliveryMethodId", method.get("id").getAsString());
                    expectation.addProperty("estimatedDeliveryDateTime", window.getAsJsonObject().get("endTime").getAsString());
                    out.add(expectation);
                }
            }
            JsonObject body = new JsonObject();
            body.add("deliveryExpectations", out);
            return new StandInServer.Reply(200, body);
        });
        server.routeIfAbsent("GET", DETAILS + id, request -> listing(id) == null
                ? StandInServer.json(404, Map.of("code", "inventory.listings.invalidlistingid"))
                : new StandInServer.Reply(200, details(listing)));
        String eventId = listing.get("eventId").getAsString();
        if (catalog != null && catalog.find(catalog.events, eventId) != null) {
            refreshEventPage(eventId);
            server.routeIfAbsent("GET", "/catalog/events/v3/" + eventId,
                    request -> new StandInServer.Reply(200, server.catalog.event(server.catalog.find(server.catalog.events, eventId))));
        }
    }

    /** A listing's details as the app's DetailedListing reads them: its section and zone, price, split and seats left. */
    static JsonObject details(JsonObject listing) {
        JsonObject out = new JsonObject();
        out.add("id", listing.get("listingId"));
        out.add("eventId", listing.get("eventId"));
        out.addProperty("status", "ACTIVE");
        out.add("section", listing.get("sectionName"));
        out.add("venueConfigSectionId", listing.get("sectionId"));
        out.add("zone", listing.get("zoneName"));
        out.add("venueConfigZoneId", listing.get("zoneId"));
        out.addProperty("quantityRemain", listing.getAsJsonArray("seats").size());
        for (boolean bundled : new boolean[] {false, true}) {
            JsonObject price = new JsonObject();
            price.addProperty("amount", price(listing, bundled));
            price.addProperty("currency", "USD");
            out.add(bundled ? "buyerSeesPerProduct" : "pricePerProduct", price);
        }
        out.addProperty("splitVector", String.join(",", splits(listing).stream().map(String::valueOf).toArray(String[]::new)));
        JsonArray products = new JsonArray();
        for (JsonElement seat : listing.getAsJsonArray("seats")) {
            JsonObject product = new JsonObject();
            product.addProperty("row", listing.get("row").getAsString());
            product.addProperty("seat", seat.getAsString());
            products.add(product);
        }
        out.add("products", products);
        return out;
    }

    public static JsonObject listing(String listingId) {
        for (JsonObject listing : LISTINGS) {
            if (listing.get("listingId").getAsString().equals(listingId)) {
                return listing;
            }
        }
        return null;
    }

    /** The quantities a buyer may take, from the seats left and the seller's split (none, pairs or any). */
    public static List<Integer> splits(JsonObject listing) {
        int left = listing.getAsJsonArray("seats").size();
        String split = listing.get("split").getAsString();
        List<Integer> out = new ArrayList<>();
        for (int n = 1; n <= left; n++) {
            boolean allowed = "none".equals(split) ? n == left : ("pairs".equals(split) ? n % 2 == 0 : true);
            if (allowed && left - n != 1) {
                out.add(n);
            }
        }
        return out;
    }

    /**
     * Takes the first seats of the listing off sale; null when the listing's split refuses the quantity. The event's
     * catalog entry (which searches and lists read) counts the tickets left in its listings.
     */
    public static List<String> takeSeats(String listingId, int quantity) {
        JsonObject listing = listing(listingId);
        if (listing == null || !splits(listing).contains(quantity)) {
            return null;
        }
        List<String> taken = new ArrayList<>();
        JsonArray seats = listing.getAsJsonArray("seats");
        for (int i = 0; i < quantity; i++) {
            taken.add(seats.remove(0).getAsString());
        }
        String eventId = listing.get("eventId").getAsString();
        refreshEventPage(eventId);
        return taken;
    }

    /** The event's page from the catalog: the tickets left of its listings and the seat traits they name. */
    private static void refreshEventPage(String eventId) {
        JsonObject catalogEvent = catalog.find(catalog.events, eventId);
        JsonObject event = catalog.event(catalogEvent);
        int tickets = 0;
        for (JsonObject listing : LISTINGS) {
            if (listing.get("eventId").getAsString().equals(eventId)) {
                tickets += listing.getAsJsonArray("seats").size();
            }
        }
        event.addProperty("totalTicketCount", tickets);
        // the event page's local date carries the venue's offset
        String zone = event.get("timezone").getAsString();
        event.addProperty("eventDateLocal", DateTimeFormatter.ISO_OFFSET_DATE_TIME
                .format(catalog.start(catalogEvent).atZone(ZoneId.of(zone))));
        event.addProperty("sourceId", "0");
        event.getAsJsonObject("ancestors").add("groupings", new JsonArray());
        for (String list : new String[] {"buyerMessages", "groupings", "images"}) {
            event.add(list, new JsonArray());
        }
        JsonArray traits = new JsonArray();
        SEAT_TRAITS.values().forEach(traits::add);
        event.add("seatTraits", traits);
        JsonObject type = new JsonObject();
        type.addProperty("eventType", "MAIN");
        event.add("eventAttributes", type);
        JsonObject display = new JsonObject();
        display.addProperty("integratedEventInd", false);
        display.addProperty("hideEventDate", false);
        display.addProperty("hideEventTime", false);
        event.add("displayAttributes", display);
        JsonObject mobile = new JsonObject();
        mobile.addProperty("mobileListingNotAllowed", false);
        event.add("mobileAttributes", mobile);
        JsonObject venue = event.getAsJsonObject("venue");
        venue.addProperty("configurationId", venue.get("id").getAsString());
        JsonObject address = new JsonObject();
        address.addProperty("locality", venue.get("city").getAsString());
        address.addProperty("state", venue.get("state").getAsString());
        address.addProperty("country", venue.get("country").getAsString());
        venue.add("address", address);
        JsonObject image = new JsonObject();
        image.addProperty("url", "https://app.cloud-prod.example/images/events/" + eventId + ".png");
        image.addProperty("primaryInd", true);
        event.getAsJsonArray("images").add(image);
        // the filters offer what the event's listings hold: quantities, seat features, delivery types
        java.util.Set<Integer> quantities = new java.util.TreeSet<>();
        java.util.Set<String> categories = new java.util.TreeSet<>();
        Map<String, String> deliveries = new java.util.TreeMap<>();
        for (JsonObject listing : LISTINGS) {
            if (listing.get("eventId").getAsString().equals(eventId)) {
                quantities.addAll(splits(listing));
                listing.getAsJsonArray("seatTraitIds").forEach(t -> categories.add(SEAT_TRAITS.get(t.getAsString()).get("categoryId").getAsString()));
                listing.getAsJsonArray("deliveryMethodIds").forEach(m -> deliveries.put(
                        DELIVERY_METHODS.get(m.getAsString()).get("deliveryTypeId").getAsString(),
                        DELIVERY_METHODS.get(m.getAsString()).get("deliveryTypeName").getAsString()));
            }
        }
        JsonObject filters = new JsonObject();
        JsonObject quantity = new JsonObject();
        JsonArray available = new JsonArray();
        quantities.forEach(available::add);
        quantity.add("availableQuantities", available);
        filters.add("quantityFilter", quantity);
        JsonObject features = new JsonObject();
        JsonArray traitCategories = new JsonArray();
        categories.forEach(traitCategories::add);
        features.add("availableTicketTraitCategories", traitCategories);
        filters.add("seatFeatureFilter", features);
        JsonArray methods = new JsonArray();
        deliveries.forEach((typeId, name) -> {
            JsonObject method = new JsonObject();
            method.addProperty("deliveryTypeId", typeId);
            method.addProperty("deliveryMethodDisplayName", name);
            methods.add(method);
        });
        JsonObject delivery = new JsonObject();
        delivery.add("availableDeliveryMethods", methods);
        filters.add("deliveryFilter", delivery);
        JsonObject configuration = new JsonObject();
        configuration.addProperty("id", venue.get("id").getAsString());
        configuration.addProperty("version", "1");
        configuration.addProperty("eventId", eventId);
        configuration.addProperty("venueId", venue.get("id").getAsString());
        configuration.addProperty("description", venue.get("name").getAsString());
        configuration.addProperty("generalAdmissionOnly", false);
        configuration.addProperty("blendedIndicator", false);
        configuration.addProperty("hasTicketRecommendation", false);
        JsonObject map = new JsonObject();
        for (String flag : new String[] {"rowOverlaySwitch", "viewFromSection", "virtualRealityEnabled", "sectionScrubbing", "rowScrubbing"}) {
            map.addProperty(flag, false);
        }
        configuration.add("map", map);
        JsonObject page = new JsonObject();
        page.add("event", event);
        page.add("filterAttributes", filters);
        page.add("venueConfiguration", configuration);
        page.add("sectionZoneMetas", new JsonObject());
        addEventPage(page);
    }

    /** The listing's windows: one a delivery method, ending the method's hours before the event (UTC). */
    static JsonArray windows(JsonObject listing) {
        JsonObject event = catalog.find(catalog.events, listing.get("eventId").getAsString());
        String zone = catalog.find(catalog.venues, event.get("venueId").getAsString()).get("timezone").getAsString();
        LocalDateTime start = catalog.start(event).atZone(ZoneId.of(zone)).withZoneSameInstant(ZoneId.of("UTC")).toLocalDateTime();
        JsonArray out = new JsonArray();
        for (JsonElement id : listing.getAsJsonArray("deliveryMethodIds")) {
            JsonObject method = DELIVERY_METHODS.get(id.getAsString());
            JsonObject delivery = new JsonObject();
            delivery.addProperty("id", method.get("id").getAsString());
            delivery.addProperty("name", method.get("name").getAsString());
            delivery.addProperty("deliveryTypeId", method.get("deliveryTypeId").getAsInt());
            delivery.addProperty("deliveryTypeName", method.get("deliveryTypeName").getAsString());
            JsonObject fulfillment = new JsonObject();
            fulfillment.addProperty("id", method.get("fulfillmentTypeId").getAsString());
            fulfillment.addProperty("name", method.get("fulfillmentTypeName").getAsString());
            fulfillment.addProperty("fulfillmentTypeId", method.get("fulfillmentTypeId").getAsInt());
            fulfillment.addProperty("fulfillmentTypeName", method.get("fulfillmentTypeName").getAsString());
            JsonObject window = new JsonObject();
            window.addProperty("deliveryMethodDisplayName", method.get("name").getAsString());
            window.addProperty("startTime", ISO_UTC.format(LocalDateTime.now(ZoneId.of("UTC")).withNano(0)));
            window.addProperty("endTime", ISO_UTC.format(start.minusHours(method.get("hoursBeforeEvent").getAsLong())));
            window.add("deliveryMethod", delivery);
            window.add("fulfillmentMethod", fulfillment);
            out.add(window);
        }
        return out;
    }

    /** A listing's price for the buyer: bundled adds the buy fee. */
    public static BigDecimal price(JsonObject listing, boolean bundled) {
        BigDecimal price = listing.get("price").getAsBigDecimal();
        return bundled ? price.add(price.multiply(BUY_FEE_RATE)).setScale(2, RoundingMode.HALF_UP) : price.setScale(2, RoundingMode.HALF_UP);
    }

    private static List<String> list(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : List.of(value.split(","));
    }

    /** The event's listings that the request's filters keep, sorted and paged, with their sections' statistics. */
    private static StandInServer.Reply search(Map<String, String> params) {
        String eventId = params.get("eventId");
        if (eventId == null) {
            return StandInServer.json(400, Map.of("code", "eventId is required"));
        }
        boolean bundled = "bundledPrice".equals(params.get("priceType"));
        int quantity = Integer.parseInt(params.getOrDefault("quantity", "0"));
        BigDecimal min = params.containsKey("priceMin") ? new BigDecimal(params.get("priceMin")) : null;
        BigDecimal max = params.containsKey("priceMax") ? new BigDecimal(params.get("priceMax")) : null;
        List<String> sections = list(params, "sectionIdList");
        List<String> zones = list(params, "zoneIdList");
        List<String> deliveryTypes = list(params, "deliveryTypeList");
        String included = params.getOrDefault("listingAttributeCategoryList", "");
        String excluded = params.getOrDefault("excludeListingAttributeCategoryList", "");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject listing : LISTINGS) {
            BigDecimal price = price(listing, bundled);
            List<String> categories = new ArrayList<>();
            for (JsonElement trait : listing.getAsJsonArray("seatTraitIds")) {
                categories.add(SEAT_TRAITS.get(trait.getAsString()).get("categoryId").getAsString());
            }
            List<String> types = new ArrayList<>();
            for (JsonElement method : listing.getAsJsonArray("deliveryMethodIds")) {
                types.add(DELIVERY_METHODS.get(method.getAsString()).get("deliveryTypeId").getAsString());
            }
            if (!listing.get("eventId").getAsString().equals(eventId) || splits(listing).isEmpty()
                    || (quantity > 0 && !splits(listing).contains(quantity))
                    || (min != null && price.compareTo(min) < 0) || (max != null && price.compareTo(max) > 0)
                    || (sections != null && !sections.contains(listing.get("sectionId").getAsString()))
                    || (zones != null && !zones.contains(listing.get("zoneId").getAsString()))
                    || (deliveryTypes != null && types.stream().noneMatch(deliveryTypes::contains))
                    || (!included.isEmpty() && categories.stream().noneMatch(included::contains))
                    || categories.stream().anyMatch(c -> !excluded.isEmpty() && excluded.contains(c))) {
                continue;
            }
            kept.add(listing);
        }
        String sort = params.getOrDefault("sort", "price asc").split(",")[0].trim();
        Comparator<JsonObject> order = sort.startsWith("row")
                ? Comparator.comparing(l -> l.get("row").getAsString())
                : sort.startsWith("value") ? Comparator.comparing(EventRoutes::value)
                : Comparator.comparing(l -> price(l, false));
        kept.sort(sort.endsWith("desc") ? order.reversed() : order);
        int start = Integer.parseInt(params.getOrDefault("start", "0"));
        int rows = Integer.parseInt(params.getOrDefault("rows", "20"));
        JsonArray page = new JsonArray();
        int tickets = 0;
        Map<String, JsonObject> stats = new LinkedHashMap<>();
        for (int i = 0; i < kept.size(); i++) {
            JsonObject listing = kept.get(i);
            if (i >= start && i < start + rows) {
                page.add(answer(listing, bundled));
            }
            int left = listing.getAsJsonArray("seats").size();
            tickets += left;
            BigDecimal price = price(listing, bundled);
            JsonObject stat = stats.computeIfAbsent(listing.get("sectionId").getAsString(), id -> {
                JsonObject s = new JsonObject();
                s.addProperty("sectionId", id);
                s.addProperty("sectionName", listing.get("sectionName").getAsString());
                s.addProperty("zoneId", listing.get("zoneId").getAsString());
                s.addProperty("minTicketPrice", price);
                s.addProperty("maxTicketPrice", price);
                s.addProperty("totalTickets", 0);
                s.addProperty("totalListings", 0);
                return s;
            });
            stat.addProperty("minTicketPrice", price.min(stat.get("minTicketPrice").getAsBigDecimal()));
            stat.addProperty("maxTicketPrice", price.max(stat.get("maxTicketPrice").getAsBigDecimal()));
            stat.addProperty("totalTickets", stat.get("totalTickets").getAsInt() + left);
            stat.addProperty("totalListings", stat.get("totalListings").getAsInt() + 1);
        }
        JsonObject body = new JsonObject();
        body.addProperty("eventId", eventId);
        body.addProperty("totalListings", kept.size());
        body.addProperty("totalTickets", tickets);
        body.addProperty("start", start);
        body.addProperty("rows", page.size());
        body.addProperty("minQuantity", kept.stream().mapToInt(l -> splits(l).get(0)).min().orElse(0));
        body.addProperty("maxQuantity", kept.stream().mapToInt(l -> l.getAsJsonArray("seats").size()).max().orElse(0));
        body.add("listing", page);
        JsonArray sectionStats = new JsonArray();
        stats.values().forEach(sectionStats::add);
        body.add("sectionStats", sectionStats);
        if ("true".equals(params.get("pricingSummary"))) {
            body.add("pricingSummary", priceStats(kept, bundled));
        }
        if ("true".equals(params.get("zoneStats"))) {
            Map<String, List<JsonObject>> byZone = new LinkedHashMap<>();
            kept.forEach(l -> byZone.computeIfAbsent(l.get("zoneId").getAsString(), id -> new ArrayList<>()).add(l));
            JsonArray zoneStats = new JsonArray();
            byZone.forEach((zoneId, listings) -> {
                JsonObject zone = priceStats(listings, bundled);
                zone.addProperty("zoneId", zoneId);
                zone.addProperty("zoneName", listings.get(0).get("zoneName").getAsString());
                zoneStats.add(zone);
            });
            body.add("zoneStats", zoneStats);
        }
        return new StandInServer.Reply(200, body);
    }

    /** The ticket prices of these listings (each seat left one ticket): lowest, highest, median, average, and counts. */
    private static JsonObject priceStats(List<JsonObject> listings, boolean bundled) {
        List<BigDecimal> prices = new ArrayList<>();
        int most = 0;
        for (JsonObject listing : listings) {
            int left = listing.getAsJsonArray("seats").size();
            most = Math.max(most, left);
            prices.addAll(java.util.Collections.nCopies(left, price(listing, bundled)));
        }
        prices.sort(Comparator.naturalOrder());
        JsonObject out = new JsonObject();
        if (!prices.isEmpty()) {
            int n = prices.size();
            out.addProperty("minTicketPrice", prices.get(0));
            out.addProperty("maxTicketPrice", prices.get(n - 1));
            out.addProperty("medianTicketPrice", prices.get((n - 1) / 2).add(prices.get(n / 2))
                    .divide(BigDecimal.valueOf(2), 2, RoundingMode.HALF_EVEN));
            out.addProperty("averageTicketPrice", prices.stream().reduce(BigDecimal.ZERO, BigDecimal::add)
                    .divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_EVEN));
        }
        out.addProperty("maxTicketQuantity", most);
        out.addProperty("totalTickets", prices.size());
        out.addProperty("totalListings", listings.size());
        return out;
    }

    /** How much under its face value a listing sells (its value percentage). */
    private static float value(JsonObject listing) {
        return listing.get("faceValue").getAsFloat() / listing.get("price").getAsFloat() * 100;
    }

    /** A listing as the app's ListingResponse reads it. */
    private static JsonObject answer(JsonObject listing, boolean bundled) {
        JsonObject out = new JsonObject();
        String id = listing.get("listingId").getAsString();
        for (String field : new String[] {"listingId", "sectionId", "sectionName", "zoneId", "zoneName"}) {
            out.add(field, listing.get(field));
        }
        JsonObject price = new JsonObject();
        price.addProperty("amount", price(listing, bundled));
        price.addProperty("currency", "USD");
        out.add("price", price);
        JsonObject face = new JsonObject();
        face.addProperty("amount", listing.get("faceValue").getAsBigDecimal());
        face.addProperty("currency", "USD");
        out.add("faceValue", face);
        out.addProperty("valuePercentage", value(listing));
        out.addProperty("isGA", 0);
        JsonArray splits = new JsonArray();
        splits(listing).forEach(splits::add);
        out.add("splitVector", splits);
        JsonArray traits = new JsonArray();
        JsonArray categories = new JsonArray();
        for (JsonElement trait : listing.getAsJsonArray("seatTraitIds")) {
            traits.add(trait.getAsString());
            categories.add(SEAT_TRAITS.get(trait.getAsString()).get("categoryId").getAsString());
        }
        out.add("listingAttributeList", traits);
        out.add("listingAttributeCategoryList", categories);
        JsonArray types = new JsonArray();
        for (JsonElement method : listing.getAsJsonArray("deliveryMethodIds")) {
            types.add(DELIVERY_METHODS.get(method.getAsString()).get("deliveryTypeId").getAsString());
        }
        out.add("deliveryTypeList", types);
        out.add("deliveryMethodList", listing.get("deliveryMethodIds"));
        JsonArray seats = new JsonArray();
        for (JsonElement number : listing.getAsJsonArray("seats")) {
            JsonObject seat = new JsonObject();
            seat.addProperty("listingId", id);
            seat.addProperty("row", listing.get("row").getAsString());
            seat.addProperty("seatNumber", number.getAsString());
            seat.addProperty("isGA", 0);
            seats.add(seat);
        }
        out.add("seats", seats);
        out.addProperty("sellerOwnInd", 0);
        return out;
    }
}
