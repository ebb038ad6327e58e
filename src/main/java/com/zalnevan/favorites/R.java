package com.zalnevan.favorites;

public final class R {
    private R() {}

    public static final class dimen {
        public static int favorites_item_content_text_size = 2131165501;
        public static int favorites_item_height = 2131165502;
        public static int favorites_item_margin = 2131165503;
        public static int favorites_item_title_text_size = 2131165504;
        public static int favorites_performer_title_right_margin = 2131165505;

        private dimen() {}
    }

    public static final class drawable {
        public static int btn_heart_inactive_white = 2131231042;
        public static int btn_heart_white = 2131231043;
        public static int favorite_active = 2131231175;
        public static int favorite_inactive = 2131231176;
        public static int favorites_on_tour_badge = 2131231178;
        public static int favorites_scan_music = 2131231179;
        public static int heart_active = 2131231198;
        public static int heart_active_dark_bg = 2131231199;
        public static int heart_inactive = 2131231200;
        public static int heart_inactive_dark_bg = 2131231201;
        public static int ic_action_accept_pink = 2131231212;
        public static int ic_action_discard = 2131231214;
        public static int no_artists = 2131231833;
        public static int no_events = 2131231834;
        public static int no_teams = 2131231836;
        public static int no_venues = 2131231838;

        private drawable() {}
    }

    public static final class id {
        public static int action_button = 2131361871;
        public static int event_star_view = 2131362635;
        public static int favorite_empty_animation = 2131362682;
        public static int favorite_empty_image = 2131362683;
        public static int favorite_empty_image_layout = 2131362684;
        public static int favorite_empty_message = 2131362685;
        public static int favorite_empty_title = 2131362686;
        public static int menu_discard = 2131363159;
        public static int star_view = 2131363971;

        private id() {}
    }

    public static final class layout {
        public static int favorites_empty_view = 2131558620;
        public static int layout_event_start_view = 2131558752;

        private layout() {}
    }

    public static final class menu {
        public static int menu_favorites_actionmode = 2131689475;

        private menu() {}
    }

    public static final class string {
        public static int favorites_artist_on_tour = 2132018515;
        public static int favorites_empty_artists_subtitle = 2132018516;
        public static int favorites_empty_artists_title = 2132018517;
        public static int favorites_empty_events_subtitle = 2132018518;
        public static int favorites_empty_events_title = 2132018519;
        public static int favorites_empty_teams_subtitle = 2132018520;
        public static int favorites_empty_teams_title = 2132018521;
        public static int favorites_empty_venues_subtitle = 2132018522;
        public static int favorites_empty_venues_title = 2132018523;
        public static int favorites_header_switch_title = 2132018524;
        public static int favorites_issue_data_retrieval = 2132018525;
        public static int favorites_multiple_upcoming_events = 2132018526;
        public static int favorites_no_upcoming_event = 2132018527;
        public static int favorites_on_tour = 2132018528;
        public static int favorites_one_upcoming_event = 2132018529;
        public static int favorites_scan_music = 2132018530;
        public static int favorites_selected = 2132018531;
        public static int favorites_team_game_on = 2132018532;

        private string() {}
    }

    public static final class style {
        public static int favoritesListItemBannerStyle = 2132084263;

        private style() {}
    }
}
