/*
 * Holds the shared Retrofit instance and the OkHttp interceptors and authenticator that decorate,
 * sign, redirect, time and retry its requests. init must run first: it stores the application
 * context used when building headers and builds the Hawk credentials that getHawkAuth signs with.
 * A request whose Requires_Hawk_Auth header is "true" gets its scheme, host and port swapped to
 * the BFN URL, a Hawk Authorization header carrying the current token, and one re-signed retry
 * when a 401 body reports a timestamp error. Clock skew learned from such errors is kept in shared
 * preferences under sBFNLock and applied to later signatures, while TokenAuthenticator refreshes
 * tokens on other 401s.
 */
package com.zalnevan.network.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.zalnevan.clients.usecase.BotDetector;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.environment.Switchboard;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.library.auth.usecase.RefreshToken;
import com.zalnevan.library.auth.usecase.TokenRefreshResult;
import com.zalnevan.network.ErrorCodeUtils;
import com.zalnevan.network.GuestUser;
import com.zalnevan.network.NetworkStatisticsEvent;
import com.zalnevan.network.NetworkUtils;
import com.zalnevan.network.response.BFNErrorResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import com.wealdtech.hawk.HawkClient;
import com.wealdtech.hawk.HawkCredentials;

import okhttp3.Authenticator;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import retrofit2.Retrofit;

public class RetrofitServices {
    // Retrofit
    private static Lazy<Retrofit> sRetrofit = KoinJavaComponent.inject(Retrofit.class);
    /**
     * Key id and key that buildHawkCredentials pairs with SHA-256 to produce every Hawk MAC.
     */
    private static final String HAWK_AUTHENTICATION_ID = "YOUR_HAWK_ID";
    private static final String HAWK_AUTHENTICATION_KEY = "YOUR_HAWK_KEY";
    /**
     * Preference key for the server-minus-device clock offset in milliseconds; getHawkAuth reads
     * it with a default of -1, meaning no offset is stored.
     */
    private static final String PREFS_BFN_CLOCKSKEW = "bfn_clockskew";
    /**
     * Both texts are compared exactly with attributes.error of a 401 body, once to store clock
     * skew and once in TokenAuthenticator to skip token refresh.
     */
    private static final String STALE_TIMESTAMP_ERROR_MSG = "Stale timestamp";
    private static final String INVALID_TIMESTAMP_ERROR_MSG = "Invalid timestamp";
    private static final String HEADER_SH_DEVICE_ID = "X-SH-Device-ID";

    private static Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private static Lazy<BotDetector> sBotDetector = KoinJavaComponent.inject(BotDetector.class);
    private static Context sApplicationContext;
    /**
     * Set by init through buildHawkCredentials; every HawkClient built in getHawkAuth signs with
     * it.
     */
    private static HawkCredentials sHawkCredentials;
    private static NetworkStatisticsEvent sStatisticsCallback;
    public static final String API_HEADER_AUTHORIZATION = "Authorization";
    public static final String API_HEADER_ACCEPT = "Accept";
    private static final String API_HEADER_USER_AGENT = "User-Agent";
    public static final String API_HEADER_CONTENT_TYPE = "Content-Type";
    private static final String API_HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    private static final String API_HEADER_BUNDLE_ID = "BundleID";
    /**
     * Sent with value "1" only next to a Hawk Authorization header, and only when the localization
     * business logic enables the bypass.
     */
    private static final String API_HEADER_BYPASS_HAWK_AUTH = "X-HAWK-BYPASS";
    private static final String DEBUG_API_HEADER_COOKIE = "Cookie";

    /**
     * Marker headers on outgoing requests; only the exact value "true" switches on Hawk signing or
     * the guest-token choice.
     */
    public final static String HAWK_AUTHENTICATION_HEADER = "Requires_Hawk_Auth";
    public final static String GUEST_AUTHENTICATION_HEADER = "Check_Guest_Auth";

    /**
     * Serialises the skew read in getHawkAuth with the parse-and-commit in parseForBFNClockSkew,
     * so a signer sees either the old or the fully written new offset.
     */
    private static final Object sBFNLock = new Object();

    /**
     * An absent header yields false, since TextUtils.equals treats null and "true" as different.
     */
    private static boolean isCheckGuestToken(Request request) {
        return TextUtils.equals(request.header(GUEST_AUTHENTICATION_HEADER), String.valueOf(true));
    }

    private static boolean isHawkRequest(Request request) {
        return TextUtils.equals(request.header(HAWK_AUTHENTICATION_HEADER), String.valueOf(true));
    }

    /**
     * Builds a fresh HawkClient per call and returns the Authorization header value for this
     * request's URI and method. When an offset is stored the timestamp becomes now plus that
     * offset, so with a stored 5000 the signature claims a time 5 seconds ahead of the device
     * clock. The token is chosen in order: guest access token when the request is marked for guest
     * auth and that token is non-empty, else the stored access_token, else the application token
     * from Switchboard.
     */
    private static String getHawkAuth(Request request) {
        HawkClient bfnCredientails = new HawkClient.Builder().credentials(sHawkCredentials).build();

        long clockSkew;
        synchronized (sBFNLock) {
            clockSkew = preferenceManager.getValue().getSharedPrefs().getLong(PREFS_BFN_CLOCKSKEW, -1);
        }
        // With -1 stored or nothing stored, no timestamp is set on the client here.
        if (clockSkew != -1) {
            bfnCredientails.setTimestamp(System.currentTimeMillis() + clockSkew);
        }
        String token;
        if (isCheckGuestToken(request) && !TextUtils.isEmpty(GuestUser.getAccessToken())) {
            token = GuestUser.getAccessToken();
        } else {
            token = preferenceManager.getValue().getSharedPrefs().getString("access_token", null);
            if (TextUtils.isEmpty(token)) {
                token = Switchboard.getInstance().getApplicationToken();
            }
        }
        // The token goes in as the Hawk ext value, which TokenAuthenticator later reads back from
        // ext="..." to refresh it.
        return bfnCredientails.generateAuthorizationHeader(request.url().uri(), request.method(), null, token, null, null);
    }

    private static void buildHawkCredentials() {
        sHawkCredentials = new HawkCredentials.Builder()
               .keyId(HAWK_AUTHENTICATION_ID)
               .key(HAWK_AUTHENTICATION_KEY)
               .algorithm(HawkCredentials.Algorithm.SHA256).build();
    }

    /**
     * A null hawkAuth leaves the builder untouched; otherwise any earlier Authorization header is
     * removed first so exactly one is sent.
     */
    private static void addHawkHeaders(Request.Builder builder, String hawkAuth) {
        if (hawkAuth != null){
            builder.removeHeader(API_HEADER_AUTHORIZATION);
            builder.addHeader(API_HEADER_AUTHORIZATION, hawkAuth);

            if(LocalizationConfigurationHelper.getLocalizationConfiguration().getSHBusinessLogic().isBypassHAWKAuthentication()){
                builder.addHeader(API_HEADER_BYPASS_HAWK_AUTH, String.valueOf(1));
            }
        }
    }

    /**
     * Returns true only when the body parses as BFNErrorResponse with status 401 and
     * attributes.error equal to one of the two timestamp messages; it then stores ts in
     * milliseconds minus the device time. Example: ts 1000100 s and device time 1000000000 ms give
     * an offset of 100000 ms, so later signatures run 100 seconds ahead. The whole parse and write
     * sits inside sBFNLock so concurrent failures and signers don't interleave.
     */
    private static boolean parseForBFNClockSkew(String response) {
        synchronized (sBFNLock) {
            boolean bfnClockSkewUpdated = false;

            if (response != null) {
                BFNErrorResponse bfnError = null;
                try {
                    bfnError = ZalneVanGson.getInstance().fromJson(response, BFNErrorResponse.class);
                } catch (JsonSyntaxException ex) {
                    bfnError = null;
                }

                if (bfnError != null && bfnError.error != null && bfnError.error.status == ErrorCodeUtils.HTTP_ERROR_401_UNAUTHORIZED && bfnError.error.attributes != null) {
                    if (bfnError.error.attributes.error != null &&
                            (bfnError.error.attributes.error.equals(STALE_TIMESTAMP_ERROR_MSG) || bfnError.error.attributes.error.equals(INVALID_TIMESTAMP_ERROR_MSG))) {
                        long bfnClockSkew = bfnError.error.attributes.ts * 1000 - System.currentTimeMillis();
                        SharedPreferences.Editor editor = preferenceManager.getValue().getSharedPrefs().edit();
                        editor.putLong(PREFS_BFN_CLOCKSKEW, bfnClockSkew);
                        // commit writes synchronously, so the retry that follows in
                        // HawkRetryInterceptor already signs with the new offset.
                        editor.commit();
                        bfnClockSkewUpdated = true;

                    }
                }
            }

            return bfnClockSkewUpdated;
        }
    }

    /**
     * Must run before getApi and before any request passes AddHeaderInterceptor or
     * SHNetworkErrorTask, which read the stored context; calling it again replaces both the
     * context and the credentials.
     */
    static void init(Context context) {
        sApplicationContext = context;
        buildHawkCredentials();
    }

    private static Retrofit retrofit() {
        return sRetrofit.getValue();
    }

    /**
     * Throws IllegalStateException naming the caller when init has not stored a context yet.
     */
    private static void validateInitialization(String method) {
        if (sApplicationContext == null) {
            throw new IllegalStateException("SHNetworkManager.init() must be called before " + method + "method");
        }
    }

    /*package*/ static Context networkContext() {
        return sApplicationContext;
    }

    /**
     * Creates a service proxy for the given Retrofit interface; the Retrofit instance itself is
     * resolved through Koin on first use.
     */
    public static <T> T getApi(Class<T> clazz) {
        validateInitialization("getApi()");
        return retrofit().create(clazz);
    }

    public static void setCallback(NetworkStatisticsEvent networkStatisticsEvent){
        sStatisticsCallback = networkStatisticsEvent;
    }

    public static NetworkStatisticsEvent getCallback(){
        return sStatisticsCallback;
    }

    /**
     * Adds common headers and bot-detection sensor data to every request it sees, then signs
     * Hawk-marked requests; it reads the context stored by init to get the package name and user
     * agent.
     */
    public static class AddHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();

            addHeaders(builder, request.headers());
            // Gets the original request so sensor data is derived from the request as it arrived,
            // before the changes queued on the builder.
            sBotDetector.getValue().addSensorDataHeader(request, builder);

            // For Hawk auth requests, rebuild the url and add the Hawk authorization headers
            if (isHawkRequest(request)) {
                String hawkAuth = getHawkAuth(request);
                // Resetting the URL from its URI form keeps the sent URL in step with the URI that
                // was just signed.
                builder.url(request.url().uri().toString());
                // Runs after addHeaders so the Hawk value replaces any Authorization already
                // present.
                addHawkHeaders(builder, hawkAuth);
            }
            return chain.proceed(builder.build());
        }

        /**
         * header replaces an existing value while addHeader appends one. Accept-Language is added
         * only when the request lacks it, and the DC cookie only when a POD target is configured,
         * so with target "x" the cookie reads DC=x.
         */
        private void addHeaders(Request.Builder builder, Headers reqHeaders) {
            builder.header(API_HEADER_USER_AGENT, NetworkUtils.getUserAgent(sApplicationContext));
            builder.header(API_HEADER_BUNDLE_ID, sApplicationContext.getPackageName());
            if (!TextUtils.isEmpty(Switchboard.getInstance().getPODTarget())) {
                builder.addHeader(DEBUG_API_HEADER_COOKIE, "DC=" + Switchboard.getInstance().getPODTarget());
            }
            if (reqHeaders != null && reqHeaders.get(API_HEADER_ACCEPT_LANGUAGE) == null) {
                builder.addHeader(API_HEADER_ACCEPT_LANGUAGE,
                        LocalizationConfigurationHelper.getAcceptLanguageHeader());
            }
            builder.addHeader(HEADER_SH_DEVICE_ID, preferenceManager.getValue().getSHDeviceId());
        }
    }

    /**
     * Redirects Hawk-marked requests to the BFN server by taking scheme, host and port from the
     * configured BFN URL while keeping the original path and query. When that URL can't be parsed,
     * HttpUrl.parse yields null and the request passes through unchanged.
     */
    public static class BFNURLInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (isHawkRequest(request)) {

                HttpUrl bfnUrl = HttpUrl.parse(Switchboard.getInstance().getBfnUrl());

                if (bfnUrl != null) {
                    HttpUrl originUrl = request.url();
                    HttpUrl newUrl = originUrl.newBuilder()
                            .host(bfnUrl.host())
                            .scheme(bfnUrl.scheme())
                            .port(bfnUrl.port())
                            .build();
                    request = request.newBuilder().url(newUrl).build();
                }
            }
            return chain.proceed(request);
        }
    }

    /**
     * Reports per-URL latency only when a listener has been set; without one it adds no timing
     * work.
     */
    public static class LoggingInterceptor implements Interceptor {
        private NetworkStatisticsEvent networkStatisticsEvent;

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (networkStatisticsEvent == null)
                return chain.proceed(request);
            long startNs = System.nanoTime();
            Response response = chain.proceed(request);
            // Measures from just before proceed until it returns, i.e. until the response headers
            // are available; body download time isn't included.
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            networkStatisticsEvent.setLatency(tookMs, request.url().toString());
            return response;
        }

        /**
         * Returns this so the interceptor can be created and configured in one expression.
         */
        public LoggingInterceptor setNetworkStatisticsEvent(NetworkStatisticsEvent listener){
            networkStatisticsEvent = listener;
            return this;
        }
    }

    /**
     * Retries a Hawk-marked request at most once, and only when a failed response carries a
     * timestamp error that updated the stored clock skew; the retry is re-signed with the new
     * offset.
     */
    public static class HawkRetryInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            if (isHawkRequest(request)) {
                Response response = chain.proceed(request);
                // peekBody buffers a copy of the whole body, so the response still has an unread
                // body for the caller when no retry happens.
                ResponseBody body = response.peekBody(Long.MAX_VALUE);

                if (!response.isSuccessful() && parseForBFNClockSkew(body.string())) {
                    String hawkAuth = getHawkAuth(request);
                    Request.Builder builder = request.newBuilder();
                    addHawkHeaders(builder, hawkAuth);
                    // The first response is closed before proceeding again so its connection and
                    // body are released.
                    response.close();
                    response = chain.proceed(builder.build());
                }
                return response;
            }
            return chain.proceed(request);
        }
    }

    /**
     * Called by OkHttp on an authentication challenge; it returns a request to retry with
     * refreshed credentials, or null to give up and hand back the 401.
     */
    public static class TokenAuthenticator implements Authenticator {
        private static final String HAWK_HEADER_PREFIX = "Hawk id";

        private Lazy<RefreshToken> refreshToken = KoinJavaComponent.inject(RefreshToken.class);

        @Override
        public Request authenticate(Route route, Response response) {
            if (response.code() == 401) {
                String authHeader = response.request().header(API_HEADER_AUTHORIZATION);
                if (!TextUtils.isEmpty(authHeader)) {
                    String token = null;
                    boolean isHawkToken = false;

                    // Hawk headers start with "Hawk id"; their token is refreshed only when the
                    // 401 isn't a timestamp error, since those are handled by the clock-skew retry
                    // instead.
                    if (authHeader.startsWith(HAWK_HEADER_PREFIX)) {
                        if (isTokenUnauthorized(response)) {
                            token = extractTokenFromHawk(authHeader);
                            isHawkToken = true;
                        }
                    } else {
                        // Skips the 7 characters of "Bearer " so "Bearer abc" yields "abc"; the
                        // length check ensures something follows the prefix.
                        if (authHeader.startsWith("Bearer") && authHeader.length() > 7) {
                            token = authHeader.substring(7);
                        }
                    }

                    // A null token, for instance from a timestamp error, makes buildRequest return
                    // null.
                    return buildRequest(token, response, isHawkToken);
                }
            }
            return null;
        }

        /**
         * Returns false only for the two timestamp messages; an unreadable or unparsable body, or
         * one without attributes, is treated as a real authorization failure.
         */
        private boolean isTokenUnauthorized(final Response response) {
            BFNErrorResponse bfnError = null;
            try {
                String body = response.peekBody(Long.MAX_VALUE).string();
                bfnError = ZalneVanGson.getInstance().fromJson(body, BFNErrorResponse.class);
            } catch (Exception ex) {

            }
            if (bfnError != null && bfnError.error != null && bfnError.error.attributes != null) {
                return !(STALE_TIMESTAMP_ERROR_MSG.equals(bfnError.error.attributes.error) || INVALID_TIMESTAMP_ERROR_MSG.equals(bfnError.error.attributes.error));
            }
            return true;
        }

        /**
         * The lazy group stops at the first closing quote, so a header containing ext="abc"
         * returns "abc"; with no ext field the result is null.
         */
        private String extractTokenFromHawk(String token) {
            Pattern pattern = Pattern.compile("ext=\"(.*?)\"");
            Matcher matcher = pattern.matcher(token);
            if (matcher.find()) {
                try {
                    token = matcher.group(1);
                } catch (Exception e) {
                    return null;
                }

                return token;
            }
            return null;
        }

        /**
         * Runs the refresh synchronously on the OkHttp thread. On success a Hawk request is
         * re-signed by getHawkAuth, which takes its token from the guest user, stored access_token
         * or app token rather than from the refresh result, while a bearer request gets the new
         * access token directly. An empty token or a non-success result returns null, so no retry
         * is made.
         */
        private Request buildRequest(String token, Response response, boolean isHawkToken) {
            if (!TextUtils.isEmpty(token)) {
                TokenRefreshResult tokenRefreshResult = refreshToken.getValue().invoke(token);

                if (tokenRefreshResult instanceof TokenRefreshResult.Success) {
                    Request.Builder builder = response.request().newBuilder();

                    if (isHawkToken) {
                        String hawkAuth = getHawkAuth(response.request());
                        addHawkHeaders(builder, hawkAuth);
                    } else {
                        builder.header(API_HEADER_AUTHORIZATION,
                            String.format("%s %s", "Bearer",
                                ((TokenRefreshResult.Success) tokenRefreshResult).getAccessToken()));
                    }
                    return builder.build();
                }
            }
            return null;
        }
    }
}
