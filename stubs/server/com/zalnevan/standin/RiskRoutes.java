/*
 * Stand-in for the device-risk SDK's risk server (the engine's messages: registration, logs, list updates, UBA
 * events; its FIDO passkey calls). It keeps each message the engine posts, by path, and grants nothing: no vendor
 * server keys exist here, so it registers no device and answers every message with a refusal.
 */
package com.zalnevan.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RiskRoutes {

    /** Where the engine posts its sealed messages (the app's AccertifyConfig url, inmobile.properties' URLs). */
    public static final String MESSAGE = "/v2/mobile/message";
    /** The passkey calls (inmobile.properties' fido URLs). */
    public static final String FIDO_REGISTER = "/v2/mobile/fido/register";
    public static final String FIDO_AUTHENTICATE = "/v2/mobile/fido/authenticate";

    /** What the engine posted, by path, oldest first. */
    public static final Map<String, List<JsonElement>> KEPT = new ConcurrentHashMap<>();

    private RiskRoutes() {
    }

    public static void install(StandInServer server) {
        KEPT.clear();
        for (String path : List.of(MESSAGE, FIDO_REGISTER, FIDO_AUTHENTICATE)) {
            server.route("POST", path, request -> {
                KEPT.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>())
                        .add(request.body != null ? request.body : JsonNull.INSTANCE);
                return StandInServer.json(403, Map.of(
                        "error", "DEVICE_NOT_REGISTERED",
                        "message", "no server keys are registered with this server"));
            });
        }
    }
}
