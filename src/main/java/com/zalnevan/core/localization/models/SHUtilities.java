/*
 * Holds general app settings such as contact details, site links and protected URLs, resolved
 * through a parent chain set by withParent. Each getter returns this level's field if it is
 * non-null, otherwise the parent's result, otherwise a fixed root default. The three URL helpers
 * read through getUrls, so they follow the same chain, but the link set is inherited as one
 * object, not field by field.
 */
package com.zalnevan.core.localization.models;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.NoArgsConstructor;

public class SHUtilities {

  private String appsFeedbackEmailAddress;
  private SHUtilitiesUrl urls;
  private Boolean isAddressStateAvailable;
  private String serviceEmailAddress;
  private String siteId;
  private String callCenterPhoneNumber;
  private Boolean useMilesForDistance;
  private SHProtectedUrlContainer protectedUrls;

  // parent configuration for default values
  private transient SHUtilities mParentConfiguration;

  /**
   * Every link field has an initializer, so a link set built with the no-argument constructor, as
   * the root fallback in getUrls is, already holds defaults; Lombok generates one getter per
   * field.
   */
  @Getter
  @NoArgsConstructor
  public static class SHUtilitiesUrl {

    private String zalneVanWebpageUrl = "https://www.tickets.example";
    private String paymentUrl = "https://www.tickets.example/my/payments/";
    private String profileUrl = "";
    private String sellUrl = "https://sell.tickets.example/sell/";
    private String eventUrl = "https://www.tickets.example/event/eventId";
    private String sellEventUrl = "https://www.tickets.example/sell/sth/mevent?eventIds=";
    private String ordersUrl = "https://www.tickets.example/my/orders/";
    private String aboutUsUrl = "https://www.tickets.example/about-us";
    private String affiliatesUrl = "https://www.tickets.example/affiliates";
    private String contactUsUrl = "https://www.tickets.example/contact-us";
    private String jobsUrl = "https://www.tickets.example/jobs";
    private String partnersUrl = "https://www.tickets.example/partners";
    private String settingsPrivacyUrl = "https://www.tickets.example/my/settings/privacy";

    private Map<String, String> helpCenterUrlByLanguage = new HashMap<>();

    /**
     * A static accessor with package access that reads sellUrl directly; getSHUtilitiesSellURL
     * uses it in place of an instance getter.
     */
    static String getSellUrl(SHUtilitiesUrl urls) {
      return urls.sellUrl;
    }

  }

  @NoArgsConstructor
  public static class SHProtectedUrlContainer {

    /**
     * Starts as an immutable empty set, and getProtectedUrls returns that set itself.
     */
    private Set<String> android = Collections.emptySet();

    public Set<String> getProtectedUrls() {
      return android;
    }

  }

  /** getters */

  public String getAppsFeedbackEmailAddress() {
    if (appsFeedbackEmailAddress != null) {
      return appsFeedbackEmailAddress;
    }
    if (mParentConfiguration == null) {
      return "intlappsfeedback@tickets.example";
    } else {
      return mParentConfiguration.getAppsFeedbackEmailAddress();
    }
  }

  public String getCallCenterPhoneNumber() {
    if (callCenterPhoneNumber != null) {
      return callCenterPhoneNumber;
    }
    if (mParentConfiguration == null) {
      // The root default is an empty string, not null.
      return "";
    } else {
      return mParentConfiguration.getCallCenterPhoneNumber();
    }
  }

  public Set<String> getProtectedUrl() {
    // A container at this level stops the lookup even if its set is empty; only a null container
    // falls through to the parent.
    if (protectedUrls != null) {
      return protectedUrls.getProtectedUrls();
    } else {
      if (mParentConfiguration == null) {
        return Collections.emptySet();
      }
      return mParentConfiguration.getProtectedUrl();
    }
  }

  public String getSHUtilitiesPaymentURL() {
    // Example: with no urls at this level and a parent that holds urls, this returns the parent's
    // payment link; with neither, it returns the initial value of a new SHUtilitiesUrl.
    return getUrls().getPaymentUrl();
  }

  public String getSHUtilitiesSellURL() {
    return SHUtilitiesUrl.getSellUrl(getUrls());
  }

  public String getSHUtilitiesZalneVanWebpageURL() {
    return getUrls().getZalneVanWebpageUrl();
  }

  public String getServiceEmailAddress() {
    if (serviceEmailAddress != null) {
      return serviceEmailAddress;
    }
    if (mParentConfiguration == null) {
      // The only string getter in this class that can return null at the root.
      return null;
    } else {
      return mParentConfiguration.getServiceEmailAddress();
    }
  }

  public String getSiteId() {
    if (siteId != null) {
      return siteId;
    }
    if (mParentConfiguration == null) {
      // A fixed site id is returned at the root, so this never yields null.
      return "14";
    } else {
      return mParentConfiguration.getSiteId();
    }
  }

  public SHUtilitiesUrl getUrls() {
    if (urls != null) {
      return urls;
    } else {
      if (mParentConfiguration == null) {
        // A fresh object on each call; changes made to it are not kept.
        return new SHUtilitiesUrl();
      }
      return mParentConfiguration.getUrls();
    }
  }

  public boolean isIsAddressStateAvailable() {
    if (isAddressStateAvailable != null) {
      return isAddressStateAvailable;
    } else {
      if (mParentConfiguration == null) {
        return false;
      }
      return mParentConfiguration.isIsAddressStateAvailable();
    }
  }

  public boolean isUseMilesForDistance() {
    if (useMilesForDistance != null) {
      return useMilesForDistance;
    } else {
      if (mParentConfiguration == null) {
        return false;
      }
      return mParentConfiguration.isUseMilesForDistance();
    }
  }

  public SHUtilities withParent(SHUtilities parent) {
    // Returns this object so the call can be chained; passing null makes it the root.
    this.mParentConfiguration = parent;
    return this;
  }

}
