/*
 * Stand-in routes of the orders-tickets part (the bfn host, /bfn/v1.4/AND/mytickets/...): the guest order lookup
 * (email, access code and phone number of a guest checkout), answered with the order's details as they were
 * placed (event, seats), and the transfer links of a sale's tickets that the
 * buyer accepts. Orders and transfers are kept here as they are placed; lookups are answered from what was kept.
 * A buyer's transfer of an order's tickets to someone (POST /inventory/listings/v2/relist: the order, its seats'
 * item ids, the receiver's e-mail) is refused for an unknown order, a seat the order doesn't hold or already sent,
 * or an e-mail that is malformed or the order's own; otherwise it is kept with its receiver, and its tickets become
 * a transfer group (answered as the sale's groups, the transfer's id standing for the sale) whose link the receiver
 * opens on the accept-ticket page; that link, opened, takes the transfer. The transferee e-mail check (GET
 * /user/customers/v1/?action=checkEmail&emailAddress=) refuses a malformed address as an input error.
 * An order's ticket file (GET /bfn/v1.4/AND/mytickets/fulfillment/orders/{orderId}/file/, optionally for some
 * seatIds) is a PDF made from the order's event and seats, one ticket a seat, with a code computed from it.
 * A signed-in buyer's orders (placeBuyerOrder, from CheckoutRoutes' purchase) are kept by user: the tickets tab's
 * list (GET .../mytickets/users/{guid}/orders/v2, forBuyer) and each order's details (.../orderdetails/{id}/{saleId})
 * answer from them, each item with its seat's section id as the listing bought gives it. Seats of a listing a seller
 * made (SellRoutes) are that seller's sale, under the order's sale id.
 * Each order item carries what its buyer may do (GuestOrder.flag: print and e-mail a file delivery; resell and transfer
 * a seat of an upcoming event not yet sent nor relisted), and a signed-in buyer's order a Transfer link while one of its
 * seats can be transferred (links); a signed-in buyer's order is transferred as a guest's is, and
 * its ticket file is made the same way. The same relist without a receiver puts the seats on sale at the price sent
 * (pricePerItem): kept as the caller's listing of those seats (SellRoutes.keep), answered with its id; a seat already
 * relisted is refused (inventory.listings.alreadylisted), as is a price of zero or less.
 * An order of an event that listings.json names in localAddressRequired asks its buyer for a local address (the
 * "order.addLocalAddress" required action) until the buyer sends one of their contacts for it (POST
 * .../orderdetails/{orderId}, buyerContactGuid): kept for the order (LOCAL_ADDRESSES), as its buyer contact.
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

public final class OrdersRoutes {

    private static final String MY_TICKETS = "/bfn/v1.4/AND/mytickets";

    /** A guest checkout: what the guest types to find it, and the order it finds. */
    public static final class GuestOrder {
        public final String orderId;
        public final String accessToken = UUID.randomUUID().toString();
        public final String userGuid = UUID.randomUUID().toString();
        public final String email;
        public final String accessCode;
        public final String phoneDigits;

        public final String orderDate = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.US)
                .format(new java.util.Date());
        /** The event the tickets are for, and the seats bought (section, row, seat), as the checkout placed them. */
        public final Map<String, Object> event = new java.util.LinkedHashMap<>();
        public final List<String[]> seats = new ArrayList<>();
        /** Its items' status ("available"; "cancelled" when the back end has cancelled them). */
        public String status = "available";
        /**
         * How its tickets are delivered: "web" (PDF files), "mot" (mobile tickets, a barcode each), "shipped" (paper, by
         * UPS), "flash" (Veritix barcodes) or "external_transfer"/"tm_transfer" (sent by the ticket issuer).
         */
        public String itemType = "web";

        GuestOrder(String email, String accessCode, String phone) {
            this(String.valueOf(100000 + ORDERS.size()), email, accessCode, phone);
        }

        GuestOrder(String orderId, String email, String accessCode, String phone) {
            this.orderId = orderId;
            this.email = email;
            this.accessCode = accessCode;
            this.phoneDigits = phone.replaceAll("\\D", "");
        }

        public GuestOrder forEvent(String eventId, String name, String dateLocal, String venue) {
            event.put("id", eventId);
            event.put("name", name);
            event.put("eventDateLocal", dateLocal);
            event.put("venue", Map.of("name", venue));
            return this;
        }

        public GuestOrder seat(String section, String row, String seat) {
            seats.add(new String[] {section, row, seat});
            return this;
        }

        /** The id of the order's n-th seat (from 0): a number, as the app sends seat ids as item ids. */
        public String seatId(int n) {
            return orderId + String.format("%02d", n + 1);
        }

        /** A seat's ticket code, as its PDF and its barcode give it. */
        public String ticketCode(String seatId) {
            return Integer.toHexString((accessToken + seatId).hashCode()).toUpperCase();
        }

        /**
         * What the buyer may do with an item, as the back end sets it from the order: a file delivery ("web") can be
         * printed and e-mailed; a seat of an event still ahead, neither sent to someone nor relisted, can be resold and
         * transferred.
         */
        void flag(Map<String, Object> item) {
            String seatId = (String) item.get("seatId");
            boolean file = "web".equals(itemType);
            boolean held = "available".equals(status) && SENT.stream().noneMatch(t -> t.seatIds.contains(seatId))
                    && !RELISTED.containsKey(seatId) && java.time.LocalDateTime.parse(((String) event.get("eventDateLocal"))
                    .substring(0, 19)).isAfter(java.time.LocalDateTime.now());
            item.put("isPrintable", file);
            item.put("isEmailable", file);
            item.put("isRelistable", held);
            item.put("isTransferable", held);
        }

        /** The order's details as the order details screen reads them: its items (one a seat), grouped as one card. */
        Map<String, Object> details() {
            Map<String, Object> out = new java.util.LinkedHashMap<>();
            out.put("id", orderId);
            out.put("buyerOrderId", orderId);
            out.put("accessToken", accessToken);
            out.put("userGuid", userGuid);
            out.put("orderDate", orderDate);
            if (event.isEmpty()) {
                return out;
            }
            List<Map<String, Object>> items = new ArrayList<>();
            List<Integer> group = new ArrayList<>();
            Map<String, Map<String, List<String>>> sections = new java.util.LinkedHashMap<>();
            for (String[] s : seats) {
                Map<String, Object> item = new java.util.LinkedHashMap<>();
                item.put("id", seatId(items.size()));
                item.put("seatId", seatId(items.size()));
                item.put("eventId", event.get("id"));
                item.put("eventDescription", event.get("name"));
                item.put("eventDateLocal", event.get("eventDateLocal"));
                item.put("itemType", itemType);
                if ("mot".equals(itemType)) {
                    String seatId = seatId(items.size());
                    item.put("barcodeType", "QR_CODE");
                    item.put("barcodeText", ticketCode(seatId));
                    item.put("imageBarcodeText", ticketCode(seatId));
                    item.put("transferredInd", SENT.stream().anyMatch(t -> t.seatIds.contains(seatId)) ? 1 : 0);
                }
                if ("shipped".equals(itemType)) { // paper tickets, shipped by UPS: one parcel an order
                    item.put("fulfillmentType", "UPS");
                    item.put("deliveryType", "UPS");
                    item.put("trackingNumber", "1Z" + orderId);
                    item.put("trackingUrl", "https://www.ups.example/track?tracknum=1Z" + orderId);
                }
                item.put("status", status);
                item.put("buyerViewedSection", s[0]);
                item.put("row", s[1]);
                item.put("seat", s[2]);
                flag(item);
                group.add(items.size());
                items.add(item);
                sections.computeIfAbsent(s[0], k -> new java.util.LinkedHashMap<>())
                        .computeIfAbsent(s[1], k -> new ArrayList<>()).add(s[2]);
            }
            List<Map<String, Object>> ticketInfo = new ArrayList<>();
            sections.forEach((section, rows) -> {
                List<Map<String, Object>> rowList = new ArrayList<>();
                rows.forEach((row, rowSeats) -> rowList.add(Map.of("row", row, "seats", rowSeats)));
                ticketInfo.add(Map.of("section", section, "rows", rowList));
            });
            out.put("overallStatus", status);
            if (itemType.endsWith("_transfer") && "available".equals(status)) { // sent by the ticket issuer: its accept link
                out.put("readyToAcceptStatus", 1);
                out.put("externalTransferUrls", List.of(Map.of("url", "https://www.ticketissuer.example/accept/" + orderId)));
            }
            out.put("items", items);
            out.put("itemGroups", List.of(group));
            out.put("events", List.of(event));
            out.put("numberOfTickets", items.size());
            out.put("ticketInfo", ticketInfo);
            return out;
        }
    }

    /** One group of transferred tickets: its accept link, section, seats (row, seat, count) and kind. */
    public static final class TransferGroup {
        public final String transferUrl;
        public final String section;
        public final List<Map<String, Object>> seats = new ArrayList<>();
        public final boolean ga;
        public final boolean parkingPass;
        public volatile boolean validUrl = true;

        public TransferGroup(String transferUrl, String section, boolean ga, boolean parkingPass) {
            this.transferUrl = transferUrl;
            this.section = section;
            this.ga = ga;
            this.parkingPass = parkingPass;
        }

        public TransferGroup seat(String row, String seat, int count) {
            seats.add(Map.of("row", row, "seat", seat, "count", count));
            return this;
        }
    }

    static final List<GuestOrder> ORDERS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Signed-in buyers' orders, by order id. */
    static final Map<String, GuestOrder> BOUGHT = new ConcurrentHashMap<>();
    /** Seats (item ids) an order's buyer relisted, with the listing made of them. */
    public static final Map<String, String> RELISTED = new ConcurrentHashMap<>();
    static final Map<String, List<TransferGroup>> TRANSFERS = new ConcurrentHashMap<>();
    /** The local address (a contact id) the buyer sent for an order, by order id. */
    public static final Map<String, String> LOCAL_ADDRESSES = new ConcurrentHashMap<>();
    private static StandInServer server;

    private OrdersRoutes() {
    }

    public static void install(StandInServer standIn) {
        server = standIn;
        ORDERS.clear();
        BOUGHT.clear();
        RELISTED.clear();
        TRANSFERS.clear();
        LOCAL_ADDRESSES.clear();
        standIn.onUser(guid -> forBuyer(standIn, guid));
        standIn.route("POST", MY_TICKETS + "/guestorderdetails/", request -> findGuestOrder(request.body));
        SENT.clear();
        standIn.route("POST", "/inventory/listings/v2/relist", request -> relist(request.body, request));
        standIn.route("GET", "/user/customers/v1/", request -> EMAIL.matcher(request.params().getOrDefault("emailAddress", "")).matches()
                ? new StandInServer.Reply(200, new com.google.gson.JsonPrimitive(true))
                : StandInServer.json(400, Map.of("customer", Map.of("errors", Map.of("error",
                        List.of(Map.of("errorType", "INPUTERROR", "errorParam", "emailAddress")))))));
    }

    private static final java.util.regex.Pattern EMAIL = java.util.regex.Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");

    /** A transfer of an order's seats to someone, as kept: its id, the order, the seats (item ids) and the receiver. */
    public static final class Transfer {
        public final String id = "T" + (700000 + SENT.size());
        public final String orderId;
        public final List<String> seatIds;
        public final String toEmail;
        public volatile boolean accepted;

        Transfer(String orderId, List<String> seatIds, String toEmail) {
            this.orderId = orderId;
            this.seatIds = seatIds;
            this.toEmail = toEmail;
        }
    }

    public static final List<Transfer> SENT = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A guest's or a signed-in buyer's order, by its id; null if none. */
    private static GuestOrder order(String orderId) {
        for (GuestOrder o : ORDERS) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return BOUGHT.get(orderId);
    }

    private static StandInServer.Reply relist(JsonElement body, StandInServer.Request call) {
        com.google.gson.JsonArray listings = body != null && body.isJsonObject() && body.getAsJsonObject().has("listings")
                ? body.getAsJsonObject().getAsJsonArray("listings") : new com.google.gson.JsonArray();
        List<Transfer> made = new ArrayList<>();
        Map<List<String>, JsonObject> relisted = new java.util.LinkedHashMap<>(); // seats put on sale, with their listing
        for (JsonElement element : listings) {
            JsonObject listing = element.getAsJsonObject();
            GuestOrder order = order(text(listing, "orderId"));
            if (order == null) {
                return StandInServer.json(404, Map.of("code", "inventory.listings.invalidrequest.orderId"));
            }
            String email = text(listing, "toEmailId");
            if (!email.isEmpty() && (!EMAIL.matcher(email).matches() || email.equalsIgnoreCase(order.email))) {
                return StandInServer.json(400, Map.of("code", "inventory.listings.invalidrequest.emailId"));
            }
            List<String> seatIds = new ArrayList<>();
            for (JsonElement item : listing.has("items") ? listing.getAsJsonArray("items") : new com.google.gson.JsonArray()) {
                String seatId = item.getAsJsonObject().get("itemId").getAsString();
                int n = seatIndex(order, seatId);
                if (n < 0 || SENT.stream().anyMatch(t -> t.seatIds.contains(seatId)) || seatIds.contains(seatId)) {
                    return StandInServer.json(400, Map.of("code", "inventory.listings.invalidrequest.itemId"));
                }
                if (RELISTED.containsKey(seatId)) {
                    return StandInServer.json(400, Map.of("code", "inventory.listings.alreadylisted"));
                }
                seatIds.add(seatId);
            }
            if (seatIds.isEmpty()) {
                return StandInServer.json(400, Map.of("code", "inventory.listings.invalidrequest.itemId"));
            }
            if (!email.isEmpty()) {
                made.add(new Transfer(order.orderId, seatIds, email));
                continue;
            }
            // no receiver: the seats go on sale at the price asked, as the seller's listing of them
            java.math.BigDecimal price = listing.has("pricePerItem") ? listing.get("pricePerItem").getAsBigDecimal() : java.math.BigDecimal.ZERO;
            if (price.signum() <= 0) {
                return StandInServer.json(400, Map.of("code", "inventory.listings.incorrectprice"));
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("eventId", (String) order.event.get("id"));
            sent.addProperty("quantity", seatIds.size());
            JsonArray products = new JsonArray();
            for (String seatId : seatIds) {
                String[] seat = order.seats.get(seatIndex(order, seatId));
                sent.addProperty("section", seat[0]);
                JsonObject product = new JsonObject();
                product.addProperty("row", seat[1]);
                product.addProperty("seat", seat[2]);
                products.add(product);
            }
            sent.add("products", products);
            JsonObject amount = new JsonObject();
            amount.addProperty("amount", price);
            sent.add("pricePerProduct", amount);
            sent.addProperty("deliveryOption", "web".equals(order.itemType) ? "PDF" : order.itemType);
            relisted.put(seatIds, sent);
        }
        JsonArray listed = new JsonArray();
        relisted.forEach((seatIds, sent) -> {
            SellRoutes.Listing kept = SellRoutes.keep(SellRoutes.caller(call), sent);
            seatIds.forEach(seatId -> RELISTED.put(seatId, kept.id));
            JsonObject answer = new JsonObject();
            answer.addProperty("listingId", kept.id);
            answer.addProperty("status", kept.status);
            listed.add(answer);
        });
        for (Transfer transfer : made) {
            SENT.add(transfer);
            GuestOrder order = order(transfer.orderId);
            String link = "https://app.cloud-prod.example/transfer/" + transfer.id;
            server.route("GET", "/transfer/" + transfer.id, request -> {
                transfer.accepted = true;
                return StandInServer.json(200, Map.of("transferId", transfer.id, "accepted", true));
            });
            Map<String, TransferGroup> bySection = new java.util.LinkedHashMap<>();
            for (String seatId : transfer.seatIds) {
                String[] seat = order.seats.get(seatIndex(order, seatId));
                bySection.computeIfAbsent(seat[0], section -> new TransferGroup(link, section, false, false)).seat(seat[1], seat[2], 1);
            }
            transferTickets(transfer.id, new ArrayList<>(bySection.values()));
        }
        JsonObject answer = new JsonObject();
        answer.add("listings", listed);
        return new StandInServer.Reply(200, answer);
    }

    /** The order's tickets (those of the seatIds asked for, else all) as a PDF: one ticket a seat, with its code. */
    private static StandInServer.Reply ticketFile(GuestOrder order, StandInServer.Request request) {
        List<String> asked = List.of(request.params().getOrDefault("seatIds", "").split(","));
        List<String> lines = new ArrayList<>();
        for (int n = 0; n < order.seats.size(); n++) {
            String seatId = order.seatId(n);
            if (asked.contains(seatId) || asked.equals(List.of(""))) {
                String[] seat = order.seats.get(n);
                lines.add(order.event.get("name") + " - " + order.event.get("eventDateLocal") + " - "
                        + ((Map<?, ?>) order.event.get("venue")).get("name"));
                lines.add("Order " + order.orderId + "  Section " + seat[0] + "  Row " + seat[1] + "  Seat " + seat[2]);
                lines.add("Ticket code " + order.ticketCode(seatId));
            }
        }
        if (lines.isEmpty()) {
            return StandInServer.json(404, Map.of("code", "fulfillment.file.seatNotFound"));
        }
        return new StandInServer.Reply(200, null, "application/pdf", SellRoutes.pdf(lines));
    }

    private static int seatIndex(GuestOrder order, String seatId) {
        for (int n = 0; n < order.seats.size(); n++) {
            if (order.seatId(n).equals(seatId)) {
                return n;
            }
        }
        return -1;
    }

    /** A signed-in buyer's order's links to what its buyer may do with it: a transfer while one of its seats can be sent. */
    private static List<Map<String, String>> links(Map<String, Object> details) {
        return ((List<?>) details.get("items")).stream().anyMatch(item -> Boolean.TRUE.equals(((Map<?, ?>) item).get("isTransferable")))
                ? List.of(Map.of("rel", "Transfer", "uri", "/inventory/listings/v2/relist")) : List.of();
    }

    /** A guest checkout, as the checkout would keep it; returns the order. */
    public static GuestOrder placeGuestOrder(String email, String accessCode, String phone) {
        GuestOrder order = new GuestOrder(email, accessCode, phone);
        ORDERS.add(order);
        server.route("GET", MY_TICKETS + "/fulfillment/orders/" + order.orderId + "/file/", request -> ticketFile(order, request));
        return order;
    }

    /** Tickets of a sale transferred to a buyer; their links are answered for the sale from then on. */
    public static void transferTickets(String saleId, List<TransferGroup> groups) {
        TRANSFERS.computeIfAbsent(saleId, id -> {
            server.route("GET", MY_TICKETS + "/fulfillment/orderMobileUrlsForGroup/sale/" + id,
                    request -> StandInServer.json(200, Map.of("groupUrlResponse", groupsOf(id))));
            return new java.util.concurrent.CopyOnWriteArrayList<>();
        }).addAll(groups);
    }

    private static List<Map<String, Object>> groupsOf(String saleId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (TransferGroup g : TRANSFERS.get(saleId)) {
            out.add(Map.of("transferUrl", g.transferUrl, "section", g.section, "rs", g.seats, "ga", g.ga,
                    "validUrl", g.validUrl, "parkingPass", g.parkingPass));
        }
        return out;
    }

    private static StandInServer.Reply findGuestOrder(JsonElement body) {
        JsonObject req = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String email = text(req, "email");
        String code = text(req, "accessCode");
        String phone = text(req, "phoneNumber").replaceAll("\\D", "");
        for (GuestOrder order : ORDERS) {
            if (order.email.equalsIgnoreCase(email) && order.accessCode.equalsIgnoreCase(code)
                    && order.phoneDigits.equals(phone)) {
                return StandInServer.json(200, order.details());
            }
        }
        return StandInServer.json(404, Map.of("code", "order.notFound"));
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString().trim() : "";
    }

    /** Each buyer's orders as the tickets tab's list reads them, by user guid, newest first. */
    public static final Map<String, List<Map<String, Object>>> BUYER_ORDERS = new ConcurrentHashMap<>();

    /** The buyer's orders list route (after install); their orders are kept from their first purchase on. */
    public static void forBuyer(StandInServer standIn, String userGuid) {
        List<Map<String, Object>> orders = BUYER_ORDERS.computeIfAbsent(userGuid, guid -> new java.util.concurrent.CopyOnWriteArrayList<>());
        standIn.route("GET", MY_TICKETS + "/users/" + userGuid + "/orders/v2", request -> {
            // ongoing orders: those of events still ahead
            boolean past = "past".equalsIgnoreCase(request.params().getOrDefault("filters", ""));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> order : orders) {
                requiredActions(order);
                String date = (String) ((Map<?, ?>) ((List<?>) order.get("events")).get(0)).get("eventDateLocal");
                if (past == java.time.LocalDateTime.parse(date.substring(0, 19)).isBefore(java.time.LocalDateTime.now())) {
                    out.add(order);
                }
            }
            return StandInServer.json(200, Map.of("orders", out, "numFound", out.size()));
        });
    }

    /**
     * A buyer's purchase: each item's seats are taken off its listing (EventRoutes) and the order keeps the event, the
     * seats, the delivery method and the total; its details route is added. Returns the order id.
     */
    static String placeBuyerOrder(String userGuid, String contactGuid, JsonArray items, JsonObject total) {
        JsonObject first = items.get(0).getAsJsonObject();
        JsonObject listing = EventRoutes.listing(first.get("listingId").getAsString());
        JsonObject event = server.catalog.event(server.catalog.find(server.catalog.events, listing.get("eventId").getAsString()));
        String orderId = String.valueOf(300000 + BUYER_ORDERS.values().stream().mapToInt(List::size).sum() + 1);
        GuestOrder order = new GuestOrder(orderId, "", "", "").forEvent(event.get("id").getAsString(), event.get("name").getAsString(),
                event.get("eventDateLocal").getAsString(), event.get("venueName").getAsString());
        String utc = event.get("eventDateUTC").getAsString().replace("+0000", "");
        order.event.put("eventDateUTC", utc + "Z");
        JsonObject venue = event.getAsJsonObject("venue");
        order.event.put("venue", Map.of("name", venue.get("name").getAsString(), "city", venue.get("city").getAsString(),
                "state", venue.get("state").getAsString(), "country", venue.get("country").getAsString()));
        List<String[]> sold = new ArrayList<>(); // listing, section, row, seat and section id of each seat taken
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject bought = EventRoutes.listing(item.get("listingId").getAsString());
            for (String seat : EventRoutes.takeSeats(item.get("listingId").getAsString(), item.get("quantity").getAsInt())) {
                order.seat(bought.get("sectionName").getAsString(), bought.get("row").getAsString(), seat);
                sold.add(new String[] {item.get("listingId").getAsString(), bought.get("sectionName").getAsString(),
                        bought.get("row").getAsString(), seat, bought.get("sectionId").getAsString()});
            }
        }
        Map<String, Object> details = order.details();
        String saleId = "S" + orderId;
        details.put("id", orderId);
        details.put("buyerOrderId", orderId);
        details.put("userGuid", userGuid);
        details.put("buyerContactGuid", contactGuid);
        details.put("saleId", saleId);
        AccountRoutes.forOrder(server, orderId); // the buyer may send the order's attendees
        for (int n = 0; n < sold.size(); n++) { // seats of a seller's listing: the sale is that seller's
            SellRoutes.Listing sellerListing = SellRoutes.LISTINGS.get(sold.get(n)[0]);
            if (sellerListing != null) {
                String option = sellerListing.sent.has("deliveryOption") ? sellerListing.sent.get("deliveryOption").getAsString() : "";
                SellRoutes.Sale sale = SellRoutes.SALES.containsKey(saleId) ? SellRoutes.SALES.get(saleId) : SellRoutes.sell(saleId)
                        .of(sellerListing.seller, sellerListing.eventId(), sellerListing.id, sellerListing.pricePerTicket)
                        .delivery(option, "UPS".equals(EventRoutes.DELIVERY_METHODS.get(first.get("deliveryMethodId").getAsString())
                                .get("fulfillmentTypeName").getAsString()) ? SellRoutes.UPS_METHOD_ID : first.get("deliveryMethodId").getAsString());
                sale.seat(orderId + "-" + (n + 1), sold.get(n)[1], sold.get(n)[2], sold.get(n)[3]);
            }
        }
        details.put("eventDateLocal", event.get("eventDateLocal").getAsString());
        details.put("deliveryMethodId", first.get("deliveryMethodId").getAsString());
        details.put("deliveryMethodDisplayName", EventRoutes.DELIVERY_METHODS.get(first.get("deliveryMethodId").getAsString()).get("name").getAsString());
        details.put("totalCost", new com.google.gson.Gson().fromJson(total, Map.class));
        for (int n = 0; n < sold.size(); n++) {
            @SuppressWarnings("unchecked") Map<String, Object> ticket = (Map<String, Object>) ((List<?>) details.get("items")).get(n);
            ticket.put("sectionId", sold.get(n)[4]); // the seat's section, as its listing has it
            ticket.put("saleId", saleId);
            ticket.put("eventDateUTC", utc + ".000+0000");
        }
        details.put("links", links(details));
        Map<String, Object> listed = new java.util.LinkedHashMap<>(details);
        listed.put("overallStatus", "available");
        listed.put("principalItemIndex", 0);
        BUYER_ORDERS.computeIfAbsent(userGuid, guid -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, listed);
        BOUGHT.put(orderId, order);
        server.route("GET", MY_TICKETS + "/fulfillment/orders/" + orderId + "/file/", request -> ticketFile(order, request));
        server.route("GET", MY_TICKETS + "/orderdetails/" + orderId + "/" + saleId, request -> {
            ((List<?>) details.get("items")).forEach(item -> order.flag((Map<String, Object>) item)); // as things stand now
            details.put("links", links(details));
            requiredActions(details);
            return StandInServer.json(200, details);
        });
        server.route("POST", MY_TICKETS + "/orderdetails/" + orderId, request -> keepLocalAddress(userGuid, details, request.body));
        return orderId;
    }

    /**
     * An order's required actions, as things stand now: an event with an attendee scope makes it attendeeRequired, with
     * "order.addAttendee" until its attendees are kept; an event that listings.json names in localAddressRequired gives
     * it "order.addLocalAddress" until a local address is kept for it.
     */
    @SuppressWarnings("unchecked")
    private static void requiredActions(Map<String, Object> order) {
        String eventId = (String) ((Map<?, ?>) ((List<?>) order.get("events")).get(0)).get("id");
        String orderId = (String) order.get("id");
        JsonObject rules = AccountRoutes.ATTENDEE_TYPES.get(eventId);
        boolean attendees = rules != null && rules.has("attendeeScope");
        order.put("attendeeRequired", attendees);
        Map<String, Object> actions = (Map<String, Object>) order.computeIfAbsent("requiredBuyerActions", k -> new ConcurrentHashMap<>());
        pending(actions, "order.addAttendee", attendees && !AccountRoutes.ATTENDEES_BY_ORDER.containsKey(orderId));
        pending(actions, "order.addLocalAddress", !LOCAL_ADDRESSES.containsKey(orderId)
                && EventRoutes.buyData.getAsJsonArray("localAddressRequired").contains(new com.google.gson.JsonPrimitive(eventId)));
    }

    private static void pending(Map<String, Object> actions, String rel, boolean pending) {
        if (pending) {
            actions.put(rel, Map.of("rel", rel));
        } else {
            actions.remove(rel);
        }
    }

    /** The local address sent for an order: one of its buyer's contacts, kept for the order as its buyer contact. */
    private static StandInServer.Reply keepLocalAddress(String userGuid, Map<String, Object> details, JsonElement body) {
        String contactGuid = body != null && body.isJsonObject() ? text(body.getAsJsonObject(), "buyerContactGuid") : "";
        if (AccountRoutes.liveContacts(userGuid).stream().noneMatch(contact -> contact.get("id").getAsString().equals(contactGuid))) {
            return StandInServer.json(400, Map.of("code", "order.invalidBuyerContact"));
        }
        LOCAL_ADDRESSES.put((String) details.get("id"), contactGuid);
        details.put("buyerContactGuid", contactGuid);
        return StandInServer.json(200, Map.of("orderId", details.get("id"), "buyerContactGuid", contactGuid));
    }
}
