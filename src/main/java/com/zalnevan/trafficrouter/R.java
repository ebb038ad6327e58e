package com.zalnevan.trafficrouter;

public final class R {

    private R() {
    }

    public static final class bool {

        public static int com_braze_enable_location_collection = 2131034114;

        public static int com_braze_firebase_cloud_messaging_registration_enabled = 2131034115;

        public static int com_braze_handle_push_deep_links_automatically = 2131034116;

        public static int com_braze_push_deep_link_back_stack_activity_enabled = 2131034117;

        private bool() {
        }
    }

    public static final class drawable {

        public static int com_braze_push_large_notification_icon = 2131231109;

        public static int com_braze_push_small_notification_icon = 2131231110;

        private drawable() {
        }
    }

    public static final class integer {

        public static int com_braze_default_notification_accent_color = 2131427335;

        public static int com_braze_trigger_action_minimum_time_interval_seconds = 2131427336;

        private integer() {
        }
    }

    public static final class string {

        public static int com_braze_api_key = 2132017895;

        public static int com_braze_custom_endpoint = 2132017896;

        public static int com_braze_firebase_cloud_messaging_sender_id = 2132017897;

        public static int com_braze_push_deep_link_back_stack_activity_class_name = 2132017905;

        public static int traffic_router_google_sem_disclaimer = 2132021241;

        private string() {
        }
    }

    public static final class style {

        public static int Theme_AppCompat_Translucent = 2132083616;

        private style() {
        }
    }
}
