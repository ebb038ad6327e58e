/*
 * Stand-in for the payment gateway (Braintree's client API), a payment service that can't be had here: a plain
 * gateway on the stand-in server's port, reached as the served Braintree SDK (4.49.1) reaches the gateway, through
 * the configUrl of a client token that PaymentsRoutes gives. It answers the SDK's two calls for a card: the merchant's
 * configuration (GET {configUrl}?configVersion=3&authorizationFingerprint=) and the card's tokenization (POST
 * {clientApiUrl}/v1/payment_methods/credit_cards), which turns the card sent into a one-time nonce, its last four
 * digits and brand taken from the number. Nothing is charged or verified beyond the number's checksum; the card of
 * each nonce is kept here for the back end's routes, which take it when the app creates the instrument.
 */
package com.zalnevan.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GatewayStandIn {

    /** The cards tokenized, by their nonce: lastFour, cardType (Braintree's brand name), expirationMonth/Year. */
    public static final Map<String, JsonObject> CARDS = new ConcurrentHashMap<>();
    /** The authorization fingerprints of the client tokens given, each with its merchant id. */
    static final Map<String, String> FINGERPRINTS = new ConcurrentHashMap<>();

    private GatewayStandIn() {
    }

    static void clear() {
        CARDS.clear();
        FINGERPRINTS.clear();
    }

    /** A client token in Braintree's form (base64 JSON) for the merchant; the merchant's gateway answers from then on. */
    static String clientToken(StandInServer server, String merchantId) {
        String clientApi = "/merchants/" + merchantId + "/client_api";
        String fingerprint = UUID.randomUUID().toString();
        FINGERPRINTS.put(fingerprint, merchantId);
        server.route("GET", clientApi + "/v1/configuration", request -> configuration(server, merchantId, request));
        server.route("POST", clientApi + "/v1/payment_methods/credit_cards", request -> tokenize(merchantId, request));
        String token = new Gson().toJson(Map.of("version", 2, "authorizationFingerprint", fingerprint,
                "configUrl", server.url() + clientApi + "/v1/configuration", "merchantId", merchantId, "environment", "development"));
        return Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean authorized(String merchantId, String fingerprint) {
        return fingerprint != null && merchantId.equals(FINGERPRINTS.get(fingerprint));
    }

    private static StandInServer.Reply configuration(StandInServer server, String merchantId, StandInServer.Request request) {
        if (!authorized(merchantId, request.params().get("authorizationFingerprint"))) {
            return StandInServer.json(401, Map.of("error", Map.of("message", "Authorization fingerprint is invalid")));
        }
        return StandInServer.json(200, Map.of("clientApiUrl", server.url() + "/merchants/" + merchantId + "/client_api",
                "environment", "development", "merchantId", merchantId, "challenges", List.of("cvv"),
                "paypalEnabled", false, "threeDSecureEnabled", false,
                "creditCards", Map.of("supportedCardTypes", List.of("Visa", "MasterCard", "American Express", "Discover"))));
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body == null ? null : body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static StandInServer.Reply tokenize(String merchantId, StandInServer.Request request) {
        JsonObject body = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : null;
        if (!authorized(merchantId, text(body, "authorizationFingerprint"))) {
            return StandInServer.json(401, Map.of("error", Map.of("message", "Authorization fingerprint is invalid")));
        }
        JsonObject card = body.has("creditCard") && body.get("creditCard").isJsonObject() ? body.getAsJsonObject("creditCard") : null;
        String number = text(card, "number").replaceAll("\\s", "");
        if (!number.matches("\\d{12,19}") || !luhn(number) || text(card, "expirationMonth").isEmpty()
                || text(card, "expirationYear").isEmpty()) {
            return StandInServer.json(422, Map.of("error", Map.of("message", "Credit card is invalid"),
                    "fieldErrors", List.of(Map.of("field", "creditCard", "fieldErrors",
                            List.of(Map.of("field", "number", "message", "Credit card number is invalid"))))));
        }
        String nonce = UUID.randomUUID().toString();
        JsonObject details = new JsonObject();
        details.addProperty("bin", number.substring(0, 6));
        details.addProperty("lastTwo", number.substring(number.length() - 2));
        details.addProperty("lastFour", number.substring(number.length() - 4));
        details.addProperty("cardType", brand(number));
        details.addProperty("expirationMonth", text(card, "expirationMonth"));
        details.addProperty("expirationYear", text(card, "expirationYear"));
        CARDS.put(nonce, details);
        JsonObject nonceJson = new JsonObject();
        nonceJson.addProperty("type", "CreditCard");
        nonceJson.addProperty("nonce", nonce);
        nonceJson.addProperty("description", "ending in " + details.get("lastTwo").getAsString());
        nonceJson.addProperty("default", false);
        nonceJson.add("details", details);
        return StandInServer.json(201, Map.of("creditCards", List.of(nonceJson)));
    }

    /** The number's brand, by its leading digits, in Braintree's names. */
    static String brand(String number) {
        int two = Integer.parseInt(number.substring(0, 2));
        int four = Integer.parseInt(number.substring(0, 4));
        if (number.startsWith("4")) {
            return "Visa";
        } else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return "MasterCard";
        } else if (two == 34 || two == 37) {
            return "American Express";
        } else if (four == 6011 || two == 65 || (four >= 6440 && four <= 6499)) {
            return "Discover";
        }
        return "Unknown";
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
