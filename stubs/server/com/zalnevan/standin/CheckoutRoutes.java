/*
 * Stand-in routes of the checkout part. The checkout GraphQL endpoint (the bfe checkout host's /exp-checkout/graphql,
 * which the app's checkout Apollo client calls) keeps shopping carts as the app creates and changes them: the items
 * sent (product, parent, currency, quantity) are kept by cart and every answer is built from what was kept. Nothing
 * is priced: there is no catalog behind it, so the carts carry no aggregate prices and no item pricing. The checkout
 * REST calls (buyer pays, purchase, gift codes) go to the `api` host, which the app can't be pointed at.
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
}
