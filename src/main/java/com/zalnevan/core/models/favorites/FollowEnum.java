/*
 * Groups the fixed value sets used by Follow, plus the Android source constant. Each enum stores a
 * string through its constructor and returns it from getValue(). That string can differ from the
 * constant's name(): FACEBOOK maps to "FB", CreatedBy values are lowercase with spaces, and
 * PageName uses mixed case. Callers that need the string form should use getValue(), not name().
 */
package com.zalnevan.core.models.favorites;

public class FollowEnum {
    public static final String SOURCE_ANDROID = "ANDROID";

    public enum EntityType {
        PERFORMER("PERFORMER"),
        VENUE("VENUE"),
        CATEGORY("CATEGORY"),
        GROUPING("GROUPING"),
        EVENT("EVENT");

        private final String val;

        EntityType(final String value) {
            this.val = value;
        }

        public String getValue() {
            return val;
        }

    }

    /**
     * This enum represents the types of online actions
     * available for a given object.
     *
     */
    public enum Action {
        FOLLOW("FOLLOW"),
        IGNORE("IGNORE"),
        UNFOLLOW("UNFOLLOW");
        private final String entityAction;

        Action(final String value) {
            this.entityAction = value;
        }

        public String getValue() {
            return entityAction;
        }
    }

    public enum PerformerSource {
        INTERNAL("INTERNAL"),
        MANUAL("MANUAL");

        private final String source;

        PerformerSource(final String value) {
            this.source = value;
        }

        public String getValue() {
            return source;
        }
    }

    public enum RelationshipSource {
        FACEBOOK("FB"),
        SH("SH");

        private String val;

        RelationshipSource(String val) {
            this.val = val;
        }

        public String getValue() {
            return val;
        }
    }

    public enum CreatedBy {
        SCAN_MATCH("scan & match"),
        FOLLOW("follow"),
        /**
         * The FACEBOOK name carries a different string here than in RelationshipSource, "FB
         * connect" versus "FB".
         */
        FACEBOOK("FB connect");

        private String val;

        CreatedBy(String val) {
            this.val = val;
        }

        public String getValue() {
            return val;
        }
    }

    public enum PageName {
        MY_ACCOUNT("MyAcct"),
        ONBOARDING("Onboarding"),
        HOME_PAGE("HomePage"),
        EVENT_PAGE("EventPage"),
        /**
         * This is the only PageName value written in lowercase with a space.
         */
        WORD_CLOUD("word cloud");

        private String val;

        PageName(String val) {
            this.val = val;
        }

        public String getValue() {
            return val;
        }

    }

}
