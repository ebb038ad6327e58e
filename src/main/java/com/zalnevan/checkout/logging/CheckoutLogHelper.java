/*
 * Turns checkout data into analytics events through one lazily created shared instance. Its three
 * collaborators are fetched from Koin when that instance is built, so Koin must be started before
 * the first getInstance call. The two log...Event methods map their arguments to string properties
 * and add the store id and country from ConfigDataStore. The track methods build
 * TrackAnalyticsEvent objects, pass personal text through TrackAnalyticsExt.getEncodeBase64, and
 * report value as price minus fees minus taxes. No method returns anything or keeps state between
 * calls.
 */
package com.zalnevan.checkout.logging;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.checkout.models.BuyerPays;
import com.zalnevan.checkout.models.OrderSuccessItem;
import com.zalnevan.checkout.utils.OrderSuccessItemExtKt;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.models.Event;
import com.zalnevan.inventory.models.Listing;
import com.zalnevan.inventory.models.ListingsExtensions;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.tracking.analytics.Analytics;
import com.zalnevan.tracking.analytics.AnalyticsEventBuilder;
import com.zalnevan.tracking.utils.TrackAnalyticsExt;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and sends checkout analytics. Marketing events go through Analytics.log, tracking events
 * go through ZalneVanTrackManager, and some are mirrored to UxCam.
 */
public class CheckoutLogHelper {
    private static CheckoutLogHelper INSTANCE;
    /**
     * Resolved from Koin once, when the single instance is constructed, and held for that
     * instance's lifetime.
     */
    private ZalneVanTrackManager zalneVanTrackManager = KoinJavaComponent.get(ZalneVanTrackManager.class);
    /**
     * Source of the site id and country code added to both log...Event events at the moment each
     * is logged.
     */
    private ConfigDataStore configDataStore = KoinJavaComponent.get(ConfigDataStore.class);
    private UxCamTrackingHelper uxCamTrackingHelper = KoinJavaComponent.get(UxCamTrackingHelper.class);

    public static CheckoutLogHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CheckoutLogHelper();
        }
        return INSTANCE;
    }

    /**
     * Arguments are passed on as given apart from number formatting; nothing here checks them for
     * null or emptiness.
     */
    public void logBeginCheckoutBrazeEvent(
            String productId,
            String eventType,
            String country,
            double daysToEvent,
            String eventDate,
            String onSaleDate,
            String imageUrl,
            String tag,
            String geoId,
            String region,
            String segment,
            String itemId,
            double price,
            String format,
            int qty,
            double totalValue,
            String guid,
            String nameLocal,
            String email,
            String visitLanguage,
            String zoneId,
            String rowId) {
        // Several arguments land under keys unlike their names. productId fills both product_id
        // and catalog_event_id, and eventType fills catalog_event_name. tag goes to gcp_tree,
        // geoId to geo_tree, region to geo_id and segment to genre. itemId goes to listing_id,
        // format to listing_currency, guid to first_name, nameLocal to last_name and rowId to
        // section_id. Numbers become text with Double.toString and Integer.toString, so a price of
        // 45 is sent as "45.0" and a total of 12500000 as "1.25E7".
        Analytics.log(new AnalyticsEventBuilder().forTag("EventBeginCheckoutView")
                .addProperty("product_id", productId)
                .addProperty("store_id", configDataStore.getSiteId())
                .addProperty("store_country", configDataStore.getCountryCode())
                .addProperty("visit_platform", "sh-android")
                .addProperty("catalog_event_id", productId)
                .addProperty("catalog_event_name", eventType)
                .addProperty("catalog_event_country", country)
                .addProperty("days_to_event", Double.toString(daysToEvent))
                .addProperty("event_date", eventDate)
                .addProperty("event_onsale_ts", onSaleDate)
                .addProperty("picture_url", imageUrl)
                .addProperty("gcp_tree", tag)
                .addProperty("geo_tree", geoId)
                .addProperty("geo_id", region)
                .addProperty("genre", segment)
                .addProperty("listing_id", itemId)
                .addProperty("listing_price", Double.toString(price))
                .addProperty("listing_currency", format)
                .addProperty("ticket_qty", Integer.toString(qty))
                .addProperty("total_value", Double.toString(totalValue))
                .addProperty("first_name", guid)
                .addProperty("last_name", nameLocal)
                .addProperty("email", email)
                .addProperty("language", visitLanguage)
                .addProperty("zone_id", zoneId)
                .addProperty("section_id", rowId)
                .build());

    }
    public void logPurchaseBrazeEvent(
            String eventType,
            String country,
            double daysToEvent,
            String eventDate,
            String imageUrl,
            String tag,
            String regionName,
            String segment,
            String productId,
            double price,
            String format,
            int qty,
            double totalValue,
            String orderId,
            String guid,
            String nameLocal,
            String email,
            String visitLanguage,
            String billingCountry,
            String zoneId,
            String rowId) {
        // Unlike the begin-checkout event, eventType fills product_id and catalog_event_id,
        // productId fills listing_id, and regionName fills geo_id. No catalog_event_name, onsale
        // time or geo_tree is sent. orderId is sent as transaction_id and billingCountry as
        // billing_country.
        Analytics.log(new AnalyticsEventBuilder().forTag("EventPurchasedView")
                .addProperty("product_id", eventType)
                .addProperty("store_id", configDataStore.getSiteId())
                .addProperty("store_country", configDataStore.getCountryCode())
                .addProperty("visit_platform", "sh-android")
                .addProperty("catalog_event_id", eventType)
                .addProperty("catalog_event_country", country)
                .addProperty("days_to_event", Double.toString(daysToEvent))
                .addProperty("event_date", eventDate)
                .addProperty("picture_url", imageUrl)
                .addProperty("gcp_tree", tag)
                .addProperty("geo_id", regionName)
                .addProperty("genre", segment)
                .addProperty("listing_id", productId)
                .addProperty("listing_price", Double.toString(price))
                .addProperty("listing_currency", format)
                .addProperty("ticket_qty", Integer.toString(qty))
                .addProperty("total_value", Double.toString(totalValue))
                .addProperty("transaction_id", orderId)
                .addProperty("first_name", guid)
                .addProperty("last_name", nameLocal)
                .addProperty("email", email)
                .addProperty("language", visitLanguage)
                .addProperty("billing_country", billingCountry)
                .addProperty("zone_id", zoneId)
                .addProperty("section_id", rowId)
                .build());

    }

    public void trackBeginCheckout(String currencyCode, Double price, Double fees, Double taxes, String userId, String userEmail, String userFirstName, String userLastName, String geoId, OrderSuccessItem item, String gcpTree, ErrorReporter errorReporter) {
        // value is the price net of fees and taxes: 120 with fees 15 and taxes 5 gives 100. items
        // receives the per-ticket price, so 120 over 4 tickets gives 30. The boxed Double
        // arguments are unboxed for the arithmetic, so none may be null, and a quantity of 0 makes
        // the per-ticket price Infinity.
        TrackAnalyticsEvent analyticsEvent = new TrackAnalyticsEvent()
                .logName("begin_checkout")
                .addProperty("screen_name", "checkout")
                .addProperty("currency", currencyCode)
                .addProperty("event_id_unique", "sh-event-" + item.getEventId())
                .addProperty("event_id", item.getEventId())
                .addProperty("event_name_local", TrackAnalyticsExt.getEncodeBase64(item.getEventName()))
                .addProperty("value", price - fees - taxes)
                .addProperty("shipping", fees)
                .addProperty("tax", taxes)
                .addProperty("user_id", userId)
                .addProperty("visit_guid", userId)
                .addProperty("visit_email", TrackAnalyticsExt.getEncodeBase64(userEmail))
                .addProperty("visit_first_name", TrackAnalyticsExt.getEncodeBase64(userFirstName))
                .addProperty("visit_last_name", TrackAnalyticsExt.getEncodeBase64(userLastName))
                .addProperty("item_list_qty", 1)
                .addProperty("ticket_qty", item.getQuantity())
                .addProperty("items", OrderSuccessItemExtKt.getAnalyticsBundleProperties(item, price / (double) item.getQuantity(), geoId, gcpTree, errorReporter));
        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent);
        // UxCam receives only the event name, without any of the properties above.
        uxCamTrackingHelper.trackEvent("begin_checkout");
    }
    public void trackCartEvent(String eventName, Event event, int selectedTicketQuantity, Listing listing, BuyerPays totalCost, boolean settingFees, int filterTicketNum,ErrorReporter reporter) {
        // Wrapped in a one-element list because toFirebaseAnalyticsArray takes a list.
        List<Listing> listings = new ArrayList<>();
        listings.add(listing);
        double price = 0.0;
        double fees = 0.0;
        double taxes = 0.0;
        // When the cost or its total is missing, all three amounts stay 0.0 and value is sent as
        // 0.0. When the total is present, delivery fees and VAT cost are read without null checks,
        // so they must be present too.
        if (totalCost != null && totalCost.getTotalCost() != null) {
            price = totalCost.getTotalCost().getCost().getAmount().doubleValue();
            fees = totalCost.getDeliveryFees().getAmount().doubleValue();
            taxes = totalCost.getVATCost().getAmount().doubleValue();
        }

        TrackAnalyticsEvent analyticsEvent = new TrackAnalyticsEvent()
                .logName(eventName)
                .addProperty("screen_name", "ticket_details")
                .addProperty("item_id", event.getId())
                .addProperty("item_list_id", "event_listings")
                .addProperty("setting_fees", settingFees)
                .addProperty("filter_ticket_num", filterTicketNum)
                .addProperty("value", price - fees - taxes)
                .addProperty("item_list_qty", selectedTicketQuantity)
                .addProperty("items", ListingsExtensions.toFirebaseAnalyticsArray(listings, event,reporter));


        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent);
    }

    public void trackCheckoutScreenView(String userId, String eventId) {
        // Sends a screen_view for the checkout screen with userId under both user_id and
        // visit_guid.
        TrackAnalyticsEvent analyticsEvent = new TrackAnalyticsEvent()
                .logName("screen_view")
                .addProperty("screen_name", "checkout")
                .addProperty("user_id", userId)
                .addProperty("visit_guid", userId)
                .addProperty("event_id", eventId);

        // The screen view also goes to UxCam, under the same screen name as the tracked event.
        uxCamTrackingHelper.trackScreenView("checkout");
        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent);
    }

    public void trackPurchaseAttempt(String itemId, String eventName, String currencyCode, Double price, Double fees, Double taxes, String userId, String userEmail, String userFirstName, String userLastName, Double discountAmount, String discountCode, String brokerId, String paymentMethod, String geoId, String billingCountry, Double ticketQty, OrderSuccessItem item, ErrorReporter reporter) {
        // Logged as a use_feature event with feature_name purchase_attempt rather than as a
        // purchase. The event ids come from itemId and ticket_qty from the ticketQty argument. The
        // items bundle comes from the overload that takes brokerId and geoId, while the per-ticket
        // price still divides by item.getQuantity(). The same net value and unboxing rules as
        // trackBeginCheckout apply.
        TrackAnalyticsEvent analyticsEvent = new TrackAnalyticsEvent()
                .logName("use_feature")
                .addProperty("screen_name", "checkout")
                .addProperty("feature_name", "purchase_attempt")
                .addProperty("currency", currencyCode)
                .addProperty("event_id", itemId)
                .addProperty("event_long_id", "sh-event-" + itemId)
                .addProperty("event_name_local", TrackAnalyticsExt.getEncodeBase64(eventName))
                .addProperty("value", price - fees - taxes)
                .addProperty("shipping", fees)
                .addProperty("tax", taxes)
                .addProperty("user_id", userId)
                .addProperty("visit_guid", userId)
                .addProperty("visit_email", TrackAnalyticsExt.getEncodeBase64(userEmail))
                .addProperty("visit_first_name", TrackAnalyticsExt.getEncodeBase64(userFirstName))
                .addProperty("visit_last_name", TrackAnalyticsExt.getEncodeBase64(userLastName))
                .addProperty("value_aff", discountAmount)
                .addProperty("coupon", TrackAnalyticsExt.getEncodeBase64(discountCode))
                .addProperty("item_list_qty", 1)
                .addProperty("payment_method", paymentMethod)
                .addProperty("ticket_qty", ticketQty)
                .addProperty("billing_country", billingCountry)
                .addProperty("items", OrderSuccessItemExtKt.getAnalyticsBundleProperties(item, price / (double) item.getQuantity(), brokerId, geoId, reporter));

        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent);

    }

    public void trackPurchaseScreenView(String userId, String eventId) {
        TrackAnalyticsEvent analyticsEvent = new TrackAnalyticsEvent()
                .logName("screen_view")
                .addProperty("screen_name", "purchase_success")
                .addProperty("user_id", userId)
                .addProperty("visit_guid", userId)
                .addProperty("event_id", eventId);

        // Mirrors trackCheckoutScreenView, using the purchase_success screen name in both the
        // tracked event and UxCam.
        uxCamTrackingHelper.trackScreenView("purchase_success");
        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent);
    }

    public void trackPurchaseSuccess(String transactionId,
                                     String currencyCode,
                                     Double price,
                                     Double fees,
                                     Double taxes,
                                     String userId,
                                     String userEmail,
                                     String userFirstName,
                                     String userLastName,
                                     Double discountAmount,
                                     String couponCode,
                                     String brokerId,
                                     String paymentMethod,
                                     OrderSuccessItem item, String geoId,String billingCountry, ErrorReporter reporter) {
        // Sends the same net value, per-ticket price and encoded personal fields as
        // trackPurchaseAttempt, but takes the event id, name and ticket quantity from item. The
        // given transactionId goes under transaction_id.
        TrackAnalyticsEvent analyticsEvent = new TrackAnalyticsEvent()
                .logName("purchase")
                .addProperty("screen_name", "purchase_success")
                .addProperty("transaction_id", transactionId)
                .addProperty("currency", currencyCode)
                .addProperty("event_id_unique", "sh-event-" + item.getEventId())
                .addProperty("event_id", item.getEventId())
                .addProperty("event_name_local", TrackAnalyticsExt.getEncodeBase64(item.getEventName()))
                .addProperty("value", price - fees - taxes)
                .addProperty("shipping", fees)
                .addProperty("tax", taxes)
                .addProperty("user_id", userId)
                .addProperty("visit_guid", userId)
                .addProperty("visit_email", TrackAnalyticsExt.getEncodeBase64(userEmail))
                .addProperty("visit_first_name", TrackAnalyticsExt.getEncodeBase64(userFirstName))
                .addProperty("visit_last_name", TrackAnalyticsExt.getEncodeBase64(userLastName))
                .addProperty("value_aff", discountAmount)
                .addProperty("coupon", TrackAnalyticsExt.getEncodeBase64(couponCode))
                .addProperty("item_list_qty", 1)
                .addProperty("payment_method", paymentMethod)
                .addProperty("ticket_qty", item.getQuantity())
                .addProperty("billing_country", billingCountry)
                .addProperty("items", OrderSuccessItemExtKt.getAnalyticsBundleProperties(item, price / (double) item.getQuantity(), brokerId, geoId, reporter));
        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent);
        // UxCam receives a smaller string map: payment method, brokerId under the genre key, and
        // the net value via String.valueOf, so 100 is sent as "100.0". Null values are kept, since
        // HashMap allows them.
        Map<String, String> properties = new HashMap<>();
        properties.put("payment_method", paymentMethod);
        properties.put("genre", brokerId);
        properties.put("value", String.valueOf(price-fees-taxes));

        uxCamTrackingHelper.trackEvent("purchase", properties);
    }

}
