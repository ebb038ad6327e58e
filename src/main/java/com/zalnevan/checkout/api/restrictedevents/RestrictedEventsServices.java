/*
 * Static entry points for restricted-event checkout calls: a site feature lookup, a membership
 * page-template fetch, membership validation and member checkout. Each method builds headers, gets
 * the Retrofit interface from RetrofitServices and runs the call with async, passing the tag and
 * listener. The feature lookup uses anonymous headers and the template fetch uses user headers.
 * The two POSTs use headers generated by their own request objects. MemberValidationResp exposes a
 * pastBuyerId, and memberCheckout takes a pastBuyerId as an argument.
 */
package com.zalnevan.checkout.api.restrictedevents;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.network.request.BasicAnonymousRequest;
import com.zalnevan.network.request.BasicUserRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RestrictedEventsServices {

    /**
     * The path already carries appType=buy, so Retrofit appends the siteId query after it. For
     * example, site 5 gives /i18n/globalregistry/v1/sites/features?appType=buy&siteId=5.
     */
    private static final String GLOBAL_REGISTRY_BASE_PATH = "/i18n/globalregistry/v1/sites/features?appType=buy";
    private static final String MEMBER_VALIDATION_BASE_PATH = "/partnerintegration/membership/v1/validation/";
    private static final String MEMBER_CHECKOUT_BASE_PATH = "/partnerintegration/membership/v1/order/";
    private static final String MEMBER_VALIDATION_CONFIG_BASE_PATH = "/partnerintegration/membership/v1/pagetemplate/";


    /**
     * The siteId is read from the current localization configuration at call time, not passed in
     * by the caller.
     */
    public static void checkForRestrictedEvent(Object tag, SHApiResponseListener<RestrictedEventsResp> responseListener) {
        getRestrictedEventsApi().checkForRestrictedEvent(new BasicAnonymousRequest().generateHeaders(),
                LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().getSiteId())
                        .async(tag, responseListener);
    }

    public static void validateMembership(Object tag, SHApiResponseListener<MemberValidationResp> listener,
                                          MemberValidationReq request) {
        // The caller builds and fills the request. Both its generated headers and the object
        // itself, as the POST body, are sent.
        getRestrictedEventsApi().validateMembership(request.generateHeaders(), request).async(tag, listener);
    }

    /**
     * Wraps the three IDs in a RestrictedEventCheckoutReq. The response type is Void, so the
     * listener receives no body.
     */
    public static void memberCheckout(Object tag, SHApiResponseListener<Void> listener,
                                                     String eventId, String pastBuyerId, String cartOrderId) {
        RestrictedEventCheckoutReq req = new RestrictedEventCheckoutReq(eventId, pastBuyerId, cartOrderId);
        getRestrictedEventsApi().memberCheckout(req.generateHeaders(), req).async(tag, listener);
    }

    /**
     * The eventId becomes a query on the page-template path, so event 42 requests
     * /partnerintegration/membership/v1/pagetemplate/?eventId=42.
     */
    public static void getMemberValidationConfig(Object tag,
                                                 SHApiResponseListener<MemberValidationConfigResp> listener,
                                                 String eventId) {
        getRestrictedEventsApi().getMemberValidationConfig(
                new BasicUserRequest().generateHeaders(), eventId).async(tag, listener);
    }

    private static RestrictedEventsApi getRestrictedEventsApi() {
        return RetrofitServices.getApi(RestrictedEventsApi.class);
    }


    interface RestrictedEventsApi {

        @GET(GLOBAL_REGISTRY_BASE_PATH)
        SHNetworkCall<RestrictedEventsResp> checkForRestrictedEvent(@HeaderMap Map<String, String> headers,
                                                                          @Query("siteId") String siteId);

        @GET(MEMBER_VALIDATION_CONFIG_BASE_PATH)
        SHNetworkCall<MemberValidationConfigResp> getMemberValidationConfig(@HeaderMap Map<String, String> headers,
                                                                                  @Query("eventId") String eventId);

        @POST(MEMBER_VALIDATION_BASE_PATH)
        SHNetworkCall<MemberValidationResp> validateMembership(
                @HeaderMap Map<String, String> headers, @Body MemberValidationReq request);

        @POST(MEMBER_CHECKOUT_BASE_PATH)
        SHNetworkCall<Void> memberCheckout(@HeaderMap Map<String, String> headers, @Body RestrictedEventCheckoutReq request);
    }
}
