/*
 * Stand-in routes of the sell part: the international seller-information check (PIBSF). A seller's due-diligence
 * forms (POST /bfn/v1.4/AND/international/pibsf/v2/dueDiligence, the body the app's PostDueDiligenceReq makes:
 * userID, userType, countryCode, fields) are kept by user; a form with a required field left empty, or of an
 * unknown seller type, is refused. The eligibility check (GET .../pibsf/sellerEligibility?userID=...&eventID=...)
 * answers from them: a seller with no accepted form is blocked with the reason "sellerinfoblock" (the app then
 * opens the PIBSF form), one with an accepted form may sell.
 * A seller's sales (as the checkout makes them: the seats sold, each with its seat id) are kept by sale id. The
 * seller's confirmation that a sale's tickets were transferred (POST /bfn/v1.4/AND/sell/sale/{saleId}/confirmation)
 * is refused for an unknown sale, or for a transfer link of a seat the sale does not hold or that is no web address;
 * otherwise the sale is in transit, and the links sent become the sale's transfer links that the buyer accepts
 * (OrdersRoutes.transferTickets).
 * A sale shipped by courier: its courier options (GET /bfn/v1.4/AND/international/courier/courierOptions/{saleId})
 * are the couriers the server ships with and the buyer's address kept with the sale; the courier info the seller
 * sends (POST .../international/courier/courierInfo: saleId, courierAccountId, trackingNumber) is refused for an
 * unknown sale or courier, or a tracking number that doesn't match the courier's mask, and otherwise kept.
 * The sell hub's listing and sales counts and the sales list and details (/accountmanagement/...) go to the app's
 * `api` host, which has no environment override: they are not answered here.
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SellRoutes {

    private static final String PIBSF = "/bfn/v1.4/AND/international/pibsf/";
    private static final String COURIER = "/bfn/v1.4/AND/international/courier/";
    private static final List<String> SELLER_TYPES = List.of("Individual", "Corporation");

    /** The due-diligence form each seller sent and that was accepted, by user guid. */
    public static final Map<String, JsonObject> FORMS_BY_USER = new ConcurrentHashMap<>();

    /** A sale kept by its id: the seats sold (section, row, seat by seat id) and its status. */
    public static final class Sale {
        public final String saleId;
        public final Map<String, String[]> seats = new java.util.LinkedHashMap<>();
        public volatile String status = "CONFIRMED";
        public final Map<String, String> buyerAddress = new java.util.LinkedHashMap<>();
        public volatile Long courierAccountId;
        public volatile String trackingNumber;

        Sale(String saleId) {
            this.saleId = saleId;
        }

        public Sale seat(String seatId, String section, String row, String seat) {
            seats.put(seatId, new String[] {section, row, seat});
            return this;
        }
    }

    /** A courier the server ships with: its account id, name and the form of its tracking numbers (a regex). */
    public static void addCourier(long id, String name, String trackingNumberMask) {
        COURIERS.put(id, new String[] {name, trackingNumberMask});
    }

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
        server.route("POST", COURIER + "courierInfo", request -> courierInfo(request.body));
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
    }
}
