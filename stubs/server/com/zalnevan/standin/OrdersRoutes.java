/*
 * Stand-in routes of the orders-tickets part (the bfn host, /bfn/v1.4/AND/mytickets/...): the guest order lookup
 * (email, access code and phone number of a guest checkout), answered with the order's details as they were
 * placed (event, seats), and the transfer links of a sale's tickets that the
 * buyer accepts. Orders and transfers are kept here as they are placed; lookups are answered from what was kept.
 */
package com.zalnevan.standin;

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
        public final String orderId = String.valueOf(100000 + ORDERS.size());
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

        GuestOrder(String email, String accessCode, String phone) {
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
                item.put("id", orderId + "-" + (items.size() + 1));
                item.put("seatId", orderId + "-" + (items.size() + 1));
                item.put("eventId", event.get("id"));
                item.put("eventDescription", event.get("name"));
                item.put("eventDateLocal", event.get("eventDateLocal"));
                item.put("itemType", "web");
                item.put("status", "available");
                item.put("buyerViewedSection", s[0]);
                item.put("row", s[1]);
                item.put("seat", s[2]);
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
    static final Map<String, List<TransferGroup>> TRANSFERS = new ConcurrentHashMap<>();
    private static StandInServer server;

    private OrdersRoutes() {
    }

    public static void install(StandInServer standIn) {
        server = standIn;
        ORDERS.clear();
        TRANSFERS.clear();
        standIn.route("POST", MY_TICKETS + "/guestorderdetails/", request -> findGuestOrder(request.body));
    }

    /** A guest checkout, as the checkout would keep it; returns the order. */
    public static GuestOrder placeGuestOrder(String email, String accessCode, String phone) {
        GuestOrder order = new GuestOrder(email, accessCode, phone);
        ORDERS.add(order);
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
}
