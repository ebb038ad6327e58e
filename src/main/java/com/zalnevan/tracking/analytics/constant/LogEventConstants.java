package com.zalnevan.tracking.analytics.constant;

/**
 * Event names and attribute keys for analytics. The string values are what gets recorded, so
 * renaming a constant is safe but changing a value changes the recorded key.
 */
public final class LogEventConstants {
    // Visit home page view
    public static final String EVENT_VISIT_HOME_VIEW = "EventVisitHomeView";

    // Visit event view
    public static final String EVENT_VISIT_EVENT_VIEW = "EventVisitEventView";

    // Visit byo(category, venue, performer, grouping, event) view
    public static final String EVENT_VISIT_BYO_VIEW = "EventVisitByoView";

    // Visit entity view
    public static final String EVENT_VISIT_ENTITY_VIEW = "EventVisitEntityView";

    // Ticket count selector view
    public static final String EVENT_TICKET_NUMBER_SELECT = "EventTicketNumberSelect";

    // Visit sell hub view
    public static final String EVENT_VISIT_SELL_HUB_VIEW = "EventVisitSellHubView";

    // Sign in view
    public static final String EVENT_SIGN_IN_VIEW = "EventSignInView";

    // Sign up view
    public static final String EVENT_SIGN_UP_VIEW = "EventSignUpView";

    // Begin checkout view
    public static final String EVENT_BEGIN_CHECKOUT_VIEW = "EventBeginCheckoutView";

    // Purchased view
    public static final String EVENT_PURCHASED_VIEW = "EventPurchasedView";

    // Begin publish view
    public static final String EVENT_BEGIN_PUBLISH_VIEW = "EventBeginPublishView";

    // Publish view
    public static final String EVENT_PUBLISH_VIEW = "EventPublishView";

    // Cookie Consent dialog view
    public static final String EVENT_COOKIE_CONSENT = "EventManageCookieConsent";

    // SEM SEO Campaign
    public static final String SEM_SEO_WEBPAGE_URL = "webpageURL";
    /**
     * Attribute keys for SEM/SEO campaign data. The values are used as literal key strings, so
     * their exact spelling and case matter.
     */
    public static final String SEM_SEO_CAMPAIGN = "campaign";
    public static final String SEM_SEO_EVAR32 = "eVar32";
    public static final String SEM_SEO_EVAR33 = "eVar33";
    public static final String SEM_SEO_EVAR98 = "eVar98";
    public static final String SEM_SEO_EVAR99 = "eVar99";
}
