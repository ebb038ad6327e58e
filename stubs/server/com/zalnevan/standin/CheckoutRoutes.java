/*
 * Stand-in routes of the checkout part. The checkout GraphQL endpoint (the bfe checkout host's /exp-checkout/graphql,
 * which the app's checkout Apollo client calls) keeps shopping carts as the app creates and changes them: the items
 * sent (product, parent, currency, quantity) are kept by cart and every answer is built from what was kept. Nothing
 * is priced: there is no catalog behind it, so the carts carry no aggregate prices and no item pricing.
 * The checkout page's REST calls (rest, forBuyer) answer from EventRoutes' listings and what the app sends: the payment
 * types the back end takes, buyer pays (listing price times quantity, the buy fee, the delivery method's fee, gift codes
 * taken off, the total), insurance eligibility and its quote, a buyer's gift codes (a code of the buying data file
 * becomes the buyer's discount of its amount; any other is refused), and the purchase: paid with an instrument the
 * buyer holds (PaymentsRoutes), it takes the seats off the listing and places the order (OrdersRoutes). Nothing is
 * charged: there is no payment processor behind it.
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CheckoutRoutes {

    public static final String GRAPHQL = "/exp-checkout/graphql";

    /** The carts kept, by cart id: their items in the order they were added. */
    public static final Map<String, Cart> CARTS = new ConcurrentHashMap<>();

    public static final class Cart {
        public final String id;
        public final String type;
        public final List<JsonObject> items = new CopyOnWriteArrayList<>();

        Cart(String id, String type) {
            this.id = id;
            this.type = type;
        }
    }

    private CheckoutRoutes() {
    }

    public static void install(StandInServer server) {
        CARTS.clear();
        server.route("POST", GRAPHQL, request -> graphql(request.body));
    }

    private static StandInServer.Reply graphql(JsonElement body) {
        if (body == null || !body.isJsonObject()) {
            return error("a GraphQL request body is required");
        }
        JsonObject request = body.getAsJsonObject();
        String operation = request.has("operationName") ? request.get("operationName").getAsString() : "";
        JsonObject variables = request.has("variables") && request.get("variables").isJsonObject()
                ? request.getAsJsonObject("variables") : new JsonObject();
        switch (operation) {
            case "CreateShoppingCart": {
                Cart cart = new Cart(UUID.randomUUID().toString(), "STANDARD");
                addItems(cart, variables.getAsJsonArray("items"));
                CARTS.put(cart.id, cart);
                return data("createShoppingCart", cart(cart));
            }
            case "addItemsToShoppingCart": {
                Cart cart = CARTS.get(string(variables, "cartId"));
                if (cart == null) {
                    return error("unknown cart " + string(variables, "cartId"));
                }
                addItems(cart, variables.getAsJsonArray("items"));
                return data("addItemsToShoppingCart", cart(cart));
            }
            case "DeleteItemsFromShoppingCart": {
                Cart cart = CARTS.get(string(variables, "cartId"));
                if (cart == null) {
                    return error("unknown cart " + string(variables, "cartId"));
                }
                List<String> ids = new ArrayList<>();
                for (JsonElement item : variables.getAsJsonArray("items")) {
                    ids.add(string(item.getAsJsonObject(), "itemId"));
                }
                cart.items.removeIf(item -> ids.contains(item.get("itemId").getAsString()));
                return data("deleteItemsFromShoppingCart", cart(cart));
            }
            default:
                return error("operation not served: " + operation);
        }
    }

    private static void addItems(Cart cart, JsonArray items) {
        if (items == null) {
            return;
        }
        for (JsonElement element : items) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("__typename", "ShoppingCartItem");
            item.addProperty("itemId", UUID.randomUUID().toString());
            item.add("product", product(sent.getAsJsonObject("product")));
            item.add("parent", product(sent.getAsJsonObject("parent")));
            item.addProperty("currency", string(sent, "currency"));
            item.addProperty("quantity", sent.get("quantity").getAsInt());
            item.addProperty("status", "AVAILABLE");
            item.add("pricing", null);
            item.add("listing", null);
            cart.items.add(item);
        }
    }

    private static JsonObject product(JsonObject sent) {
        JsonObject product = new JsonObject();
        product.addProperty("__typename", "ProductResponse");
        product.addProperty("id", string(sent, "id"));
        return product;
    }

    /** The cart as the shoppingCart fragment reads it: its items grouped by currency. */
    private static Map<String, Object> cart(Cart cart) {
        Map<String, List<JsonObject>> byCurrency = new LinkedHashMap<>();
        int quantity = 0;
        for (JsonObject item : cart.items) {
            byCurrency.computeIfAbsent(item.get("currency").getAsString(), c -> new ArrayList<>()).add(item);
            quantity += item.get("quantity").getAsInt();
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> group : byCurrency.entrySet()) {
            groups.add(Map.of("__typename", "itemsByCurrency", "currency", group.getKey(),
                    "aggregatePrices", List.of(), "items", group.getValue()));
        }
        return Map.of("__typename", "ShoppingCart", "cartId", cart.id, "type", cart.type,
                "totalQuantity", quantity, "itemsByCurrency", groups);
    }

    private static String string(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static StandInServer.Reply data(String field, Object value) {
        return StandInServer.json(200, Map.of("data", Map.of(field, value)));
    }

    private static StandInServer.Reply error(String message) {
        return StandInServer.json(200, Map.of("errors", List.of(Map.of("message", message))));
    }

    private static final String BUYER_PAYS = "/pricing/aip/v1/buyerpays";
    private static final String PURCHASE = "/checkout/purchase/v1";
    /** The gift codes a buyer added, by user guid: discounts (DiscountResp form) with what is left of each. */
    public static final Map<String, List<JsonObject>> DISCOUNTS = new ConcurrentHashMap<>();

    /** The checkout page's REST routes (after EventRoutes.listings, whose listings they price). */
    public static void rest(StandInServer server) {
        DISCOUNTS.clear();
        server.onUser(guid -> forBuyer(server, guid));
        server.route("GET", "/bfn/v1.4/AND/paymentconfigs", request -> {
            // cards (Visa, MasterCard, American Express, Discover) in any currency; PayPal where the currency is its own
            List<Map<String, String>> types = new ArrayList<>();
            for (String card : new String[] {"1", "2", "3", "4"}) {
                types.add(Map.of("receivableType", "creditcard", "ccTypeId", card));
            }
            if (List.of("USD", "EUR", "GBP", "CAD").contains(request.params().getOrDefault("currencyCode", ""))) {
                types.add(Map.of("receivableType", "btpaypal"));
            }
            return StandInServer.json(200, Map.of("results", types));
        });
        server.route("POST", BUYER_PAYS, request -> {
            JsonObject body = object(object(request.body), "buyerPaysRequest");
            Object priced = price(body == null ? null : body.getAsJsonArray("listings"),
                    body == null ? null : string(body, "contactGuid"), string(body, "selectedDiscountIds"), "purchase.cart.");
            return priced instanceof StandInServer.Reply ? (StandInServer.Reply) priced
                    : StandInServer.json(200, Map.of("buyerPaysResponse", priced));
        });
        server.route("POST", "/purchase/featureeligibility/v1", request -> {
            // the insurer covers buyers and events in the US, paying by card
            JsonObject body = object(request.body);
            boolean eligible = "US".equals(string(body, "eventCountry")) && "US".equals(string(body, "buyerCountry"))
                    && "creditcard".equals(string(body, "paymentType"));
            return StandInServer.json(200, Map.of("isEligible", eligible));
        });
        server.route("POST", "/insurance/ticketinsurance/v1/", request -> insuranceQuote(object(request.body)));
        server.route("POST", PURCHASE, request -> {
            StandInServer.Reply placed = purchase(object(request.body));
            if (placed.status == 200) {
                // the lines of the listings sold leave the buyer's cart
                CartRoutes.bought(request, object(request.body).getAsJsonArray("orderItems"));
            }
            return placed;
        });
    }

    /**
     * A buyer's gift code routes: add one by its code, list them, read one. A code added twice is refused as
     * PROMOTIONAL_CODE_ALREADYUSED, an unknown one as RESOURCE_NOT_FOUND: the error codes the app's code entry reads.
     */
    public static void forBuyer(StandInServer server, String userGuid) {
        String base = "/user/customers/v1/" + userGuid + "/discounts/";
        List<JsonObject> discounts = DISCOUNTS.computeIfAbsent(userGuid, guid -> new CopyOnWriteArrayList<>());
        server.route("POST", base, request -> {
            String code = string(object(object(request.body), "discount"), "code");
            for (JsonElement known : EventRoutes.buyData.getAsJsonArray("giftCodes")) {
                JsonObject gift = known.getAsJsonObject();
                if (gift.get("code").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())) {
                    if (discounts.stream().anyMatch(d -> d.get("promoCode").getAsString().equals(gift.get("code").getAsString()))) {
                        return StandInServer.json(400, Map.of("code", "PROMOTIONAL_CODE_ALREADYUSED", "description", "code already added"));
                    }
                    JsonObject discount = new JsonObject();
                    String id = String.valueOf(70000 + discounts.size() + 1);
                    discount.addProperty("id", id);
                    discount.addProperty("description", gift.get("description").getAsString());
                    discount.addProperty("promoCode", gift.get("code").getAsString());
                    discount.addProperty("promoCodeGroupName", "Gift codes");
                    discount.addProperty("stackable", true);
                    discount.addProperty("type", 1);
                    JsonObject value = new JsonObject();
                    value.addProperty("amount", gift.get("amount").getAsBigDecimal());
                    value.addProperty("currency", gift.get("currency").getAsString());
                    discount.add("value", value);
                    discount.add("remainingValue", value.deepCopy());
                    discounts.add(discount);
                    server.route("GET", base + id, r -> StandInServer.json(200, Map.of("discount", discount)));
                    return StandInServer.json(200, Map.of("discount", discount));
                }
            }
            return StandInServer.json(400, Map.of("code", "RESOURCE_NOT_FOUND", "description", "unknown code " + code));
        });
        server.route("GET", base + "all", request -> StandInServer.json(200, Map.of("discounts", Map.of("discounts", discounts))));
    }

    private static JsonObject object(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static JsonObject object(JsonObject parent, String name) {
        return parent != null && parent.has(name) ? object(parent.get(name)) : null;
    }

    private static JsonObject amount(BigDecimal amount) {
        JsonObject cost = new JsonObject();
        cost.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP));
        cost.addProperty("currency", "USD");
        return cost;
    }

    private static JsonObject pricing(int category, BigDecimal amount, JsonObject... components) {
        JsonObject pricing = new JsonObject();
        pricing.addProperty("categoryId", category);
        pricing.add("cost", amount(amount));
        JsonArray parts = new JsonArray();
        for (JsonObject component : components) {
            parts.add(component);
        }
        pricing.add("components", parts);
        return pricing;
    }

    private static StandInServer.Reply refuse(String code, String description) {
        return StandInServer.json(400, Map.of("code", code, "description", description));
    }

    /**
     * What the buyer pays for the items (listingId, quantity, deliveryMethodId): each listing's price times its
     * quantity, the buy fee on it, the delivery method's fee, less the selected gift codes (up to what is left of
     * each); the insured cost is the total. A refusal (a Reply) when an item's listing, quantity or delivery is wrong.
     */
    private static Object price(JsonArray items, String contactGuid, String discountIds, String codes) {
        if (items == null || items.size() == 0 || contactGuid == null) {
            return refuse(codes + "missingParameter", "listings and contactGuid are required");
        }
        BigDecimal listingTotal = BigDecimal.ZERO, buyFees = BigDecimal.ZERO, deliveryFees = BigDecimal.ZERO;
        int tickets = 0;
        JsonArray listings = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject listing = EventRoutes.listing(string(item, "listingId"));
            int quantity = item.has("quantity") ? item.get("quantity").getAsInt() : 0;
            String delivery = string(item, "deliveryMethodId");
            if (listing == null || listing.getAsJsonArray("seats").size() < quantity) {
                return refuse(codes + "listingOrQuantityUnavailable", "listing " + string(item, "listingId") + " has not " + quantity + " tickets");
            }
            if (!EventRoutes.splits(listing).contains(quantity)) {
                return refuse(codes + "quantityUnacceptable", "the seller sells " + EventRoutes.splits(listing) + " tickets");
            }
            if (delivery == null) {
                return refuse(codes + "missingParameter", "deliveryMethodId is required");
            }
            if (!listing.getAsJsonArray("deliveryMethodIds").contains(new com.google.gson.JsonPrimitive(delivery))) {
                return refuse("purchase.order.invalidDeliveryMethod", "listing does not deliver by " + delivery);
            }
            BigDecimal price = EventRoutes.price(listing, false).multiply(BigDecimal.valueOf(quantity));
            BigDecimal fee = price.multiply(EventRoutes.BUY_FEE_RATE).setScale(2, RoundingMode.HALF_UP);
            BigDecimal shipping = EventRoutes.DELIVERY_METHODS.get(delivery).get("fee").getAsBigDecimal();
            JsonObject cost = new JsonObject();
            cost.addProperty("listingId", listing.get("listingId").getAsString());
            cost.addProperty("quantity", quantity);
            JsonArray prices = new JsonArray();
            prices.add(pricing(2, price));
            prices.add(pricing(8, EventRoutes.price(listing, false)));
            prices.add(pricing(3, fee.add(shipping), pricing(31, fee), pricing(32, shipping)));
            cost.add("prices", prices);
            listings.add(cost);
            listingTotal = listingTotal.add(price);
            buyFees = buyFees.add(fee);
            deliveryFees = deliveryFees.add(shipping);
            tickets += quantity;
        }
        BigDecimal subtotal = listingTotal.add(buyFees).add(deliveryFees);
        BigDecimal discount = BigDecimal.ZERO;
        // the buyer (whose contact this is) may use their gift codes with something left; the selected ones apply
        JsonArray eligible = new JsonArray();
        List<String> selected = discountIds == null ? List.of() : List.of(discountIds.split(","));
        for (Map.Entry<String, List<JsonObject>> held : DISCOUNTS.entrySet()) {
            boolean buyers = AccountRoutes.liveContacts(held.getKey()).stream()
                    .anyMatch(c -> contactGuid.equals(c.get("id").getAsString()));
            for (JsonObject gift : buyers ? held.getValue() : List.<JsonObject>of()) {
                BigDecimal left = gift.getAsJsonObject("remainingValue").get("amount").getAsBigDecimal();
                if (left.signum() > 0) {
                    eligible.add(gift);
                    if (selected.contains(gift.get("id").getAsString())) {
                        discount = discount.add(left.min(subtotal.subtract(discount)));
                    }
                }
            }
        }
        BigDecimal total = subtotal.subtract(discount);
        JsonArray totals = new JsonArray();
        totals.add(pricing(1, total));
        totals.add(pricing(2, listingTotal));
        totals.add(pricing(8, listingTotal.divide(BigDecimal.valueOf(tickets), 2, RoundingMode.HALF_UP)));
        totals.add(pricing(3, buyFees.add(deliveryFees), pricing(31, buyFees), pricing(32, deliveryFees)));
        totals.add(pricing(5, discount.negate()));
        totals.add(pricing(10, total));
        JsonObject out = new JsonObject();
        out.add("listings", listings);
        out.add("totalPrices", totals);
        out.add("discountsInfo", eligible);
        out.addProperty("isCurrencyConversionApplied", false);
        return out;
    }

    /** The insurer's quote: 6% of the insured total, as its one product, with the offer's texts. */
    private static StandInServer.Reply insuranceQuote(JsonObject body) {
        JsonObject total = object(body, "totalCost");
        if (total == null || body.getAsJsonArray("items") == null) {
            return refuse("insurance.missingParameter", "items and totalCost are required");
        }
        BigDecimal premium = total.get("amount").getAsBigDecimal().multiply(new BigDecimal("0.06")).setScale(2, RoundingMode.HALF_UP);
        int tickets = 0;
        for (JsonElement item : body.getAsJsonArray("items")) {
            tickets += item.getAsJsonObject().get("quantity").getAsInt();
        }
        BigDecimal each = premium.divide(BigDecimal.valueOf(Math.max(tickets, 1)), 2, RoundingMode.HALF_UP);
        List<Map<String, Object>> messages = List.of(
                Map.of("messageTag", "HEADER", "compiledMessage", "Protect your tickets", "messageComponents", List.of()),
                Map.of("messageTag", "INTRO", "compiledMessage", "Get refunded if you can't go", "messageComponents", List.of()));
        return StandInServer.json(200, Map.of("status", Map.of("code", "Success"),
                "transactionDetails", Map.of("transactionId", UUID.randomUUID().toString()),
                "products", List.of(Map.of("externalCode", "TP1", "productName", "Ticket Protection", "totalPrice", premium,
                        "prices", List.of(Map.of("price", each)))),
                "locations", List.of(Map.of("offers", List.of(Map.of("contentType", "Offer", "messages", messages))))));
    }

    /**
     * The purchase: the buyer's instrument must be theirs (PaymentsRoutes), the items priced as buyer pays priced
     * them (the total sent must match); then the seats are taken off the listing and the order is placed (its
     * listings' lines leave the buyer's cart).
     */
    private static StandInServer.Reply purchase(JsonObject body) {
        String userGuid = string(body, "userGuid");
        JsonObject payment = object(body, "paymentInfo");
        String instrumentId = string(payment, "paymentInstrumentGuid");
        List<JsonObject> wallet = userGuid == null ? null : PaymentsRoutes.INSTRUMENTS.get(userGuid);
        if (wallet == null || wallet.stream().noneMatch(i -> i.get("id").getAsString().equals(instrumentId))) {
            return refuse("purchase.order.invalidPaymentInstrument", "not an instrument of this buyer");
        }
        JsonArray items = body.getAsJsonArray("orderItems");
        StringBuilder discountIds = new StringBuilder();
        if (body.has("discounts")) {
            for (JsonElement d : body.getAsJsonArray("discounts")) {
                discountIds.append(discountIds.length() > 0 ? "," : "").append(string(d.getAsJsonObject(), "id"));
            }
        }
        Object priced = price(items, string(body, "contactGuid"), discountIds.toString(), "purchase.order.");
        if (priced instanceof StandInServer.Reply) {
            return (StandInServer.Reply) priced;
        }
        JsonObject buyerPays = (JsonObject) priced;
        BigDecimal total = buyerPays.getAsJsonArray("totalPrices").get(0).getAsJsonObject().getAsJsonObject("cost")
                .get("amount").getAsBigDecimal();
        JsonObject sent = object(body, "totalPrice");
        if (sent == null || sent.get("amount").getAsBigDecimal().compareTo(total) != 0) {
            return refuse("purchase.order.priceChangedReviewRequired", "the total is now " + total);
        }
        BigDecimal discount = buyerPays.getAsJsonArray("totalPrices").get(4).getAsJsonObject().getAsJsonObject("cost")
                .get("amount").getAsBigDecimal().negate();
        for (JsonElement gift : buyerPays.getAsJsonArray("discountsInfo")) {
            if (!List.of(discountIds.toString().split(",")).contains(gift.getAsJsonObject().get("id").getAsString())) {
                continue;
            }
            JsonObject left = gift.getAsJsonObject().getAsJsonObject("remainingValue");
            BigDecimal used = left.get("amount").getAsBigDecimal().min(discount);
            left.addProperty("amount", left.get("amount").getAsBigDecimal().subtract(used));
            discount = discount.subtract(used);
        }
        String orderId = OrdersRoutes.placeBuyerOrder(userGuid, string(body, "contactGuid"), items, amount(total));
        return StandInServer.json(200, Map.of("orderId", orderId));
    }
}
