/*
 * Helpers for checkout discounts: they mark entries no longer offered as invalid, turn a
 * discount's value into display text, and derive its expiry text and timestamp. Amounts equal to
 * the AmountCurrency.UNKNOWN_AMOUNT sentinel, compared by reference, are treated as having no
 * displayable value. Amounts below one are read as fractions that stand for a percentage.
 */
package com.zalnevan.checkout.utils;

import com.zalnevan.checkout.model.Discount;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.AmountCurrency;
import com.zalnevan.core.util.CurrencyUtils;
import com.zalnevan.core.util.DateTimeUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DiscountUtils {
	/**
	 * Separates ids in a string of preselected discounts; for example, "12,34" holds two ids.
	 */
	public static final String DISCOUNT_LIST_ID_SEPARATOR = ",";
	
	public final static String CODE_EXPIRED = "PROMOCODE_EXPIRED";
	public final static String CODE_INACTIVE = "PROMOCODE_INACTIVE";
	public final static String CODE_ALREADY_USED = "PROMOTIONAL_CODE_ALREADYUSED";
	public final static String INVALID_INPUT = "INVALID_INPUT";
	public static final String RESOURCE_NOT_FOUND = "RESOURCE_NOT_FOUND";
	
	/**
	 * Relies on Discount equality through List.contains. Entries of discountsToCheck missing from
	 * discounts are marked invalid in place, valid ones are left untouched, and the same list is
	 * returned.
	 */
	public static List<Discount> flagInvalidDiscounts(List<Discount> discountsToCheck, List<Discount> discounts) {
		for(Discount d : discountsToCheck) {
			if(!discounts.contains(d)) {
				d.setValid(false);
			}
		}
		
		return discountsToCheck;
	}
	
	/**
	 * True when the id string contains a comma, so "12,34" counts as multiple and "12" does not. A
	 * null string throws NullPointerException.
	 */
	public static boolean hasMultiplePreSelected(String discountIdsStr) {
		return discountIdsStr.contains(DISCOUNT_LIST_ID_SEPARATOR);
	}
	
	/**
	 * full selects the whole value; otherwise the remaining value is used. The unknown sentinel
	 * counts as dynamic. Otherwise 0.15 is below one and returns true, while 5 returns false.
	 */
	public static boolean isPercentageDynamicValue(Discount d, boolean full) {
		AmountCurrency value = full ? d.getValue() : d.getRemainingValue();
		BigDecimal amountInPercentage = value.getAmount();
		
		if(amountInPercentage == AmountCurrency.UNKNOWN_AMOUNT) return true;
		return amountInPercentage.compareTo(BigDecimal.ONE) < 0;
	}
	
	public static String getValueStr(Discount d, boolean full) {
		switch(d.getType()) {
			case MULTIPLE_ORDER_DOLLAR:
				AmountCurrency value = full ? d.getValue() : d.getRemainingValue();
				return value.getAmount() != AmountCurrency.UNKNOWN_AMOUNT ? CurrencyUtils.getNativeFormattedPrice(value) : null;
			// Both percentage types read getValue whatever full is, and round to a whole percent:
			// 12.5 gives "13%".
			case SINGLE_ORDER_PERCENTAGE:
			case MULTIPLE_ORDER_PERCENTAGE:
				AmountCurrency amountInPercentage = d.getValue();
				BigDecimal percentage = amountInPercentage.getAmount();
				
				if(percentage == AmountCurrency.UNKNOWN_AMOUNT) return null;
				
				return refineFormatForPercentage(percentage) + "%";
			case DOLLAR_DISCOUNT_WITH_BALANCE:
				value = full ? d.getValue() : d.getRemainingValue();
				return value.getAmount() != AmountCurrency.UNKNOWN_AMOUNT ? CurrencyUtils.getNativeFormattedPrice(value) : null;
			default:
				value = full ? d.getValue() : d.getRemainingValue();
				BigDecimal val = value.getAmount();
				
				if(val == AmountCurrency.UNKNOWN_AMOUNT) return null;
				
				// values below one are fractions shown as a percentage
				if(val.compareTo(BigDecimal.ONE) < 0) {
					// For 0.125, multiplying by 100 gives 12.500, and rounding half up gives
					// "13%".
					return refineFormatForPercentage(val.multiply(new BigDecimal(100))) + "%";
				}else {
					return CurrencyUtils.getNativeFormattedPrice(value);
				}
		}
	}
	
	/**
	 * Rounds to zero decimal places with halves going up, so 2.5 becomes 3 and 2.4 becomes 2.
	 */
	private static BigDecimal refineFormatForPercentage(BigDecimal percentage) {
		return percentage.setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Reparses the stored expiry with the fixed pattern and reformats it in the configured
	 * localized date format. A discount with no expiry gives an empty string.
	 */
	public static String getExpiresText(Discount d) {
		if (d.getExpiryDate() == null)
			return "";

		String fromFormat = "yyyy-MM-dd'T'HH:mm:ss";
		return DateTimeUtils.formatDate(d.getExpiryDate(), fromFormat,
				LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getDateFormat());
	}

	/**
	 * Only the part before "T" is parsed, at midnight in the default time zone, and then moved
	 * back one day. With lenient calendar arithmetic, a first-of-month date rolls into the
	 * previous month. An expiry with no "T" makes substring throw StringIndexOutOfBoundsException.
	 * Without an expiry, or when parsing fails, Long.MAX_VALUE is returned.
	 */
	public static long getTimestamp(Discount d) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		Date date = null;
		long timestamp = Long.MAX_VALUE;
		Calendar gc = null;
		if (d.getExpiryDate() != null) {
			int indexOfT = d.getExpiryDate().indexOf("T");
			String toFormatString = d.getExpiryDate().substring(0, indexOfT);
			try {
				date = df.parse(toFormatString);
				gc = new GregorianCalendar();
				gc.setTime(date);
				// the discount is treated as expiring one day before its expiry date
				gc.set(Calendar.DATE, gc.get(Calendar.DATE) - 1);
				timestamp = gc.getTimeInMillis();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return timestamp;
	}
}
