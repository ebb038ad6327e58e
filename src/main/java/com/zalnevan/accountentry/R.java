package com.zalnevan.accountentry;

public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int add_pic = 2131230983;

        public static int auth_entry_header = 2131230991;

        public static int camera = 2131231067;

        public static int favorites_menu_arrow = 2131231177;

        public static int location = 2131231705;

        public static int profile_bg_pic_empty = 2131231945;

        public static int profile_pic_overlay = 2131231951;
    }

    /**
     * All string resources for AccountEntry resources.
     */
    public static final class string {
        private string() {}

        public static int account_entry_error_connection = 2132017233;

        public static int account_entry_error_account_creation = 2132017232;

        public static int account_entry_error_fields_blank = 2132017236;

        public static int account_entry_error_social_connection = 2132017238;

        public static int account_entry_google_error_dialog_title = 2132017243;

        public static int account_entry_facebook_error_dialog_title = 2132017242;

        public static int account_entry_error_google_connection = 2132017237;

        public static int account_entry_error_facebook_connection = 2132017234;

        public static int account_entry_error_facebook_log_in = 2132017235;

        public static int account_entry_privacy_policy_url = 2132017246;

        public static int account_entry_user_agreement_url = 2132017248;

        public static int auth_about_us = 2132017377;

        public static int account_entry_separator_text = 2132017247;

        public static int account_entry_password_label = 2132017244;

        public static int account_entry_password_rules = 2132017245;

        public static int sign_out = 2132020889;

        public static int fingerprint_login_app_name = 2132018548;

        public static int verify_customer_service_phone = 2132021381;

        public static int verify_options_page_email_me = 2132021382;
        public static int verify_options_page_text_me = 2132021383;
    }
}
