/*
 * Stand-in routes of the cart-review part: the shopping cart operations of the checkout GraphQL endpoint (the bfe
 * checkout host's /exp-checkout/graphql) that the cart, the shopping cart (v4) and order review call. Carts are kept
 * in CheckoutRoutes.CARTS, by id, with the items sent (product, parent, currency, quantity); a caller's own carts
 * (one per cart type) are kept by the Authorization header it sends, so a cart asked for without an id is the
 * caller's. Every answer is built from what was kept. The cart rules the app maps from error codes are applied
 * here: a listing already in the cart is a duplicate, a quantity under one is unacceptable, an item id the cart
 * doesn't hold is unavailable. What the endpoint tells of a line's listing (its section and seats, its event, its
 * delivery windows) comes from the listings put in the catalog (addListing); lines of other listings carry only
 * what was sent. Nothing is priced. Installing these routes replaces CheckoutRoutes' handler of the same path; the
 * operations it serves are served here too. The listings on sale (EventRoutes) join that catalog with listingsForSale;
 * a line of one of them is unavailable once the listing has fewer tickets left than the line holds, and a listing's
 * replacements (GetReplacementListing) are the event's other listings that sell the quantity asked.
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class CartRoutes {

    /** The caller's carts: by Authorization header, then by cart type, the cart id. */
    public static final Map<String, Map<String, String>> OWNED = new ConcurrentHashMap<>();

    /** The catalog's listings, by listing id: a cart line's "listing", "event", "fulfillment" ... objects. */
    public static final Map<String, JsonObject> LISTINGS = new ConcurrentHashMap<>();

    private CartRoutes() {
    }

    public static void install(StandInServer server) {
        CheckoutRoutes.CARTS.clear();
        OWNED.clear();
        LISTINGS.clear();
        server.route("POST", CheckoutRoutes.GRAPHQL, CartRoutes::graphql);
    }

    private static StandInServer.Reply graphql(StandInServer.Request request) {
        if (request.body == null || !request.body.isJsonObject()) {
            return error("a GraphQL request body is required", null);
        }
        JsonObject body = request.body.getAsJsonObject();
        String operation = body.has("operationName") ? body.get("operationName").getAsString() : "";
        JsonObject variables = body.has("variables") && body.get("variables").isJsonObject()
                ? body.getAsJsonObject("variables") : new JsonObject();
        String caller = caller(request);
        switch (operation) {
            case "CreateShoppingCart": {
                CheckoutRoutes.Cart cart = create(caller, "checkout");
                String refused = addItems(cart, variables.getAsJsonArray("items"));
                return refused != null ? error(refused, refused) : data("createShoppingCart", cart(cart));
            }
            case "GetOrCreateShoppingCart":
            case "GetShoppingCartItems":
                return data("getOrCreateShoppingCart", cart(getOrCreate(caller, string(variables, "cartId"),
                        string(variables, "type"))));
            case "GetReplacementListing":
                return data("replacementListings", replacements(variables));
            case "addItemsToShoppingCart":
            case "addReplacementListingItemToCart": {
                CheckoutRoutes.Cart cart = CheckoutRoutes.CARTS.get(String.valueOf(string(variables, "cartId")));
                if (cart == null) {
                    return error("unknown cart " + string(variables, "cartId"), null);
                }
                String refused = addItems(cart, variables.getAsJsonArray("items"));
                return refused != null ? error(refused, refused) : data("addItemsToShoppingCart", cart(cart));
            }
            case "UpdateItemsInShoppingCart": {
                CheckoutRoutes.Cart cart = CheckoutRoutes.CARTS.get(String.valueOf(string(variables, "cartId")));
                if (cart == null) {
                    return error("unknown cart " + string(variables, "cartId"), null);
                }
                String refused = updateItems(cart, variables.getAsJsonArray("items"));
                return refused != null ? error(refused, refused) : data("updateItemsInShoppingCart", cart(cart));
            }
            case "DeleteItemsFromShoppingCart": {
                CheckoutRoutes.Cart cart = CheckoutRoutes.CARTS.get(String.valueOf(string(variables, "cartId")));
                if (cart == null) {
                    return error("unknown cart " + string(variables, "cartId"), null);
                }
                Set<String> ids = itemIds(variables.getAsJsonArray("items"));
                cart.items.removeIf(item -> ids.contains(item.get("itemId").getAsString()));
                return data("deleteItemsFromShoppingCart", cart(cart));
            }
            case "moveItemsBetweenShoppingCarts": {
                CheckoutRoutes.Cart from = CheckoutRoutes.CARTS.get(String.valueOf(string(variables, "fromCartId")));
                CheckoutRoutes.Cart to = CheckoutRoutes.CARTS.get(String.valueOf(string(variables, "toCartId")));
                if (from == null || to == null) {
                    return error("unknown cart", null);
                }
                Set<String> ids = itemIds(variables.getAsJsonArray("items"));
                for (JsonObject item : from.items) {
                    if (ids.contains(item.get("itemId").getAsString())) {
                        from.items.remove(item);
                        to.items.add(item);
                    }
                }
                return data("moveItemsBetweenShoppingCarts", List.of(cart(from), cart(to)));
            }
            case "AssignShoppingCartToUser": {
                CheckoutRoutes.Cart cart = CheckoutRoutes.CARTS.get(String.valueOf(string(variables, "cartId")));
                if (cart == null) {
                    return error("unknown cart " + string(variables, "cartId"), null);
                }
                // the user's own cart of that type, if any, hands its items to the type asked for
                String moveTo = string(variables, "moveExistingItemsTo");
                String previous = owned(caller).put(cart.type, cart.id);
                if (moveTo != null && previous != null && !previous.equals(cart.id)) {
                    CheckoutRoutes.Cart target = getOrCreate(caller, null, moveTo);
                    CheckoutRoutes.Cart old = CheckoutRoutes.CARTS.get(previous);
                    if (old != null && target != old) {
                        target.items.addAll(old.items);
                        old.items.clear();
                    }
                }
                return data("assignShoppingCartToUser", cart(cart));
            }
            case "GetBuyNowItemsData": {
                // the items as a cart would hold them, kept nowhere
                CheckoutRoutes.Cart cart = new CheckoutRoutes.Cart(UUID.randomUUID().toString(), "buy-now");
                String refused = addItems(cart, variables.getAsJsonArray("items"));
                return refused != null ? error(refused, refused) : data("getBuyNowItemsData", cart(cart));
            }
            default:
                return error("operation not served: " + operation, null);
        }
    }

    private static String caller(StandInServer.Request request) {
        List<String> auth = request.headers.get("Authorization");
        return auth != null && !auth.isEmpty() ? auth.get(0) : "";
    }

    private static Map<String, String> owned(String caller) {
        return OWNED.computeIfAbsent(caller, c -> new ConcurrentHashMap<>());
    }

    private static CheckoutRoutes.Cart create(String caller, String type) {
        CheckoutRoutes.Cart cart = new CheckoutRoutes.Cart(UUID.randomUUID().toString(), type);
        CheckoutRoutes.CARTS.put(cart.id, cart);
        owned(caller).putIfAbsent(type, cart.id);
        return cart;
    }

    /** The cart of that id if kept; else the caller's cart of that type, made when it has none. */
    private static CheckoutRoutes.Cart getOrCreate(String caller, String cartId, String type) {
        CheckoutRoutes.Cart cart = cartId != null ? CheckoutRoutes.CARTS.get(cartId) : null;
        if (cart != null) {
            return cart;
        }
        String kind = type != null ? type : "checkout";
        String mine = owned(caller).get(kind);
        cart = mine != null ? CheckoutRoutes.CARTS.get(mine) : null;
        return cart != null ? cart : create(caller, kind);
    }

    /** Adds the items sent, or none of them: the error code of the first one refused. */
    private static String addItems(CheckoutRoutes.Cart cart, JsonArray items) {
        List<JsonObject> added = new ArrayList<>();
        Set<String> listings = new HashSet<>();
        for (JsonObject item : cart.items) {
            listings.add(item.getAsJsonObject("product").get("id").getAsString());
        }
        for (JsonElement element : items != null ? items : new JsonArray()) {
            JsonObject sent = element.getAsJsonObject();
            String listing = string(sent.getAsJsonObject("product"), "id");
            if (!listings.add(listing)) {
                return "purchase.cart.duplicateItem";
            }
            if (sent.get("quantity").getAsInt() < 1) {
                return "purchase.cart.quantityUnacceptable";
            }
            JsonObject item = new JsonObject();
            item.addProperty("__typename", "ShoppingCartItem");
            item.addProperty("itemId", UUID.randomUUID().toString());
            item.add("product", product(listing));
            item.add("parent", product(string(sent.getAsJsonObject("parent"), "id")));
            item.addProperty("currency", string(sent, "currency"));
            item.addProperty("quantity", sent.get("quantity").getAsInt());
            item.addProperty("status", "AVAILABLE");
            JsonObject known = LISTINGS.get(listing);
            if (known != null) {
                for (Map.Entry<String, JsonElement> detail : known.entrySet()) {
                    item.add(detail.getKey(), typed(detail.getKey(), detail.getValue().deepCopy()));
                }
            }
            added.add(item);
        }
        cart.items.addAll(added);
        return null;
    }

    /** Changes what each item sent defines (listing, event, currency, quantity), or nothing: the first refusal. */
    private static String updateItems(CheckoutRoutes.Cart cart, JsonArray items) {
        Map<JsonObject, JsonObject> changes = new LinkedHashMap<>();
        for (JsonElement element : items != null ? items : new JsonArray()) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject item = null;
            for (JsonObject kept : cart.items) {
                if (kept.get("itemId").getAsString().equals(string(sent, "itemId"))) {
                    item = kept;
                }
            }
            if (item == null) {
                return "purchase.cart.listingOrQuantityUnavailable";
            }
            if (sent.has("quantity") && sent.get("quantity").getAsInt() < 1) {
                return "purchase.cart.quantityUnacceptable";
            }
            changes.put(item, sent);
        }
        changes.forEach((item, sent) -> {
            if (sent.has("product") && sent.get("product").isJsonObject()) {
                item.add("product", product(string(sent.getAsJsonObject("product"), "id")));
            }
            if (sent.has("parent") && sent.get("parent").isJsonObject()) {
                item.add("parent", product(string(sent.getAsJsonObject("parent"), "id")));
            }
            if (string(sent, "currency") != null) {
                item.addProperty("currency", string(sent, "currency"));
            }
            if (sent.has("quantity")) {
                item.addProperty("quantity", sent.get("quantity").getAsInt());
            }
        });
        return null;
    }

    /** Takes the lines of the listings of a purchase's items out of the caller's carts. */
    static void bought(StandInServer.Request request, JsonArray items) {
        Set<String> listings = new HashSet<>();
        for (JsonElement item : items) {
            listings.add(string(item.getAsJsonObject(), "listingId"));
        }
        String token = caller(request).replaceFirst("^Bearer ", "");
        OWNED.forEach((caller, carts) -> {
            if (caller.replaceFirst("^Bearer ", "").equals(token)) {
                for (String cartId : carts.values()) {
                    CheckoutRoutes.Cart cart = CheckoutRoutes.CARTS.get(cartId);
                    if (cart != null) {
                        cart.items.removeIf(line -> listings.contains(line.getAsJsonObject("product").get("id").getAsString()));
                    }
                }
            }
        });
    }

    /** Puts a listing in the catalog: what a cart line of it tells (shoppingCartItemView's item fields). */
    public static void addListing(String listingId, JsonObject details) {
        LISTINGS.put(listingId, details);
    }

    /** The GraphQL type names of the objects a catalog entry holds, after the field that holds them. */
    private static JsonElement typed(String field, JsonElement value) {
        if (value.isJsonArray()) {
            String one = field.endsWith("ies") ? field.substring(0, field.length() - 3) + "y"
                    : field.endsWith("s") ? field.substring(0, field.length() - 1) : field;
            for (JsonElement element : value.getAsJsonArray()) {
                typed(one, element);
            }
        } else if (value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            if (!object.has("__typename")) {
                object.addProperty("__typename", Character.toUpperCase(field.charAt(0)) + field.substring(1));
            }
            for (Map.Entry<String, JsonElement> member : object.entrySet()) {
                typed(member.getKey(), member.getValue());
            }
        }
        return value;
    }

    private static Set<String> itemIds(JsonArray items) {
        Set<String> ids = new HashSet<>();
        for (JsonElement item : items != null ? items : new JsonArray()) {
            ids.add(string(item.getAsJsonObject(), "itemId"));
        }
        return ids;
    }

    private static JsonObject product(String id) {
        JsonObject product = new JsonObject();
        product.addProperty("__typename", "ProductResponse");
        product.addProperty("id", id);
        return product;
    }

    /** The cart as the shoppingCart and shoppingCartItemView fragments read it: its items grouped by currency. */
    private static Map<String, Object> cart(CheckoutRoutes.Cart cart) {
        Map<String, List<JsonObject>> byCurrency = new LinkedHashMap<>();
        int quantity = 0;
        for (JsonObject item : cart.items) {
            // a line of a listing on sale is unavailable once the listing has fewer tickets left than the line holds
            JsonObject sale = EventRoutes.listing(item.getAsJsonObject("product").get("id").getAsString());
            boolean sold = sale != null && sale.getAsJsonArray("seats").size() < item.get("quantity").getAsInt();
            item.addProperty("status", sold ? "UNAVAILABLE" : "AVAILABLE");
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

    /** A GraphQL error; the app reads a refusal's code from the error's "data". */
    private static StandInServer.Reply error(String message, String code) {
        Map<String, Object> error = code != null ? Map.of("message", message, "data", Map.of("code", code))
                : Map.of("message", message);
        return StandInServer.json(200, Map.of("errors", List.of(error)));
    }

    /** The listings on sale (EventRoutes.listings) in the catalog the cart lines tell of: section, seats, event, windows. */
    public static void listingsForSale(StandInServer server) {
        for (JsonObject sale : EventRoutes.LISTINGS) {
            JsonObject catalogEvent = server.catalog.find(server.catalog.events, sale.get("eventId").getAsString());
            JsonObject event = server.catalog.event(catalogEvent);
            JsonObject venue = event.getAsJsonObject("venue");
            venue.addProperty("locality", venue.get("city").getAsString());
            // the endpoint's venue, delivery and fulfillment method ids are numbers
            venue.addProperty("id", venue.get("id").getAsInt());
            JsonObject details = new JsonObject();
            JsonObject listing = new JsonObject();
            listing.addProperty("splitVector", String.join(",", EventRoutes.splits(sale).stream().map(String::valueOf).toArray(String[]::new)));
            listing.addProperty("localizedSectionName", sale.get("sectionName").getAsString());
            JsonArray products = new JsonArray();
            for (JsonElement seat : sale.getAsJsonArray("seats")) {
                JsonObject product = new JsonObject();
                product.addProperty("row", sale.get("row").getAsString());
                product.addProperty("seat", seat.getAsString());
                product.addProperty("section", sale.get("sectionId").getAsString());
                product.addProperty("ga", false);
                products.add(product);
            }
            listing.add("products", products);
            details.add("listing", listing);
            JsonObject shown = new JsonObject();
            shown.addProperty("name", event.get("name").getAsString());
            shown.addProperty("eventDateUTC", event.get("eventDateUTC").getAsString().replace("+0000", "Z"));
            // the local date with the venue's offset, as the endpoint gives it
            shown.addProperty("eventDateLocal", java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(
                    server.catalog.start(catalogEvent).atZone(java.time.ZoneId.of(event.get("timezone").getAsString()))));
            shown.add("venue", venue);
            shown.add("categories", event.get("categories")); // the catalog's, which the order success page reads
            details.add("event", shown);
            JsonObject fulfillment = new JsonObject();
            fulfillment.addProperty("listingId", sale.get("listingId").getAsString());
            JsonArray windows = EventRoutes.windows(sale);
            for (JsonElement window : windows) {
                for (String method : new String[] {"deliveryMethod", "fulfillmentMethod"}) {
                    JsonObject kind = window.getAsJsonObject().getAsJsonObject(method);
                    kind.addProperty("id", kind.get("id").getAsInt());
                }
            }
            fulfillment.add("fulfillmentWindows", windows);
            details.add("fulfillment", fulfillment);
            addListing(sale.get("listingId").getAsString(), details);
        }
    }

    /** The event's other listings on sale whose split sells the quantity asked, cheapest first. */
    private static List<Map<String, Object>> replacements(JsonObject variables) {
        String eventId = string(variables, "eventId");
        String listingId = string(variables, "listingId");
        int quantity = variables.has("quantity") ? variables.get("quantity").getAsInt() : 1;
        List<JsonObject> offered = new ArrayList<>();
        for (JsonObject sale : EventRoutes.LISTINGS) {
            if (sale.get("eventId").getAsString().equals(eventId) && !sale.get("listingId").getAsString().equals(listingId)
                    && EventRoutes.splits(sale).contains(quantity)) {
                offered.add(sale);
            }
        }
        offered.sort(java.util.Comparator.comparing(sale -> EventRoutes.price(sale, false)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject sale : offered) {
            List<Map<String, Object>> products = new ArrayList<>();
            for (JsonElement seat : sale.getAsJsonArray("seats")) {
                products.add(Map.of("__typename", "Product", "row", sale.get("row").getAsString(), "seat", seat.getAsString(),
                        "productType", "TICKET", "ga", false));
            }
            List<Map<String, Object>> methods = new ArrayList<>();
            for (JsonElement window : EventRoutes.windows(sale)) {
                JsonObject method = window.getAsJsonObject().getAsJsonObject("deliveryMethod");
                methods.add(Map.of("__typename", "DeliveryMethod", "id", method.get("id").getAsInt(),
                        "name", method.get("name").getAsString(),
                        "estimatedDeliveryTime", window.getAsJsonObject().get("endTime").getAsString()));
            }
            Map<String, Object> listing = new LinkedHashMap<>();
            listing.put("__typename", "ReplacementListing");
            listing.put("id", sale.get("listingId").getAsString());
            listing.put("eventId", eventId);
            listing.put("quantity", sale.getAsJsonArray("seats").size());
            listing.put("quantityRemain", sale.getAsJsonArray("seats").size());
            listing.put("section", sale.get("sectionName").getAsString());
            listing.put("scrubbedSectionName", sale.get("sectionName").getAsString());
            listing.put("splitOption", sale.get("split").getAsString());
            listing.put("splitQuantity", EventRoutes.splits(sale).get(0));
            listing.put("splitVector", String.join(",", EventRoutes.splits(sale).stream().map(String::valueOf).toArray(String[]::new)));
            listing.put("hideSeats", false);
            listing.put("products", products);
            listing.put("pricePerProduct", Map.of("__typename", "Money", "amount", EventRoutes.price(sale, false), "currency", "USD"));
            listing.put("buyerSeesPerProduct", Map.of("__typename", "Money", "amount", EventRoutes.price(sale, true), "currency", "USD"));
            listing.put("deliveryMethods", methods);
            out.add(listing);
        }
        return out;
    }
}
