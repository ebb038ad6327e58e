/*
 * Holds per-country address field rules read through Gson into a map from country key to
 * CountryMetadata, where a "default" entry supplies fallbacks. get links the default entry to the
 * country it returns. Each CountryMetadata field getter then links the default's matching
 * FieldMetadata, so every FieldMetadata property resolves first from the country and then from the
 * default. These links are stored on the shared map objects themselves, so each lookup rewires
 * them instead of building copies.
 */
package com.zalnevan.contacts.models;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressMetadata extends HashMap<String, AddressMetadata.CountryMetadata> {
    /**
     * Codes read from each field's JSON "status" value; getStatus reports STATUS_REQUIRED (0) when
     * neither the field nor its default sets one.
     */
    public static final int STATUS_REQUIRED = 0;
    public static final int STATUS_OPTIONAL = 1;
    public static final int STATUS_HIDDEN_REQUIRED = 2;
    public static final int STATUS_OPTIONAL_REQUIRED = 3;

    /**
     * Key of the entry that serves as fallback for every other country, and also for itself.
     */
    private static final String DEFAULT_METADATA = "default";

    public class CountryMetadata {
        @SerializedName("firstName")
        private FieldMetadata mFirstName;

        @SerializedName("lastName")
        private FieldMetadata mLastName;

        @SerializedName("company")
        private FieldMetadata mCompany;

        @SerializedName("address1")
        private FieldMetadata mAddress1;

        @SerializedName("address2")
        private FieldMetadata mAddress2;

        @SerializedName("city")
        private FieldMetadata mCity;

        @SerializedName("state")
        private FieldMetadata mState;

        @SerializedName("postalCode")
        private FieldMetadata mPostalCode;

        @SerializedName("phoneNumber")
        private FieldMetadata mPhoneNumber;

        /**
         * Transient, so Gson leaves it null, and only applyDefaults sets it. A CountryMetadata
         * taken straight from super.get or from iteration still has it null, and its field getters
         * dereference it, so they need an instance obtained through get with a "default" entry
         * present.
         */
        private transient CountryMetadata mDefaults;

        static CountryMetadata applyDefaults(CountryMetadata target, CountryMetadata defaults) {
            return target.withDefaults(defaults);
        }

        private CountryMetadata withDefaults(CountryMetadata defaults) {
            mDefaults = defaults;
            return this;
        }

        /**
         * Every field getter follows one rule. If this country lacks the field, the default
         * country's field is returned unchanged; otherwise the country's field is returned, linked
         * to the default's field for per-property fallback. Example: if a country's address1 sets
         * only name, getAddress1().getStatus() comes from the default's address1.
         */
        public FieldMetadata getAddress1() {
            if (mAddress1 == null) {
                return mDefaults.mAddress1;
            }
            return FieldMetadata.applyDefaults(mAddress1, mDefaults.mAddress1);
        }

        public FieldMetadata getAddress2() {
            if (mAddress2 == null) {
                return mDefaults.mAddress2;
            }
            return FieldMetadata.applyDefaults(mAddress2, mDefaults.mAddress2);
        }

        public FieldMetadata getCity() {
            if (mCity == null) {
                return mDefaults.mCity;
            }
            return FieldMetadata.applyDefaults(mCity, mDefaults.mCity);
        }

        public FieldMetadata getCompany() {
            if (mCompany == null) {
                return mDefaults.mCompany;
            }
            return FieldMetadata.applyDefaults(mCompany, mDefaults.mCompany);
        }

        public FieldMetadata getFirstName() {
            if (mFirstName == null) {
                return mDefaults.mFirstName;
            }
            return FieldMetadata.applyDefaults(mFirstName, mDefaults.mFirstName);
        }

        public FieldMetadata getLastName() {
            if (mLastName == null) {
                return mDefaults.mLastName;
            }
            return FieldMetadata.applyDefaults(mLastName, mDefaults.mLastName);
        }

        public FieldMetadata getPhoneNumber() {
            if (mPhoneNumber == null) {
                return mDefaults.mPhoneNumber;
            }
            return FieldMetadata.applyDefaults(mPhoneNumber, mDefaults.mPhoneNumber);
        }

        public FieldMetadata getPostalCode() {
            if (mPostalCode == null) {
                return mDefaults.mPostalCode;
            }
            return FieldMetadata.applyDefaults(mPostalCode, mDefaults.mPostalCode);
        }

        public FieldMetadata getState() {
            if (mState == null) {
                return mDefaults.mState;
            }
            return FieldMetadata.applyDefaults(mState, mDefaults.mState);
        }
    }

    public class FieldMetadata {
        @SerializedName("fixedValue")
        private String mFixedValue;

        @SerializedName("name")
        private String mName;

        @SerializedName("prefix")
        private String mPrefix;

        @SerializedName("regex")
        private String mRegex;

        @SerializedName("status")
        private Integer mStatus;

        @SerializedName("displayStyle")
        private Map<String, String> displayStyle = new HashMap<>();


        @SerializedName("validCharacters")
        private String mValidCharacters;

        @SerializedName("validLengths")
        private List<Integer> mValidLengths;

        @SerializedName("values")
        private List<StateMetadata> mValues;

        @SerializedName("abbreviated")
        private Boolean mAbbreviated;

        /**
         * Fallback for per-property lookups; null when there is none or when this object would be
         * its own default.
         */
        private FieldMetadata mDefaults;

        static FieldMetadata applyDefaults(FieldMetadata target, FieldMetadata defaults) {
            return target.withDefaults(defaults);
        }

        private FieldMetadata withDefaults(FieldMetadata defaults) {
            // For the "default" entry itself, target and defaults are the same object. Linking it
            // to itself would make each getter recurse without end, so the link is cleared
            // instead.
            mDefaults = defaults == this ? null : defaults;
            return this;
        }

        /**
         * Returns this field's own map, with no fallback to the default.
         */
        public Map<String, String> getDisplayStyles() {
            return displayStyle;
        }

        public String getFixedValue() {
            if (mFixedValue != null) {
                return mFixedValue;
            }
            return mDefaults == null ? null : mDefaults.getFixedValue();
        }

        public String getName() {
            if (mName != null) {
                return mName;
            }
            return mDefaults == null ? null : mDefaults.getName();
        }

        public String getPrefix() {
            if (mPrefix != null) {
                return mPrefix;
            }
            return mDefaults == null ? null : mDefaults.getPrefix();
        }

        /**
         * Unlike most getters here, reads only this field's own regex, with no fallback to the
         * default.
         */
        public String getRegex() {
            return mRegex;
        }

        @MetadataStatus
        public int getStatus() {
            if (mStatus != null) {
                return mStatus;
            }
            // The chain ends at STATUS_REQUIRED (0), so a field that sets no status at any level
            // reports that code.
            return mDefaults == null ? STATUS_REQUIRED : mDefaults.getStatus();
        }

        public String getValidCharacters() {
            if (mValidCharacters != null) {
                return mValidCharacters;
            }
            return mDefaults == null ? null : mDefaults.getValidCharacters();
        }

        public List<Integer> getValidLengths() {
            if (mValidLengths != null) {
                return mValidLengths;
            }
            return mDefaults == null ? null : mDefaults.getValidLengths();
        }

        public List<StateMetadata> getValues() {
            if (mValues != null) {
                return mValues;
            }
            // Returns a fresh empty list rather than null when no level sets values, so callers
            // can iterate without a null check; anything added to that list is not kept.
            return mDefaults == null ? new ArrayList<StateMetadata>() : mDefaults.getValues();
        }

        public boolean isAbbreviated() {
            if (mAbbreviated != null) {
                return mAbbreviated;
            }
            // Gives false when neither this field nor any default in its chain sets abbreviated.
            return mDefaults != null && mDefaults.isAbbreviated();
        }
    }

    /**
     * One entry of a field's values list, holding a full name and an abbreviated name.
     */
    public class StateMetadata {
        @SerializedName("fullName")
        private String mFullName;

        @SerializedName("abbreviatedName")
        private String mAbbreviatedName;

        public String getAbbreviatedName() {
            return mAbbreviatedName;
        }

        public String getFullName() {
            return mFullName;
        }

        /**
         * Returns the full name, so anything that renders these through toString shows full names.
         */
        @Override
        public String toString() {
            return getFullName();
        }
    }

    /**
     * Returns null for an unknown country, with no fallback to the default entry. For a known
     * country it resets the default link on the stored object on every call; this gives the same
     * result each time as long as the default entry is unchanged.
     */
    @Override
    public CountryMetadata get(Object key) {
        CountryMetadata value = super.get(key);
        if (value != null) {
            value = CountryMetadata.applyDefaults(value, super.get(DEFAULT_METADATA));
        }
        return value;
    }

    /**
     * Source-only marker on getStatus's int result; it lists no allowed values and is absent at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MetadataStatus {

    }
}
