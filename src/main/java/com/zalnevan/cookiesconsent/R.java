package com.zalnevan.cookiesconsent;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int cookies_consent = 2131231148;
        public static int ic_preference_collapse = 2131231612;
        public static int ic_preference_expand = 2131231613;

        private drawable() {
        }
    }

    public static final class string {
        public static int cookie_consent_accept_all_option = 2132018124;
        public static int cookie_consent_analytics_message = 2132018125;
        public static int cookie_consent_analytics_title = 2132018126;
        public static int cookie_consent_custom_configuration_confirm_preferences_option = 2132018127;
        public static int cookie_consent_custom_configuration_title = 2132018128;
        public static int cookie_consent_description = 2132018129;
        public static int cookie_consent_essential_message = 2132018130;
        public static int cookie_consent_essential_title = 2132018131;
        public static int cookie_consent_manage_preferences_option = 2132018132;
        public static int cookie_consent_marketing_message = 2132018133;
        public static int cookie_consent_marketing_title = 2132018134;
        public static int cookie_consent_privacy_policies_link = 2132018135;
        public static int cookie_consent_reject_all_option = 2132018136;
        public static int cookie_consent_settings_section_title = 2132018137;
        public static int cookie_consent_title = 2132018138;
        public static int cookie_consent_toggle_title = 2132018139;

        private string() {
        }
    }
}
