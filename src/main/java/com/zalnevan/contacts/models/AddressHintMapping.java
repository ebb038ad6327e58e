/*
 * Maps contact and address field keys to a pair of Android string resource ids: one for the normal
 * hint and one for the optional variant. A static block fills one shared HashMap when the class is
 * first loaded, and getHint is the only read path. Callers then pick getHintRes or
 * getHintOptionalRes from the pair they get back. The first keys here match the JSON field names
 * that AddressMetadata.CountryMetadata reads, so the same key string can look up a field's hint
 * here.
 */
package com.zalnevan.contacts.models;

import com.zalnevan.contacts.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state, so callers go through the static getHint rather than creating an
 * instance.
 */
public class AddressHintMapping {

    /**
     * Filled only in the static block below and never changed afterwards. Every key is put once,
     * so no entry overwrites another; a put with an existing key would silently replace its pair,
     * so any new key must be unique.
     */
    private static final Map<String, HintPair> sFieldHintMapping = new HashMap<>();

    static {
        // Each entry passes the normal hint resource first and the optional one second, matching
        // the HintPair constructor order. Swapping them would swap what getHintRes and
        // getHintOptionalRes return.
        sFieldHintMapping.put("firstName", new HintPair(R.string.contact_field_first_name,
                R.string.contact_field_first_name_optional));
        sFieldHintMapping.put("lastName", new HintPair(R.string.contact_field_last_name,
                R.string.contact_field_last_name_optional));
        sFieldHintMapping.put("company", new HintPair(R.string.contact_field_company,
                R.string.contact_field_company_optional));
        // postalCode, postCode and zip are separate keys with their own resources. Lookup is an
        // exact, case-sensitive HashMap match with no aliasing, so "postcode" or "postal_code"
        // find nothing.
        sFieldHintMapping.put("postalCode", new HintPair(
                R.string.contact_field_postal_code, R.string.contact_field_postal_code_optional));
        sFieldHintMapping.put("postCode", new HintPair(
                R.string.contact_field_postcode, R.string.contact_field_postcode_optional));
        sFieldHintMapping.put("zip", new HintPair(
                R.string.contact_field_zipcode, R.string.contact_field_zipcode_optional));
        sFieldHintMapping.put("address1", new HintPair(
                R.string.contact_field_address_line_1, R.string.contact_field_address_line_1_optional));
        sFieldHintMapping.put("address2", new HintPair(
                R.string.contact_field_address_line_2, R.string.contact_field_address_line_2_optional));
        // From here on, snake_case keys mix with the camelCase keys above, and getHint does no
        // normalization, so callers must pass each key exactly as written.
        sFieldHintMapping.put("delivery_post_office", new HintPair(
                R.string.contact_field_delivery_post_office, R.string.contact_field_delivery_post_office_optional));
        sFieldHintMapping.put("city", new HintPair(
                R.string.contact_field_city, R.string.contact_field_city_optional));
        sFieldHintMapping.put("phoneNumber", new HintPair(
                R.string.contact_field_phone_number, R.string.contact_field_phone_number_optional));
        // state and each region-like key that follows map to their own resource pair rather than
        // sharing one.
        sFieldHintMapping.put("state", new HintPair(
                R.string.contact_field_state, R.string.contact_field_state_optional));
        sFieldHintMapping.put("state_territory", new HintPair(
                R.string.contact_field_state_or_territory, R.string.contact_field_state_or_territory_optional));
        sFieldHintMapping.put("federal_state", new HintPair(
                R.string.contact_field_federal_state, R.string.contact_field_federal_state_optional));
        sFieldHintMapping.put("province", new HintPair(
                R.string.contact_field_province, R.string.contact_field_province_optional));
        sFieldHintMapping.put("region", new HintPair(
                R.string.contact_field_region, R.string.contact_field_region_optional));
        sFieldHintMapping.put("county", new HintPair(
                R.string.contact_field_county, R.string.contact_field_county_optional));
        sFieldHintMapping.put("department", new HintPair(
                R.string.contact_field_department, R.string.contact_field_department_optional));
        sFieldHintMapping.put("parish", new HintPair(
                R.string.contact_field_parish, R.string.contact_field_parish_optional));
        sFieldHintMapping.put("region_municipality", new HintPair(
                R.string.contact_field_region_or_municipality, R.string.contact_field_region_or_municipality_optional));
        sFieldHintMapping.put("province_municipality", new HintPair(
                R.string.contact_field_province_or_municipality, R.string.contact_field_province_or_municipality_optional));
        sFieldHintMapping.put("state_district", new HintPair(
                R.string.contact_field_state_or_district, R.string.contact_field_state_or_district_optional));
        sFieldHintMapping.put("dependency_district_state", new HintPair(
                R.string.contact_field_state_district_dependency, R.string.contact_field_state_district_dependency_optional));
        sFieldHintMapping.put("district", new HintPair(
                R.string.contact_field_district, R.string.contact_field_district_optional));
        sFieldHintMapping.put("canton", new HintPair(
                R.string.contact_field_canton, R.string.contact_field_canton_optional));
        sFieldHintMapping.put("province_region_municipality", new HintPair(
                R.string.contact_field_province_region_municipality, R.string.contact_field_province_region_municipality_optional));
        sFieldHintMapping.put("department_district", new HintPair(
                R.string.contact_field_department_or_district, R.string.contact_field_department_or_district_optional));
        sFieldHintMapping.put("region_district", new HintPair(
                R.string.contact_field_region_or_district, R.string.contact_field_region_or_district_optional));
        sFieldHintMapping.put("governorate", new HintPair(
                R.string.contact_field_governorate, R.string.contact_field_governorate_optional));
        sFieldHintMapping.put("prefecture", new HintPair(
                R.string.contact_field_prefecture, R.string.contact_field_prefecture_optional));
        sFieldHintMapping.put("city_province", new HintPair(
                R.string.contact_field_province_or_city, R.string.contact_field_province_or_city_optional));
        sFieldHintMapping.put("province_region", new HintPair(
                R.string.contact_field_province_or_region, R.string.contact_field_province_or_region_optional));
        sFieldHintMapping.put("postal_number", new HintPair(
                R.string.contact_field_postal_number, R.string.contact_field_postal_number_optional));
        sFieldHintMapping.put("eir_code", new HintPair(
                R.string.contact_field_eir_code, R.string.contact_field_eir_code_optional));
        sFieldHintMapping.put("postal_addressing_number", new HintPair(
                R.string.contact_field_postal_addressing_number, R.string.contact_field_postal_addressing_number_optional));
        sFieldHintMapping.put("post_office_code", new HintPair(
                R.string.contact_field_post_office_code, R.string.contact_field_post_office_code_optional));
        sFieldHintMapping.put("postal_expedition_code", new HintPair(
                R.string.contact_field_postal_expedition_code, R.string.contact_field_postal_expedition_code_optional));
        sFieldHintMapping.put("postal_index", new HintPair(
                R.string.contact_field_postal_index, R.string.contact_field_postal_index_optional));
        sFieldHintMapping.put("pin_code", new HintPair(
                R.string.contact_field_pin_code, R.string.contact_field_pin_code_optional));
        sFieldHintMapping.put("postal_addressing_code", new HintPair(
                R.string.contact_field_postal_addressing_code, R.string.contact_field_postal_addressing_code_optional));
    }

    /**
     * Returns the pair for an exact key. Any key not put above gives null, including null itself
     * since no null key is stored, so callers must null-check before reading resource ids.
     */
    public static HintPair getHint(String fieldName) {
        return sFieldHintMapping.get(fieldName);
    }

    /**
     * Immutable holder of two string resource ids; both fields are final and set only in the
     * constructor.
     */
    public static class HintPair {
        private final int mHintRes;
        private final int mHintOptionalRes;

        /**
         * Argument order matters: the first id becomes the normal hint and the second the optional
         * one.
         */
        public HintPair(int hintRes, int hintOptionalRes) {
            this.mHintRes = hintRes;
            this.mHintOptionalRes = hintOptionalRes;
        }

        /**
         * Returns the second constructor argument, the optional-variant string resource id.
         */
        public int getHintOptionalRes() {
            return mHintOptionalRes;
        }

        /**
         * Returns the first constructor argument, the normal hint string resource id.
         */
        public int getHintRes() {
            return mHintRes;
        }
    }
}
