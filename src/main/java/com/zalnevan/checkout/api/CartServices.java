/*
 * Static entry points that build checkout requests and send them through a Retrofit interface for
 * placing orders, updating orders and pricing what the buyer pays. Each public method constructs a
 * PurchaseReq or GetBuyerPaysReq, takes its headers from generateHeaders, and calls the matching
 * interface method obtained from getPurchaseOrderApi. The callback variants hand the result to an
 * SHApiResponseListener through async, while one buyer-pays variant returns an RxJava Single. The
 * purchase and buyer-pays calls also read the logged-in user and the store id from process-wide
 * singletons at call time.
 */
package com.zalnevan.checkout.api;

import io.reactivex.Single;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.ZalneVanApplication;
import com.zalnevan.checkout.model.Discount;
import com.zalnevan.checkout.models.MarketingTerms;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.util.ApplicationUtils;
import com.zalnevan.network.retrofit.RetrofitServices;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.network.retrofit.SHNetworkCall;
import com.zalnevan.payments.models.PaymentInstrument;

import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Checkout services
 */
public class CartServices {

    public static final String CART_MISSING_3DS_NONCE = "purchase.order.missing3dsNonce";
    /**
     * updateOrder and purchase use different path prefixes, while both buyer-pays methods share
     * API_BUYER_PAY_PATH.
     */
    private static final String API_PURCHASE_BASE = "/purchase/order/v1";
    private static final String API_PURCHASE = "/checkout/purchase/v1";
    private static final String API_BUYER_PAY_PATH = "/pricing/aip/v1/buyerpays";

    /**
     * Retrofit turns these annotated signatures into HTTP calls; the header maps come from each
     * request's generateHeaders, and the bodies are serialized from the request objects.
     */
    public interface PurchaseOrderApi {
        /**
         * The orderId argument fills the {orderId} segment, and each map entry becomes a query
         * parameter.
         */
        @PUT(API_PURCHASE_BASE + "/{orderId}")
        SHNetworkCall<UpdateOrderResp> updateOrder(
                @HeaderMap Map<String, String> headerMap,
                @Path(value = "orderId") String orderId,
                @QueryMap Map<String, String> map);

        /**
         * Sends the whole PurchaseReq as the request body.
         */
        @POST(API_PURCHASE)
        SHNetworkCall<PlaceOrderResp> purchase(
                @HeaderMap Map<String, String> headerMap,
                @Body PurchaseReq req);

        /**
         * Both methods post to the same buyer-pays path with the store id and app version as query
         * parameters. They differ only in return type, SHNetworkCall for callbacks and Single
         * for the reactive caller.
         */
        @POST(API_BUYER_PAY_PATH)
        SHNetworkCall<GetBuyerPaysResp> getBuyerPays(
                @HeaderMap Map<String, String> headerMap,
                @Query("shstore") String shstore,
                @Query("nativeVersion") String nativeVersion,
                @Body GetBuyerPaysReq req);

        @POST(API_BUYER_PAY_PATH)
        Single<GetBuyerPaysResp> getRxBuyerPays(
                @HeaderMap Map<String, String> headerMap,
                @Query("shstore") String shstore,
                @Query("nativeVersion") String nativeVersion,
                @Body GetBuyerPaysReq req);
    }

    /**
     * calls PurchaseReq api asynchronously with the given order items
     */
    public static void purchase(Object tag,
                                String contactGuid,
                                String deviceId,
                                List<OrderItemReq> orderItem,
                                List<Discount> discount,
                                AmountCurrency totalPrice,
                                PaymentInstrument paymentInstrument,
                                String securityCode,
                                String accertifyDeviceRefId,
                                String deviceInformation,
                                boolean buyerConfirmsDuplicate,
                                boolean localAddressProvided,
                                String insuranceTransactionId,
                                int insuranceOptInStatusId,
                                String paymentContactId,
                                String nonce3ds,
                                SHApiResponseListener<PlaceOrderResp> listener) {
        // The user guid comes from the User singleton and the store id from
        // LocalizationConfigurationHelper; every other value passes through unchanged and in the
        // same order.
        final PurchaseReq req = new PurchaseReq(User.getInstance().getUserGuid(), contactGuid,
                deviceId, LocalizationConfigurationHelper.getSHStoreId(), orderItem, discount,
                totalPrice, paymentInstrument, securityCode,
                accertifyDeviceRefId, deviceInformation, buyerConfirmsDuplicate, localAddressProvided,
                insuranceTransactionId, insuranceOptInStatusId, paymentContactId, nonce3ds);

        // The call runs asynchronously and the response goes to listener, with tag handed to async
        // along with it.
        getPurchaseOrderApi().purchase(req.generateHeaders(), req).async(tag, listener);
    }

    /**
     * Purchase variant for several order items that share one listing and event: PurchaseReq
     * creates one item per id in orderItemIds, each with this quantity, plus the marketing terms'
     * partner id when marketingTerms is not null.
     */
    public static void purchase(Object tag,
                                String deviceId,
                                Set<String> orderItemIds,
                                String contactGuid,
                                String eventId,
                                String listingId,
                                int quantity,
                                List<Discount> discount,
                                AmountCurrency totalPrice,
                                PaymentInstrument paymentInstrument,
                                MarketingTerms marketingTerms,
                                String securityCode,
                                String accertifyDeviceRefId,
                                String deviceInformation,
                                boolean buyerConfirmsDuplicate,
                                boolean localAddressProvided,
                                String insuranceTransactionId,
                                int insuranceOptInStatusId,
                                String paymentContactId,
                                String nonce,
                                SHApiResponseListener<PlaceOrderResp> listener) {
        // The argument order here differs from the first overload: deviceId comes before
        // orderItemIds and contactGuid.
        final PurchaseReq req = new PurchaseReq(User.getInstance().getUserGuid(), deviceId, orderItemIds, contactGuid,
                eventId, listingId, quantity, LocalizationConfigurationHelper.getSHStoreId(), discount,
                totalPrice, paymentInstrument, marketingTerms, securityCode,
                accertifyDeviceRefId, deviceInformation, buyerConfirmsDuplicate, localAddressProvided,
                insuranceTransactionId, insuranceOptInStatusId, paymentContactId, nonce);
        getPurchaseOrderApi().purchase(req.generateHeaders(), req).async(tag, listener);
    }

    /**
     * calls RX GetBuyerPays api
     */
    public static Single<GetBuyerPaysResp> getBuyerPays(List<GetBuyerPaysReq.ListingItemReq> listingItems,
                                                    String paymentType, String contactGuid,
                                                    String selectedDiscountIds, String paymentContactGuid) {
        // Builds the same request as the callback variant below. It returns the Single to the
        // caller instead of taking a tag and listener.
        final GetBuyerPaysReq req = new GetBuyerPaysReq(listingItems, paymentType, contactGuid,
                selectedDiscountIds, paymentContactGuid);
        // No request is made until the returned Single is subscribed, because Retrofit's RxJava
        // adapter defers the call. The store id and the raw app version name go in as the shstore
        // and nativeVersion query values.
        return getPurchaseOrderApi().getRxBuyerPays(req.generateHeaders(), LocalizationConfigurationHelper.getSHStoreId(),
                ApplicationUtils.getRawAppVersionName(ZalneVanApplication.getAppContext()), req);
    }

    /**
     * Callback variant: it builds an identical request and delivers the response to listener
     * instead of returning it.
     */
    public static void getBuyerPays(Object tag, List<GetBuyerPaysReq.ListingItemReq> listingItems,
                                    String paymentType, String contactGuid,
                                    String selectedDiscountIds, String paymentContactGuid, SHApiResponseListener<GetBuyerPaysResp> listener) {
        final GetBuyerPaysReq req = new GetBuyerPaysReq(listingItems, paymentType, contactGuid,
                selectedDiscountIds, paymentContactGuid);
        // Uses the same header, query and body values as the Single variant, so the two differ
        // only in how the result is delivered.
        getPurchaseOrderApi().getBuyerPays(req.generateHeaders(), LocalizationConfigurationHelper.getSHStoreId(),
                ApplicationUtils.getRawAppVersionName(ZalneVanApplication.getAppContext()), req).async(tag, listener);
    }

    /**
     * Every request method in this class obtains the interface through here rather than holding a
     * reference to it.
     */
    public static PurchaseOrderApi getPurchaseOrderApi() {
        return RetrofitServices.getApi(PurchaseOrderApi.class);
    }
}
