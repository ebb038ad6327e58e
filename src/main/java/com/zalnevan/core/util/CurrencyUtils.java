/*
 * Formats BigDecimal amounts as localized currency strings. The public overloads fill in the
 * default locale and choose whether decimals are kept, then reach the private four-argument
 * getNativeFormattedPrice. That method builds a NumberFormat and hands it to getSymbolFormat,
 * which swaps a bare "$" for a country-specific dollar prefix. It also maps country codes to
 * currency codes and currency codes to symbols.
 */
package com.zalnevan.core.util;

import android.text.TextUtils;

import com.zalnevan.core.models.AmountCurrency;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyUtils {
	
    public static String getNativeFormattedPrice(AmountCurrency amountCur) {
    	return getNativeFormattedPrice(amountCur.getAmount(), amountCur.getCurrency());
    }
    
	public static String getNativeFormattedPriceNoDecimals(BigDecimal amount, String aSymbol) {
		return getNativeFormattedPriceNoDecimals(Locale.getDefault(), amount, aSymbol);
	}
	
	public static String getNativeFormattedPrice(BigDecimal amount, String aSymbol){
		return getNativeFormattedPrice(Locale.getDefault(), amount, aSymbol);
	}
	
    public static String getNativeFormattedPriceNoDecimals(Locale locale, BigDecimal amount, String aSymbol) {
        return getNativeFormattedPrice(locale, amount, aSymbol, false);
    }
    
    public static String getNativeFormattedPrice(Locale locale,BigDecimal amount, String aSymbol) {
        return getNativeFormattedPrice(locale, amount, aSymbol, true);
	}
    
    private static String getNativeFormattedPrice(Locale locale, BigDecimal amount, String aSymbol,
            boolean useDecimalsMode) {
        NumberFormat numberFormatter;
        // "UNKNOWN" gets a plain number formatter for the default locale, ignoring the locale
        // argument. Any other code must be a valid ISO 4217 code, or Currency.getInstance throws
        // IllegalArgumentException.
        if (aSymbol.equals("UNKNOWN")) {
            numberFormatter = NumberFormat.getNumberInstance();
        } else {
            numberFormatter = NumberFormat.getCurrencyInstance(locale);
            Currency currency = Currency.getInstance(aSymbol);
            numberFormatter.setCurrency(currency);
        }
        
        // Decimals are dropped only for amounts of one or more, so 0.50 is not shown as 0. For
        // 12.75 with decimals off, the fraction digits are forced to 0 and the result rounds to
        // 13.
        if (!useDecimalsMode && amount.compareTo(BigDecimal.ONE) >= 0) {
            numberFormatter.setMinimumFractionDigits(0);
            numberFormatter.setMaximumFractionDigits(0);
        }
        
        return getSymbolFormat(numberFormatter, amount);
    }
    
    public static String getCurrencyByCountryCode(String countryCode) {
        try {
            // Builds a locale with an empty language and only the country. Unknown countries throw
            // and return null, and a region with no currency yields a null Currency, which also
            // returns null.
            Currency currency = Currency.getInstance(new Locale("", countryCode));
            return currency == null ? null : currency.getCurrencyCode();
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
    
    public static String getCurrencySymbol(String aCurrencyCode) {
        try {
            Currency currency = Currency.getInstance(aCurrencyCode);
            return currency.getSymbol();
        } catch (Exception ex) {
            // Any failure, including a null or unrecognized code, falls back to "$US".
            return "$US";
        }
    }
    
    private static String getSymbolFormat(NumberFormat numberFormatter, BigDecimal amount) {
        // getSymbol with no argument uses the default locale. Under an en_US default, USD shows
        // "$", so a formatted "$5.00" becomes "US$5.00".
        String symbol = numberFormatter.getCurrency().getSymbol();
        if (symbol.equals("$")) {
            String currencyCode = numberFormatter.getCurrency().getCurrencyCode();
            String monetaryPrefix = "";
            switch (currencyCode) {
            case "USD":
                monetaryPrefix = "US$";
                break;
            case "MXN":
                monetaryPrefix = "MX$";
                break;
            case "AUD":
                monetaryPrefix = "A$";
                break;
            case "CAD":
                monetaryPrefix = "CA$";
                break;
            case "TWD":
                monetaryPrefix = "NT$";
                break;
            case "HKD":
                monetaryPrefix = "HK$";
                break;
            default:
                break;
            }
            // Other currencies whose symbol is "$" keep the plain symbol.
            if (!TextUtils.isEmpty(monetaryPrefix)) {
                return numberFormatter.format(amount).replace("$", monetaryPrefix);
            }
        }
        return numberFormatter.format(amount);
    }
}
