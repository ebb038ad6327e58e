package com.zalnevan.architecture;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int activity_debug_api_env_pod_ll = 2131361913;
        public static int activity_debug_api_env_tv = 2131361914;
        public static int bfeItemEnvTv = 2131362071;
        public static int bfeItemNameTv = 2131362072;
        public static int bfeListRv = 2131362073;
        public static int cart_v4_ui_enabled_tv = 2131362167;
        public static int cart_v4_ui_switch = 2131362168;
        public static int debug_layout = 2131362441;
        public static int envTv = 2131362556;
        public static int fragment_holder = 2131362768;
        public static int hidden_event_button = 2131362829;
        public static int hidden_event_label = 2131362830;
        public static int hidden_event_text_id = 2131362831;
        public static int logo = 2131363081;
        public static int notification_message = 2131363291;
        public static int penIv = 2131363429;
        public static int podTargetTv = 2131363482;
        public static int sh_toolbar = 2131363905;
        public static int statistics_ui_mode_slector = 2131363980;
        public static int statistics_ui_mode_slector_switch = 2131363981;
        public static int switch_bypass_checkout = 2131364028;
        public static int webview = 2131364354;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_splash_logo = 2131231643;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_debug = 2131558437;
        public static int activity_debug_host_input_et = 2131558438;
        public static int activity_debug_rv_bfe_item = 2131558439;
        public static int activity_splash = 2131558472;
        public static int notification_dialog = 2131558879;
        public static int statistics_notifications_dialog = 2131559025;
        public static int webview_activity = 2131559084;
    }

    public static final class string {
        private string() {
        }

        public static int activity_debug_api_env_pod = 2132017249;
        public static int activity_debug_api_env_title = 2132017250;
        public static int activity_debug_select_bfe_env = 2132017251;
        public static int architecture_bfe_checkout_environment = 2132017296;
        public static int architecture_bfe_identity_environment = 2132017297;
        public static int architecture_bfe_mya_environment = 2132017298;
        public static int architecture_bfe_sell_environment = 2132017299;
        public static int architecture_bfn_develop_environment = 2132017300;
        public static int architecture_bfn_url = 2132017301;
        public static int architecture_bypass_checkout = 2132017302;
        public static int architecture_cart_v4_ui = 2132017303;
        public static int architecture_change_env_target_dialog = 2132017304;
        public static int architecture_change_pod_target_dialog = 2132017305;
        public static int architecture_debug_menu = 2132017306;
        public static int architecture_develop_environment = 2132017307;
        public static int architecture_develop_target = 2132017308;
        public static int architecture_environment_desc = 2132017309;
        public static int architecture_environment_name = 2132017310;
        public static int architecture_environment_section = 2132017311;
        public static int architecture_hidden_event_action = 2132017312;
        public static int architecture_hidden_event_hint = 2132017313;
        public static int architecture_hidden_event_label = 2132017314;
        public static int architecture_pod_target = 2132017315;
        public static int architecture_pod_target_ie = 2132017316;
        public static int architecture_statistics_ui_mode = 2132017317;
        public static int debug_activity_input_host_title = 2132018181;
        public static int debug_activity_restart_text = 2132018182;
        public static int debug_activity_restart_tips = 2132018183;
        public static int force_upgrade_message = 2132018561;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int splash_logo_margin_bottom = 2131166217;
    }

    public static final class style {
        private style() {
        }

        public static int NotificationDialogAnimation = 2132083248;
        public static int Theme_ZalneVan_Architecture_NoBackground = 2132083701;
    }
}
