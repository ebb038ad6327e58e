/*
 * Holds one country's configuration and resolves unset values through a parent configuration.
 * LocalizationConfigurationV4.getConfiguration links a country to the base configuration with
 * withParent. withParent stores the parent for the message, terms and store id lookups, and links
 * each section to the parent's matching section. A lookup then checks this configuration first and
 * walks up the parent chain, and each section does the same for its own values. The links live on
 * the section objects, so a section read before withParent has run falls back to nothing and gives
 * its root defaults.
 */
package com.zalnevan.core.localization;

import com.zalnevan.core.localization.models.SHAccount;
import com.zalnevan.core.localization.models.SHBusinessLogic;
import com.zalnevan.core.localization.models.SHBuy;
import com.zalnevan.core.localization.models.SHDiscovery;
import com.zalnevan.core.localization.models.SHEventPage;
import com.zalnevan.core.localization.models.SHExplore;
import com.zalnevan.core.localization.models.SHHome;
import com.zalnevan.core.localization.models.SHKillSwitch;
import com.zalnevan.core.localization.models.SHLanding;
import com.zalnevan.core.localization.models.SHLegal;
import com.zalnevan.core.localization.models.SHMapping;
import com.zalnevan.core.localization.models.SHMyTickets;
import com.zalnevan.core.localization.models.SHOrderDetailsPage;
import com.zalnevan.core.localization.models.SHSell;
import com.zalnevan.core.localization.models.SHSocial;
import com.zalnevan.core.localization.models.SHUtilities;
import com.zalnevan.library.config.usecase.model.EventConfig;
import com.zalnevan.library.config.usecase.model.FormatConfig;
import com.zalnevan.library.config.usecase.model.OnboardingConfig;
import com.zalnevan.library.config.usecase.model.OrderStatusPageConfig;
import com.zalnevan.library.config.usecase.model.ProfileConfig;
import com.zalnevan.library.config.usecase.model.ReviewOrderPageConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The configuration of one country: one section per configuration key ("SHBuy", "SHFormat" ...),
 * plus the messages and store id of that country. A section left out of the JSON is an empty
 * section, so its getters give their defaults; withParent makes each section fall back to the
 * parent's section.
 */
public class LocalizationConfiguration {
    /**
     * Each field name is the configuration key of its section. withParent still replaces any of
     * these fields that is null, so a section is never null after linking to a non-null parent.
     */
    private SHAccount SHAccount = new SHAccount();
    private SHBusinessLogic SHBusinessLogic = new SHBusinessLogic();
    private SHBuy SHBuy = new SHBuy();
    private SHDiscovery SHDiscovery = new SHDiscovery();
    private EventConfig SHEvent = new EventConfig();
    private SHEventPage SHEventPage = new SHEventPage();
    private SHExplore SHExplore = new SHExplore();
    private FormatConfig SHFormat = new FormatConfig();
    private SHHome SHHome = new SHHome();
    private SHKillSwitch SHKillSwitch = new SHKillSwitch();
    private SHLanding SHLanding = new SHLanding();
    private SHLegal SHLegal = new SHLegal();
    private SHMapping SHMapping = new SHMapping();
    private SHMyTickets SHMyTickets = new SHMyTickets();
    private OnboardingConfig SHOnboarding = new OnboardingConfig();
    private SHOrderDetailsPage SHOrderDetailsPage = new SHOrderDetailsPage();
    private OrderStatusPageConfig SHOrderStatusPage = new OrderStatusPageConfig();
    private ProfileConfig SHProfile = new ProfileConfig();
    private ReviewOrderPageConfig SHReviewOrderPage = new ReviewOrderPageConfig();
    private SHSell SHSell = new SHSell();
    private SHSocial SHSocial = new SHSocial();
    private SHUtilities SHUtilities = new SHUtilities();
    /** Texts by key, e.g. "SHEventPageFeesFilterMessage". */
    private Map<String, String> SHMessages = new HashMap<>();
    /** Terms texts by event id and by grouping id. */
    private Map<String, String> SHTermsMessagesForEventIds = new HashMap<>();
    private Map<String, String> SHTermsMessagesForGroupingIds = new HashMap<>();
    /**
     * Null means this country sets no store id, and getSHStoreId resolves it through the parent.
     */
    private String SHStoreId;

    /**
     * Transient, so Java serialization does not write it out with the configuration. It is set
     * only by withParent. When it is null, the fallback chain ends here.
     */
    private transient LocalizationConfiguration mParentConfiguration;

    /**
     * The getters return the section objects themselves, so a caller sees the section's parent
     * fallback only once withParent has linked it.
     */
    public SHAccount getSHAccount() { return SHAccount; }
    public SHBusinessLogic getSHBusinessLogic() { return SHBusinessLogic; }
    public SHBuy getSHBuy() { return SHBuy; }
    public SHDiscovery getSHDiscovery() { return SHDiscovery; }
    public EventConfig getSHEvent() { return SHEvent; }
    public SHEventPage getSHEventPage() { return SHEventPage; }
    public SHExplore getSHExplore() { return SHExplore; }
    public FormatConfig getSHFormat() { return SHFormat; }
    public SHHome getSHHome() { return SHHome; }
    public SHKillSwitch getSHKillSwitch() { return SHKillSwitch; }
    public SHLanding getSHLanding() { return SHLanding; }
    public SHLegal getSHLegal() { return SHLegal; }
    public SHMapping getSHMapping() { return SHMapping; }
    public SHMyTickets getSHMyTickets() { return SHMyTickets; }
    public OnboardingConfig getSHOnboarding() { return SHOnboarding; }
    public SHOrderDetailsPage getSHOrderDetailsPage() { return SHOrderDetailsPage; }
    public OrderStatusPageConfig getSHOrderStatusPage() { return SHOrderStatusPage; }
    public ProfileConfig getSHProfile() { return SHProfile; }
    public ReviewOrderPageConfig getSHReviewOrderPage() { return SHReviewOrderPage; }
    public SHSell getSHSell() { return SHSell; }
    public SHSocial getSHSocial() { return SHSocial; }
    public SHUtilities getSHUtilities() { return SHUtilities; }

    /** The text for the key, from this country or else from the parent; null when none has it. */
    public String getMessage(String key) {
        // A null map counts as holding no key.
        String message = SHMessages == null ? null : SHMessages.get(key);
        // Example: with the country's messages {"a":"x"} and the base's {"a":"y","b":"z"}, key "a"
        // gives "x", "b" comes from the base as "z", and "c" gives null because the base has no
        // parent.
        return message == null && mParentConfiguration != null ? mParentConfiguration.getMessage(key) : message;
    }

    /**
     * Uses the same own-then-parent lookup as getMessage, keyed by event id;
     * getTermsMessageForGroupingId below does the same by grouping id.
     */
    public String getTermsMessageForEventId(String eventId) {
        String message = SHTermsMessagesForEventIds == null ? null : SHTermsMessagesForEventIds.get(eventId);
        return message == null && mParentConfiguration != null
                ? mParentConfiguration.getTermsMessageForEventId(eventId) : message;
    }

    public String getTermsMessageForGroupingId(String groupingId) {
        String message = SHTermsMessagesForGroupingIds == null ? null : SHTermsMessagesForGroupingIds.get(groupingId);
        return message == null && mParentConfiguration != null
                ? mParentConfiguration.getTermsMessageForGroupingId(groupingId) : message;
    }

    /** The store id of this country, else the parent's, else "1". */
    public String getSHStoreId() {
        // Example: if neither the country nor the base sets a store id, the base has no parent and
        // the call ends with "1".
        if (SHStoreId != null) return SHStoreId;
        return mParentConfiguration == null ? "1" : mParentConfiguration.getSHStoreId();
    }

    /**
     * Links every section to the parent's section and returns this. Sections missing from the JSON
     * are created empty first, so they resolve through the parent.
     */
    public LocalizationConfiguration withParent(LocalizationConfiguration parent) {
        // The parent is stored even when it is null, which drops the fallback of messages, terms
        // and store id. The early return then leaves each section's earlier link untouched. The
        // parent must not be this configuration, or a missing key would make getMessage call
        // itself without end; LocalizationConfigurationV4.getConfiguration checks for that case.
        mParentConfiguration = parent;
        if (parent == null) {
            return this;
        }
        // A missing section is created empty and then linked to the parent's matching section. The
        // value the section's withParent returns is stored back into the field. If the parent's
        // own section is null, the section gets a null parent and falls back to its root defaults.
        SHAccount = (SHAccount == null ? new SHAccount() : SHAccount).withParent(parent.getSHAccount());
        SHBusinessLogic = (SHBusinessLogic == null ? new SHBusinessLogic() : SHBusinessLogic).withParent(parent.getSHBusinessLogic());
        SHBuy = (SHBuy == null ? new SHBuy() : SHBuy).withParent(parent.getSHBuy());
        SHDiscovery = (SHDiscovery == null ? new SHDiscovery() : SHDiscovery).withParent(parent.getSHDiscovery());
        SHEvent = (SHEvent == null ? new EventConfig() : SHEvent).withParent(parent.getSHEvent());
        SHEventPage = (SHEventPage == null ? new SHEventPage() : SHEventPage).withParent(parent.getSHEventPage());
        SHExplore = (SHExplore == null ? new SHExplore() : SHExplore).withParent(parent.getSHExplore());
        SHFormat = (SHFormat == null ? new FormatConfig() : SHFormat).withParent(parent.getSHFormat());
        SHHome = (SHHome == null ? new SHHome() : SHHome).withParent(parent.getSHHome());
        SHKillSwitch = (SHKillSwitch == null ? new SHKillSwitch() : SHKillSwitch).withParent(parent.getSHKillSwitch());
        SHLanding = (SHLanding == null ? new SHLanding() : SHLanding).withParent(parent.getSHLanding());
        SHLegal = (SHLegal == null ? new SHLegal() : SHLegal).withParent(parent.getSHLegal());
        SHMapping = (SHMapping == null ? new SHMapping() : SHMapping).withParent(parent.getSHMapping());
        SHMyTickets = (SHMyTickets == null ? new SHMyTickets() : SHMyTickets).withParent(parent.getSHMyTickets());
        SHOnboarding = (SHOnboarding == null ? new OnboardingConfig() : SHOnboarding).withParent(parent.getSHOnboarding());
        SHOrderDetailsPage = (SHOrderDetailsPage == null ? new SHOrderDetailsPage() : SHOrderDetailsPage).withParent(parent.getSHOrderDetailsPage());
        SHOrderStatusPage = (SHOrderStatusPage == null ? new OrderStatusPageConfig() : SHOrderStatusPage).withParent(parent.getSHOrderStatusPage());
        SHProfile = (SHProfile == null ? new ProfileConfig() : SHProfile).withParent(parent.getSHProfile());
        SHReviewOrderPage = (SHReviewOrderPage == null ? new ReviewOrderPageConfig() : SHReviewOrderPage).withParent(parent.getSHReviewOrderPage());
        SHSell = (SHSell == null ? new SHSell() : SHSell).withParent(parent.getSHSell());
        SHSocial = (SHSocial == null ? new SHSocial() : SHSocial).withParent(parent.getSHSocial());
        SHUtilities = (SHUtilities == null ? new SHUtilities() : SHUtilities).withParent(parent.getSHUtilities());
        // Returning this lets getConfiguration hand back the linked configuration in one
        // expression.
        return this;
    }
}
