/*
 * Stand-in routes of the sell part: the international seller-information check (PIBSF). A seller's due-diligence
 * forms (POST /bfn/v1.4/AND/international/pibsf/v2/dueDiligence, the body the app's PostDueDiligenceReq makes:
 * userID, userType, countryCode, fields) are kept by user; a form with a required field left empty, or of an
 * unknown seller type, is refused. The eligibility check (GET .../pibsf/sellerEligibility?userID=...&eventID=...)
 * answers from them: a seller with no accepted form is blocked with the reason "sellerinfoblock" (the app then
 * opens the PIBSF form), one with an accepted form may sell. The form's fields (GET .../pibsf/v2/formInfo?countryCode=
 * &userType=) are those stubs/server/seller_forms.json gives the seller type; an unknown type has no form.
 * A seller's sales (as the checkout makes them: the seats sold, each with its seat id) are kept by sale id. The
 * seller's confirmation that a sale's tickets were transferred (POST /bfn/v1.4/AND/sell/sale/{saleId}/confirmation)
 * is refused for an unknown sale, or for a transfer link of a seat the sale does not hold or that is no web address;
 * otherwise the sale is in transit, and the links sent become the sale's transfer links that the buyer accepts
 * (OrdersRoutes.transferTickets).
 * A sale shipped by courier: its courier options (GET /bfn/v1.4/AND/international/courier/courierOptions/{saleId})
 * are the couriers the server ships with (stubs/server/couriers.json) and the buyer's address kept with the sale; the courier info the seller
 * sends (POST .../international/courier/courierInfo: saleId, courierAccountId, trackingNumber) is refused for an
 * unknown sale or courier, or a tracking number that doesn't match the courier's mask, and otherwise kept.
 * A sale's seller, event, listing, price and delivery are kept with it: the seller's sales (GET
 * /accountmanagement/sales/v1/seller/{guid}/, newest first, a page of SALES_PAGE from `start`), a sale's details
 * (GET /accountmanagement/saledetails/v3/{saleId}: its seats, status, and the price, sell fee and payout, the fee
 * being SELL_FEE_PERCENT of the price), its attendees (none are asked for) and its event (the catalog's) are
 * answered from them. A UPS sale's shipping label (POST /fulfillment/shipping/v1/labels {orderId}) is made once,
 * as a PDF naming the sale, its seats and the buyer's address, and the sale is then PENDING (label printed);
 * GET .../labels?orderId= gives the label made; an unknown sale or one not shipped by UPS has none.
 * Listings the sell flow creates (POST /inventory/listings/v2, the app's CreateListingReq) are kept with their
 * seller (the subject of the caller's access token, or the token itself where it is no JWT), event, section, rows,
 * seats, split, price, delivery and files (each product's fulfillment artifact); a listing for an unknown event, of
 * no tickets, of a price of zero or less, for barcode delivery with a product's barcode missing, or for mobile or PDF
 * delivery with a product's file not one uploaded for the event (FulfillmentRoutes) is refused. A listing is read back (GET /accountmanagement/listings/v1/{id}, GET
 * /inventory/listings/v2/{id}), changed (PUT /inventory/listings/v2/{id}: status, price, in-hand date; DELETED
 * takes it off sale; its products' barcodes, each checked as validateBarcodes checks it and kept on its seat) and listed for its seller by status (GET /accountmanagement/listings/v1/seller/{guid}?filters=
 * STATUS:...). A seller's barcodes are checked (POST /inventory/listings/v1/tickets?action=validateBarcodes) against
 * the tickets the issuer gave out (`issue`): the event's, on no listing on sale, each answered with its seat. Before listing, the flow reads the event's metadata (GET /inventory/metadata/v1?eventId=: currency,
 * venue configuration, seat traits) and its fulfillment options (GET /bfn/v1.4/AND/sell/fulfillment?eventID=: barcodes,
 * PDF and paper, and mobile tickets for an event whose catalog entry says "mobileTickets"). A listing kept is also offered on its event's page (EventRoutes' listings, when the buying part's
 * listings are loaded), repriced with it and taken off when deleted; a buyer's order that takes its seats is a sale
 * of its seller (OrdersRoutes.placeBuyerOrder).
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SellRoutes {

    private static final String PIBSF = "/bfn/v1.4/AND/international/pibsf/";
    private static final String COURIER = "/bfn/v1.4/AND/international/courier/";
    private static final List<String> SELLER_TYPES = List.of("Individual", "Corporation");
    public static final String SELLER_FORMS_FILE = "stubs/server/seller_forms.json";
    public static final String COURIERS_FILE = "stubs/server/couriers.json";

    /** The due-diligence form each seller sent and that was accepted, by user guid. */
    public static final Map<String, JsonObject> FORMS_BY_USER = new ConcurrentHashMap<>();

    /** The share of a ticket's price that the stand-in keeps as its sell fee, in percent; the payout is the rest. */
    public static final BigDecimal SELL_FEE_PERCENT = new BigDecimal(10);
    static final int SALES_PAGE = 10;
    private static final java.time.format.DateTimeFormatter DATE = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** The app's UPS fulfillment method, whose sales print a shipping label. */
    static final String UPS_METHOD_ID = "10";
    private static final int VALID_REASON_CODE = 68;

    /** A sale kept by its id: the seats sold (section, row, seat by seat id), its status, seller, event and price. */
    public static final class Sale {
        public final String saleId;
        public final Map<String, String[]> seats = new java.util.LinkedHashMap<>();
        public volatile String status = "CONFIRMED";
        public final Map<String, String> buyerAddress = new java.util.LinkedHashMap<>();
        public volatile Long courierAccountId;
        public volatile String trackingNumber;
        public volatile String sellerGuid;
        public volatile String eventId;
        public volatile String listingId = "";
        public volatile BigDecimal pricePerTicket = BigDecimal.ZERO;
        public volatile String currency = "USD";
        public volatile String deliveryOption = "UPS";
        public volatile String fulfillmentMethodId = UPS_METHOD_ID;
        public final String saleDate = DATE.format(java.time.LocalDateTime.now());
        /** The shipping label made for the sale (a PDF), once it is asked for. */
        public volatile byte[] label;

        Sale(String saleId) {
            this.saleId = saleId;
        }

        public Sale seat(String seatId, String section, String row, String seat) {
            seats.put(seatId, new String[] {section, row, seat});
            return this;
        }

        /** Who sold what: the seller's sales are answered from then on. */
        public Sale of(String sellerGuid, String eventId, String listingId, BigDecimal pricePerTicket) {
            this.sellerGuid = sellerGuid;
            this.eventId = eventId;
            this.listingId = listingId;
            this.pricePerTicket = pricePerTicket;
            seller(sellerGuid);
            return this;
        }

        public Sale delivery(String deliveryOption, String fulfillmentMethodId) {
            this.deliveryOption = deliveryOption;
            this.fulfillmentMethodId = fulfillmentMethodId;
            return this;
        }

        BigDecimal payoutPerTicket() {
            return payoutOf(pricePerTicket);
        }

        private String joined(int field) {
            java.util.Set<String> values = new java.util.LinkedHashSet<>();
            seats.values().forEach(seat -> values.add(seat[field]));
            return String.join(",", values);
        }

        /** The sale as the app's sell.models.Sale reads it. */
        JsonObject json() {
            JsonObject out = new JsonObject();
            out.addProperty("saleId", saleId);
            out.addProperty("listingId", listingId);
            out.addProperty("eventId", eventId);
            JsonObject event = eventId == null ? null : server.catalog.find(server.catalog.events, eventId);
            if (event != null) {
                JsonObject shown = server.catalog.event(event);
                out.addProperty("eventDescription", shown.get("name").getAsString());
                out.addProperty("venueDescription", shown.get("venueName").getAsString());
                out.addProperty("eventDate", shown.get("eventDateLocal").getAsString());
                out.addProperty("inhandDate", DATE.format(server.catalog.start(event).minusDays(1)));
                currency = shown.get("currencyCode").getAsString();
            }
            out.addProperty("quantity", seats.size());
            out.addProperty("section", joined(0));
            out.addProperty("rows", joined(1));
            out.addProperty("seats", joined(2));
            out.addProperty("saleDate", saleDate);
            out.addProperty("status", status);
            out.addProperty("deliveryOption", deliveryOption);
            out.addProperty("fulfillmentMethodId", fulfillmentMethodId);
            out.add("pricePerTicket", amount(pricePerTicket, currency));
            out.add("payoutPerTicket", amount(payoutPerTicket(), currency));
            out.addProperty("buyerFirstName", buyerAddress.getOrDefault("firstName", ""));
            out.addProperty("buyerLastName", buyerAddress.getOrDefault("lastName", ""));
            out.add("links", FulfillmentRoutes.links(this));
            if (trackingNumber != null) {
                out.addProperty("trackingNumber", trackingNumber);
                out.addProperty("courierAccountId", courierAccountId);
                out.addProperty("courierName", COURIERS.get(courierAccountId)[0]);
            }
            return out;
        }

        /** The sale's details as the app's SaleDetails reads them: seats, status and its amounts, each a part. */
        JsonObject details() {
            JsonObject out = new JsonObject();
            JsonArray items = new JsonArray();
            seats.forEach((seatId, seat) -> {
                JsonObject item = new JsonObject();
                item.addProperty("seatId", seatId);
                item.addProperty("section", seat[0]);
                item.addProperty("row", seat[1]);
                item.addProperty("seat", seat[2]);
                item.addProperty("type", "Ticket");
                items.add(item);
            });
            out.add("items", items);
            out.addProperty("saleStatus", status);
            BigDecimal quantity = new BigDecimal(seats.size());
            BigDecimal price = pricePerTicket.multiply(quantity);
            BigDecimal payout = payoutPerTicket().multiply(quantity);
            JsonArray parts = new JsonArray();
            parts.add(part("LISTING_PRICE", price, null));
            parts.add(part("SELL_FEES", price.subtract(payout), SELL_FEE_PERCENT));
            parts.add(part("SELLER_PAYOUT", payout, null));
            out.add("saleDetails", parts);
            out.add("totalCost", amount(price, currency));
            return out;
        }

        private JsonObject part(String category, BigDecimal amount, BigDecimal percent) {
            JsonObject part = new JsonObject();
            part.addProperty("amountCategory", category);
            part.addProperty("reasonCode", VALID_REASON_CODE);
            part.add("amount", amount(amount, currency));
            if (percent != null) {
                part.addProperty("amountFeePercent", percent);
            }
            return part;
        }
    }

    /** What the seller is paid of a ticket's price: the price less SELL_FEE_PERCENT of it. */
    static BigDecimal payoutOf(BigDecimal price) {
        return price.subtract(price.multiply(SELL_FEE_PERCENT).divide(new BigDecimal(100))).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    static JsonObject amount(BigDecimal amount, String currency) {
        JsonObject out = new JsonObject();
        out.addProperty("amount", amount);
        out.addProperty("currency", currency);
        return out;
    }

    /** A listing the sell flow made: its seller, event, seats, split, price, delivery and files, as it was sent. */
    public static final class Listing {
        public final String id = String.valueOf(5000000 + LISTINGS.size());
        public final String seller;
        public final JsonObject sent;
        public volatile String status = "ACTIVE";
        public volatile BigDecimal pricePerTicket;
        public volatile String inhandDate;

        Listing(String seller, JsonObject sent) {
            this.seller = seller;
            this.sent = sent;
            this.pricePerTicket = sent.getAsJsonObject("pricePerProduct").get("amount").getAsBigDecimal();
            this.inhandDate = sent.has("inhandDate") ? sent.get("inhandDate").getAsString() : null;
        }

        public String eventId() {
            return sent.get("eventId").getAsString();
        }

        public JsonArray products() {
            return sent.has("products") ? sent.getAsJsonArray("products") : new JsonArray();
        }

        /**
         * The listing as the event page offers it (EventRoutes' listings, in their data file's form): the section's
         * name and zone as the event's other listings give them, the split as buyers may take it (NONE all at once,
         * MULTIPLES of 2 in pairs, else any), and the delivery method of its fulfillment or delivery type (Shipping
         * is UPS; else the electronic one). It is kept in step with the listing: repriced, and taken off when deleted.
         */
        JsonObject offered() {
            JsonObject out = new JsonObject();
            String section = sent.has("section") ? sent.get("section").getAsString() : "";
            out.addProperty("listingId", id);
            out.addProperty("eventId", eventId());
            out.addProperty("sectionId", section);
            out.addProperty("sectionName", section);
            out.addProperty("zoneId", section);
            out.addProperty("zoneName", section);
            for (JsonObject other : EventRoutes.LISTINGS) {
                if (other.get("eventId").getAsString().equals(eventId()) && other.get("sectionId").getAsString().equals(section)) {
                    for (String field : new String[] {"sectionName", "zoneId", "zoneName"}) {
                        out.add(field, other.get(field));
                    }
                }
            }
            JsonArray seats = new JsonArray();
            for (JsonElement product : products()) {
                JsonObject p = product.getAsJsonObject();
                out.addProperty("row", p.has("row") ? p.get("row").getAsString() : "");
                seats.add(p.has("seat") ? p.get("seat").getAsString() : "");
            }
            out.add("seats", seats);
            String split = sent.has("splitOption") ? sent.get("splitOption").getAsString() : "";
            int splitQuantity = sent.has("splitQuantity") && !sent.get("splitQuantity").isJsonNull() ? sent.get("splitQuantity").getAsInt() : 0;
            out.addProperty("split", "NONE".equals(split) ? "none" : "MULTIPLES".equals(split) && splitQuantity == 2 ? "pairs" : "any");
            out.addProperty("price", pricePerTicket);
            out.addProperty("faceValue", sent.has("faceValue") && !sent.get("faceValue").isJsonNull()
                    ? sent.getAsJsonObject("faceValue").get("amount").getAsBigDecimal() : pricePerTicket);
            String delivery = sent.has("deliveryOption") ? sent.get("deliveryOption").getAsString() : "";
            JsonArray methods = new JsonArray();
            EventRoutes.DELIVERY_METHODS.values().stream().filter(m -> m.get("fulfillmentTypeName").getAsString().equalsIgnoreCase(delivery)
                            || m.get("deliveryTypeName").getAsString().equalsIgnoreCase(delivery))
                    .findFirst().or(() -> EventRoutes.DELIVERY_METHODS.values().stream()
                            .filter(m -> "Electronic".equals(m.get("deliveryTypeName").getAsString())).findFirst())
                    .ifPresent(m -> methods.add(m.get("id").getAsString()));
            out.add("deliveryMethodIds", methods);
            out.add("seatTraitIds", new JsonArray());
            return out;
        }

        /** The listing as the app's SellerListing reads it. */
        JsonObject json() {
            JsonObject out = new JsonObject();
            JsonObject catalogEvent = server.catalog.find(server.catalog.events, eventId());
            JsonObject event = server.catalog.event(catalogEvent);
            out.addProperty("id", id);
            out.addProperty("status", status);
            out.addProperty("eventId", eventId());
            out.addProperty("eventDescription", event.get("name").getAsString());
            out.addProperty("eventDate", event.get("eventDateLocal").getAsString());
            out.addProperty("venueDescription", event.get("venueName").getAsString());
            out.addProperty("eventTimeZone", event.get("timezone").getAsString());
            out.addProperty("country", event.getAsJsonObject("venue").get("country").getAsString());
            java.util.Set<String> rows = new java.util.LinkedHashSet<>();
            List<String> seats = new java.util.ArrayList<>();
            for (JsonElement product : products()) {
                JsonObject p = product.getAsJsonObject();
                if (p.has("row")) {
                    rows.add(p.get("row").getAsString());
                }
                if (p.has("seat")) {
                    seats.add(p.get("seat").getAsString());
                }
            }
            out.addProperty("section", sent.has("section") ? sent.get("section").getAsString() : "");
            out.addProperty("rows", String.join(",", rows));
            out.addProperty("seats", String.join(",", seats));
            int quantity = sent.get("quantity").getAsInt();
            out.addProperty("quantity", quantity);
            out.addProperty("quantityRemain", quantity);
            for (String field : new String[] {"splitOption", "deliveryOption"}) {
                if (sent.has(field)) {
                    out.add(field, sent.get(field));
                }
            }
            out.addProperty("saleEndDate", sent.has("saleEndDate") ? sent.get("saleEndDate").getAsString() // else on sale until it starts
                    : DATE.format(server.catalog.start(catalogEvent)));
            out.addProperty("splitQuantity", sent.has("splitQuantity") && !sent.get("splitQuantity").isJsonNull()
                    ? sent.get("splitQuantity").getAsInt() : 1);
            out.add("pricePerTicket", amount(pricePerTicket, event.get("currencyCode").getAsString()));
            out.add("purchasePricePerProduct", sent.get("purchasePricePerProduct")); // as sent (none: null)
            if (inhandDate != null) {
                out.addProperty("inhandDate", inhandDate);
            }
            return out;
        }
    }

    public static final Map<String, Listing> LISTINGS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The active listings of an event, which its page offers to buyers. */
    public static List<Listing> activeListings(String eventId) {
        List<Listing> out = new java.util.ArrayList<>();
        LISTINGS.values().stream().filter(l -> "ACTIVE".equals(l.status) && l.eventId().equals(eventId))
                .sorted(java.util.Comparator.comparing(l -> l.pricePerTicket)).forEach(out::add);
        return out;
    }

    /** The tickets the issuer gave out, by barcode: event id, section, row and seat. */
    public static final Map<String, String[]> ISSUED = new ConcurrentHashMap<>();

    /** A ticket the issuer gave out, whose barcode a seller of that event may list. */
    public static void issue(String barcode, String eventId, String section, String row, String seat) {
        ISSUED.put(barcode, new String[] {eventId, section, row, seat});
    }

    /**
     * Barcode validation (POST /inventory/listings/v1/tickets?action=validateBarcodes, the app's ValidateBarcodeReq):
     * each ticket's barcode must be one the issuer gave out for that event, and where the ticket names its seat (a
     * partner event's check: section, row and seat typed with it) for that seat (else inventory.listings.invalidbarcode),
     * and on no listing on sale (else inventory.listings.duplicatebarcode); the answer gives each its section, row and
     * seat.
     */
    private static StandInServer.Reply validateBarcodes(JsonElement body) {
        return validateBarcodes(body, null);
    }

    /** The same check for a listing's change of its barcodes: the barcodes it holds itself count as on no listing. */
    private static StandInServer.Reply validateBarcodes(JsonElement body, Listing changed) {
        JsonObject sent = body != null && body.isJsonObject() ? body.getAsJsonObject().getAsJsonObject("listing") : null;
        java.util.Set<String> listed = new java.util.HashSet<>();
        LISTINGS.values().stream().filter(l -> "ACTIVE".equals(l.status) && l != changed).forEach(l -> l.products().forEach(p -> {
            if (p.getAsJsonObject().has("fulfillmentArtifact")) {
                listed.add(p.getAsJsonObject().get("fulfillmentArtifact").getAsString());
            }
        }));
        JsonArray tickets = new JsonArray();
        for (JsonElement element : sent != null && sent.has("tickets") ? sent.getAsJsonArray("tickets") : new JsonArray()) {
            JsonObject ticket = element.getAsJsonObject();
            String barcode = ticket.has("barcode") ? ticket.get("barcode").getAsString() : "";
            String[] issued = ISSUED.get(barcode);
            if (issued == null || !ticket.has("eventId") || !issued[0].equals(ticket.get("eventId").getAsString())
                    || ticket.has("seat") && !List.of(issued[1], issued[2], issued[3]).equals(List.of(ticket.get("section").getAsString(),
                    ticket.get("row").getAsString(), ticket.get("seat").getAsString()))) {
                return StandInServer.json(400, Map.of("code", "inventory.listings.invalidbarcode"));
            }
            if (listed.contains(barcode)) {
                return StandInServer.json(400, Map.of("code", "inventory.listings.duplicatebarcode"));
            }
            JsonObject valid = new JsonObject();
            valid.addProperty("eventId", Integer.parseInt(issued[0]));
            valid.addProperty("ticketClass", "TICKET");
            valid.addProperty("barcode", barcode);
            valid.addProperty("section", issued[1]);
            valid.addProperty("row", issued[2]);
            valid.addProperty("seat", issued[3]);
            tickets.add(valid);
        }
        JsonObject listing = new JsonObject();
        listing.add("tickets", tickets);
        JsonObject answer = new JsonObject();
        answer.add("listing", listing);
        return new StandInServer.Reply(200, answer);
    }

    /** Who calls: the subject of a JWT access token (a signed-in user's guid), else the token itself. */
    static String caller(StandInServer.Request request) {
        List<String> auth = request.headers.get("Authorization");
        String token = auth == null || auth.isEmpty() ? "" : auth.get(0).replaceFirst("^Bearer ", "");
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JsonObject claims = com.google.gson.JsonParser.parseString(new String(
                        java.util.Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                return claims.get("sub").getAsString();
            } catch (RuntimeException notJwt) {
                return token;
            }
        }
        return token;
    }

    /**
     * A seller's routes: the seller's sales, and listings by status for the guid the app asks with (answered for the
     * caller's own). A listing made with a signed-in user's access token adds them; a test's seller adds them here.
     */
    public static void seller(String guid) {
        for (String end : new String[] {"", "/"}) { // the hub's count asks without the slash, the list with it
            server.route("GET", "/accountmanagement/sales/v1/seller/" + guid + end, request -> salesOf(guid, request));
        }
        server.route("GET", "/accountmanagement/listings/v1/seller/" + guid, request -> {
            String status = request.params().getOrDefault("filters", "STATUS:ACTIVE").replaceFirst("^STATUS:", "");
            String caller = caller(request);
            JsonArray listed = new JsonArray();
            LISTINGS.values().stream().filter(l -> (l.seller.equals(caller) || l.seller.equals(guid)) && l.status.equals(status))
                    .sorted(java.util.Comparator.comparing(l -> l.id)).forEach(l -> listed.add(l.json()));
            JsonObject wrapper = new JsonObject();
            wrapper.add("listing", listed);
            JsonObject answer = new JsonObject();
            answer.add("listings", wrapper);
            return new StandInServer.Reply(200, answer);
        });
    }

    private static StandInServer.Reply createListing(StandInServer.Request request) {
        JsonObject sent = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : new JsonObject();
        String eventId = sent.has("eventId") ? sent.get("eventId").getAsString() : "";
        String refused = null;
        BigDecimal price = sent.has("pricePerProduct") && sent.getAsJsonObject("pricePerProduct").has("amount")
                ? sent.getAsJsonObject("pricePerProduct").get("amount").getAsBigDecimal() : BigDecimal.ZERO;
        if (server.catalog.find(server.catalog.events, eventId) == null) {
            refused = "inventory.listings.invalideventId";
        } else if (!sent.has("quantity") || sent.get("quantity").getAsInt() < 1) {
            refused = "inventory.listings.invalidquantity";
        } else if (price.signum() <= 0) {
            refused = "inventory.listings.invalidpriceperticket";
        } else if (sent.has("deliveryOption") && sent.get("deliveryOption").getAsString().toUpperCase().contains("BARCODE")) {
            for (JsonElement product : sent.has("products") ? sent.getAsJsonArray("products") : new JsonArray()) {
                JsonObject p = product.getAsJsonObject();
                if (!p.has("fulfillmentArtifact") || p.get("fulfillmentArtifact").getAsString().trim().isEmpty()) {
                    refused = "inventory.listings.invalidbarcode";
                }
            }
        } else if (sent.has("deliveryOption") && sent.get("deliveryOption").getAsString().matches("(?i)Mobile|PDF")) {
            for (JsonElement product : sent.has("products") ? sent.getAsJsonArray("products") : new JsonArray()) {
                JsonElement artifact = product.getAsJsonObject().get("fulfillmentArtifact");
                FulfillmentRoutes.Upload file = artifact == null || artifact.isJsonNull() ? null : FulfillmentRoutes.UPLOADS.get(artifact.getAsString());
                if (file == null || !file.eventId.equals(eventId)) {
                    refused = "inventory.listings.invalidfulfillmentartifact";
                }
            }
        }
        if (refused != null) {
            return StandInServer.json(400, Map.of("code", refused));
        }
        Listing listing = keep(caller(request), sent);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", listing.id);
        answer.addProperty("status", listing.status);
        return new StandInServer.Reply(200, answer);
    }

    /** A listing of the seller's, as sent, kept: read back, changed and deleted by its routes, offered on its event's page. */
    static Listing keep(String seller, JsonObject sent) {
        Listing listing = new Listing(seller, sent);
        LISTINGS.put(listing.id, listing);
        if (!listing.seller.isEmpty()) {
            seller(listing.seller);
        }
        StandInServer.Route read = r -> {
            JsonObject answer = new JsonObject();
            answer.add("listing", listing.json());
            return new StandInServer.Reply(200, answer);
        };
        server.route("GET", "/accountmanagement/listings/v1/" + listing.id, read);
        server.route("GET", "/inventory/listings/v2/" + listing.id, r -> new StandInServer.Reply(200, listing.json()));
        server.route("PUT", "/inventory/listings/v2/" + listing.id, r -> change(listing, r));
        server.route("GET", "/bfn/v1.4/AND/listing/details/" + listing.id + "/" + listing.eventId(), r -> details(listing));
        if (EventRoutes.buyData != null) {
            EventRoutes.addListing(server, listing.offered());
        }
        return listing;
    }

    /** What listing detail reads of a listing: its event, and the price info of its price (with the minimum price). */
    private static StandInServer.Reply details(Listing listing) {
        JsonObject asked = new JsonObject();
        asked.addProperty("listingId", listing.id);
        asked.add("amountPerTicket", amount(listing.pricePerTicket, ""));
        JsonObject prices = new JsonObject();
        prices.add("priceResponse", new JsonArray());
        prices.getAsJsonArray("priceResponse").add(priceInfo(asked));
        JsonObject results = new JsonObject();
        results.add("eventDetails", server.catalog.event(server.catalog.find(server.catalog.events, listing.eventId())));
        results.add("priceResponseList", prices);
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return new StandInServer.Reply(200, answer);
    }

    /**
     * A listing's change from its detail page: its status (DELETED takes it off sale), price, purchase price (a blank
     * one, sent as -1, drops it), in-hand date or its products' barcodes (each row and seat's new barcode, checked as
     * validateBarcodes checks it, kept on that seat).
     */
    private static StandInServer.Reply change(Listing listing, StandInServer.Request request) {
        JsonObject change = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : new JsonObject();
        if (!listing.seller.equals(caller(request)) || "DELETED".equals(listing.status)) {
            return StandInServer.json(400, Map.of("code", "inventory.listings.listingactionnotallowed"));
        }
        if (change.has("pricePerProduct")) {
            BigDecimal price = change.getAsJsonObject("pricePerProduct").get("amount").getAsBigDecimal();
            if (price.signum() <= 0) {
                return StandInServer.json(400, Map.of("code", "inventory.listings.invalidpriceperticket"));
            }
            listing.pricePerTicket = price;
            JsonObject offered = EventRoutes.listing(listing.id);
            if (offered != null) {
                offered.addProperty("price", price);
            }
        }
        if (change.has("purchasePricePerProduct")) {
            JsonObject purchase = change.getAsJsonObject("purchasePricePerProduct");
            listing.sent.add("purchasePricePerProduct", purchase.get("amount").getAsBigDecimal().signum() < 0 ? null : purchase);
        }
        if (change.has("inhandDate")) {
            listing.inhandDate = change.get("inhandDate").getAsString();
        }
        if (change.has("products") && !change.has("pricePerProduct")) { // with a price, the products carry face values
            JsonArray tickets = new JsonArray();
            for (JsonElement product : change.getAsJsonArray("products")) {
                JsonObject p = product.getAsJsonObject();
                if (listing.products().asList().stream().noneMatch(held -> java.util.Objects.equals(held.getAsJsonObject().get("row"), p.get("row"))
                        && java.util.Objects.equals(held.getAsJsonObject().get("seat"), p.get("seat")))) {
                    return StandInServer.json(400, Map.of("code", "inventory.listings.invalidseat")); // a seat the listing does not hold
                }
                JsonObject ticket = new JsonObject();
                ticket.addProperty("eventId", listing.eventId());
                ticket.add("barcode", p.has("fulfillmentArtifact") ? p.get("fulfillmentArtifact") : new com.google.gson.JsonPrimitive(""));
                ticket.add("section", listing.sent.get("section"));
                ticket.add("row", p.get("row"));
                ticket.add("seat", p.get("seat"));
                tickets.add(ticket);
            }
            JsonObject checked = new JsonObject();
            checked.add("listing", new JsonObject());
            checked.getAsJsonObject("listing").add("tickets", tickets);
            StandInServer.Reply refused = validateBarcodes(checked, listing);
            if (refused.status != 200) {
                return refused;
            }
            for (JsonElement ticket : tickets) {
                JsonObject t = ticket.getAsJsonObject();
                listing.products().forEach(held -> {
                    if (java.util.Objects.equals(t.get("row"), held.getAsJsonObject().get("row"))
                            && java.util.Objects.equals(t.get("seat"), held.getAsJsonObject().get("seat"))) {
                        held.getAsJsonObject().add("fulfillmentArtifact", t.get("barcode"));
                    }
                });
            }
        }
        if (change.has("status")) {
            listing.status = change.get("status").getAsString();
            if (!"ACTIVE".equals(listing.status)) {
                EventRoutes.LISTINGS.removeIf(offered -> offered.get("listingId").getAsString().equals(listing.id));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", listing.id);
        answer.addProperty("status", listing.status);
        return new StandInServer.Reply(200, answer);
    }

    /** What the sell flow reads of an event before listing: its currency, venue configuration and seat traits. */
    private static StandInServer.Reply eventMetadata(String eventId) {
        JsonObject event = server.catalog.find(server.catalog.events, eventId);
        if (event == null) {
            return StandInServer.json(404, Map.of("code", "inventory.metadata.invalideventId"));
        }
        JsonObject shown = server.catalog.event(event);
        JsonObject venue = new JsonObject();
        venue.addProperty("venueConfigId", shown.getAsJsonObject("venue").get("id").getAsString());
        venue.addProperty("sectionScrubbingEnabled", false);
        JsonObject answer = new JsonObject();
        answer.addProperty("currencyCode", shown.get("currencyCode").getAsString());
        answer.add("venue", venue);
        JsonArray traits = new JsonArray();
        EventRoutes.SEAT_TRAITS.values().forEach(trait -> traits.add(trait.deepCopy()));
        answer.add("seatTraits", traits);
        answer.add("dynamicAttributes", new JsonArray());
        return new StandInServer.Reply(200, answer);
    }

    /**
     * A venue configuration's sections (the venue's id names its one configuration, as eventMetadata gives it): those
     * the catalog's venue configuration holds, in one zone, none general admission; with a section name asked, only
     * those of that name (isSectionNameExactMatch=true) or containing it.
     */
    private static StandInServer.Reply venueSections(String venueConfigId, String sectionName, boolean exactMatch) {
        JsonArray sections = new JsonArray();
        for (JsonObject venue : server.catalog.venues) {
            JsonObject configuration = venue.getAsJsonObject("venueConfiguration");
            if (configuration == null || !venueConfigId.equals(configuration.get("id").getAsString())) {
                continue;
            }
            for (JsonElement held : configuration.getAsJsonArray("sections")) {
                String name = held.getAsJsonObject().get("name").getAsString().toLowerCase(java.util.Locale.ROOT);
                boolean named = sectionName.isEmpty() || (exactMatch ? name.equals(sectionName.toLowerCase(java.util.Locale.ROOT))
                        : name.contains(sectionName.toLowerCase(java.util.Locale.ROOT)));
                if (named) {
                    JsonObject section = held.getAsJsonObject().deepCopy();
                    section.addProperty("generalAdmission", false);
                    sections.add(section);
                }
            }
        }
        JsonObject zone = new JsonObject();
        zone.add("seatingSections", sections);
        JsonObject configuration = new JsonObject();
        configuration.add("seatingZones", new JsonArray());
        configuration.getAsJsonArray("seatingZones").add(zone);
        JsonObject answer = new JsonObject();
        answer.add("venueConfigurations", new JsonArray());
        answer.getAsJsonArray("venueConfigurations").add(configuration);
        return new StandInServer.Reply(200, answer);
    }

    /**
     * The ways a seller may deliver an event's tickets: barcodes, a PDF, or paper by UPS, each in hand the day before
     * the event and taken until it starts.
     */
    private static StandInServer.Reply fulfillmentOptions(String eventId) {
        JsonObject event = server.catalog.find(server.catalog.events, eventId);
        if (event == null) {
            return StandInServer.json(404, Map.of("code", "fulfillment.invalideventId"));
        }
        java.time.LocalDateTime start = server.catalog.start(event);
        java.util.function.BiFunction<Integer, String, JsonArray> item = (id, name) -> {
            JsonObject option = new JsonObject();
            option.addProperty("id", id);
            option.addProperty("name", name);
            option.addProperty("deliveryTypeId", String.valueOf(id));
            option.addProperty("inHandDate", DATE.format(start.minusDays(1)) + "+00:00");
            option.addProperty("endTime", DATE.format(start));
            JsonArray items = new JsonArray();
            items.add(option);
            return items;
        };
        JsonObject results = new JsonObject();
        JsonObject barcode = new JsonObject();
        barcode.add("Barcode", item.apply(1, "Barcode"));
        results.add("barcode", barcode);
        JsonObject pdf = new JsonObject();
        pdf.add("PDF", item.apply(2, "PDF"));
        results.add("pdf", pdf);
        JsonObject paper = new JsonObject();
        paper.add("UPS", item.apply(Integer.parseInt(UPS_METHOD_ID), "UPS"));
        results.add("paper", paper);
        if (event.has("mobileTickets") && event.get("mobileTickets").getAsBoolean()) { // its issuer's tickets are on phones
            JsonObject mobile = new JsonObject();
            mobile.add("Mobile", item.apply(12, "Mobile")); // listings.json's "Mobile transfer" method
            results.add("mobile", mobile);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return new StandInServer.Reply(200, answer);
    }

    private static StandInServer.Reply salesOf(String sellerGuid, StandInServer.Request request) {
        List<Sale> sales = new java.util.ArrayList<>();
        String caller = caller(request);
        SALES.values().stream().filter(sale -> sellerGuid.equals(sale.sellerGuid) || caller.equals(sale.sellerGuid))
                .sorted(java.util.Comparator.comparing((Sale sale) -> sale.saleDate).thenComparing(sale -> sale.saleId).reversed())
                .forEach(sales::add);
        int start = Integer.parseInt(request.params().getOrDefault("start", "0"));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(sales.size(), start + SALES_PAGE); i++) {
            page.add(sales.get(i).json());
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("sale", page);
        JsonObject answer = new JsonObject();
        answer.add("sales", wrapper);
        answer.addProperty("numFound", sales.size());
        return new StandInServer.Reply(200, answer);
    }

    /** A shipping label: the sale, its seats and where it goes, as a one-page PDF. */
    private static StandInServer.Reply makeLabel(JsonElement body) {
        String saleId = body != null && body.isJsonObject() && body.getAsJsonObject().has("orderId")
                ? body.getAsJsonObject().get("orderId").getAsString() : "";
        Sale sale = SALES.get(saleId);
        if (sale == null || !UPS_METHOD_ID.equals(sale.fulfillmentMethodId)) {
            return StandInServer.json(404, Map.of("code", "fulfillment.label.saleNotShippable"));
        }
        if (sale.label == null) {
            List<String> lines = new java.util.ArrayList<>(List.of("UPS shipping label", "Sale " + saleId));
            sale.seats.values().forEach(seat -> lines.add("Section " + seat[0] + " Row " + seat[1] + " Seat " + seat[2]));
            lines.add("Ship to: " + String.join(", ", sale.buyerAddress.values()));
            sale.label = pdf(lines);
            sale.status = "PENDING";
        }
        return new StandInServer.Reply(200, label(sale));
    }

    private static JsonObject label(Sale sale) {
        JsonObject label = new JsonObject();
        label.addProperty("orderId", sale.saleId);
        label.addProperty("labelContent", java.util.Base64.getEncoder().encodeToString(sale.label));
        return label;
    }

    /** A one-page PDF that shows the lines given, one under another. */
    public static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("([()\\\\])", "\\\\$1")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The couriers the server ships with, by account id: name and the form of their tracking numbers (a regex). */
    static final Map<Long, String[]> COURIERS = new java.util.concurrent.ConcurrentSkipListMap<>();
    static final String STATUS_IN_TRANSIT = "Scanned : In Transit";
    public static final Map<String, Sale> SALES = new ConcurrentHashMap<>();
    private static StandInServer server;

    private SellRoutes() {
    }

    /** A sale as the checkout makes it; its confirmation is answered from then on. */
    public static Sale sell(String saleId) {
        Sale sale = new Sale(saleId);
        SALES.put(saleId, sale);
        server.route("POST", "/bfn/v1.4/AND/sell/sale/" + saleId + "/confirmation", request -> confirm(sale, request.body));
        server.route("GET", COURIER + "courierOptions/" + saleId, request -> courierOptions(sale));
        FulfillmentRoutes.sale(sale);
        server.route("GET", "/accountmanagement/saledetails/v3/" + saleId, request -> new StandInServer.Reply(200, sale.details()));
        server.route("GET", "/bfn/v1.4/AND/attendees/sales/" + saleId, request -> {
            JsonObject results = new JsonObject();
            results.addProperty("error", false);
            results.add("attendees", new JsonArray());
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            return new StandInServer.Reply(200, answer);
        });
        return sale;
    }

    private static StandInServer.Reply courierOptions(Sale sale) {
        JsonArray accounts = new JsonArray();
        COURIERS.forEach((id, courier) -> {
            JsonObject account = new JsonObject();
            account.addProperty("id", id);
            account.addProperty("name", courier[0]);
            account.addProperty("trackingNumberMask", courier[1]);
            accounts.add(account);
        });
        JsonObject results = new JsonObject();
        results.add("courierAccounts", accounts);
        results.add("buyerShippingAddress", new com.google.gson.Gson().toJsonTree(sale.buyerAddress));
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return new StandInServer.Reply(200, answer);
    }

    private static StandInServer.Reply courierInfo(JsonElement body) {
        JsonObject info = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        Sale sale = info.has("saleId") ? SALES.get(info.get("saleId").getAsString()) : null;
        String[] courier = info.has("courierAccountId") ? COURIERS.get(info.get("courierAccountId").getAsLong()) : null;
        if (sale == null || courier == null) {
            return StandInServer.json(404, Map.of("code", "fulfillment.courier.shipment.notFound"));
        }
        String tracking = info.has("trackingNumber") && !info.get("trackingNumber").isJsonNull()
                ? info.get("trackingNumber").getAsString() : null;
        if (tracking != null && !tracking.matches(courier[1])) {
            return StandInServer.json(400, Map.of("code", "fulfillment.courier.shipment.invalid.courier.invalid.tracking.number.format"));
        }
        sale.courierAccountId = info.get("courierAccountId").getAsLong();
        sale.trackingNumber = tracking;
        return new StandInServer.Reply(200, new JsonObject());
    }

    private static StandInServer.Reply confirm(Sale sale, JsonElement body) {
        JsonObject confirmation = body != null && body.isJsonObject() && body.getAsJsonObject().has("ConfirmationRequest")
                ? body.getAsJsonObject().getAsJsonObject("ConfirmationRequest") : null;
        if (confirmation == null) {
            return StandInServer.json(400, Map.of("code", "confirmation.missing"));
        }
        JsonArray urls = confirmation.has("mobileUrls") ? confirmation.getAsJsonArray("mobileUrls") : new JsonArray();
        List<OrdersRoutes.TransferGroup> groups = new java.util.ArrayList<>();
        for (JsonElement element : urls) {
            JsonObject url = element.getAsJsonObject();
            String[] seat = sale.seats.get(url.get("seatId").getAsString());
            String link = url.has("url") ? url.get("url").getAsString() : "";
            if (seat == null || !link.matches("https?://\\S+")) {
                return StandInServer.json(400, Map.of("code", "confirmation.invalid.mobileUrl"));
            }
            groups.add(new OrdersRoutes.TransferGroup(link, seat[0], false, false).seat(seat[1], seat[2], 1));
        }
        if (!groups.isEmpty()) {
            OrdersRoutes.transferTickets(sale.saleId, groups);
        }
        sale.status = STATUS_IN_TRANSIT;
        JsonObject answer = new JsonObject();
        answer.addProperty("saleId", sale.saleId);
        answer.addProperty("orderStatus", sale.status);
        answer.add("mobileUrls", urls);
        return new StandInServer.Reply(200, answer);
    }

    public static void install(StandInServer server) {
        SellRoutes.server = server;
        FORMS_BY_USER.clear();
        SALES.clear();
        COURIERS.clear();
        try {
            for (JsonElement courier : com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get(COURIERS_FILE)), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("couriers")) {
                JsonObject c = courier.getAsJsonObject();
                COURIERS.put(c.get("id").getAsLong(), new String[] {c.get("name").getAsString(), c.get("trackingNumberMask").getAsString()});
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        server.route("POST", COURIER + "courierInfo", request -> courierInfo(request.body));
        server.route("POST", "/fulfillment/shipping/v1/labels", request -> makeLabel(request.body));
        LISTINGS.clear();
        ISSUED.clear();
        server.onUser(SellRoutes::seller); // a user the stand-in learns of: their listings and sales (none at first)
        server.route("POST", "/inventory/listings/v2", SellRoutes::createListing);
        server.route("POST", "/inventory/listings/v1/tickets", request -> validateBarcodes(request.body));
        for (JsonObject event : server.catalog.events) { // an event's details, as a sale's or a listing's page reads them
            server.route("GET", "/catalog/events/v3/" + event.get("id").getAsString(),
                    request -> new StandInServer.Reply(200, server.catalog.event(event)));
        }
        FulfillmentRoutes.install(server);
        server.route("GET", "/inventory/metadata/v1", request -> eventMetadata(request.params().getOrDefault("eventId", "")));
        server.route("GET", "/catalog/venues/v3/venueConfigMetadata/", request -> venueSections(request.params().getOrDefault("venueConfigId", ""),
                request.params().getOrDefault("sectionName", ""), "true".equals(request.params().get("isSectionNameExactMatch"))));
        server.route("GET", "/bfn/v1.4/AND/sell/fulfillment", request -> fulfillmentOptions(request.params().getOrDefault("eventID", "")));
        server.route("GET", "/fulfillment/shipping/v1/labels", request -> {
            Sale sale = SALES.get(request.params().getOrDefault("orderId", ""));
            JsonArray labels = new JsonArray();
            if (sale != null && sale.label != null) {
                labels.add(label(sale));
            }
            JsonObject answer = new JsonObject();
            answer.add("shippingLabel", labels);
            return new StandInServer.Reply(200, answer);
        });
        server.route("POST", PIBSF + "v2/dueDiligence", request -> {
            JsonObject form = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : null;
            String userId = form != null && form.has("userID") ? form.get("userID").getAsString() : null;
            if (userId == null || userId.isEmpty()) {
                return StandInServer.json(400, Map.of("error", "userID is required"));
            }
            if (!form.has("userType") || !SELLER_TYPES.contains(form.get("userType").getAsString())) {
                return StandInServer.json(400, Map.of("error", "unknown userType"));
            }
            JsonArray fields = form.has("fields") ? form.getAsJsonArray("fields") : new JsonArray();
            for (JsonElement element : fields) {
                JsonObject field = element.getAsJsonObject();
                boolean required = field.has("isRequired") && field.get("isRequired").getAsBoolean();
                String value = field.has("value") && !field.get("value").isJsonNull() ? field.get("value").getAsString() : "";
                if (required && value.trim().isEmpty()) {
                    return StandInServer.json(400, Map.of("error", "required field " + field.get("name").getAsString() + " is empty"));
                }
            }
            FORMS_BY_USER.put(userId, form);
            return new StandInServer.Reply(200, new JsonObject());
        });
        JsonObject forms;
        try {
            forms = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get(SELLER_FORMS_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        server.route("GET", PIBSF + "v2/formInfo", request -> {
            String userType = request.params().getOrDefault("userType", "");
            if (!forms.has(userType) || request.params().getOrDefault("countryCode", "").isEmpty()) {
                return StandInServer.json(400, Map.of("error", "no form for userType " + userType));
            }
            JsonObject answer = new JsonObject();
            answer.add("fields", forms.get(userType));
            return new StandInServer.Reply(200, answer);
        });
        server.route("GET", PIBSF + "sellerEligibility", request -> {
            String userId = request.params().get("userID");
            if (userId == null || userId.isEmpty()) {
                return StandInServer.json(400, Map.of("error", "userID is required"));
            }
            JsonObject answer = new JsonObject();
            JsonArray reasons = new JsonArray();
            if (FORMS_BY_USER.containsKey(userId)) {
                answer.addProperty("allowedToSell", "YES");
            } else {
                answer.addProperty("allowedToSell", "NO");
                JsonObject reason = new JsonObject();
                reason.addProperty("reasonCode", "sellerinfoblock");
                reasons.add(reason);
            }
            answer.add("reasons", reasons);
            return new StandInServer.Reply(200, answer);
        });
        pricingRoutes(server);
    }

    /** The lowest price per ticket the stand-in lists at; a lower price is refused (MINIMUM_LIST_PRICE_ERROR). */
    public static final BigDecimal MIN_LIST_PRICE = new BigDecimal("5.00");
    /** The countries whose events' sellers are asked for their purchase price, for the sales taxes that apply there. */
    static final List<String> SALES_TAX_COUNTRIES = List.of("US");

    /**
     * The pricing step: the sales-tax check (GET /pricing/aip/v1/salestax?eventId=), the price recommendation (GET
     * /bfn/v1.4/AND/sell/pricingrecommendation, and the sell GraphQL's pricingRecommendation), and the price info of a
     * price (POST /pricing/aip/v1/price): its sell fee and payout, as a sale's details compute them.
     */
    private static void pricingRoutes(StandInServer server) {
        server.route("GET", "/pricing/aip/v1/salestax", request -> {
            JsonObject event = server.catalog.find(server.catalog.events, request.params().getOrDefault("eventId", ""));
            if (event == null) {
                return StandInServer.json(404, Map.of("code", "pricing.salestax.invalideventId"));
            }
            String country = server.catalog.event(event).getAsJsonObject("venue").get("country").getAsString();
            return StandInServer.json(200, Map.of("SalesTaxEligibilityResponse", Map.of("applySalesTax", SALES_TAX_COUNTRIES.contains(country))));
        });
        server.route("GET", "/bfn/v1.4/AND/sell/pricingrecommendation", request -> {
            Map<String, String> asked = request.params();
            Listing listing = LISTINGS.get(asked.getOrDefault("listingId", ""));
            String eventId = listing != null ? listing.eventId() : asked.getOrDefault("eventId", "");
            String section = listing != null && listing.sent.has("section") ? listing.sent.get("section").getAsString() : asked.get("section");
            JsonObject results = recommendation(eventId, asked.get("sectionId"), section);
            if (results == null) {
                return StandInServer.json(404, Map.of("code", "pricing.recommendation.invalideventId"));
            }
            JsonObject answer = new JsonObject();
            answer.add("results", results);
            return new StandInServer.Reply(200, answer);
        });
        server.route("POST", "/exp-sell/graphql", request -> {
            JsonObject body = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : new JsonObject();
            JsonObject variables = body.has("variables") && body.get("variables").isJsonObject() ? body.getAsJsonObject("variables") : new JsonObject();
            java.util.function.Function<String, String> variable = name ->
                    variables.has(name) && !variables.get(name).isJsonNull() ? variables.get(name).getAsString() : null;
            Listing listing = variable.apply("listingId") == null ? null : LISTINGS.get(variable.apply("listingId"));
            String eventId = listing != null ? listing.eventId() : String.valueOf(variable.apply("eventId"));
            JsonObject event = server.catalog.find(server.catalog.events, eventId);
            JsonObject results = recommendation(eventId, variable.apply("sectionId"), variable.apply("section"));
            if (!"getPricingRecommendation".equals(body.has("operationName") ? body.get("operationName").getAsString() : "") || results == null) {
                return StandInServer.json(200, Map.of("errors", List.of(Map.of("message", "no pricing recommendation for event " + eventId))));
            }
            String currency = server.catalog.event(event).get("currencyCode").getAsString();
            JsonObject recommendation = new JsonObject();
            recommendation.addProperty("__typename", "PricingRecommendation");
            recommendation.addProperty("eventId", eventId);
            JsonObject autoPricing = new JsonObject(); // the stand-in reprices no listing over time: no auto pricing
            autoPricing.addProperty("__typename", "AutoPricing");
            autoPricing.addProperty("eventId", eventId);
            autoPricing.addProperty("autoPricingAvailable", false);
            autoPricing.addProperty("message", "Auto pricing is not offered");
            recommendation.add("autoPricing", autoPricing);
            if (results.get("pricingEnabled").getAsBoolean()) {
                BigDecimal suggested = results.get("recommendedPrice").getAsBigDecimal();
                recommendation.addProperty("suggestedPrice", suggested);
                JsonObject payout = amount(payoutOf(suggested), currency);
                payout.addProperty("__typename", "Money");
                JsonObject totalPayout = new JsonObject();
                totalPayout.addProperty("__typename", "PriceQuote");
                totalPayout.add("payout", payout);
                recommendation.add("totalPayout", totalPayout);
            }
            JsonObject data = new JsonObject();
            data.add("pricingRecommendation", recommendation);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return new StandInServer.Reply(200, answer);
        });
        server.route("POST", "/pricing/aip/v1/price", request -> {
            JsonObject body = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : new JsonObject();
            JsonArray asked = body.has("priceRequestList") ? body.getAsJsonObject("priceRequestList").getAsJsonArray("priceRequest") : new JsonArray();
            JsonArray priced = new JsonArray();
            for (JsonElement element : asked) {
                priced.add(priceInfo(element.getAsJsonObject()));
            }
            JsonObject list = new JsonObject();
            list.add("priceResponse", priced);
            JsonObject answer = new JsonObject();
            answer.add("priceResponseList", list);
            return new StandInServer.Reply(200, answer);
        });
    }

    /**
     * A price recommendation for a section of an event, from the prices of the listings on sale there (EventRoutes'
     * listings, those the sell flow made among them): the lowest and highest as the range, their median as the price
     * recommended, the event's highest as the maximum. A section with no listings gets the event's range; an event
     * with none gets no guidance, only the minimum. Null for an unknown event.
     */
    static JsonObject recommendation(String eventId, String sectionId, String section) {
        if (server.catalog.find(server.catalog.events, eventId) == null) {
            return null;
        }
        List<BigDecimal> inEvent = new java.util.ArrayList<>();
        List<BigDecimal> inSection = new java.util.ArrayList<>();
        for (JsonObject listing : EventRoutes.LISTINGS) {
            if (listing.get("eventId").getAsString().equals(eventId)) {
                BigDecimal price = listing.get("price").getAsBigDecimal();
                inEvent.add(price);
                if (listing.get("sectionId").getAsString().equals(sectionId) || listing.get("sectionName").getAsString().equals(section)) {
                    inSection.add(price);
                }
            }
        }
        List<BigDecimal> prices = inSection.isEmpty() ? inEvent : inSection;
        java.util.Collections.sort(prices);
        java.util.Collections.sort(inEvent);
        JsonObject out = new JsonObject();
        out.addProperty("minimumPrice", MIN_LIST_PRICE);
        out.addProperty("pricingEnabled", !prices.isEmpty());
        out.addProperty("rangeEnabled", !prices.isEmpty());
        if (!prices.isEmpty()) {
            int middle = prices.size() / 2;
            BigDecimal median = prices.size() % 2 == 1 ? prices.get(middle)
                    : prices.get(middle - 1).add(prices.get(middle)).divide(new BigDecimal(2), 2, java.math.RoundingMode.HALF_UP);
            out.addProperty("lowerboundPrice", prices.get(0));
            out.addProperty("upperboundPrice", prices.get(prices.size() - 1));
            out.addProperty("recommendedPrice", median);
            out.addProperty("maximumPrice", inEvent.get(inEvent.size() - 1));
            out.addProperty("source", inSection.isEmpty() ? "range" : "recos");
        }
        return out;
    }

    /** One price's info: the listing price, its sell fee (SELL_FEE_PERCENT, no VAT or local tax) and the payout left. */
    private static JsonObject priceInfo(JsonObject asked) {
        JsonObject out = new JsonObject();
        Listing listing = asked.has("listingId") ? LISTINGS.get(asked.get("listingId").getAsString()) : null;
        String eventId = listing != null ? listing.eventId() : asked.has("eventId") ? asked.get("eventId").getAsString() : "";
        JsonObject event = server.catalog.find(server.catalog.events, eventId);
        JsonObject perTicket = asked.has("amountPerTicket") ? asked.getAsJsonObject("amountPerTicket") : null;
        if (event == null || perTicket == null || !perTicket.has("amount") || perTicket.get("amount").isJsonNull()) {
            out.add("errors", priceError("INVALID_INPUT", "eventId and amountPerTicket.amount are required"));
            return out;
        }
        String currency = server.catalog.event(event).get("currencyCode").getAsString();
        BigDecimal price = perTicket.get("amount").getAsBigDecimal().setScale(2, java.math.RoundingMode.HALF_UP);
        if (price.compareTo(MIN_LIST_PRICE) < 0) {
            out.add("errors", priceError("MINIMUM_LIST_PRICE_ERROR", "amount=" + MIN_LIST_PRICE + ",currency=" + currency));
            return out;
        }
        BigDecimal payout = payoutOf(price);
        BigDecimal zero = BigDecimal.ZERO.setScale(2);
        out.add("listingPrice", amount(price, currency));
        out.add("displayPrice", amount(price, currency));
        out.add("minListingPrice", amount(MIN_LIST_PRICE, currency));
        out.add("payout", amount(payout, currency));
        JsonObject fees = new JsonObject();
        fees.add("sellFee", amount(price.subtract(payout), currency));
        fees.add("totalSellFee", amount(price.subtract(payout), currency));
        fees.add("vatSellFee", amount(zero, currency));
        fees.add("localTaxAmt", amount(zero, currency));
        out.add("sellFees", fees);
        return out;
    }

    private static JsonArray priceError(String code, String parameter) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("type", "INPUTERROR");
        error.addProperty("parameter", parameter);
        JsonArray errors = new JsonArray();
        errors.add(error);
        return errors;
    }
}
