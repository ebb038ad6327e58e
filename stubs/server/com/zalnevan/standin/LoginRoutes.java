/*
 * Stand-in routes of the login part (the bfe identity host, /identity/bfe/native/...): sign up, password sign-in,
 * two-step verification (MFA), social sign-in/sign-up/connect, guest order lookup with its one-time password
 * set-up, and the forgotten-password request (PUT /user/customers/v1/, which the app sends to its `api` host).
 * The accounts are kept here as they are registered; passwords, codes and tokens are checked against what was kept.
 */
package com.zalnevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class LoginRoutes {

    private static final String ROOT = "/identity/bfe/native";
    private static final String[] PROVIDERS = {"FACEBOOK", "GOOGLE"};
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** Failed password sign-ins before the account locks; wrong codes before a challenge locks; sends a challenge. */
    public static final int MAX_PASSWORD_ATTEMPTS = 5;
    public static final int MAX_CODE_ATTEMPTS = 3;
    public static final int MAX_CODE_SENDS = 3;
    /** How long a sent verification code is good for. */
    public static final long CODE_LIFETIME_MS = 10 * 60 * 1000;
    /** How long an access token is good for. */
    public static final long TOKEN_LIFETIME_S = 60 * 60;

    /** One account. */
    public static final class Account {
        public final String guid = UUID.randomUUID().toString();
        public final String email;
        public volatile String password;
        public volatile String phone;
        public volatile String firstName = "";
        public volatile String lastName = "";
        public volatile boolean mfa;
        public volatile int failedAttempts;
        /** The social accounts connected: idp user id by provider. */
        public final Map<String, String> socials = new ConcurrentHashMap<>();

        Account(String email) {
            this.email = email;
        }
    }

    /** A verification code sent to a contact (what the user reads in their inbox or SMS). */
    public static final class SentCode {
        public final String medium;
        public final String contact;
        public final String code;

        SentCode(String medium, String contact, String code) {
            this.medium = medium;
            this.contact = contact;
            this.code = code;
        }
    }

    /** An MFA challenge issued to a sign-in that passed its first step. */
    private static final class Challenge {
        final Account account;
        /** The contacts offered: contact by its encrypted (opaque) form. */
        final Map<String, String> contacts = new HashMap<>();
        volatile String code;
        volatile long codeSentAt;
        volatile int sends;
        volatile int wrongCodes;

        Challenge(Account account) {
            this.account = account;
        }
    }

    /** The accounts, by lower-cased email. */
    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** Codes sent, oldest first. */
    public static final List<SentCode> SENT_CODES = new CopyOnWriteArrayList<>();
    /** Emails a password-reset link was sent to, oldest first. */
    public static final List<String> PASSWORD_RESETS = new CopyOnWriteArrayList<>();
    /** Guest orders' lookup codes (as emailed to the guest): email by code. */
    public static final Map<String, String> GUEST_ORDERS = new ConcurrentHashMap<>();

    private static final Map<String, Challenge> CHALLENGES = new ConcurrentHashMap<>();
    /** The account behind each access token and each refresh token issued. */
    private static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Account> REFRESHES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] SIGNING_KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private LoginRoutes() {
    }

    public static void install(StandInServer server) {
        ACCOUNTS.clear();
        SENT_CODES.clear();
        PASSWORD_RESETS.clear();
        GUEST_ORDERS.clear();
        CHALLENGES.clear();
        TOKENS.clear();
        REFRESHES.clear();

        server.route("POST", ROOT + "/customer/register/v2", request -> signUp(server, request.body));
        server.route("POST", ROOT + "/login/password/v1/direct", request -> passwordLogin(server, request.body));
        server.route("POST", ROOT + "/login/password/v1/create", request -> setUpPassword(request.body));
        server.route("POST", ROOT + "/login/mfa/v1/sendchallenge", request -> sendChallenge(request.body));
        server.route("POST", ROOT + "/login/mfa/v1/verifycode", request -> verifyCode(server, request.body));
        server.route("POST", ROOT + "/otp/v1/validation/guest", request -> validateGuestCode(request.body));
        server.route("PUT", "/user/customers/v1/", LoginRoutes::forgotPassword);
        // A refresh of a signed-in account's session answers with that account's tokens (the app reads the guid
        // from the access token); other sessions are refreshed as the server does.
        server.route("POST", ROOT + "/token/v1/refresh", request -> {
            String refresh = field(request.body, "refresh_token");
            if (refresh == null || server.sessions.remove(refresh) == null) {
                return error(401, "unknown refresh_token");
            }
            Account account = REFRESHES.remove(refresh);
            return StandInServer.json(200, account != null ? session(server, account) : server.issueSession());
        });
        for (String provider : PROVIDERS) {
            server.route("POST", ROOT + "/login/social/v1/direct/" + provider,
                    request -> socialLogin(server, provider, request.body));
            server.route("POST", ROOT + "/login/social/v1/signup/" + provider,
                    request -> socialSignUp(server, provider, request.body));
            server.route("POST", ROOT + "/login/social/v1/bind/" + provider,
                    request -> socialBind(provider, request));
        }
    }

    /** An account as registered by sign up (for tests that start signed up). */
    public static Account register(String email, String password) {
        Account account = new Account(email.toLowerCase());
        account.password = password;
        ACCOUNTS.put(account.email, account);
        return account;
    }

    /** A guest checkout: the order's lookup code, as emailed to the guest. */
    public static String placeGuestOrder(String email) {
        String code = String.valueOf(100000000 + RANDOM.nextInt(900000000));
        GUEST_ORDERS.put(code, email.toLowerCase());
        return code;
    }

    /** The last code sent to a contact, or null. */
    public static String lastCodeSentTo(String contact) {
        for (int i = SENT_CODES.size() - 1; i >= 0; i--) {
            if (SENT_CODES.get(i).contact.equals(contact)) {
                return SENT_CODES.get(i).code;
            }
        }
        return null;
    }

    private static StandInServer.Reply signUp(StandInServer server, JsonElement body) {
        if (body == null || !body.isJsonObject() || body.getAsJsonObject().size() == 0) {
            return error(400, "INVALID_REQUEST_EMPTY_BODY");
        }
        String email = field(body, "emailAddress");
        String password = field(body, "password");
        if (email == null || email.isEmpty()) {
            return error(400, "INVALID_REQUEST_MISSING_EMAIL");
        }
        if (!EMAIL.matcher(email).matches()) {
            return error(400, "INVALID_REQUEST_EMAIL_FORMAT");
        }
        if (password == null || password.isEmpty()) {
            return error(400, "INVALID_REQUEST_MISSING_PASSWORD");
        }
        if (!strong(password)) {
            return error(400, "WEAK_CHARACTER_COMBINATION");
        }
        if (ACCOUNTS.containsKey(email.toLowerCase())) {
            return error(409, "EMAIL_CONFLICT");
        }
        Account account = register(email, password);
        JsonObject phone = body.getAsJsonObject().has("defaultContact")
                ? body.getAsJsonObject().getAsJsonObject("defaultContact").getAsJsonObject("phone") : null;
        if (phone != null) {
            account.phone = "+" + field(phone, "countryCallingCode") + field(phone, "phoneNumber");
        }
        return StandInServer.json(200, session(server, account));
    }

    private static StandInServer.Reply passwordLogin(StandInServer server, JsonElement body) {
        String username = field(body, "username");
        Account account = username == null ? null : ACCOUNTS.get(username.toLowerCase());
        if (account == null || account.password == null) {
            return error(400, "BAD_REQUEST");
        }
        if (account.failedAttempts >= MAX_PASSWORD_ATTEMPTS) {
            return error(403, "EXCEED_LIMIT");
        }
        if (!account.password.equals(field(body, "password"))) {
            account.failedAttempts++;
            return account.failedAttempts >= MAX_PASSWORD_ATTEMPTS ? error(403, "EXCEED_LIMIT") : error(400, "BAD_REQUEST");
        }
        account.failedAttempts = 0;
        return account.mfa ? challenge(account) : StandInServer.json(200, session(server, account));
    }

    /** The second step a sign-in of an account with two-step verification gets: where a code can be sent. */
    private static StandInServer.Reply challenge(Account account) {
        Challenge challenge = new Challenge(account);
        String authId = UUID.randomUUID().toString();
        JsonObject contact = new JsonObject();
        String emailKey = UUID.randomUUID().toString();
        challenge.contacts.put(emailKey, account.email);
        contact.add("emailAddress", option(mask(account.email), emailKey));
        if (account.phone != null) {
            String phoneKey = UUID.randomUUID().toString();
            challenge.contacts.put(phoneKey, account.phone);
            JsonArray phones = new JsonArray();
            phones.add(option(mask(account.phone), phoneKey));
            contact.add("phone", phones);
        }
        CHALLENGES.put(authId, challenge);
        JsonObject out = new JsonObject();
        out.addProperty("auth_id", authId);
        out.addProperty("auth_status", "MFA_NEED_CHALLENGE");
        out.add("customerContact", contact);
        return new StandInServer.Reply(401, out);
    }

    private static StandInServer.Reply sendChallenge(JsonElement body) {
        Challenge challenge = CHALLENGES.get(String.valueOf(field(body, "auth_id")));
        String contact = challenge == null ? null : challenge.contacts.get(String.valueOf(field(body, "data")));
        String medium = field(body, "medium");
        boolean isEmail = contact != null && contact.contains("@");
        if (contact == null || !(isEmail ? "Email" : "SMS").equals(medium)) {
            return error(400, "BAD_REQUEST");
        }
        if (challenge.sends >= MAX_CODE_SENDS) {
            return error(403, "EXCEED_LIMIT");
        }
        challenge.sends++;
        challenge.code = String.format("%06d", RANDOM.nextInt(1_000_000));
        challenge.codeSentAt = System.currentTimeMillis();
        challenge.wrongCodes = 0;
        // Nothing is delivered here, unlike a real identity service, which mails or texts the code
        // to the contact. The code is only appended to SENT_CODES, and tests read it back through
        // lastCodeSentTo to enter it as the user would.
        SENT_CODES.add(new SentCode(medium, contact, challenge.code));
        return StandInServer.json(200, Map.of());
    }

    private static StandInServer.Reply verifyCode(StandInServer server, JsonElement body) {
        String authId = String.valueOf(field(body, "auth_id"));
        Challenge challenge = CHALLENGES.get(authId);
        if (challenge == null || challenge.code == null
                || System.currentTimeMillis() - challenge.codeSentAt > CODE_LIFETIME_MS) {
            return error(400, "EXPIRED");
        }
        if (challenge.wrongCodes >= MAX_CODE_ATTEMPTS) {
            return error(403, "EXCEED_LIMIT");
        }
        if (!challenge.code.equals(field(body, "verifyCode"))) {
            challenge.wrongCodes++;
            return challenge.wrongCodes >= MAX_CODE_ATTEMPTS ? error(403, "EXCEED_LIMIT") : error(400, "INVALID_CODE");
        }
        CHALLENGES.remove(authId);
        return StandInServer.json(200, session(server, challenge.account));
    }

    private static StandInServer.Reply validateGuestCode(JsonElement body) {
        String email = GUEST_ORDERS.get(String.valueOf(field(body, "code")));
        if (email == null) {
            return error(404, "NOT_FOUND");
        }
        // A guest's order makes an account for the email, without a password until the guest sets one.
        Account account = ACCOUNTS.computeIfAbsent(email, Account::new);
        JsonObject out = new JsonObject();
        out.addProperty("guid", account.guid);
        out.addProperty("email", account.email);
        out.addProperty("requireCreatePwd", account.password == null);
        return new StandInServer.Reply(200, out);
    }

    private static StandInServer.Reply setUpPassword(JsonElement body) {
        String email = GUEST_ORDERS.get(String.valueOf(field(body, "code")));
        Account account = email == null ? null : ACCOUNTS.get(email);
        if (account == null || account.password != null) {
            return error(400, "INVALID_CODE");
        }
        String password = field(body, "password");
        if (password == null || !strong(password)) {
            return error(400, "PASSWORD_UNQUALIFIED");
        }
        account.password = password;
        return StandInServer.json(200, Map.of("email", account.email));
    }

    private static StandInServer.Reply forgotPassword(StandInServer.Request request) {
        if (request.query == null || !request.query.contains("action=forgotPassword")) {
            return error(400, "BAD_REQUEST");
        }
        JsonElement customer = request.body != null && request.body.isJsonObject()
                ? request.body.getAsJsonObject().get("customer") : null;
        String email = field(customer, "emailAddress");
        if (email == null || !ACCOUNTS.containsKey(email.toLowerCase())) {
            JsonObject description = new JsonObject();
            description.addProperty("errorDescription", "USER_NOT_FOUND");
            JsonArray errors = new JsonArray();
            errors.add(description);
            JsonObject error = new JsonObject();
            error.add("error", errors);
            JsonObject wrapper = new JsonObject();
            wrapper.add("errors", error);
            JsonObject out = new JsonObject();
            out.add("customer", wrapper);
            return new StandInServer.Reply(404, out);
        }
        // No reset link is sent, unlike a real identity service, which emails one. The lower-cased
        // email is only appended to PASSWORD_RESETS for tests to check.
        PASSWORD_RESETS.add(email.toLowerCase());
        return StandInServer.json(200, Map.of());
    }

    private static StandInServer.Reply socialLogin(StandInServer server, String provider, JsonElement body) {
        String idpUserId = field(body, "idpUserId");
        if (idpUserId == null || field(body, "idpToken") == null) {
            return error(400, "BAD_REQUEST");
        }
        Account account = connectedTo(provider, idpUserId);
        if (account == null) {
            return error(404, "IDP_USER_NOT_CONNECTED");
        }
        return account.mfa ? challenge(account) : StandInServer.json(200, session(server, account));
    }

    private static StandInServer.Reply socialSignUp(StandInServer server, String provider, JsonElement body) {
        String idpUserId = field(body, "idpUserId");
        String email = field(body, "email");
        if (idpUserId == null || field(body, "idpToken") == null || email == null || !EMAIL.matcher(email).matches()) {
            return error(400, "BAD_REQUEST");
        }
        if (connectedTo(provider, idpUserId) != null) {
            return error(403, "IDP_USER_ALREADY_CONNECTED");
        }
        if (ACCOUNTS.containsKey(email.toLowerCase())) {
            return error(409, "EMAIL_CONFLICT");
        }
        Account account = new Account(email.toLowerCase());
        account.firstName = String.valueOf(field(body, "firstName"));
        account.lastName = String.valueOf(field(body, "lastName"));
        account.socials.put(provider, idpUserId);
        ACCOUNTS.put(account.email, account);
        return StandInServer.json(200, session(server, account));
    }

    private static StandInServer.Reply socialBind(String provider, StandInServer.Request request) {
        List<String> auth = request.headers.get("Authorization");
        Account account = auth == null || auth.isEmpty() ? null : TOKENS.get(auth.get(0).replaceFirst("^Bearer ", ""));
        if (account == null || !account.guid.equals(field(request.body, "guid"))) {
            return error(401, "UNAUTHORIZED");
        }
        String idpUserId = field(request.body, "idpUserId");
        if (idpUserId == null || field(request.body, "idpToken") == null) {
            return error(400, "BAD_REQUEST");
        }
        Account other = connectedTo(provider, idpUserId);
        if (other != null && other != account) {
            return error(403, "IDP_USER_ALREADY_CONNECTED");
        }
        if (account.socials.containsKey(provider)) {
            return error(403, "IDP_TYPE_ALREADY_CONNECTED");
        }
        account.socials.put(provider, idpUserId);
        return StandInServer.json(200, Map.of());
    }

    private static Account connectedTo(String provider, String idpUserId) {
        for (Account account : ACCOUNTS.values()) {
            if (idpUserId.equals(account.socials.get(provider))) {
                return account;
            }
        }
        return null;
    }

    /**
     * A session for the account: a signed JWT access token (the app reads the user's guid from its subject and the
     * expiry from exp) and a refresh token, kept with the server's sessions so a later refresh is answered.
     */
    private static Map<String, String> session(StandInServer server, Account account) {
        Map<String, String> issued = server.issueSession();
        long now = System.currentTimeMillis() / 1000;
        String access = jwt("{\"sub\":\"" + account.guid + "\",\"email\":\"" + account.email
                + "\",\"iat\":" + now + ",\"exp\":" + (now + TOKEN_LIFETIME_S) + "}");
        server.sessions.put(issued.get("refresh_token"), access);
        TOKENS.put(access, account);
        REFRESHES.put(issued.get("refresh_token"), account);
        server.userKnown(account.guid);
        Map<String, String> out = new HashMap<>();
        out.put("access_token", access);
        out.put("refresh_token", issued.get("refresh_token"));
        return out;
    }

    private static String jwt(String claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNING_KEY, "HmacSHA256"));
            return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** At least 8 characters, with letters and digits. */
    private static boolean strong(String password) {
        return password.length() >= 8 && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    private static String mask(String contact) {
        int at = contact.indexOf('@');
        return at > 0 ? contact.charAt(0) + "***" + contact.substring(at)
                : "*".repeat(Math.max(0, contact.length() - 4)) + contact.substring(Math.max(0, contact.length() - 4));
    }

    private static JsonObject option(String masked, String encrypted) {
        JsonObject option = new JsonObject();
        option.addProperty("masked", masked);
        option.addProperty("encrypted", encrypted);
        return option;
    }

    private static StandInServer.Reply error(int status, String error) {
        return StandInServer.json(status, Map.of("error", error));
    }

    private static String field(JsonElement body, String name) {
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has(name)
                || body.getAsJsonObject().get(name).isJsonNull()) {
            return null;
        }
        return body.getAsJsonObject().get(name).getAsString();
    }
}
