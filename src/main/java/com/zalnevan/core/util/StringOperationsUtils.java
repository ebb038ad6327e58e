package com.zalnevan.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

/**
 * Contains methods that do common string operations
 */
public class StringOperationsUtils {

    /**
     * Kept lowercase because inputs are lowercased before being compared with it.
     */
    private static final String NA_SLASH = "n/a";

    /**
     * Insert a locale-aware comma separated number into the numeric part of the price string
     *
     * @param price a string containing a price value
     * @return comma separated price string
     */
    public static String addPriceComma(BigDecimal price) {
        if (price == null) {
            return "";
        }
        try {
            // Uses the device locale, so grouping and decimal marks vary: 1234.5 gives "1,234.50"
            // in the US and "1.234,50" in Germany.
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.getDefault());
            // Forces at least two decimals so whole prices still show cents, e.g. 12 gives
            // "12.00".
            nf.setMinimumFractionDigits(2);
            return nf.format(price.doubleValue());
        } catch (NumberFormatException | IllegalFormatException | NullPointerException e) {
            // Falls back to the plain BigDecimal text, without grouping separators.
            return price.toString();
        }
    }

    /**
     * Insert a FORCED EN US comma separated number into the numeric part of the price string
     *
     * @param price a string containing a price value
     * @return comma separated price string
     */    
    public static String addPriceCommaForcedLocale(BigDecimal price) {
        if (price == null) return "";
        try {
            // Always US formatting regardless of device locale: 1234.5 gives "1,234.50".
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            nf.setMinimumFractionDigits(2);
            return nf.format(price.doubleValue());
        } catch (NumberFormatException | IllegalFormatException | NullPointerException e) {
            return price.toString();
        }
    }

    /**
     * <p>Capitalizes all the delimiter separated words in a String. Only the
     * first letter of each word is changed.</p>
     *
     * <p>The delimiters represent a set of characters understood to separate
     * words. The first string character and the first non-delimiter character
     * after a delimiter will be capitalized. </p>
     *
     * <p>A <code>null</code> input String returns <code>null</code>.
     * Capitalization uses the Unicode title case, normally equivalent to
     * upper case.</p>
     *
     * <pre>
     * capitalize(null, *)            = null
     * capitalize("", *)              = ""
     * capitalize(*, new char[0])     = *
     * capitalize("i am fine", null)   = "I Am Fine"
     * capitalize("i aM.fine", {'.'}) = "I aM.Fine"
     * </pre>
     *
     * @param str        the String to capitalize, may be null
     * @param delimiters set of characters to determine capitalization, null means whitespace
     * @return capitalized String, <code>null</code> if null String input
     */
    public static String capitalize(String str, char... delimiters) {
        // -1 marks null delimiters (whitespace mode), keeping it apart from an empty array, which
        // returns the input unchanged.
        int delimLen = (delimiters == null ? -1 : delimiters.length);
        if (isEmpty(str) || delimLen == 0) {
            return str;
        }
        char[] buffer = str.toCharArray();
        // Starts true so the first character is capitalized even without a leading delimiter.
        boolean capitalizeNext = true;
        for (int i = 0; i < buffer.length; i++) {
            char ch = buffer[i];
            if (isDelimiter(ch, delimiters)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                // Only the first character of each word changes; the rest keep their case, so "aM"
                // stays "aM".
                buffer[i] = Character.toTitleCase(ch);
                capitalizeNext = false;
            }
        }
        return new String(buffer);
    }

    public static String capitalizeFirstChar(String str){
        // Uppercases only the first character, using the default locale; the rest is left as is.
        return (str != null && str.length() != 0) ? str.substring(0, 1).toUpperCase(Locale.getDefault()) + str.substring(1) : str;
    }

    /**
     * <p>Checks if CharSequence contains a search CharSequence irrespective of case,
     * handling <code>null</code>. Case-insensitivity is defined as by
     * {@link String#equalsIgnoreCase(String)}.
     *
     * <p>A <code>null</code> CharSequence will return <code>false</code>.</p>
     *
     * <pre>
     * containsIgnoreCase(null, *) = false
     * containsIgnoreCase(*, null) = false
     * containsIgnoreCase("", "") = true
     * containsIgnoreCase("abc", "") = true
     * containsIgnoreCase("abc", "a") = true
     * containsIgnoreCase("abc", "z") = false
     * containsIgnoreCase("abc", "A") = true
     * containsIgnoreCase("abc", "Z") = false
     * </pre>
     *
     * @param str       the CharSequence to check, may be null
     * @param searchStr the CharSequence to find, may be null
     * @return <code>true</code> if the CharSequence contains the search CharSequence irrespective of
     * case or false if not or <code>null</code> string input
     */
    public static boolean containsIgnoreCase(CharSequence str, CharSequence searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        // An empty search string matches at index 0, so it returns true; a search string longer
        // than str makes max negative and the loop never runs.
        int len = searchStr.length();
        int max = str.length() - len;
        for (int i = 0; i <= max; i++) {
            if (regionMatches(str, true, i, searchStr, 0, len)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the string contains a character outside of an allowable list of characters
     * @param s the string to be checked
     * @param start start position in the string to be checked
     * @param length end position (exclusive) in the string to be checked
     * @param allowableChars a string
     * @return true if the string contains a character not in the allowable string
     */
    public static boolean containsInvalidCharacter(CharSequence s, int start, int length, String allowableChars) {
        // "length" acts as an exclusive end index, not a count, so the range checked is start to
        // length - 1.
        for (int i = start; i < length; i++) {
            if (!allowableChars.contains(String.valueOf(s.charAt(i)))) {
                return true;
            }
        }
        return false;
    }

    /***
     * Method to check if a String contains any of the invalid words
     * @param input String to search for in the invalidWords list
     * @param invalidWods List of words meant to be invalid
     * @param caseSensitive Boolean to indicate if the search is to be case sensitive or not
     *
     * @return Boolean flag indicating if the String input contains self any of the words in the invalidWods list
     */
    public static boolean containsInvalidString(String input, List<String> invalidWods, boolean caseSensitive) {
        // A null list returns false; otherwise input must not be null.
        if (invalidWods != null) {
            Locale locale = Locale.getDefault();
            String workingInput = input;
            if (!caseSensitive) {
                workingInput = workingInput.toLowerCase(locale);
            }
            for (String invalidWord : invalidWods) {
                if (!caseSensitive) {
                    invalidWord = invalidWord.toLowerCase(locale);
                }
                // Substring match, so an empty word in the list matches every input.
                if (workingInput.contains(invalidWord)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Spanned converToHtml(String text){
        // The two-argument Html.fromHtml overload exists from API level 24.
        return Html.fromHtml(text,63);
    }

    /**
     * <p>Checks if a CharSequence is empty ("") or null.</p>
     *
     * <pre>
     * isEmpty(null)      = true
     * isEmpty("")        = true
     * isEmpty(" ")       = false
     * isEmpty("bob")     = false
     * isEmpty("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null or empty
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    /**
     * Method to determine if a String is N/A equivalent
     *
     * @param str string to test
     * @return boolean flag indicating result of test
     */
    public static boolean equalsNaSlash(String str) {
        Locale currentLocale = Locale.getDefault();
        // str must not be null; "N/A" and "n/A" both match after lowercasing.
        return str.toLowerCase(currentLocale).equals(NA_SLASH);
    }

    /**
     * Method to determine if a String has equal to any of the strings in a invalid list
     *
     * @param str            a string to test
     * @param invalidList    a list of invalid strings
     * @param caseSensitive  Boolean to indicate if the search is to be case sensitive or not
     * @return boolean flag indicating result of test
     */
    public static boolean equalsToInvalidString(String str,
                                                    List<String> invalidList,
                                                    boolean caseSensitive) {
        // Whole-string equality, unlike the substring match in containsInvalidString.
        if (invalidList != null) {
            Locale locale = Locale.getDefault();
            String workingInput = str;
            if (!caseSensitive) {
                workingInput = workingInput.toLowerCase(locale);
            }
            for (String invalidWord : invalidList) {
                if (!caseSensitive) {
                    invalidWord = invalidWord.toLowerCase(locale);
                }
                if (workingInput.equals(invalidWord)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * <p>Method to determine a String N/A equivalent text is valid
     *
     * @param str         string to test
     * @param isAddingKey boolean to indicate if the text in the string was being added by the key pad
     * @return boolean flag indicating result of test
     * ie:
     * if input Character is not key pad input:
     * if input String contains a '/' then String must equal to N/A
     * if input String doesn't contain a '/' then the String is valid
     * <p>
     * else if input Character is key pad input:
     * if input String contains a '/' then String must equal to N/A or N/
     * if input String doesn't contain a '/' then the String is valid
     */
    public static boolean isValidNaSlashText(String str, boolean isAddingKey) {
        // Text without a slash is always valid; str must not be null.
        if (str.contains("/")) {
            String workingInput = str;
            Locale locale = Locale.getDefault();
            workingInput = workingInput.toLowerCase(locale);
            if (isAddingKey) {
                // Also accepts "n/" so a user typing "n/a" on the key pad is not rejected midway.
                return equalsNaSlash(workingInput) || workingInput.equals("n/");
            }
            return workingInput.equals(NA_SLASH);
        }
        return true;
    }

    /***
     * @param text text to check for is valid number or not
     * @param currentLocale to check text in a given locale formatting
     * @return boolean to indicate text is valid number or not
     */
    public static boolean isValidNumber(String text, Locale currentLocale) {
        NumberFormat nf = NumberFormat.getInstance(currentLocale);
        try {
            // parse reads only a leading number, so "12abc" counts as valid. A Double result such
            // as infinity prints text BigDecimal rejects, hence the NumberFormatException catch.
            BigDecimal decimal = new BigDecimal(nf.parse(text).toString());
            return true;
        } catch (ParseException | NumberFormatException e) {
            return false;
        }
    }

    /**
     * @param text           to import and convert as a BigDecimal
     * @param currentLocale: locale for the text
     *
     * Method to decompose a String into a BigDecimal value using the number
     * formatting of the given locale
     * @return BigDecimal 0 if exception, else BigDecimal value from String
     *
     */
    public static BigDecimal parseNumberString(String text, Locale currentLocale){
        NumberFormat nf = NumberFormat.getInstance(currentLocale);
        try {
            return new BigDecimal(nf.parse(text).toString());
        } catch (ParseException | NumberFormatException e) {
            // A failed parse is indistinguishable from a real zero; use isValidNumber to tell them
            // apart.
            return new BigDecimal(0);
        }
    }

    /**
     * Compare sub-regions of two CharSequence objects, optionally ignoring
     * case differences.
     */
    private static boolean regionMatches(CharSequence cs, boolean ignoreCase, int thisStart,
                                         CharSequence substring, int start, int length) {
        // Both are Strings, so the built-in String.regionMatches is used.
        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        }
        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;

        // No bounds checks here; callers must keep both regions inside their sequences, as
        // containsIgnoreCase does.
        while (tmpLen-- > 0) {
            char c1 = cs.charAt(index1++);
            char c2 = substring.charAt(index2++);

            if (c1 == c2) {
                continue;
            }

            if (!ignoreCase) {
                return false;
            }

            // Characters differ only if both their upper and lower case forms differ
            if (Character.toUpperCase(c1) != Character.toUpperCase(c2)
                    && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * <p>Checks if the character is a delimiter, or whitespace when no delimiters are given.</p>
     *
     * @param ch             the character to check
     * @param delimiters the delimiters
     * @return true if delimiter, false otherwise
     */
    private static boolean isDelimiter(char ch, char[] delimiters) {
        // Null delimiters mean whitespace separates words.
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        }
        for (char delimiter : delimiters) {
            if (ch == delimiter) {
                return true;
            }
        }
        return false;
    }

    /* returns the string resource whose name is the supplied string. If there is no resource with that name,
    * returns the supplied string itself
    * */
    public static String getStringBasedOnId(Context context, String anyString) {
        Resources resources = context.getResources();
        int resId;
        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) throws
            // NotFoundException, which leads to the fallback.
            resId = resources.getIdentifier(anyString, "string", context.getPackageName());
            return context.getString(resId);
        } catch (Resources.NotFoundException e) {
            return anyString;
        }
    }

    /**
     * Parses the given amount with the default locale's number format
     * @param str The amount to translate
     * @return the parsed number as a string, or the input if it can't be parsed
     */
    public static String getNumberInUsLocale(String str) {
        String resultNum = "";
        // Parses with the default locale, then prints with Number.toString: "1.234,5" in Germany
        // gives "1234.5", and a whole value gives e.g. "1234" because parse returns a Long.
        NumberFormat nf = NumberFormat.getInstance( Locale.getDefault() );
        try {
            Number amount = nf.parse(str);
            resultNum = amount.toString();
        } catch (ParseException ignored) {
            resultNum = str;
        }
        return resultNum;
    }

    /**
     * Receives a formatted price; for some languages the price could be something like 1.199, so to
     * remove the decimal, we just remove the last 3 digits from the string
     * @param price the price we do the thing
     * @return the price without a decimal marker
     */
    public static String removeDecimalMarker(String price) {
        NumberFormat nf = NumberFormat.getNumberInstance( Locale.getDefault());

        try {
            // In the US locale "1,199.99" parses to 1199.99, which is truncated toward zero to
            // 1199. Doubles beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
            Number amount = nf.parse(price);
            Double val = amount.doubleValue();
            Integer valI = val.intValue();
            return String.valueOf(valI);
        }
        catch (ParseException|NumberFormatException ignored) {
            // fails because the price has a decimal marker of some sort, so just remove the last 3 digits from the string
            String newStr = price.substring(0,Math.max(0, price.length() - 3));
            // Reached only when parsing fails; a price under 3 characters gives "". A comma is
            // preferred over a dot, and every occurrence of the chosen mark is removed: "1.234,56"
            // drops to "1.234" and then "1234".
            String decimalMarker = ",";
            if(!newStr.contains(decimalMarker)) {
                decimalMarker = ".";
                if (!newStr.contains(decimalMarker)) {
                    return newStr;
                }
            }

            newStr = newStr.replace(decimalMarker,"");
            return newStr;
        }
    }
}
