/*
 * Lists delivery methods by numeric code and resolves a code back to its constant through a static
 * SparseArray. It also maps carrier-shipped methods to the prefix of that carrier's web tracking
 * URL. A static block fills the lookup table once every constant exists, and getById falls back to
 * ANY for any code not in the table. getKnownWebTrackingURLPrefix groups methods by carrier and
 * returns null for methods with no known tracker.
 */
package com.zalnevan.inventory.models;

import android.util.SparseArray;

public enum DeliveryMethodEnum {
	
	ANY(0),
	ELECTRONIC_DOWNLOAD(1),
	ELECTRONIC_INSTANT_DOWNLOAD(2),
	FEDEX_PRIORITY_OVERNIGHT_AKA_AND_HI(3),
	FEDEX_STANDARD_OVERNIGHT(4),
	FEDEX_PRIORITY_OVERNIGHT_CONTINENTAL_US(5),
	FEDEX_INTRA_CANADA_OVERNIGHT(6),
	FEDEX_TWO_DAY(7),
	FEDEX_SATURDAY(8),
	FEDEX_INTERNATIONAL_ECONOMY(9),
	WILL_CALL(10),
	KIOSK(11),
	PICKUP(12),
	EMAIL(13),
	COURIER(14),
	FEDEX_INTERNATIONAL_PRIORITY_PR(15),
	FEDEX_INTERNATIONAL_PRIORITY_CA(16),
	PICKUP_EVENT_DAY(17),
	OFFSITE_PICKUP(18),
	HOSPITALITY(19),
	UPS_WORLD_WIDE_SAVER(22),
	UPS_NEXT_BUSINESS_DAY_SAVER_INTRA_USA(23),
	UPS_2ND_DAY_AIR(24),
	UPS_NEXT_BUSINESS_DAY_AIR(25),
	UPS_EXPRESS_SAVER_INTRA_CA(27),
	UPS_STANDARD_INTRA_UK(36),
	ROYAL_MAIL_METAPACK(37),
	DEUTSCHE_POST_INTRA_DE(38),
	DEUTSCHE_POST_EU_WIDE(39),
	FLASHSEAT_INSTANT(40),
	MOBILE_INSTANT(41),
	MOBILE_INSTANT_48HOURS(42),
	MOBILE(43),
	PICKUP_EVENT_DAY_SEASON_CARD(44),
	FLASHSEAT(45),
	PICKUP_EVENT_DAY_RFID(46),
	PICKUP_EVENT_DAY_GIFT_CARD(47);
	
	/**
	 * Maps each registered code to its constant; SparseArray keys on primitive ints, so lookups
	 * avoid boxing.
	 */
	private static final SparseArray<DeliveryMethodEnum> mDeliveryMethodMapping = new SparseArray<DeliveryMethodEnum>();
	/**
	 * Codes are not contiguous: 20, 21, 26 and 28 through 35 have no constant, and getById turns
	 * them into ANY.
	 */
	private int mId;
	
	/**
	 * Each prefix ends with the query parameter that takes the tracking number, so a caller
	 * appends the number directly to form the full address.
	 */
	private static final String UPS_TRACKING_URL_PREFIX = "http://wwwapps.ups.com/WebTracking/track?track=yes&trackNums=";
	private static final String FEDEX_TRACKING_URL_PREFIX = "http://www.fedex.com/Tracking?action=track&tracknumbers=";
	private static final String DEUTSCHE_POST_TRACKING_URL_PREFIX = "https://www.deutschepost.de/sendung/simpleQueryResult.html?form.sendungsnummer=";
	private static final String ROYAL_MAIL_TRACKING_URL_PREFIX = "https://www.royalmail.com/track-your-item?trackNumber=";
	
	private DeliveryMethodEnum(int id) {
		mId = id;
	}
	
	public static DeliveryMethodEnum getById(int id) {
		// An unregistered code, such as 20 or -1, returns ANY. ANY itself is not in the map, but
		// code 0 still yields ANY through this fallback. A hit reads the map twice.
		return mDeliveryMethodMapping.get(id) == null ? ANY : mDeliveryMethodMapping.get(id);
	}
	
	public static String getKnownWebTrackingURLPrefix(DeliveryMethodEnum deliveryMethod) {
		// A null argument returns null, the same result as a method with no known carrier.
		if (deliveryMethod != null) {
			switch (deliveryMethod) {
			
			// UPS
			case UPS_WORLD_WIDE_SAVER:
			case UPS_NEXT_BUSINESS_DAY_SAVER_INTRA_USA:
			case UPS_2ND_DAY_AIR:
			case UPS_NEXT_BUSINESS_DAY_AIR:
			case UPS_EXPRESS_SAVER_INTRA_CA:
			case UPS_STANDARD_INTRA_UK:
				return UPS_TRACKING_URL_PREFIX;
			
			// Royal Mail
			case ROYAL_MAIL_METAPACK:
				return ROYAL_MAIL_TRACKING_URL_PREFIX;
				
			// Fedex
			case FEDEX_PRIORITY_OVERNIGHT_AKA_AND_HI:
			case FEDEX_STANDARD_OVERNIGHT:
			case FEDEX_PRIORITY_OVERNIGHT_CONTINENTAL_US:
			case FEDEX_INTRA_CANADA_OVERNIGHT:
			case FEDEX_TWO_DAY:
			case FEDEX_SATURDAY:
			case FEDEX_INTERNATIONAL_ECONOMY:
			case FEDEX_INTERNATIONAL_PRIORITY_PR:
			case FEDEX_INTERNATIONAL_PRIORITY_CA:
				return FEDEX_TRACKING_URL_PREFIX;
				
			// Deutsche Post:
			case DEUTSCHE_POST_INTRA_DE:
			case DEUTSCHE_POST_EU_WIDE:
				return DEUTSCHE_POST_TRACKING_URL_PREFIX;
				
			// All other constants, including ANY, WILL_CALL, EMAIL and MOBILE, have no tracking
			// prefix and yield null.
			default:
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Returns the code the constant was declared with; e.g. MOBILE gives 43, and getById(43) maps
	 * back to MOBILE.
	 */
	public int getId() {
		return mId;
	}

	static {
		// Registration happens here because an enum constructor cannot use a non-constant static
		// field: the constants are built before the map exists. Every constant except ANY is
		// registered. A new constant left out of this block would make getById return ANY for its
		// code.
		mDeliveryMethodMapping.put(ELECTRONIC_DOWNLOAD.getId(), ELECTRONIC_DOWNLOAD);
		mDeliveryMethodMapping.put(ELECTRONIC_INSTANT_DOWNLOAD.getId(), ELECTRONIC_INSTANT_DOWNLOAD);
		mDeliveryMethodMapping.put(FEDEX_PRIORITY_OVERNIGHT_AKA_AND_HI.getId(), FEDEX_PRIORITY_OVERNIGHT_AKA_AND_HI);
		mDeliveryMethodMapping.put(FEDEX_STANDARD_OVERNIGHT.getId(), FEDEX_STANDARD_OVERNIGHT);
		mDeliveryMethodMapping.put(FEDEX_PRIORITY_OVERNIGHT_CONTINENTAL_US.getId(), FEDEX_PRIORITY_OVERNIGHT_CONTINENTAL_US);
		mDeliveryMethodMapping.put(FEDEX_INTRA_CANADA_OVERNIGHT.getId(), FEDEX_INTRA_CANADA_OVERNIGHT);
		mDeliveryMethodMapping.put(FEDEX_TWO_DAY.getId(), FEDEX_TWO_DAY);
		mDeliveryMethodMapping.put(FEDEX_SATURDAY.getId(), FEDEX_SATURDAY);
		mDeliveryMethodMapping.put(FEDEX_INTERNATIONAL_ECONOMY.getId(), FEDEX_INTERNATIONAL_ECONOMY);
		mDeliveryMethodMapping.put(WILL_CALL.getId(), WILL_CALL);
		mDeliveryMethodMapping.put(KIOSK.getId(), KIOSK);
		mDeliveryMethodMapping.put(PICKUP.getId(), PICKUP);
		mDeliveryMethodMapping.put(EMAIL.getId(), EMAIL);
		mDeliveryMethodMapping.put(COURIER.getId(), COURIER);
		mDeliveryMethodMapping.put(FEDEX_INTERNATIONAL_PRIORITY_PR.getId(), FEDEX_INTERNATIONAL_PRIORITY_PR);
		mDeliveryMethodMapping.put(FEDEX_INTERNATIONAL_PRIORITY_CA.getId(), FEDEX_INTERNATIONAL_PRIORITY_CA);
		mDeliveryMethodMapping.put(PICKUP_EVENT_DAY.getId(), PICKUP_EVENT_DAY);
		mDeliveryMethodMapping.put(OFFSITE_PICKUP.getId(), OFFSITE_PICKUP);
		mDeliveryMethodMapping.put(HOSPITALITY.getId(), HOSPITALITY);
		mDeliveryMethodMapping.put(UPS_WORLD_WIDE_SAVER.getId(), UPS_WORLD_WIDE_SAVER);
		mDeliveryMethodMapping.put(UPS_NEXT_BUSINESS_DAY_SAVER_INTRA_USA.getId(), UPS_NEXT_BUSINESS_DAY_SAVER_INTRA_USA);
		mDeliveryMethodMapping.put(UPS_2ND_DAY_AIR.getId(), UPS_2ND_DAY_AIR);
		mDeliveryMethodMapping.put(UPS_NEXT_BUSINESS_DAY_AIR.getId(), UPS_NEXT_BUSINESS_DAY_AIR);
		mDeliveryMethodMapping.put(UPS_EXPRESS_SAVER_INTRA_CA.getId(), UPS_EXPRESS_SAVER_INTRA_CA);
		mDeliveryMethodMapping.put(UPS_STANDARD_INTRA_UK.getId(), UPS_STANDARD_INTRA_UK);
		mDeliveryMethodMapping.put(ROYAL_MAIL_METAPACK.getId(), ROYAL_MAIL_METAPACK);
		mDeliveryMethodMapping.put(DEUTSCHE_POST_INTRA_DE.getId(), DEUTSCHE_POST_INTRA_DE);
		mDeliveryMethodMapping.put(DEUTSCHE_POST_EU_WIDE.getId(), DEUTSCHE_POST_EU_WIDE);
		mDeliveryMethodMapping.put(FLASHSEAT_INSTANT.getId(), FLASHSEAT_INSTANT);
		mDeliveryMethodMapping.put(MOBILE_INSTANT.getId(), MOBILE_INSTANT);
		mDeliveryMethodMapping.put(MOBILE_INSTANT_48HOURS.getId(), MOBILE_INSTANT_48HOURS);
		mDeliveryMethodMapping.put(MOBILE.getId(), MOBILE);
		mDeliveryMethodMapping.put(PICKUP_EVENT_DAY_SEASON_CARD.getId(), PICKUP_EVENT_DAY_SEASON_CARD);
		// The order of the put calls does not affect lookups, because each code has exactly one
		// constant.
		mDeliveryMethodMapping.put(FLASHSEAT.getId(), FLASHSEAT);
		mDeliveryMethodMapping.put(PICKUP_EVENT_DAY_RFID.getId(), PICKUP_EVENT_DAY_RFID);
		mDeliveryMethodMapping.put(PICKUP_EVENT_DAY_GIFT_CARD.getId(), PICKUP_EVENT_DAY_GIFT_CARD);
	}
}
