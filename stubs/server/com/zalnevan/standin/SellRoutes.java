/*
 * Stand-in routes of the sell part: the international seller-information check (PIBSF). A seller's due-diligence
 * forms (POST /bfn/v1.4/AND/international/pibsf/v2/dueDiligence, the body the app's PostDueDiligenceReq makes:
 * userID, userType, countryCode, fields) are kept by user; a form with a required field left empty, or of an
 * unknown seller type, is refused. The eligibility check (GET .../pibsf/sellerEligibility?userID=...&eventID=...)
 * answers from them: a seller with no accepted form is blocked with the reason "sellerinfoblock" (the app then
 * opens the PIBSF form), one with an accepted form may sell.
 * The sell hub's listing and sales counts (/accountmanagement/...) go to the app's `api` host, which has no
 * environment override: they are not answered here.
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
    private static final List<String> SELLER_TYPES = List.of("Individual", "Corporation");

    /** The due-diligence form each seller sent and that was accepted, by user guid. */
    public static final Map<String, JsonObject> FORMS_BY_USER = new ConcurrentHashMap<>();

    private SellRoutes() {
    }

    public static void install(StandInServer server) {
        FORMS_BY_USER.clear();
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
            String userId = query(request.query, "userID");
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

    private static String query(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
