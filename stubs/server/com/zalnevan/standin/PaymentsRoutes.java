/*
 * Stand-in routes of the payments-wallet part, on the bfe host the app's authenticated BFE client uses: a user's
 * payment instruments (my wallet's list, a PayPal account or Google Pay added from the payment methods screen,
 * a seller's PayPal payout account, the default instrument set in my wallet) and the direct-deposit enrolment of a
 * seller's bank account, which the wallet of the contact's user then lists as their payout account.
 * Instruments and enrolments are kept here as the app sends them; the lists are answered from what was kept.
 * A card is created from the nonce that the gateway stand-in (GatewayStandIn) gave for it, with the last four digits
 * and brand the gateway took from its number. Nothing is charged or verified. The gateway calls (a Braintree client
 * token, whose configUrl names GatewayStandIn; a card's nonce and its 3-D Secure check, which never asks for a
 * challenge) are answered in gateway().
 */
package com.zalnevan.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PaymentsRoutes {

    private static final String CUSTOMERS = "/user/customers/v1/";
    private static final String RECEIVABLE = "/bfx-payment/api/payments/instruments/receivable/v1";
    private static final String ENROLLMENTS = "/payments/instruments/payable/legacy/enrollments";
    /** The PayPal payment types. */
    private static final List<String> PAYPAL_TYPES = List.of("btpaypal", "paypal");

    /** The instruments kept, by user guid. */
    public static final Map<String, List<JsonObject>> INSTRUMENTS = new ConcurrentHashMap<>();
    /** The direct-deposit enrolments kept, by the id the server gave them. */
    public static final Map<String, JsonObject> ENROLMENTS = new ConcurrentHashMap<>();

    private PaymentsRoutes() {
    }

    public static void install(StandInServer server) {
        INSTRUMENTS.clear();
        ENROLMENTS.clear();
        server.route("POST", RECEIVABLE, request -> create(server, request.body));
        server.route("POST", ENROLLMENTS, request -> enrol(server, request.body));
        gateway(server);
        server.onUser(guid -> openWallet(server, guid));
    }

    /** Opens the wallet of a user the back end knows: their list is answered from then on (empty at first). */
    public static void openWallet(StandInServer server, String userGuid) {
        if (INSTRUMENTS.putIfAbsent(userGuid, new CopyOnWriteArrayList<>()) == null) {
            server.route("GET", CUSTOMERS + userGuid + "/paymentInstrumentsV2/", request -> list(userGuid, request.query));
            server.route("POST", CUSTOMERS + userGuid + "/paymentInstrumentsV2/", request -> createCard(server, userGuid, request.body));
        }
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body == null ? null : body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static StandInServer.Reply create(StandInServer server, JsonElement json) {
        JsonObject body = json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
        String userGuid = text(body, "userGuid");
        String paymentType = text(body, "paymentType");
        // The app names types in any case ("BtPaypal"); they are kept in the lower case the lists use.
        paymentType = paymentType == null ? null : paymentType.toLowerCase(java.util.Locale.ROOT);
        if (blank(userGuid) || blank(paymentType) || blank(text(body, "currency"))) {
            return StandInServer.json(400, Map.of("code", "MISSING_INPUT", "description", "userGuid, currency and paymentType are required"));
        }
        JsonObject instrument = new JsonObject();
        instrument.addProperty("id", UUID.randomUUID().toString());
        instrument.addProperty("paymentType", paymentType);
        instrument.addProperty("customerContactId", blank(text(body, "customerContactId")) ? "" : text(body, "customerContactId"));
        instrument.addProperty("currency", text(body, "currency"));
        if (PAYPAL_TYPES.contains(paymentType)) {
            JsonObject paypal = body.has("payPalDetails") && body.get("payPalDetails").isJsonObject()
                    ? body.getAsJsonObject("payPalDetails") : null;
            // A skeleton (one-time PayPal, approved at checkout) has no nonce yet; a vaulted account must bring one.
            if (paypal == null || (!"true".equals(text(paypal, "isSkeleton")) && blank(text(paypal, "nonce")))) {
                return StandInServer.json(400, Map.of("code", "MISSING_INPUT", "description", "payPalDetails.nonce is required"));
            }
            JsonObject details = new JsonObject();
            details.addProperty("mode", "RECEIVABLE");
            details.addProperty("emailAddress", text(paypal, "emailAddress"));
            details.addProperty("externalPaymentInstrumentToken", text(paypal, "nonce"));
            instrument.add("paypalDetails", details);
        } else if ("btandroidpay".equals(paymentType)) {
            instrument.add("btAndroidPayDetails", body.has("androidPayDetails") ? body.get("androidPayDetails") : new JsonObject());
        } else {
            return StandInServer.json(400, Map.of("code", "INVALID_INPUT", "description", "paymentType " + paymentType + " can't be added here"));
        }
        instrument.addProperty("allowPayable", 1);
        instrument.addProperty("allowReceivable", 1);
        instrument.addProperty("validPaymentInstrument", 1);
        return StandInServer.json(200, Map.of("id", keep(server, userGuid, instrument)));
    }

    /**
     * A card added by the app (paymentInstrumentv2 with its cardDetails.btNonce): the nonce must be one the gateway
     * stand-in gave, and is used up; the card kept has the last four digits, brand and expiry the gateway took.
     */
    private static StandInServer.Reply createCard(StandInServer server, String userGuid, JsonElement json) {
        JsonObject body = json != null && json.isJsonObject() && json.getAsJsonObject().has("paymentInstrumentv2")
                ? json.getAsJsonObject().getAsJsonObject("paymentInstrumentv2") : null;
        JsonObject details = body != null && body.has("cardDetails") && body.get("cardDetails").isJsonObject()
                ? body.getAsJsonObject("cardDetails") : null;
        if ("paypal".equalsIgnoreCase(text(body, "paymentType"))) {
            return createPayout(server, userGuid, body);
        }
        if (!"creditcard".equalsIgnoreCase(text(body, "paymentType")) || blank(text(body, "currency")) || blank(text(details, "btNonce"))) {
            return StandInServer.json(400, Map.of("code", "MISSING_INPUT", "description", "a creditcard with its currency and cardDetails.btNonce is required"));
        }
        JsonObject card = GatewayStandIn.CARDS.remove(text(details, "btNonce"));
        if (card == null) {
            return StandInServer.json(400, Map.of("code", "INVALID_INPUT", "description", "no card for nonce " + text(details, "btNonce")));
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("cardType", String.valueOf(List.of("Visa", "MasterCard", "American Express", "Discover").indexOf(card.get("cardType").getAsString()) + 1));
        kept.addProperty("lastFourDigits", card.get("lastFour").getAsString());
        JsonObject expiry = new JsonObject();
        expiry.addProperty("month", card.get("expirationMonth").getAsString());
        expiry.addProperty("year", card.get("expirationYear").getAsString());
        kept.add("expirationDate", expiry);
        JsonObject instrument = instrument("creditcard", text(body, "currency"), text(body, "customerContactId"), "cardDetails", kept, 1, 0);
        return StandInServer.json(200, Map.of("paymentInstrumentv2", Map.of("id", keep(server, userGuid, instrument))));
    }

    /**
     * A PayPal payout account added by the app (paymentInstrumentv2 with its paypalDetails, from the sell flow's
     * payout step): kept with its e-mail, currency and mode as sent, as an account the user is paid to.
     */
    private static StandInServer.Reply createPayout(StandInServer server, String userGuid, JsonObject body) {
        JsonObject sent = body.has("paypalDetails") && body.get("paypalDetails").isJsonObject() ? body.getAsJsonObject("paypalDetails") : null;
        if (blank(text(body, "currency")) || blank(text(sent, "emailAddress")) || blank(text(sent, "mode"))) {
            return StandInServer.json(400, Map.of("code", "MISSING_INPUT", "description", "a paypal with its currency, paypalDetails.emailAddress and mode is required"));
        }
        JsonObject details = new JsonObject();
        details.addProperty("mode", text(sent, "mode"));
        details.addProperty("emailAddress", text(sent, "emailAddress"));
        JsonObject instrument = instrument("paypal", text(body, "currency"), text(body, "customerContactId"), "paypalDetails", details, 0, 1);
        return StandInServer.json(200, Map.of("paymentInstrumentv2", Map.of("id", keep(server, userGuid, instrument))));
    }

    /** An instrument as the wallet lists it: its type, currency, contact (or ""), details, what it pays and is paid to. */
    private static JsonObject instrument(String type, String currency, String contactId, String detailsName, JsonObject details,
                                         int payable, int receivable) {
        JsonObject instrument = new JsonObject();
        instrument.addProperty("paymentType", type);
        instrument.addProperty("currency", currency);
        instrument.addProperty("customerContactId", blank(contactId) ? "" : contactId);
        instrument.add(detailsName, details);
        instrument.addProperty("allowPayable", payable);
        instrument.addProperty("allowReceivable", receivable);
        instrument.addProperty("validPaymentInstrument", 1);
        return instrument;
    }

    /**
     * Keeps an instrument in the user's wallet (a card or payout account they have on file, where the app can't add
     * one through the stand-in) with its routes: its update, and the one-time nonce that stands for it in a 3-D
     * Secure check (GET .../instruments/receivable/v1/{id}/btNonce). Gives its id.
     */
    public static String keep(StandInServer server, String userGuid, JsonObject instrument) {
        openWallet(server, userGuid);
        List<JsonObject> wallet = INSTRUMENTS.get(userGuid);
        // The user's first instrument is their default one.
        instrument.addProperty("defaultPaymentInd", wallet.isEmpty());
        if (!instrument.has("id")) {
            instrument.addProperty("id", UUID.randomUUID().toString());
        }
        wallet.add(instrument);
        String id = instrument.get("id").getAsString();
        server.route("PUT", RECEIVABLE + "/" + id, request -> update(userGuid, id, request.body));
        server.route("GET", RECEIVABLE + "/" + id + "/btNonce", request -> {
            String nonce = UUID.randomUUID().toString();
            NONCES.put(nonce, id);
            return StandInServer.json(200, Map.of("nonce", nonce, "psd2Required", false));
        });
        return id;
    }

    /** The nonces given, by the instrument each stands for. */
    static final Map<String, String> NONCES = new ConcurrentHashMap<>();
    /** The Braintree client tokens given, by currency: each names the gateway stand-in's merchant for it. */
    public static final Map<String, String> CLIENT_TOKENS = new ConcurrentHashMap<>();

    /**
     * The payment-gateway calls the sell flow makes: a Braintree client token for a currency (GET
     * /bfx-payment/api/payments/buyer/gateway/v1/clientToken?eventCurrency=), a token in Braintree's own form whose
     * configUrl is the gateway stand-in's, on this server's port; and whether a card's nonce needs a 3-D Secure check
     * (GET .../receivable/v1/threeDS/isRequired, with the instrumentGuid and nonce headers, or the nonce alone for a
     * card being added): it never does, but a nonce given neither for that instrument nor by the gateway is refused.
     */
    static void gateway(StandInServer server) {
        NONCES.clear();
        CLIENT_TOKENS.clear();
        GatewayStandIn.clear();
        server.route("GET", "/bfx-payment/api/payments/buyer/gateway/v1/clientToken", request -> {
            String currency = request.params().get("eventCurrency");
            if (blank(currency)) {
                return StandInServer.json(400, Map.of("code", "MISSING_INPUT", "description", "eventCurrency is required"));
            }
            String token = CLIENT_TOKENS.computeIfAbsent(currency, c -> GatewayStandIn.clientToken(server, "standin-" + c));
            return StandInServer.json(200, Map.of("btClientToken", Map.of("id", token)));
        });
        server.route("GET", RECEIVABLE + "/threeDS/isRequired", request -> {
            String nonce = request.headers.containsKey("nonce") ? request.headers.get("nonce").get(0) : "";
            String instrument = request.headers.containsKey("instrumentGuid") ? request.headers.get("instrumentGuid").get(0) : "";
            boolean added = instrument.isEmpty() && GatewayStandIn.CARDS.containsKey(nonce);
            if (!added && !instrument.equals(NONCES.get(nonce))) {
                return StandInServer.json(400, Map.of("code", "INVALID_INPUT", "description", "no nonce " + nonce + " for instrument " + instrument));
            }
            return StandInServer.json(200, Map.of("is3DSRequired", false));
        });
    }

    /** Only the default flag and the contact of an instrument change; setting a default clears the others'. */
    private static StandInServer.Reply update(String userGuid, String id, JsonElement json) {
        JsonObject body = json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
        if (!userGuid.equals(text(body, "userGuid"))) {
            return StandInServer.json(403, Map.of("code", "FORBIDDEN", "description", "not this user's instrument"));
        }
        List<JsonObject> wallet = INSTRUMENTS.get(userGuid);
        JsonObject instrument = wallet.stream().filter(i -> id.equals(i.get("id").getAsString())).findFirst().orElse(null);
        if (instrument == null) {
            return StandInServer.json(404, Map.of("code", "NOT_FOUND", "description", "no instrument " + id));
        }
        if ("true".equalsIgnoreCase(text(body, "defaultPaymentInd")) || "Y".equalsIgnoreCase(text(body, "defaultPaymentInd"))) {
            wallet.forEach(i -> i.addProperty("defaultPaymentInd", i == instrument));
        }
        if (!blank(text(body, "customerContactId"))) {
            instrument.addProperty("customerContactId", blank(text(body, "customerContactId")) ? "" : text(body, "customerContactId"));
        }
        return StandInServer.json(200, Map.of("id", id));
    }

    /**
     * isAllowPayable=Y lists what the user pays with, isAllowReceivable=Y what they are paid to; neither, all. Each
     * carries its contact (customerContact), which checkout takes as a card's billing address.
     */
    private static StandInServer.Reply list(String userGuid, String query) {
        boolean all = query == null || !query.contains("isAllowPayable=Y") && !query.contains("isAllowReceivable=Y");
        boolean payable = all || query.contains("isAllowPayable=Y");
        boolean receivable = all || query.contains("isAllowReceivable=Y");
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject instrument : INSTRUMENTS.get(userGuid)) {
            if ((payable && instrument.get("allowPayable").getAsInt() == 1)
                    || (receivable && instrument.get("allowReceivable").getAsInt() == 1)) {
                // with its billing contact: the user's contact of that id, as the contacts routes keep it (one a test
                // keeps without a contact id is listed as kept)
                JsonObject listed = instrument.deepCopy();
                if (instrument.has("customerContactId")) {
                    listed.add("customerContact", AccountRoutes.find(userGuid, instrument.get("customerContactId").getAsString()));
                }
                out.add(listed);
            }
        }
        return StandInServer.json(200, Map.of("paymentInstrumentv2", Map.of("paymentInstruments", out)));
    }

    /**
     * A bank account enrolled for direct deposit: kept, and put in the wallet of the user whose contact it names as
     * their ACH payout account (payableDetails.accountTokenId is the enrolment's id, as the app looks it up).
     */
    private static StandInServer.Reply enrol(StandInServer server, JsonElement json) {
        JsonObject body = json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
        for (String name : new String[] {"currency", "contactGuid", "bankAccountId"}) {
            if (blank(text(body, name))) {
                return StandInServer.json(400, Map.of("code", "MISSING_INPUT", "description", name + " is required"));
            }
        }
        String id = UUID.randomUUID().toString();
        ENROLMENTS.put(id, body);
        String contact = text(body, "contactGuid");
        AccountRoutes.CONTACTS_BY_USER.forEach((userGuid, contacts) -> {
            if (contacts.stream().anyMatch(c -> c.has("id") && contact.equals(c.get("id").getAsString()))) {
                String account = text(body, "bankAccountId");
                JsonObject payable = new JsonObject();
                payable.addProperty("accountTokenId", id);
                payable.addProperty("lastFourDigits", account.substring(Math.max(0, account.length() - 4)));
                // no bank directory here: the bank goes by its number (a US bank's routing number is its branchId)
                payable.addProperty("bankName", blank(text(body, "bankId")) ? text(body, "branchId") : text(body, "bankId"));
                keep(server, userGuid, instrument("ach", text(body, "currency"), contact, "payableDetails", payable, 0, 1));
            }
        });
        return StandInServer.json(200, Map.of("id", id));
    }
}
