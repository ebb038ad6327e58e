package com.zalnevan.inventory;

public final class R {
    private R() {

    }

    public static final class drawable {

        private drawable() {

        }

        public static int ic_sort_high_low = 2131231641;
        public static int ic_sort_low_high = 2131231642;
        public static int img_no_vfs = 2131231677;
        public static int img_no_vfs_thumb = 2131231678;
    }

    public static final class plurals {

        private plurals() {

        }
        public static int inventory_listing_seats = 2131886114;
        public static int inventory_listing_seats_hidden = 2131886115;
        public static int inventory_listing_seats_together = 2131886116;
        public static int inventory_listing_seats_together_detailed = 2131886117;
        public static int inventory_listing_tickets_quantity = 2131886118;
    }

    public static final class string {

        private string() {

        }


        public static int event_page_sort_best_value_message = 2132018405;
        public static int event_page_sort_closest_seat_message = 2132018407;
        public static int inventory_check_back_soon = 2132018984;
        public static int inventory_error_add = 2132018985;
        public static int inventory_error_event_expired = 2132018986;
        public static int inventory_error_lets_try_again = 2132018987;
        public static int inventory_error_remove = 2132018988;
        public static int inventory_estimated_fees_included = 2132018989;
        public static int inventory_fees_included = 2132018990;
        public static int inventory_fees_not_included = 2132018991;
        public static int inventory_get_notified = 2132018992;
        public static int inventory_let_you_know = 2132018993;
        public static int inventory_let_you_know_when_available = 2132018994;
        public static int inventory_listing_each = 2132018995;
        public static int inventory_listing_row = 2132018996;
        public static int inventory_listing_row_and_seat = 2132018997;
        public static int inventory_listing_row_quantity_and_delivery = 2132018998;
        public static int inventory_listing_tickets_quantity_multiple = 2132018999;
        public static int inventory_no_tickets = 2132019000;
        public static int inventory_notification_added = 2132019001;
        public static int inventory_sell_tickets = 2132019002;
        public static int inventory_sellers_face_value = 2132019003;
        public static int inventory_sellers_face_value_estimated_fees_included = 2132019004;
        public static int inventory_sellers_face_value_fees_included = 2132019005;
        public static int inventory_sellers_face_value_fees_not_included = 2132019006;
        public static int inventory_sellers_face_value_vat_included_and_estimated_fees_included = 2132019007;
        public static int inventory_sellers_face_value_vat_included_fees_included = 2132019008;
        public static int inventory_sellers_face_value_vat_included_fees_not_included = 2132019009;
        public static int inventory_sellers_generic_face_value_disclaimer = 2132019010;
        public static int inventory_sellers_google_face_value_disclaimer = 2132019011;
        public static int inventory_vat_and_estimated_fees_included = 2132019012;
        public static int inventory_vat_and_fees_included = 2132019013;
        public static int inventory_vat_included_fees_not_included = 2132019014;
        public static int inventory_vfs_not_available = 2132019015;
        public static int listing_general_admission = 2132019252;
        public static int listing_seating_options_one = 2132019286;
        public static int listing_seating_options_range = 2132019287;
        public static int listing_sort_best_value = 2132019290;
        public static int listing_sort_best_value_description = 2132019291;
        public static int listing_sort_closest_seat = 2132019292;
        public static int listing_sort_closest_seat_description = 2132019293;
        public static int listing_sort_price_asc = 2132019294;
        public static int listing_sort_price_asc_description = 2132019295;
        public static int listing_sort_row_asc = 2132019296;
        public static int listing_sort_row_asc_description = 2132019297;
    }
}
