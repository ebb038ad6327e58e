/*
 * Static helpers that build header, query and body maps, then make asynchronous payment calls
 * through a Retrofit interface obtained from RetrofitServices. Each public helper fills a new
 * HashMap and takes headers from BasicUserRequest, BasicHawkRequest or the request object itself.
 * It then calls the matching PaymentsApi method and passes the returned SHNetworkCall to async
 * with the caller's tag and listener. Customer-scoped paths take the user GUID from the User
 * singleton. ThreeDSType pairs each constant with a string value returned by getType.
 */
package com.zalnevan.payments.api;

import android.text.TextUtils;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.network.request.BasicHawkRequest;
import com.zalnevan.network.request.BasicUserRequest;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;
import com.zalnevan.payments.PaymentsManager;
import com.zalnevan.payments.models.PaymentInstrument;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class PaymentsServices {


    /**
     * This is a header name, not a query key: both 3DS-required helpers add the instrument GUID to
     * the headers under this name, and only when it is non-empty.
     */
    private static final String PARAM_INSTR_GUID = "instrumentGuid";
    /**
     * Sent as a header by both 3DS-required helpers, and only when the nonce is non-empty.
     */
    private static final String PARAM_NONCE = "nonce";

    /**
     * Has no leading slash, because it is appended to API_BFX_PAYMENT_BASE, which already ends
     * with one.
     */
    private static final String PATH_CLIENT_TOKEN = "buyer/gateway/v1/clientToken";
    private static final String PATH_BTNONCE = "btNonce";
    private static final String PATH_3DS = "threeDS";
    /**
     * Resolves to "threeDS/isRequired" and is used after PATH_BUYER_INSTRUMENTS under the bfx
     * base.
     */
    private static final String PATH_3DS_REQUIRED = PATH_3DS + "/isRequired";
    /**
     * The trailing slash lets segments such as "{instrumentId}/" or PATH_3DS be concatenated
     * directly after it.
     */
    private static final String PATH_BUYER_INSTRUMENTS = "instruments/receivable/v1/";
    private static final String PATH_PAYMENT_INSTRUMENTS = "paymentInstrumentsV2/";
    /**
     * Used only under the "/bfn/v1.4/AND/" prefix of getReceivableInstruments.
     */
    private static final String API_RECEIVABLES_BASE = "paymentconfigs";
    /**
     * The leading slash makes Retrofit resolve these paths from the host root instead of relative
     * to any path in the base URL.
     */
    private static final String API_CUSTOMERS_BASE = "/user/customers/v1/";
    private static final String API_BFX_PAYMENT_BASE = "/bfx-payment/api/payments/";
    /**
     * This value is sent for every return* flag in getPaymentInstruments; no helper here sends any
     * other value for them.
     */
    private static final String PARAM_YES = "Y";

    //3DS
    private static final String QUERY_PAYMENT_TYPE = "paymentType";
    /**
     * Used only by get3DSRequiredForGooglePay, together with QUERY_CARD_TYPE.
     */
    private static final String QUERY_COUNTRY_OF_ISSUE = "countryOfIssuance";
    private static final String QUERY_CARD_TYPE = "cardType";

    // query parameters to get payment instruments, the return* ones are Y or N
    public static final String QUERY_EVENT_CURRENCY = "eventCurrency";
    /**
     * Serves as the currency key in both getSupportedReceivables and getPaymentInstrumentNonce.
     */
    public static final String QUERY_CURRENCY_CODE = "currency";
    private static final String QUERY_RETURN_ADYEN_SOFORT = "returnSofort";
    private static final String QUERY_RETURN_ADYEN_IDEAL = "returnIdeal";
    private static final String QUERY_RETURN_ADYEN_DOTPAY = "returnDotpay";
    private static final String QUERY_RETURN_ADYEN_TRUSTLY = "returnTrustly";
    private static final String QUERY_RETURN_BT_PAYPAL = "returnBTPaypal";
    /**
     * Each getPaymentInstruments request sends only one of returnSCAPaypal and returnBTPaypal,
     * chosen by preferLatestPaypalApi.
     */
    private static final String QUERY_RETURN_SCA_PAYPAL = "returnSCAPaypal";
    private static final String QUERY_RETURN_BT_ANDROID_PAY = "returnBTAndroidpay";
    private static final String QUERY_RETURN_FULL_CONTACT = "returnFullContact";

    // body key for the threeDSNonce obtained after 3DS is performed
    public static final String QUERY_THREEDSNNONCE = "threeDSNonce";
    // 3DS flow types, see ThreeDSType:
    // 'BUYER_XO_ADD_CARD', 'BUYER_XO_MODIFY_CARD', 'BUYER_XO_TRANS' for SCA,
    // 'ADD_CARD_NATIVE', 'MODIFY_CARD_NATIVE', 'BUYER_XO_TRANS_NATIVE' for Native,
    // 'LISTING_ADD_CARD_NATIVE', 'LISTING_MODIFY_CARD_NATIVE', LISTING_SELECT_CARD_NATIVE for native listing,
    // 'LISTING_ADD_CARD', 'LISTING_MODIFY_CARD', 'LISTING_SELECT_CARD' for SCA listing.
    public static final String QUERY_TYPE = "type";

    /**
     * Its value comes from LocalizationConfigurationHelper in getSupportedReceivables.
     */
    public static final String QUERY_STORE_ID = "shstore";

    /**
     * Both 3DS-required helpers send the fixed value "0.0" under this key.
     */
    public static final String QUERY_AMOUNT = "amount";
    /**
     * The wire key is "countryCode", even though the constant name mentions the event.
     */
    public static final String QUERY_EVENT_COUNTRY_CODE = "countryCode";


    public interface PaymentsApi{

        //GET Payment Instruments
        @GET(API_CUSTOMERS_BASE +"{userGuid}/"+PATH_PAYMENT_INSTRUMENTS)
        SHNetworkCall<GetAllPayInstrResp> getPaymentInstruments(
                                                                @HeaderMap Map<String, String> headers,
                                                                @Path(value = "userGuid") String userGuid,
                                                                @QueryMap Map<String, String> queryParams);

        //Delete Payment Instrument
        @DELETE(API_CUSTOMERS_BASE +"{userGuid}/"+PATH_PAYMENT_INSTRUMENTS+"{instrumentId}/")
        SHNetworkCall<Void> deletePaymentInstrument(@HeaderMap Map<String, String> headers,
                                 @Path(value = "userGuid") String userGuid,
                                 @Path(value = "instrumentId") String instrumentId);

        //Create Payment Instrument V2
        @POST(API_CUSTOMERS_BASE +"{userGuid}/"+PATH_PAYMENT_INSTRUMENTS)
        SHNetworkCall<CreatePayInstrResp> createPaymentInstrument(
                                                                 @HeaderMap Map<String, String> headers,
                                                                 @Path(value = "userGuid") String userGuid,
                                                                 @Body CreatePayInstrReq req);

        //Update Payment Instrument V2
        @PUT(API_CUSTOMERS_BASE +"{userGuid}/"+PATH_PAYMENT_INSTRUMENTS+"{instrumentId}/")
        SHNetworkCall<Void> updatePaymentInstrument(@HeaderMap Map<String, String> headers,
                                 @Path(value = "userGuid") String userGuid,
                                 @Path(value = "instrumentId") String instrumentId,
                                 @Body UpdatePayInstrReq req);

        //Get Payments Instrument 3DS required
        @GET(API_BFX_PAYMENT_BASE +PATH_BUYER_INSTRUMENTS+PATH_3DS_REQUIRED)
        SHNetworkCall<Get3DSRequiredResp> get3DSRequired(@HeaderMap Map<String, String> headers,
                                  @QueryMap Map<String, String> queryParams);

        //Update Payment Instrument 3ds result
        @POST(API_BFX_PAYMENT_BASE + PATH_BUYER_INSTRUMENTS + "{instrumentId}/" + PATH_3DS)
        SHNetworkCall<UpdateInstr3DSResultResp> updateInstr3DSResult(@HeaderMap Map<String, String> headers,
                                      @Path(value = "instrumentId") String instrumentId,
                                      @Body Map<String, String> body);

        /**
         * This overload omits the instrument id segment, so it posts to
         * ".../instruments/receivable/v1/threeDS" with only the nonce and type in the body.
         */
        @POST(API_BFX_PAYMENT_BASE + PATH_BUYER_INSTRUMENTS + PATH_3DS)
        SHNetworkCall<UpdateInstr3DSResultResp> updateInstr3DSResult(@HeaderMap Map<String, String> headers,
                                      @Body Map<String, String> body);

        //Get Braintree Client Token
        @GET(API_BFX_PAYMENT_BASE +PATH_CLIENT_TOKEN)
        SHNetworkCall<GetBraintreeClientTokenResp> getBraintreeToken(@HeaderMap Map<String, String> headers,
                                                                @QueryMap Map<String, String> queryParams);

        //Get Payment Instrument Nonce
        @GET(API_BFX_PAYMENT_BASE +PATH_BUYER_INSTRUMENTS+"{instrumentId}/"+PATH_BTNONCE)
        SHNetworkCall<GetPayInstrNonceResp> getPaymentInstrumentNonce(
                                                                      @HeaderMap Map<String, String> headers,
                                                                      @Path(value = "instrumentId") String instrumentId,
                                                                      @QueryMap Map<String, String> queryParams);

        /**
         * Unlike the other endpoints, this uses a hard-coded absolute prefix instead of one of the
         * base constants.
         */
        @GET("/bfn/v1.4/AND/" + API_RECEIVABLES_BASE)
        SHNetworkCall<GetReceivablesResp> getReceivableInstruments(
                                                                        @HeaderMap Map<String, String> headers,
                                                                        @QueryMap Map<String, String> queryParams);
    }

    /**
     * Fetches the interface from RetrofitServices on every call; this class keeps no copy of it.
     */
    public static PaymentsApi getPaymentsApi(){

        return RetrofitServices.getApi(PaymentsApi.class);
    }


    /**
     * This is the only helper that uses Hawk headers; request must be non-null, and its currency
     * and country codes must be non-null for the query map.
     */
    public static void getSupportedReceivables(
            Object requestTag,
            PaymentsManager.ReceivablesRequest request,
            SHApiResponseListener<GetReceivablesResp> listener) {

        // The query ends up with three entries, for example {shstore: storeId, currency: "USD",
        // countryCode: "US"}.
        Map<String, String> query = new HashMap<>();
        query.put(QUERY_STORE_ID, LocalizationConfigurationHelper.getSHStoreId());
        query.put(QUERY_CURRENCY_CODE, request.getCurrencyCode());
        query.put(QUERY_EVENT_COUNTRY_CODE, request.getEventCountryCode());

        getPaymentsApi().getReceivableInstruments(new BasicHawkRequest().generateHeaders(), query).async(requestTag, listener);
    }

    /**
     * Passes preferLatestPaypalApi=false, so the request carries returnBTPaypal=Y rather than
     * returnSCAPaypal.
     */
    public static void getPaymentInstruments(Object requestTag,
                                             SHApiResponseListener<GetAllPayInstrResp> listener) {

        getPaymentInstruments(requestTag, false, listener);

    }

    /**
     * With preferLatestPaypalApi=true the query holds seven entries, returnSCAPaypal plus six
     * others, each set to "Y".
     */
    public static void getPaymentInstruments(Object requestTag,
                                             boolean preferLatestPaypalApi,
                                             SHApiResponseListener<GetAllPayInstrResp> listener) {

        Map<String, String> query = new HashMap<>();
        // The ternary picks the key, not the value, so exactly one PayPal flag is present in the
        // query.
        query.put(preferLatestPaypalApi ? QUERY_RETURN_SCA_PAYPAL : QUERY_RETURN_BT_PAYPAL, PARAM_YES);
        query.put(QUERY_RETURN_BT_ANDROID_PAY, PARAM_YES);
        query.put(QUERY_RETURN_ADYEN_SOFORT, PARAM_YES);
        query.put(QUERY_RETURN_ADYEN_IDEAL, PARAM_YES);
        query.put(QUERY_RETURN_ADYEN_DOTPAY, PARAM_YES);
        query.put(QUERY_RETURN_ADYEN_TRUSTLY, PARAM_YES);
        query.put(QUERY_RETURN_FULL_CONTACT, PARAM_YES);

        // The {userGuid} path segment comes from the User singleton, so it needs a user GUID to be
        // set.
        getPaymentsApi().getPaymentInstruments(
                new BasicUserRequest().generateHeaders(),
                User.getInstance().getUserGuid(),
                query).async(requestTag, listener);
    }

    // use for payment instrument
    public static void updatePaymentInstrument3DSResult(Object requestTag, String threeDSNonce, String type, SHApiResponseListener<UpdateInstr3DSResultResp> listener) {

        // The body map holds threeDSNonce and type, and it is sent to the endpoint without an
        // instrument id.
        Map<String, String> body = new HashMap<>();
        body.put(QUERY_THREEDSNNONCE, threeDSNonce);
        body.put(QUERY_TYPE,type);

        getPaymentsApi().updateInstr3DSResult(new BasicUserRequest().generateHeaders(), body).async(requestTag, listener);
    }

    /**
     * Same body as the other overload, but instr.getId() fills {instrumentId}; instr must be
     * non-null.
     */
    public static void updatePaymentInstrument3DSResult(Object requestTag,PaymentInstrument instr, String threeDSNonce, String type, SHApiResponseListener<UpdateInstr3DSResultResp> listener) {

        Map<String, String> body = new HashMap<>();
        body.put(QUERY_THREEDSNNONCE, threeDSNonce);
        body.put(QUERY_TYPE,type);

        getPaymentsApi().updateInstr3DSResult(new BasicUserRequest().generateHeaders(), instr.getId(), body).async(requestTag, listener);
        
    }

    /**
     * Headers come from createPayInstrReq.generateHeaders instead of a separate BasicUserRequest.
     */
    @Deprecated
    public static void createPaymentInstrument(Object requestTag, PaymentInstrument instr,
                                               SHApiResponseListener<CreatePayInstrResp> listener) {

        CreatePayInstrReq createPayInstrReq = new CreatePayInstrReq(instr);

        getPaymentsApi().createPaymentInstrument(
                createPayInstrReq.generateHeaders(),
                User.getInstance().getUserGuid(),
                createPayInstrReq).async(requestTag, listener);
    }

    /**
     * The instrument GUID and nonce go in headers and are skipped when empty; currency, amount and
     * type go in the query.
     */
    public static void get3DSRequired(Object requestTag, String instrumentGuid, String nonce,
                                      String eventCurrency,
                                      String type, SHApiResponseListener<Get3DSRequiredResp> listener) {

        // Copying into a new HashMap lets the extra header entries be added without altering the
        // map that generateHeaders returned.
        Map<String, String> headers = new HashMap<>(new BasicUserRequest().generateHeaders());
        // TextUtils.isEmpty is true for both null and "", so either leaves the header out
        // entirely.
        if (!TextUtils.isEmpty(instrumentGuid)) {
            headers.put(PARAM_INSTR_GUID, instrumentGuid);
        }

        if (!TextUtils.isEmpty(nonce)) {
            headers.put(PARAM_NONCE, nonce);
        }

        Map<String, String> query = new HashMap<>();
        query.put(QUERY_EVENT_CURRENCY, eventCurrency);
        // The amount is always the string "0.0" here; callers cannot change it.
        query.put(QUERY_AMOUNT, "0.0");
        query.put(QUERY_TYPE, type);

        getPaymentsApi().get3DSRequired(headers, query).async(requestTag, listener);
    }

    /**
     * Differs from get3DSRequired by adding a fixed paymentType, countryOfIssuance and cardType,
     * giving six query entries; the header handling is identical.
     */
    public static void get3DSRequiredForGooglePay(Object requestTag, String countryOfIssue,
                                                  String cardType,
                                                  String eventCurrency,
                                                  String type, String instrumentGuid,
                                                  String nonce,SHApiResponseListener<Get3DSRequiredResp> listener) {

        Map<String, String> query = new HashMap<>();
        // This paymentType value is fixed for every call made through this helper.
        query.put(QUERY_PAYMENT_TYPE, "AndroidPayCard");
        query.put(QUERY_COUNTRY_OF_ISSUE, countryOfIssue);
        query.put(QUERY_CARD_TYPE, cardType);
        query.put(QUERY_EVENT_CURRENCY,eventCurrency);
        query.put(QUERY_AMOUNT, "0.0");
        query.put(QUERY_TYPE, type);

        // Headers are built after the query here, but the order has no effect because the two maps
        // are independent.
        Map<String, String> headers = new HashMap<>(new BasicUserRequest().generateHeaders());
        if (!TextUtils.isEmpty(instrumentGuid)) {
            headers.put(PARAM_INSTR_GUID, instrumentGuid);
        }

        if (!TextUtils.isEmpty(nonce)) {
            headers.put(PARAM_NONCE, nonce);
        }

        getPaymentsApi().get3DSRequired(headers, query).async(requestTag, listener);
    }

    /**
     * Note that the listener comes before eventCurrency in this signature; a null or empty
     * currency sends an empty query.
     */
    @Deprecated
    public static void getBraintreeClientToken(Object requestTag, SHApiResponseListener<GetBraintreeClientTokenResp> listener,String eventCurrency) {

        Map<String, String> query = new HashMap<>();
        if (!TextUtils.isEmpty(eventCurrency)) {
            // The literal equals QUERY_EVENT_CURRENCY, so both produce the same key.
            query.put("eventCurrency", eventCurrency);
        }

        getPaymentsApi().getBraintreeToken(new BasicUserRequest().generateHeaders(), query).async(requestTag, listener);
    }

    /**
     * payInstr.getId() fills {instrumentId}; currency is the only query entry, so it must be
     * non-null.
     */
    public static void getPaymentInstrumentNonce(Object requestTag, PaymentInstrument payInstr,
                                                 SHApiResponseListener<GetPayInstrNonceResp> listener, String currency) {

        Map<String, String> query = new HashMap<>();
        query.put(QUERY_CURRENCY_CODE,currency);

        getPaymentsApi().getPaymentInstrumentNonce(
                new BasicUserRequest().generateHeaders(),
                payInstr.getId(),
                query).async(requestTag, listener);
    }

    /**
     * Headers and body both come from the same UpdatePayInstrReq built from the instrument.
     */
    public static void updatePaymentInstrument(Object requestTag, PaymentInstrument instrument,
                                        SHApiResponseListener<Void> listener) {

        UpdatePayInstrReq req = new UpdatePayInstrReq(instrument);

        // The user GUID and instrument.getId() fill the two path segments.
        getPaymentsApi().updatePaymentInstrument(req.generateHeaders(),User.getInstance().getUserGuid(), instrument.getId(), req).async(requestTag, listener);
    }

    /**
     * The first six constants map to "_NATIVE" strings and the last six to plain ones, and names
     * often differ from values. For example, BUYER_XO gives "BUYER_XO_TRANS_NATIVE" and
     * SELLER_ADD_CARD gives "LISTING_ADD_CARD".
     */
    public enum ThreeDSType {
        ADD_CARD ("ADD_CARD_NATIVE"),
        MODIFY_CARD ("MODIFY_CARD_NATIVE"),
        BUYER_XO ("BUYER_XO_TRANS_NATIVE"),
        LISTING_ADD_CARD ("LISTING_ADD_CARD_NATIVE"),
        LISTING_MODIFY_CARD ("LISTING_MODIFY_CARD_NATIVE"),
        LISTING_SELECT_CARD ("LISTING_SELECT_CARD_NATIVE"),
        BUYER_ADD_CARD ("BUYER_XO_ADD_CARD"),
        BUYER_MODIFY_CARD ("BUYER_XO_MODIFY_CARD"),
        BUYER_CHECKOUT ("BUYER_XO_TRANS"),
        SELLER_ADD_CARD ("LISTING_ADD_CARD"),
        SELLER_MODIFY_CARD ("LISTING_MODIFY_CARD"),
        SELLER_SELECT_CARD ("LISTING_SELECT_CARD");

        /**
         * Holds the wire string fixed by each constant's constructor argument.
         */
        private final String type;

        ThreeDSType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

    }
}
