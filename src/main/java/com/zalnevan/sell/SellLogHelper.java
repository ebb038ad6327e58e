/*
 * Turns sell-flow steps into analytics events: each public method reads its arguments, the Event
 * and the User, builds one event and sends it at once, keeping nothing between calls. The two
 * senders are looked up through Koin when an instance is created, so Koin must be started before
 * construction. Shared derivations come from getSellInitiatorName, which labels where the flow
 * started, and TrackAnalyticsExt, which turns event dates, categories, delivery details and face
 * values into property values. Methods can be called in any order; none depends on another having
 * run.
 */
package com.zalnevan.sell;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.tracking.analytics.Analytics;
import com.zalnevan.tracking.analytics.AnalyticsEventBuilder;
import com.zalnevan.tracking.utils.TrackAnalyticsExt;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Builds sell-flow analytics events. Methods with Braze in the name go through Analytics.log. The
 * track methods go to zalneVanTrackManager, and some also go to uxCamTrackingHelper. Every track
 * event sends userId as both user_id and visit_guid.
 */
public class SellLogHelper {
    /**
     * Resolved once per instance at construction; every method that builds a TrackAnalyticsEvent
     * sends it through this manager.
     */
    private ZalneVanTrackManager zalneVanTrackManager = (ZalneVanTrackManager) KoinJavaComponent.get(ZalneVanTrackManager.class);
    /**
     * Receives only plain screen names and event names, never property maps, so just the name of
     * each step reaches it.
     */
    private UxCamTrackingHelper uxCamTrackingHelper = (UxCamTrackingHelper) KoinJavaComponent.get(UxCamTrackingHelper.class);

    /**
     * Maps the sell_flow_start code to a label: 1 gives "hub", 2 gives "relist", and any other
     * value, such as 0 or a negative number, gives "other". Every method that takes sellFlowStart
     * sends this label rather than the raw number.
     */
    private String getSellInitiatorName(int sellFlowStart) {
        return sellFlowStart != 1 ? sellFlowStart != 2 ? "other" : "relist" : "hub";
    }

    /**
     * Sends the same event-level fields as logPublishBrazeEvent but no listing data, plus the
     * user's guid, name and email. days_to_event is measured against new Date() at call time and
     * sent as a string, so a value of 12.5 becomes "12.5". product_id and catalog_event_id both
     * carry event.getId().
     */
    public void logBeginPublishBrazeEvent(User user, Event event, String storeId, String storeCountry, String language, ErrorReporter errorReporter) {
        Analytics.log(new AnalyticsEventBuilder().forTag("EventBeginPublishView").addProperty("product_id", event.getId()).addProperty("store_id", storeId).addProperty("store_country", storeCountry).addProperty("visit_platform", "sh-android").addProperty("catalog_event_id", event.getId()).addProperty("catalog_event_country", event.getCountry()).addProperty("catalog_event_name", event.getName()).addProperty("days_to_event", Double.toString(TrackAnalyticsExt.daysToEventToDouble(event.getDateUtc(), errorReporter, new Date()))).addProperty("event_date", event.getEventDateLocal()).addProperty("picture_url", event.getImageUrl()).addProperty("gcp_tree", TrackAnalyticsExt.gcpTree(event, true)).addProperty("geo_id", TrackAnalyticsExt.getEventParentGeoId(event)).addProperty("genre", TrackAnalyticsExt.getGenre(event.getCategoryIds())).addProperty("user_id", user.getUserGuid()).addProperty("first_name", user.getUserFirstName()).addProperty("last_name", user.getUserLastName()).addProperty("email", user.getUserEmail()).addProperty("language", language).build());
    }

    /**
     * Sends only to uxCamTrackingHelper. Nothing goes through Analytics.log or
     * zalneVanTrackManager.
     */
    public void logBeginPublishUxCameEvent() {
        // The uxCam name matches the logName used by trackSellBeginPublish, so both senders record
        // the step under "begin_publish".
        this.uxCamTrackingHelper.trackEvent("begin_publish");
    }

    /**
     * Numeric values are turned into strings with Double.toString or Integer.toString before
     * addProperty, unlike the track methods, which pass ints and doubles directly. total_value is
     * ticketQuantity times listingPrice, so 2 tickets at 45.5 send "91.0". listing_currency comes
     * from the event rather than a parameter, and face_value is the average of faceValues as
     * computed by TrackAnalyticsExt.
     */
    public void logPublishBrazeEvent(User user, Event event, String deliveryMethod, Boolean mediumFlag, Boolean secondMediumFlag, Boolean ticketsInHand, int ticketQuantity, double listingPrice, List<BigDecimal> faceValues, String sellerType, String listingId, String storeId, String storeCountry, String language, ErrorReporter errorReporter) {
        Analytics.log(new AnalyticsEventBuilder().forTag("EventPublishView").addProperty("product_id", event.getId()).addProperty("store_id", storeId).addProperty("store_country", storeCountry).addProperty("visit_platform", "sh-android").addProperty("catalog_event_id", event.getId()).addProperty("catalog_event_country", event.getCountry()).addProperty("catalog_event_name", event.getName()).addProperty("days_to_event", Double.toString(TrackAnalyticsExt.daysToEventToDouble(event.getDateUtc(), errorReporter, new Date()))).addProperty("event_date", event.getEventDateLocal()).addProperty("picture_url", event.getImageUrl()).addProperty("gcp_tree", TrackAnalyticsExt.gcpTree(event, true)).addProperty("geo_id", TrackAnalyticsExt.getEventParentGeoId(event)).addProperty("genre", TrackAnalyticsExt.getGenre(event.getCategoryIds())).addProperty("ticket_medium", TrackAnalyticsExt.getMedium(deliveryMethod, mediumFlag, secondMediumFlag)).addProperty("fulfillment", TrackAnalyticsExt.getDeliveryMethod(deliveryMethod)).addProperty("ticket_qty", Integer.toString(ticketQuantity)).addProperty("tickets_in_hand", TrackAnalyticsExt.isTicketInHandValue(ticketsInHand)).addProperty("seller_type", sellerType).addProperty("listing_id", listingId).addProperty("listing_price", Double.toString(listingPrice)).addProperty("face_value", Double.toString(TrackAnalyticsExt.getAverageFaceValue(faceValues))).addProperty("listing_currency", event.getCurrencyCode()).addProperty("total_value", Double.toString(ticketQuantity * listingPrice)).addProperty("user_id", user.getUserGuid()).addProperty("first_name", user.getUserFirstName()).addProperty("last_name", user.getUserLastName()).addProperty("email", user.getUserEmail()).addProperty("language", language).build());
    }

    /**
     * Carries only store and platform fields, so it needs no User or Event.
     */
    public void trackBrazeVisitSellHub(String storeId, String storeCountry) {
        Analytics.log(new AnalyticsEventBuilder().forTag("EventVisitSellHubView").addProperty("store_id", storeId).addProperty("store_country", storeCountry).addProperty("visit_platform", "sh-android").build());
    }

    /**
     * Reports a refusal on the sell_denied screen with the given code and details; unlike
     * trackSellDenied it carries no event fields and needs no Event.
     */
    public void trackErrorUser(String userId, String code, String details, int sellFlowStart) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("error_user").addProperty("screen_name", "sell_denied").addProperty("user_id", userId).addProperty("visit_guid", userId).addProperty("code", code).addProperty("details", details).addProperty("sell_flow_start", getSellInitiatorName(sellFlowStart));
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * Sends the full event profile also used by trackSellDenied and
     * trackSellListingSuccessDetails: event_name passes through TrackAnalyticsExt.getEncodeBase64
     * instead of being sent as is, and days_to_event is a double measured against new Date() at
     * call time, with errorReporter passed into that calculation.
     */
    public void trackSellBeginPublish(String userId, Event event, int sellFlowStart, ErrorReporter errorReporter) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("begin_publish").addProperty("screen_name", "sell_listing_details").addProperty("user_id", userId).addProperty("visit_guid", userId).addProperty("event_id", event.getId()).addProperty("event_name", TrackAnalyticsExt.getEncodeBase64(event.getName())).addProperty("days_to_event", TrackAnalyticsExt.daysToEventToDouble(event.getDateUtc(), errorReporter, new Date())).addProperty("genre", TrackAnalyticsExt.getGenre(event.getCategoryIds())).addProperty("parent_gcp_id", TrackAnalyticsExt.getEventParentCategory(event)).addProperty("gcp_tree", TrackAnalyticsExt.gcpTree(event, true)).addProperty("country_code", event.getCountry()).addProperty("geo_id", TrackAnalyticsExt.getEventParentGeoId(event)).addProperty("geo_tree", TrackAnalyticsExt.getEventParentGeoTree(event)).addProperty("sell_flow_start", getSellInitiatorName(sellFlowStart));
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * Same properties as trackSellBeginPublish; only logName and screen_name differ. The two
     * builders share no code, so a field added to one is not added to the other.
     */
    public void trackSellDenied(String userId, Event event, int sellFlowStart, ErrorReporter errorReporter) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("sell_denied").addProperty("screen_name", "sell_denied").addProperty("user_id", userId).addProperty("visit_guid", userId).addProperty("event_id", event.getId()).addProperty("event_name", TrackAnalyticsExt.getEncodeBase64(event.getName())).addProperty("days_to_event", TrackAnalyticsExt.daysToEventToDouble(event.getDateUtc(), errorReporter, new Date())).addProperty("genre", TrackAnalyticsExt.getGenre(event.getCategoryIds())).addProperty("parent_gcp_id", TrackAnalyticsExt.getEventParentCategory(event)).addProperty("gcp_tree", TrackAnalyticsExt.gcpTree(event, true)).addProperty("country_code", event.getCountry()).addProperty("geo_id", TrackAnalyticsExt.getEventParentGeoId(event)).addProperty("geo_tree", TrackAnalyticsExt.getEventParentGeoTree(event)).addProperty("sell_flow_start", getSellInitiatorName(sellFlowStart));
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * Screen-view methods send the screen name to uxCamTrackingHelper and a "screen_view" event
     * with the same screen_name to zalneVanTrackManager.
     */
    public void trackSellDeniedScreenView(String userId) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("screen_view").addProperty("screen_name", "sell_denied").addProperty("user_id", userId).addProperty("visit_guid", userId);
        this.uxCamTrackingHelper.trackScreenView("sell_denied");
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * Same shape as trackSellDeniedScreenView with screen_name "sell_hub"; the store-based hub
     * event is sent separately by trackBrazeVisitSellHub.
     */
    public void trackSellHubScreenView(String userId) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("screen_view").addProperty("screen_name", "sell_hub").addProperty("user_id", userId).addProperty("visit_guid", userId);
        this.uxCamTrackingHelper.trackScreenView("sell_hub");
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * ticket_medium is derived from deliveryMethod and both medium flags together, while
     * fulfillment depends on deliveryMethod alone; ticket_qty is sent as an int. The uxCam call
     * records a screen view named after this event, not the sell_listing_details screen_name the
     * event carries.
     */
    public void trackSellListingAddFulfillment(String userId, String deliveryMethod, Boolean mediumFlag, Boolean secondMediumFlag, Boolean ticketsInHand, int ticketQuantity, int sellFlowStart) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("sell_add_fulfillment").addProperty("screen_name", "sell_listing_details").addProperty("user_id", userId).addProperty("visit_guid", userId).addProperty("ticket_medium", TrackAnalyticsExt.getMedium(deliveryMethod, mediumFlag, secondMediumFlag)).addProperty("fulfillment", TrackAnalyticsExt.getDeliveryMethod(deliveryMethod)).addProperty("ticket_qty", ticketQuantity).addProperty("tickets_in_hand", TrackAnalyticsExt.isTicketInHandValue(ticketsInHand)).addProperty("sell_flow_start", getSellInitiatorName(sellFlowStart));
        this.uxCamTrackingHelper.trackScreenView("sell_add_fulfillment");
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * Sends only the payout method label and the flow start; no uxCam call is made for this step.
     */
    public void trackSellListingAddPayoutMethod(String userId, String payoutMethod, int sellFlowStart) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("sell_add_account_info").addProperty("screen_name", "sell_listing_details").addProperty("user_id", userId).addProperty("visit_guid", userId).addProperty("payout_method", payoutMethod).addProperty("sell_flow_start", getSellInitiatorName(sellFlowStart));
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * face_value is the average of faceValues as computed by TrackAnalyticsExt, sent beside the
     * seller's price as a double; currency is the caller's value, whereas logPublishBrazeEvent
     * reads it from the event.
     */
    public void trackSellListingAddPrice(String userId, double price, List<BigDecimal> faceValues, String currency, int sellFlowStart) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("sell_add_price").addProperty("screen_name", "sell_listing_details").addProperty("user_id", userId).addProperty("visit_guid", userId).addProperty("price", price).addProperty("face_value", TrackAnalyticsExt.getAverageFaceValue(faceValues)).addProperty("currency", currency).addProperty("sell_flow_start", getSellInitiatorName(sellFlowStart));
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * connected is derived from seatTraits by TrackAnalyticsExt, while features_qty and
     * restrictions_qty are the counts passed in.
     */
    public void trackSellListingAddTicketDetails(String userId, int featuresQuantity, int restrictionsQuantity, List<SeatTrait> seatTraits, int sellFlowStart) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("sell_add_ticket_details").addProperty("screen_name", "sell_listing_details").addProperty("user_id", userId).addProperty("visit_guid", userId).addProperty("features_qty", featuresQuantity).addProperty("restrictions_qty", restrictionsQuantity).addProperty("connected", TrackAnalyticsExt.getListingConnectedValue(seatTraits)).addProperty("sell_flow_start", getSellInitiatorName(sellFlowStart));
        this.uxCamTrackingHelper.trackScreenView("sell_add_ticket_details");
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * Screen view for the listing-details screen, which is also the screen_name of the
     * begin-publish, add-fulfillment, add-payout, add-price and add-ticket-details events.
     */
    public void trackSellListingOverviewScreenView(String userId) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("screen_view").addProperty("screen_name", "sell_listing_details").addProperty("user_id", userId).addProperty("visit_guid", userId);
        this.uxCamTrackingHelper.trackScreenView("sell_listing_details");
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }

    /**
     * Combines the event profile of trackSellBeginPublish with the properties of every listing
     * step (fulfillment, price, ticket details, payout), plus listing_id and seller_type, under
     * logName "publish" and screen_name "sell_publish_success".
     */
    public void trackSellListingSuccessDetails(String userId, Event event, String deliveryMethod, Boolean mediumFlag, Boolean secondMediumFlag, Boolean ticketsInHand, int ticketQuantity, double price, List<BigDecimal> faceValues, String currency, int featuresQuantity, int restrictionsQuantity, List<SeatTrait> seatTraits, String sellerType, String payoutMethod, int sellFlowStart, String listingId, ErrorReporter errorReporter) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("publish").addProperty("screen_name", "sell_publish_success").addProperty("user_id", userId).addProperty("visit_guid", userId).addProperty("listing_id", listingId).addProperty("event_id", event.getId()).addProperty("event_name", TrackAnalyticsExt.getEncodeBase64(event.getName())).addProperty("days_to_event", TrackAnalyticsExt.daysToEventToDouble(event.getDateUtc(), errorReporter, new Date())).addProperty("genre", TrackAnalyticsExt.getGenre(event.getCategoryIds())).addProperty("parent_gcp_id", TrackAnalyticsExt.getEventParentCategory(event)).addProperty("gcp_tree", TrackAnalyticsExt.gcpTree(event, true)).addProperty("country_code", event.getCountry()).addProperty("geo_id", TrackAnalyticsExt.getEventParentGeoId(event)).addProperty("geo_tree", TrackAnalyticsExt.getEventParentGeoTree(event)).addProperty("ticket_medium", TrackAnalyticsExt.getMedium(deliveryMethod, mediumFlag, secondMediumFlag)).addProperty("fulfillment", TrackAnalyticsExt.getDeliveryMethod(deliveryMethod)).addProperty("ticket_qty", ticketQuantity).addProperty("tickets_in_hand", TrackAnalyticsExt.isTicketInHandValue(ticketsInHand)).addProperty("price", price).addProperty("face_value", TrackAnalyticsExt.getAverageFaceValue(faceValues)).addProperty("currency", currency).addProperty("features_qty", featuresQuantity).addProperty("restrictions_qty", restrictionsQuantity).addProperty("connected", TrackAnalyticsExt.getListingConnectedValue(seatTraits)).addProperty("seller_type", sellerType).addProperty("payout_method", payoutMethod).addProperty("sell_flow_start", getSellInitiatorName(sellFlowStart));
        // zalneVanTrackManager is sent to first, then uxCam gets a "publish" event rather than a
        // screen view; the screen view comes from trackSellListingSuccessScreenView.
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
        this.uxCamTrackingHelper.trackEvent("publish");
    }

    /**
     * Screen view for sell_publish_success, the screen_name also carried by the publish event from
     * trackSellListingSuccessDetails.
     */
    public void trackSellListingSuccessScreenView(String userId) {
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent().logName("screen_view").addProperty("screen_name", "sell_publish_success").addProperty("user_id", userId).addProperty("visit_guid", userId);
        this.uxCamTrackingHelper.trackScreenView("sell_publish_success");
        this.zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);
    }
}
