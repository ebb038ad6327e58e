/*
 * Country entry with a code, a localized name resolved once at construction through ContactUtils,
 * and an optional dialing code. It sorts by name and compares for equality by name and code.
 */
package com.zalnevan.contacts.models;

import android.content.Context;
import android.text.TextUtils;

import com.zalnevan.contacts.util.ContactUtils;

public class Country implements Comparable<Country> {

    private final String mCountryCode;
    private final String mCountryName;
    private String mCountryDialingCode;

    @Override
    public int compareTo(Country another) {
        // Orders by name only, so two entries with the same name but different codes compare as 0
        // here yet are unequal under equals.
        return mCountryName.compareTo(another.mCountryName);
    }

    public Country(Context context, String countryCode) {
        mCountryCode = countryCode;
        mCountryName = ContactUtils.getCountryName(context, countryCode);

    }

    public Country(Context context, String countryCode, String countryDialingCode) {
        mCountryCode = countryCode;
        mCountryName = ContactUtils.getCountryName(context, countryCode);
        mCountryDialingCode = countryDialingCode;
    }

    @Override
    public boolean equals(Object o) {
        try {
            Country other = (Country) o;
            return mCountryName.equals(other.mCountryName) && mCountryCode.equals(other.mCountryCode);
        } catch (ClassCastException e) {
            // A non-Country argument falls back to Object identity, which gives false.
            return super.equals(o);
        }
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCountryDialingCode() {
        return mCountryDialingCode;
    }

    public String getCountryName() {
        return mCountryName;
    }

    @Override
    public String toString() {
        // Example: dialing code "+1" and name "Canada" give "+1 Canada"; an empty or null code
        // gives just the name.
        if (TextUtils.isEmpty(mCountryDialingCode)) {
            return mCountryName;
        } else {
            return mCountryDialingCode + " " + mCountryName;
        }
    }
}
