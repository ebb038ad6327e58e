/*
 * Builds analytics events for adding, editing and removing a price alert and for viewing the price
 * alert screen, and sends each one through zalneVanTrackManager. The three alert methods fill the
 * same event properties from an Event, while add and edit also carry quantity, threshold price and
 * currency. getInstance returns one lazily created shared instance, and its constructor resolves
 * all three collaborators from Koin. Screen views also go to uxCamTrackingHelper.
 */
package com.zalnevan.pricealerts.logging;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.core.models.Event;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.tracking.utils.TrackAnalyticsExt;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

import java.util.Date;

public class PriceAlertsLogHelper {

    private static PriceAlertsLogHelper instance;

    /**
     * Builds the instance on the first call, so Koin must be able to supply all three dependencies
     * by then; later calls reuse the same object.
     */
    public static PriceAlertsLogHelper getInstance() {
        if (instance == null) {
            instance = new PriceAlertsLogHelper();
        }
        return instance;
    }


    private ZalneVanTrackManager zalneVanTrackManager;
    private ErrorReporter errorReporter;
    private UxCamTrackingHelper uxCamTrackingHelper;

    /**
     * Each collaborator is resolved once here and is not reassigned anywhere else in the class.
     */
    public PriceAlertsLogHelper() {
        zalneVanTrackManager = KoinJavaComponent.get(ZalneVanTrackManager.class);
        errorReporter = KoinJavaComponent.get(ErrorReporter.class);
        uxCamTrackingHelper = KoinJavaComponent.get(UxCamTrackingHelper.class);
    }

    /**
     * Sends a use_feature event with feature_name add_price_alert. item_name prefixes the event
     * id, so an id of 42 gives sh-event-42, while item_id holds the id alone. user_id and
     * visit_guid both take userGuid. days_to_event comes from event.getDateUtc() measured against
     * a Date taken at call time, with errorReporter passed to that helper.
     */
    public void logAddPriceAlert(String userGuid, Event event, String currency, int ticketQty,
                                 double priceALertThreshold) {

        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent()
                .logName("use_feature")
                .addProperty("feature_name",  "add_price_alert")
                .addProperty("item_name", "sh-event-" + event.getId())
                .addProperty("item_id", event.getId())
                .addProperty("event_name", TrackAnalyticsExt.getEncodeBase64(event.getName()))
                .addProperty("days_to_event", TrackAnalyticsExt.daysToEventToDouble(event.getDateUtc(), errorReporter, new Date()))
                .addProperty("genre", TrackAnalyticsExt.getGenre(event.getCategoryIds()))
                .addProperty("inventory_market", TrackAnalyticsExt.getInventoryMarket(event.getSourceId()))
                .addProperty("ticket_qty", ticketQty)
                .addProperty("price", priceALertThreshold)
                .addProperty("currency", currency)
                .addProperty("user_id", userGuid)
                .addProperty("visit_guid", userGuid);

        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);

    }

    /**
     * Same properties as logAddPriceAlert except feature_name edit_price_alert; keep both lists in
     * step when changing either.
     */
    public void logEditPriceAlert(String userGuid, Event event, String currency, int ticketQty,
                                 double priceALertThreshold) {

        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent()
                .logName("use_feature")
                .addProperty("feature_name",  "edit_price_alert")
                .addProperty("item_name", "sh-event-" + event.getId())
                .addProperty("item_id", event.getId())
                .addProperty("event_name", TrackAnalyticsExt.getEncodeBase64(event.getName()))
                .addProperty("days_to_event", TrackAnalyticsExt.daysToEventToDouble(event.getDateUtc(), errorReporter, new Date()))
                .addProperty("genre", TrackAnalyticsExt.getGenre(event.getCategoryIds()))
                .addProperty("inventory_market", TrackAnalyticsExt.getInventoryMarket(event.getSourceId()))
                .addProperty("ticket_qty", ticketQty)
                .addProperty("price", priceALertThreshold)
                .addProperty("currency", currency)
                .addProperty("user_id", userGuid)
                .addProperty("visit_guid", userGuid);

        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);

    }

    /**
     * Uses feature_name remove_price_alert and drops ticket_qty, price and currency, so only the
     * user and the event are needed.
     */
    public void logRemovePriceAlert(String userGuid, Event event) {

        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent()
                .logName("use_feature")
                .addProperty("feature_name",  "remove_price_alert")
                .addProperty("item_name", "sh-event-" + event.getId())
                .addProperty("item_id", event.getId())
                .addProperty("event_name", TrackAnalyticsExt.getEncodeBase64(event.getName()))
                .addProperty("days_to_event", TrackAnalyticsExt.daysToEventToDouble(event.getDateUtc(), errorReporter, new Date()))
                .addProperty("genre", TrackAnalyticsExt.getGenre(event.getCategoryIds()))
                .addProperty("inventory_market", TrackAnalyticsExt.getInventoryMarket(event.getSourceId()))
                .addProperty("user_id", userGuid)
                .addProperty("visit_guid", userGuid);

        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);

    }

    public void logScreenView(String userGuid) {
        // One name feeds both the uxCamTrackingHelper call and the screen_name property, keeping
        // the two reports matched.
        final String screenName = "price_alert";
        TrackAnalyticsEvent trackAnalyticsEvent = new TrackAnalyticsEvent()
                .logName("screen_view")
                .addProperty("screen_name",  screenName)
                .addProperty("user_id", userGuid)
                .addProperty("visit_guid", userGuid);

        // Runs before the analytics event is sent, so if it throws, no screen_view event is
        // tracked.
        uxCamTrackingHelper.trackScreenView(screenName);
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent);

    }
}
