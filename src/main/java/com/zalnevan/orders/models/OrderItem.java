/*
 * Holds the data of one purchased ticket item and the string constants that classify its barcode
 * kind, delivery carrier, status and item type. Most fields have only getters, and several getters
 * turn a null field into "" or ERROR so callers get a value to show. A few results are derived
 * rather than stored: isRelistable also consults the localization configuration on every call,
 * hasTerms depends on the item type and legal link, and getDisplayableDeliveryType prefers a
 * display name. The secure-entry token, entry portal, loaded flag, status, section, item type,
 * transfer flag and legal link can be changed after the item is built.
 */
package com.zalnevan.orders.models;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.StringDef;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.models.buy.event.TicketTrait;
import com.zalnevan.inventory.models.DeliveryMethodEnum;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, every non-transient field type, including AmountCurrency and
 * each TicketTrait in the list, must also be Serializable or Java serialization fails with
 * NotSerializableException.
 */
public class OrderItem implements Serializable {

	/**
	 * SOURCE retention means these StringDef groups only guide lint and the IDE; nothing checks at
	 * run time that a string belongs to the group.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@StringDef(value = {MESSAGE, WEB, MOT, FLASH, LMS, SHIPPED, EXTERNAL_TRANSFER, TM_TRANSFER,
			SECURE_ENTRY, EVENT_CANCELLED_TBA, ERROR})
	public @interface BarcodeItemType {}

	/**
	 * DELIVERY_INSTANT_DOWNLOAD is declared below but is not a member of this group.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@StringDef(value = {DELIVERY_FEDEX, DELIVERY_UPS, DELIVERY_PICKUP, DELIVERY_ELECTRONIC,
			DELIVERY_DEUTSCHE_POST, DELIVERY_ROYAL_MAIL})
	public @interface DeliveryType {}

	@Retention(RetentionPolicy.SOURCE)
	@StringDef(value = {STATUS_ERROR, STATUS_AVAILABLE, STATUS_TRANSIT, STATUS_STARTED, STATUS_CANCELLED})
	public @interface StatusType {}

	@Retention(RetentionPolicy.SOURCE)
	@StringDef(value = {SECURE_ENTRY, EXTERNAL_TRANSFER})
	public @interface ItemType {}

	public static final String LMS = "lms";
	public static final String WEB = "web";
	public static final String MOT = "mot";
	public static final String FLASH = "flash";
	public static final String MESSAGE = "message";
	public static final String SHIPPED = "shipped";
	/**
	 * ERROR and STATUS_ERROR hold the same text, so the ERROR fallback in getStatus compares equal
	 * to STATUS_ERROR.
	 */
	public static final String ERROR = "error";
	public static final String SECURE_ENTRY = "secure_entry";
	public static final String EVENT_CANCELLED_TBA = "event_cancelled_tba";
	public static final String EXTERNAL_TRANSFER = "external_transfer";
	public static final String TM_TRANSFER = "tm_transfer";

	public static final String STATUS_TRANSIT = "transit";
	public static final String STATUS_STARTED = "started";
	public static final String STATUS_CANCELLED = "cancelled";
	public static final String STATUS_AVAILABLE = "available";
	public static final String STATUS_ERROR = "error";

	public static final String DELIVERY_PICKUP = "Pickup";
	public static final String DELIVERY_FEDEX = "FedEx";
	public static final String DELIVERY_UPS = "UPS";
	public static final String DELIVERY_ELECTRONIC = "Electronic";
	public static final String DELIVERY_INSTANT_DOWNLOAD = "Electronic Instant Download";
	public static final String DELIVERY_ROYAL_MAIL = "Royal Mail";
	public static final String DELIVERY_DEUTSCHE_POST = "Deutsche Post";

	public static final int HAND_DELIVERY_TYPE_ID = 16;
	public static final int EXTERNAL_TRANSFER_DELIVERY_TYPE_ID = 10;

	private String id;
	private String listingId;
	private String eventId;
	private String performerId;
	private String performerName;
	private String venueId;
	private String sectionId;
	private String status;
	/**
	 * These string fields start as "" rather than null, so their getters return "" when nothing
	 * else was stored.
	 */
	private String primarySection = "";
	private String deliveryType;
	private String barcodeType;
	private String barcodeText;
	private String imageBarcodeText;
	private String eventDateUTC = "";
	private String eventDateLocal = "";
	private String venueDescription = "";
	private String expectedDeliveryDate = "";
	private String eventStatus;
	private String trackingNumber;
	private String trackingUrl;
	private String fulfillmentType = "";
	private String itemType;
	private String entryPortal;
	private String secureEntryToken;
	private boolean secureEntryLoaded;
	private boolean isEmailable;
	private boolean isPrintable;
	private boolean isParkingPass;
	private boolean isRelistable;
	private boolean isTransferable;
	private boolean generalAdmission;
	private int zalnevanMobileTicket;
	private int ticketMediumId;
	/**
	 * Price and cost start at zero in USD, so getPricePerTicket returns an amount even when no
	 * price was stored.
	 */
	private AmountCurrency pricePerTicket = new AmountCurrency(new BigDecimal(0), "USD");
	private AmountCurrency costPerTicket = new AmountCurrency(new BigDecimal(0), "USD");
	private String eventDescription;
	private boolean hideEventDate;
	private boolean hideEventTime;

	private String buyerViewedSection;
	private String row;
	private String seat;
	private String type;
	private String integrationPartner;
	private String eventTimeZone;

	private String seatId;
	private String saleId;
	private int deliveryTypeId;
	private int fulfillmentMethodId;
	private int transferredInd;
	private String country;
	private String state;
	private String city;
	private int deliveryMethodId;
	private String deliveryMethodDisplayName;
	private boolean hasTerms;
	private String legalLink;
	/**
	 * Starts empty, so getTicketTraits returns an empty list, not null, when no traits were
	 * stored.
	 */
	private List<TicketTrait> ticketTraits = new ArrayList<>();

	private int lmsApprovalStatusId;
	private String lmsLocationId;
	private String shortInstruction;
	private String longInstruction;

	public String getRow() {
		return row;
	}

	public String getSeat() {
		return seat;
	}

	public String getBarcodeText() {
		return barcodeText;
	}

	public String getBarcodeType() {
		return barcodeType;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getListingId() {
		return listingId;
	}

	public DeliveryMethodEnum getDeliveryMethod() {
		// deliveryMethodId defaults to 0 when unset; turning the id into an enum value is left to
		// DeliveryMethodEnum.getById.
		return DeliveryMethodEnum.getById(deliveryMethodId);
	}

	public String getDeliveryType() {
		return deliveryType;
	}

	public String getDisplayableDeliveryType() {
		// A null or empty display name falls back to the raw delivery type, e.g. display name ""
		// and deliveryType "FedEx" gives "FedEx".
		return !TextUtils.isEmpty(deliveryMethodDisplayName) ? deliveryMethodDisplayName : deliveryType;
	}

	public String getEventDateLocal() {
		return eventDateLocal;
	}

	public String getEventDescription() {
		// Null becomes "", so callers can use the text without a null check; the same holds for
		// the expected delivery date and tracking URL below.
		return eventDescription == null ? "" : eventDescription;
	}

	public String getEventId() {
		return eventId;
	}

	public String getExpectedDeliveryDate() {
		return expectedDeliveryDate == null ? "" : expectedDeliveryDate;
	}

	public String getFulfillmentType() {
		return fulfillmentType;
	}

	public String getId() {
		return id;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}
	public String getTrackingUrl() {
		return trackingUrl == null ? "" : trackingUrl;
	}

	public String getImageBarcode() {
		return imageBarcodeText;
	}

	public AmountCurrency getPricePerTicket() {
		return pricePerTicket;
	}

	@ItemType
	public String getItemType() {
		// A missing item type reads as "error", which matches neither SECURE_ENTRY nor
		// EXTERNAL_TRANSFER.
		return (itemType == null) ? ERROR : itemType;
	}

	public String getEntryPortal() {
		return entryPortal;
	}

	public void setEntryPortal(final String entryPortal) {
		this.entryPortal = entryPortal;
	}

	public String getSecureEntryToken() {
		return secureEntryToken;
	}

	public void setSecureEntryToken(final String secureEntryToken) {
		this.secureEntryToken = secureEntryToken;
	}

	public boolean hasBeenTransferred() {
		// Only the value 1 counts as transferred; 0 or any other number, e.g. 2, gives false.
		return transferredInd == 1;
	}

	public void setTransferred(final boolean transferred) {
		// Stores the flag in the same 1/0 form that hasBeenTransferred reads.
		transferredInd = transferred ? 1 : 0;
	}

	public EventStatus getEventStatus() {
		// The raw status text is kept, and each call converts it again through
		// EventStatusKt.asEventStatus.
		return EventStatusKt.asEventStatus(eventStatus);
	}

	public boolean isSecureEntryLoaded() {
		return secureEntryLoaded;
	}

	public void setSecureEntryLoaded(final boolean secureEntryLoaded) {
		this.secureEntryLoaded = secureEntryLoaded;
	}

	public String getPrimarySection() {
		return primarySection;
	}

	public boolean isEmailable() {
		return isEmailable;
	}

	public boolean isGeneralAdmission() {
		return generalAdmission;
	}

	public boolean isParkingPass() {
		return isParkingPass;
	}

	public boolean isPrintable() {
		return isPrintable;
	}

	public boolean isRelistable() {
		// True only when the item's own flag is set, the relist kill switch is off, and this
		// event's id is not on the configured list of events with relisting disabled; the
		// configuration is read again on each call, so the result can change without the item
		// changing.
		return isRelistable && !LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch().isKillRelist() && !LocalizationConfigurationHelper.getLocalizationConfiguration().getSHSell().getEventIdsToDisableRelistingTicket().contains(getEventId());
	}

	public boolean isZalneVanMobileTicket() {
		// As with transferredInd, only the stored value 1 counts as true.
		return zalnevanMobileTicket == 1;
	}

	public boolean isTransferable() {
		return isTransferable;
	}

	public String getPerformerId() {
		return performerId;
	}

	public String getSaleId() {
		return saleId;
	}

	public String getSeatId() {
		return seatId;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getState() {
		return state;
	}

	public String getStatus() {
		// A null status reads as "error" (equal to STATUS_ERROR); setStatus(null) therefore also
		// makes this return "error".
		return (status == null) ? ERROR : status;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public String getVenueDescription() {
		return venueDescription;
	}

	public String getVenueId() {
		return venueId;
	}

	public String getIntegrationPartner() {
		return integrationPartner;
	}

	public void setSection(final String section) {
		// Writes buyerViewedSection, which getSection reads; sectionId and primarySection are
		// separate fields and stay unchanged.
		this.buyerViewedSection = section;
	}

	public void setItemType(@ItemType String type) {
		itemType = type;
	}

	public String getSection() {
		return buyerViewedSection;
	}

	public boolean shouldHideEventDate() {
		return hideEventDate;
	}

	public boolean shouldHideEventTime() {
		return hideEventTime;
	}

	public int getTicketMediumId() {
		return ticketMediumId;
	}

	public int getDeliveryMethodId() {
		return deliveryMethodId;
	}

	public boolean hasTerms() {
		// For secure-entry items the stored hasTerms flag is ignored: terms exist only when
		// legalLink is an http or https URL, and a null or empty link gives false, so setLegalLink
		// can change this result.
		if (SECURE_ENTRY.equals(getItemType())) {
			return URLUtil.isNetworkUrl(legalLink);
		}
		return hasTerms;
	}

	public String getLegalLink() {
		return legalLink;
	}

	public void setLegalLink(String legalLink) {
		this.legalLink = legalLink;
	}

	public List<TicketTrait> getTicketTraits() {
		// Returns the item's own list, so changes a caller makes to it change this item.
		return ticketTraits;
	}

	public int getDeliveryTypeId() {
		return deliveryTypeId;
	}
}
