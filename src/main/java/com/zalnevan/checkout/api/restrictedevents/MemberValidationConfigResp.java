/*
 * Wraps a raw JSON config string and parses it on first demand. The result is a container holding
 * a club name, a membership due date and groups of fields, each field carrying an id and a
 * placeholder.
 */
package com.zalnevan.checkout.api.restrictedevents;

import com.zalnevan.core.ZalneVanGson;

import java.util.ArrayList;
import java.util.List;

public class MemberValidationConfigResp {

    private String config;

    private MemberValidationConfigContainer parsedConfig;

    /**
     * Parses config once and caches the result in parsedConfig. If parsing yields null, the null
     * check passes again and the next call parses again.
     */
    public MemberValidationConfigContainer getParsedConfig() {
        if (parsedConfig == null) {
            parsedConfig = ZalneVanGson.getInstance().fromJson(
                    config, MemberValidationConfigContainer.class);
        }

        return parsedConfig;
    }

    public static class MemberValidationConfigContainer {

        private String clubName;
        private String membershipDueDate;

        /**
         * Starts as an empty list, so getGroups on a freshly built container returns an empty list
         * rather than null.
         */
        private List<MemberValidationGroup> groups = new ArrayList<MemberValidationGroup>();

        public String getClubName() {
            return clubName;
        }

        public List<MemberValidationGroup> getGroups() {
            return groups;
        }

        public String getMembershipDueDate() {
            return membershipDueDate;
        }
    }

    public static class MemberValidationGroup {
        /**
         * Same empty-list default as groups, so getFields does not return null on a new group.
         */
        private List<MemberValidationField> fields = new ArrayList<MemberValidationField>();

        public List<MemberValidationField> getFields() {
            return fields;
        }
    }

    public static class MemberValidationField {

        private String id;

        private String placeHolder;

        public String getId() {
            return id;
        }

        public String getPlaceHolder() {
            return placeHolder;
        }
    }
}
