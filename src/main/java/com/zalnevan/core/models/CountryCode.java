/*
 * Country codes plus ALL as a catch-all. valueOfOrAll maps any string that is not an exact,
 * case-sensitive constant name, such as "us" or null, to ALL.
 */
package com.zalnevan.core.models;

import org.apache.commons.lang3.EnumUtils;

public enum CountryCode {
    AR, AT, AU, BE, BR, CA, CH, CL, CN, CO, CZ, DE, DK, EC, ES, FI, FR, GB, GR, HK, ID, IE, IL, IN, IT, JP, KR, LU, MX
    , MY, NL, NO, NZ, PE, PH, PL, PT, RO, RU, SE, SG, TH, TR, TW, UA, UK, US, SA, UY, VE, ZA, ALL;

    public static CountryCode valueOfOrAll(String name) {
        return EnumUtils.isValidEnum(CountryCode.class, name) ? CountryCode.valueOf(name) : ALL;
    }
}
