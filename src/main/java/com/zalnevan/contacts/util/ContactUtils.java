/*
 * Static helpers for contact forms: matching a state string to country metadata, building sorted
 * country lists and phone-prefix pairs from a resource array, resolving localized country names,
 * formatting phone numbers with libphonenumber and looking up US zip codes in a bundled asset.
 * Country names come from string resources named by the lowercased code plus a fixed suffix,
 * falling back to the code itself. Pairs from getCountriesPairs carry the prefix that
 * getSelectedCountry matches on.
 */
package com.zalnevan.contacts.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnevan.contacts.R;
import com.zalnevan.contacts.models.AddressMetadata;
import com.zalnevan.contacts.models.AddressMetadata.CountryMetadata;
import com.zalnevan.contacts.models.AddressMetadata.StateMetadata;
import com.zalnevan.contacts.models.Country;

import androidx.core.util.Pair;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ContactUtils {

  private static final String countryPostfix = "_country_name";

  public static @Nullable StateMetadata findStateMetadata(@NonNull CountryMetadata countryMetadata, @Nullable String state) {
    Collection<StateMetadata> stateMetadataCollection = countryMetadata.getState().getValues();
    ArrayList<StateMetadata> stateMetadatas = (ArrayList<StateMetadata>) stateMetadataCollection;
    StateMetadata result = null;

    // An exact match wins first: the abbreviation must match case-sensitively, the full name
    // ignoring case, and a null state only matches a null abbreviation.
    for (StateMetadata stateMetadata : stateMetadatas) {
      if (TextUtils.equals(state, stateMetadata.getAbbreviatedName()) ||
          (state != null && state.equalsIgnoreCase(stateMetadata.getFullName()))) {
        result = stateMetadata;
        break;
      }
    }

    //if result is still null but state is not then try to fuzzy match
    if (result == null && state != null) {

      StateMetadata closestResult = null;
      int closestSimilarity = Integer.MAX_VALUE;

      for (StateMetadata stateMetadata : stateMetadatas) {
        // String.compareTo gives the first differing character's code difference, or the length
        // difference when one is a prefix, so "Texas" against "Tex" scores 2. The lowest absolute
        // score wins, earlier entries win ties, and any non-empty list yields a result.
        int similarity = Math.abs(stateMetadata.getFullName().compareTo(state));
        int newLowest = Math.min(closestSimilarity, similarity);

        //if this similarity is lower this one is more similar thus it must be a better result
        if (newLowest < closestSimilarity) {
          closestResult = stateMetadata;
          closestSimilarity = similarity;

          //0 is closest possible similarity so return it
          if (similarity == 0) {
            result = closestResult;
            break;
          }
        }
      }
      result = closestResult;
    }
    return result;
  }

  public static List<Country> getCountries(@NonNull AddressMetadata metadata, Context context) {
    // Only codes that are both in the resource array and in the metadata become countries, and the
    // list is then sorted by Country's own ordering.
    String[] default_countries = context.getResources().getStringArray(R.array.billing_country_array);
    List<Country> countries = new ArrayList<>();
    for (String countryCode : default_countries) {
      if (metadata.containsKey(countryCode)) {
        countries.add(new Country(context, countryCode));
      }
    }
    Collections.sort(countries);
    return countries;
  }

  public static List<Pair> getCountriesPairs(@NonNull AddressMetadata metadata, Context context) {
    String[] default_countries = context.getResources().getStringArray(R.array.billing_country_array);
    List<Pair> countries = new ArrayList<>();
    for (String countryCode : default_countries) {
      if (metadata.containsKey(countryCode)) {
        // Each pair holds a label made of the prefix, a space and the localized name, plus the
        // bare prefix; sorting on the label's string order puts the prefix text before the name.
        countries.add(new Pair(metadata.get(countryCode).getPhoneNumber().getPrefix() + " " + getCountryName(context, countryCode),
            metadata.get(countryCode).getPhoneNumber().getPrefix()));
      }
    }
    Collections.sort(countries, (lhs, rhs) -> ((String) lhs.first).compareTo((String) rhs.first));
    return countries;
  }

  public static String getCountryName(Context context, String countryCode) {
    String result = "";
    if (TextUtils.isEmpty(countryCode)) {
      return result;
    }
    String countryResourceName = countryCode.toLowerCase(Locale.ROOT) + countryPostfix;
    try {
      // "DE" looks up "de_country_name". An unknown name gives identifier 0, whose lookup throws
      // NotFoundException, so the given code is returned unchanged.
      result = context.getString(context.getResources().getIdentifier(countryResourceName, "string", context.getPackageName()));
    } catch (Resources.NotFoundException e) {
      result = countryCode;
    }
    return result;
  }

  public static String getFormattedPhoneNumber(String localNumber, String countryCode) {
    String formattedNumber = "";
    // Null, empty or whitespace-only input returns an empty string before libphonenumber is used.
    if (localNumber == null || localNumber.trim().equals("")) {
      return "";
    }
    PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
    try {
      number.setCountryCode(phoneNumberUtil.getCountryCodeForRegion(countryCode));
      // Parsing to a long drops leading zeros, so "0123" becomes 123. Any non-digit character
      // throws NumberFormatException, and the raw input is returned as given.
      number.setNationalNumber(Long.parseLong(localNumber));
      formattedNumber = phoneNumberUtil.formatOutOfCountryCallingNumber(number, countryCode);
      if (formattedNumber.trim().equals("0")) {
        formattedNumber = "";
      }
    } catch (NumberFormatException nfe) {
      formattedNumber = localNumber;
      return formattedNumber;
    }
    return formattedNumber;
  }

  /**
   * Matches the pair's second value ignoring case. Returns null when nothing matches.
   */
  public static Pair getSelectedCountry(List<Pair> countryList, String country) {
    for (Pair countryPair : countryList) {
      // The second value is cast to String; in lists from getCountriesPairs it is the bare phone
      // prefix.
      if (((String) countryPair.second).equalsIgnoreCase(country)) {
        return countryPair;
      }
    }
    return null;
  }

  /**
   * Looks up a zip code in the pipe-separated asset file "USAZipCodeData.txt".
   *
   * @param zipCode the zip code to search for.
   * @return the first and third columns of the first matching line. Null if not found.
   */
  public static String[] resolveUSAZipCode(String zipCode, Context context) {
    try {
      //Normalizes the number to the file's five digits, leading zeros included
      zipCode = String.format(Locale.US, "%05d", Integer.parseInt(zipCode));
      InputStream inputStream = context.getAssets().open("USAZipCodeData.txt");

      try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
      String mCurrentLine;

      // ready() ends the scan once the reader has no buffered input left, and null is then
      // returned after the block.
      while (bufferedReader.ready()) {
        mCurrentLine = bufferedReader.readLine();
        // The zip code is the line's second column, between its pipes.
        if (mCurrentLine.contains("|" + zipCode + "|")) {
          String[] result = new String[2];
          // Column 0 and column 2 are trimmed and returned, skipping the zip column itself.
          // Wrapping the code in pipes keeps "00501" from matching inside a longer value.
          String[] parsedLine = mCurrentLine.split("\\|");
          result[0] = parsedLine[0].trim();
          result[1] = parsedLine[2].trim();
          return result;
        }
      }
      }
    } catch (IOException | NumberFormatException e) {
      // A non-numeric zip such as "12345-6789" or an unreadable asset is only logged, and null is
      // returned.
      e.printStackTrace();
    }
    return null;
  }
}
