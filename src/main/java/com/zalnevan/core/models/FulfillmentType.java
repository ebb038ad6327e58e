/*
 * Classifies a fulfillment-type string by exact, case-sensitive comparison with fixed constants,
 * one static check per type. StringUtils.equals treats null as unequal to any constant, so every
 * check returns false for null input. isAnyShippingType combines the UPS, courier, Royal Mail and
 * generic shipping checks into one test.
 */
package com.zalnevan.core.models;

import org.apache.commons.lang3.StringUtils;

public class FulfillmentType {
    /**
     * Each check passes its constant to StringUtils.equals, so changing a value changes which inputs
     * that check accepts.
     */
    public static final String MOBILE = "Mobile";
    public static final String PDF = "PDF";
    public static final String BARCODE = "Barcode";
    public static final String LMS = "LMS";
    public static final String UPS = "UPS";
    /**
     * The private constants can only be tested through their check methods, such as
     * isCourierShipping, isRoyalMail and isFlashSeat.
     */
    private static final String COURIER = "Courier";
    private static final String ROYAL_MAIL = "Royal Mail";
    public static final String SHIPPING = "Shipping";
    public static final String EXTERNAL_MOBILE_TRANSFER = "ExternalMobileTransfer";
    private static final String FLASH_SEAT = "FlashSeat";
    public static final String LOCAL_DELIVERY = "LocalDelivery";
    private static final String EXTERNAL_FLASH_TRANSFER = "ExternalFlashTransfer";

    /**
     * Checks are tried in order and the first match wins. For example, "Royal Mail" fails isUPS
     * and isCourierShipping and then passes isRoyalMail. "LocalDelivery" is not one of the four
     * values, so it gives false.
     */
    public static boolean isAnyShippingType(String str) {
        return isUPS(str) || isCourierShipping(str) || isRoyalMail(str) || isShipping(str);
    }

    /**
     * The match is exact, so "mobile" or "Mobile " does not count as "Mobile".
     */
    public static boolean isMobile(String str) {
        return StringUtils.equals(MOBILE, str);
    }

    public static boolean isPdf(String str) {
        return StringUtils.equals(PDF, str);
    }

    public static boolean isBarcode(String str) {
        return StringUtils.equals(BARCODE, str);
    }

    public static boolean isLMS(String str) {
        return StringUtils.equals(LMS, str);
    }

    public static boolean isUPS(String str) {
        return StringUtils.equals(UPS, str);
    }

    public static boolean isCourierShipping(String str) {
        return StringUtils.equals(COURIER, str);
    }

    public static boolean isRoyalMail(String str) {
        return StringUtils.equals(ROYAL_MAIL, str);
    }

    public static boolean isShipping(String str) {
        return StringUtils.equals(SHIPPING, str);
    }

    public static boolean isFlashSeat(String str) {
        return StringUtils.equals(FLASH_SEAT, str);
    }

    public static boolean isLocalDelivery(String str) {
        return StringUtils.equals(LOCAL_DELIVERY, str);
    }

    public static boolean isExtMobile(String str) {
        return StringUtils.equals(EXTERNAL_MOBILE_TRANSFER, str);
    }
}
