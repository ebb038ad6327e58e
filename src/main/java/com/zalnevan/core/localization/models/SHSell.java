/*
 * Holds the sell-flow settings for one configuration level. Each getter resolves its value through
 * a chain of parent configurations: it returns this object's field when that field is non-null,
 * otherwise asks the parent set by withParent, and at the root falls back to a fixed default such
 * as false, true, 0, null, an empty list or a built-in link. Fields are only read here, so a null
 * field means "inherit", not "off". withParent must be called before any reads for inheritance to
 * apply, and the parent chain must not loop back, because lookups recurse until they find a
 * non-null value or reach the root.
 */
package com.zalnevan.core.localization.models;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;

public class SHSell {

  /**
   * Boxed types are used throughout so that null can mean "not set at this level"; a primitive
   * boolean would always hold a value and hide the parent's.
   */
  private Boolean requireNationalId;

  private List<String> nationalIdCountries;

  private Boolean requireTicketFaceValue;

  private String typesOfSellersUrl;

  private String requestLimitationUrl;

  private String requestFeatureUrl;

  private String requestRestrictionUrl;

  private List<String> bypassPrivateSeller;

  private Boolean enableRestrictionsFeedback;

  private Boolean enableFeaturesFeedback;

  private Boolean enableLimitationsFeedback;

  private List<SHSellLearnMore> businessSellerMoreInfo;

  private Boolean allowBusinessSellerRegistration;

  private Boolean allowSpecialCharactersRowSeat;

  private List<String> eventIdsToDisableRelistingTicket;

  private SHSellHyperWalletWarning hyperWalletWarning;

  private String ticketTransferInstructionsUrl;

  private List<String> allowedDirectDepositCurrencies;

  private List<String> rowNameContainExclusion;

  private List<String> rowNameEqualExclusion;

  private List<String> seatNameContainExclusion;

  private List<String> seatNameEqualExclusion;

  /**
   * Read as a number by getPayPalDisclaimer, which unboxes it to int and gives 0 when no level
   * sets it.
   */
  private Integer payPalDisclaimer;

  private Boolean showEstimatedTaxMessage;

  private Boolean showSeatsInfoNAOption;

  private Boolean showUPSDeliveryOptionAsTrackedDelivery;

  private List<String> eventIdsToHideRowSeat;

  private List<SHSellManualBarcodesFlow> manualBarcodesFlow;

  private Boolean enableConnectedDisclosure;

  // parent configuration for default values
  private transient SHSell mParentConfiguration;

  /**
   * Resolved as one whole object: if this level holds a warning, none of its fields come from the
   * parent's warning. Lombok generates the getters and the no-argument constructor, so the root
   * default has show false with a null date and format.
   */
  @Getter
  @NoArgsConstructor
  public static class SHSellHyperWalletWarning {

    private boolean show = false;
    private String date = null;
    private String dateFormat = null;

  }

  /**
   * Pairs a country code with a link; both fields start as empty strings rather than null.
   */
  @Getter
  @NoArgsConstructor
  public static class SHSellLearnMore {

    private String countryCode = "";
    private String url = "";

  }

  /**
   * A type and value pair, each starting as an empty string.
   */
  @Getter
  @NoArgsConstructor
  public static class SHSellManualBarcodesFlow {

    private String type = "";
    private String value = "";

  }

  /** getters */

  public List<String> getAllowedDirectDepositCurrencies() {
    // The list held here is returned as is, not copied, so a caller that changes it changes this
    // configuration; the empty fallback is a fresh list on each call, so changes to it are lost.
    if (allowedDirectDepositCurrencies != null) {
      return allowedDirectDepositCurrencies;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>();
      }
      return mParentConfiguration.getAllowedDirectDepositCurrencies();
    }
  }

  public List<SHSellLearnMore> getBusinessSellerLearnMore() {
    // Backed by the field businessSellerMoreInfo even though the getter uses a different name.
    if (businessSellerMoreInfo != null) {
      return businessSellerMoreInfo;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>();
      }
      return mParentConfiguration.getBusinessSellerLearnMore();
    }
  }

  public List<String> getBypassPrivateSeller() {
    if (bypassPrivateSeller != null) {
      return bypassPrivateSeller;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>();
      }
      return mParentConfiguration.getBypassPrivateSeller();
    }
  }

  public List<String> getEventIdsToDisableRelistingTicket() {
    if (eventIdsToDisableRelistingTicket != null) {
      return eventIdsToDisableRelistingTicket;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>();
      }
      return mParentConfiguration.getEventIdsToDisableRelistingTicket();
    }
  }

  public List<String> getEventIdsToHideRowSeat() {
    if (eventIdsToHideRowSeat != null) {
      return eventIdsToHideRowSeat;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>();
      }
      return mParentConfiguration.getEventIdsToHideRowSeat();
    }
  }

  public SHSellHyperWalletWarning getHyperWalletWarning() {
    if (hyperWalletWarning != null) {
      return hyperWalletWarning;
    } else {
      if (mParentConfiguration == null) {
        // At the root a new warning is built on each call, so callers never see null and show is
        // false.
        return new SHSellHyperWalletWarning();
      }
      return mParentConfiguration.getHyperWalletWarning();
    }
  }

  public List<SHSellManualBarcodesFlow> getManualBarcodesFlow() {
    if (manualBarcodesFlow != null) {
      return manualBarcodesFlow;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>();
      }
      return mParentConfiguration.getManualBarcodesFlow();
    }
  }

  public List<String> getNationalIdCountries() {
    if (nationalIdCountries != null) {
      return nationalIdCountries;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>();
      }
      return mParentConfiguration.getNationalIdCountries();
    }
  }

  public int getPayPalDisclaimer() {
    // Unboxes to int; when no level has a value the result is 0.
    if (payPalDisclaimer != null) {
      return payPalDisclaimer;
    } else {
      if (mParentConfiguration == null) {
        return 0;
      }
      return mParentConfiguration.getPayPalDisclaimer();
    }
  }

  public String getRequestFeatureUrl() {
    if (requestFeatureUrl != null) {
      return requestFeatureUrl;
    } else {
      if (mParentConfiguration == null) {
        // Unlike the list getters, the request URL getters return null at the root, so callers
        // must check for it.
        return null;
      }
      return mParentConfiguration.getRequestFeatureUrl();
    }
  }

  public String getRequestLimitationUrl() {
    if (requestLimitationUrl != null) {
      return requestLimitationUrl;
    } else {
      if (mParentConfiguration == null) {
        return null;
      }
      return mParentConfiguration.getRequestLimitationUrl();
    }
  }

  public String getRequestRestrictionUrl() {
    if (requestRestrictionUrl != null) {
      return requestRestrictionUrl;
    } else {
      if (mParentConfiguration == null) {
        return null;
      }
      return mParentConfiguration.getRequestRestrictionUrl();
    }
  }

  public boolean getRequireNationalId() {
    // Example: this level is null and the parent holds true, so the method returns true from the
    // parent without reaching the false default.
    if (requireNationalId != null) {
      return requireNationalId;
    } else {
      if (mParentConfiguration == null) {
        return false;
      }
      return mParentConfiguration.getRequireNationalId();
    }
  }

  public boolean getRequireTicketFaceValue() {
    if (requireTicketFaceValue != null) {
      return requireTicketFaceValue;
    } else {
      if (mParentConfiguration == null) {
        return false;
      }
      return mParentConfiguration.getRequireTicketFaceValue();
    }
  }

  public List<String> getRowNameContainExclusionList() {
    // Unlike the other list getters, this reads the parent's field directly instead of calling its
    // getter, so the lookup goes only one level up. With this level and the parent both null and a
    // grandparent holding a list, the result is an empty list. The three exclusion getters below
    // follow the same rule.
    if (rowNameContainExclusion != null) {
      return rowNameContainExclusion;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>();
      }
      if (mParentConfiguration.rowNameContainExclusion == null) {
        return new ArrayList<>();
      } else {
        return mParentConfiguration.rowNameContainExclusion;
      }
    }
  }

  public List<String> getRowNameEqualExclusionList() {
    if (rowNameEqualExclusion != null) {
      return rowNameEqualExclusion;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>();
      }
      if (mParentConfiguration.rowNameEqualExclusion == null) {
        return new ArrayList<>();
      } else {
        return mParentConfiguration.rowNameEqualExclusion;
      }
    }
  }

  public List<String> getSeatNameContainExclusionList() {
    if (seatNameContainExclusion != null) {
      return seatNameContainExclusion;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>();
      }
      if (mParentConfiguration.seatNameContainExclusion == null) {
        return new ArrayList<>();
      } else {
        return mParentConfiguration.seatNameContainExclusion;
      }
    }
  }

  public List<String> getSeatNameEqualExclusionList() {
    if (seatNameEqualExclusion != null) {
      return seatNameEqualExclusion;
    } else {
      if (mParentConfiguration == null) {
        return new ArrayList<>();
      }
      if (mParentConfiguration.seatNameEqualExclusion == null) {
        return new ArrayList<>();
      } else {
        return mParentConfiguration.seatNameEqualExclusion;
      }
    }
  }

  /**
   * Declared as Boolean rather than boolean, yet every path returns a value: this field, the
   * parent's result, or false at the root.
   */
  public Boolean getShowEstimatedTaxMessage() {
    if (showEstimatedTaxMessage != null) {
      return showEstimatedTaxMessage;
    } else {
      if (mParentConfiguration == null) {
        return false;
      }
      return mParentConfiguration.getShowEstimatedTaxMessage();
    }
  }

  public boolean getShowSeatsInfoNAOption() {
    if (showSeatsInfoNAOption != null) {
      return showSeatsInfoNAOption;
    } else {
      if (mParentConfiguration == null) {
        return false;
      }
      return mParentConfiguration.getShowSeatsInfoNAOption();
    }
  }

  public boolean getShowUPSDeliveryOptionAsTrackedDelivery() {
    if (showUPSDeliveryOptionAsTrackedDelivery != null) {
      return showUPSDeliveryOptionAsTrackedDelivery;
    } else {
      if (mParentConfiguration == null) {
        return false;
      }
      return mParentConfiguration.getShowUPSDeliveryOptionAsTrackedDelivery();
    }
  }

  public String getTicketTransferInstructionsUrl() {
    // Never returns null, because the root falls back to a built-in support link.
    if (null != ticketTransferInstructionsUrl) {
      return ticketTransferInstructionsUrl;
    }
    if (mParentConfiguration == null) {
      return "http://support.tickets.example/en/support/solutions/articles/80000618576";
    } else {
      return mParentConfiguration.getTicketTransferInstructionsUrl();
    }
  }

  public String getTypesOfSellersUrl() {
    if (typesOfSellersUrl != null) {
      return typesOfSellersUrl;
    } else {
      if (mParentConfiguration == null) {
        // The root default is a fixed link, so this getter also never returns null.
        return "http://support.tickets.example/en/support/solutions/articles/80001013988-legal-obligations-of-professional-sellers-when-selling-goods-or-services-to-consumers-over-the-internet";
      }
      return mParentConfiguration.getTypesOfSellersUrl();
    }
  }

  public boolean isAllowBusinessSellerRegistration() {
    if (allowBusinessSellerRegistration != null) {
      return allowBusinessSellerRegistration;
    } else {
      if (mParentConfiguration == null) {
        // This flag and the special-characters flag default to true at the root, the opposite of
        // the other flags, so a setting missing at every level allows the behaviour.
        return true;
      }
      return mParentConfiguration.isAllowBusinessSellerRegistration();
    }
  }

  public boolean isAllowSpecialCharactersRowSeat() {
    if (allowSpecialCharactersRowSeat != null) {
      return allowSpecialCharactersRowSeat;
    } else {
      if (mParentConfiguration == null) {
        return true;
      }
      return mParentConfiguration.isAllowSpecialCharactersRowSeat();
    }
  }

  public boolean isConnectedDisclosureEnabled() {
    if (enableConnectedDisclosure != null) {
      return enableConnectedDisclosure;
    } else {
      if (mParentConfiguration == null) {
        return false;
      }
      return mParentConfiguration.isConnectedDisclosureEnabled();
    }
  }

  public boolean isFeaturesFeedbackEnabled() {
    if (enableFeaturesFeedback != null) {
      return enableFeaturesFeedback;
    } else {
      if (mParentConfiguration == null) {
        return false;
      }
      return mParentConfiguration.isFeaturesFeedbackEnabled();
    }

  }

  public boolean isLimitationsFeedbackEnabled() {
    if (enableLimitationsFeedback != null) {
      return enableLimitationsFeedback;
    } else {
      if (mParentConfiguration == null) {
        return false;
      }
      return mParentConfiguration.isLimitationsFeedbackEnabled();
    }

  }

  public boolean isRestrictionsFeedbackEnabled() {
    if (enableRestrictionsFeedback != null) {
      return enableRestrictionsFeedback;
    } else {
      if (mParentConfiguration == null) {
        return false;
      }
      return mParentConfiguration.isRestrictionsFeedbackEnabled();
    }
  }

  public SHSell withParent(SHSell parent) {
    // Sets the parent and returns this object so the call can be chained after construction or
    // parsing; passing null makes this object the root again.
    this.mParentConfiguration = parent;
    return this;
  }

}
