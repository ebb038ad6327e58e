package com.zalnevan.replacementlistingsview;

public final class R {

    private R() {
    }

    public static final class color {
        public static int gray = 2131099832;
        public static int gray_100 = 2131099833;

        private color() {
        }
    }

    public static final class dimen {
        public static int replacement_listing_button_margin_horizontal = 2131166196;
        public static int replacement_listing_card_elevation = 2131166197;
        public static int replacement_listing_item_margin = 2131166198;
        public static int replacement_listing_item_margin_top = 2131166199;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_alert = 2131231230;
        public static int item_divider = 2131231685;
        public static int replacement_listing_item_background = 2131231974;
        public static int rounded_borders_placeholder = 2131231979;

        private drawable() {
        }
    }

    public static final class id {
        public static int each = 2131362516;
        public static int fragment_holder = 2131362768;
        public static int layout_replacement_listings = 2131363000;
        public static int price = 2131363494;
        public static int progress_bar = 2131363551;
        public static int replacement_listing_delivery_method = 2131363627;
        public static int replacement_listing_item_view = 2131363628;
        public static int replacement_listing_price_textview = 2131363629;
        public static int replacement_listing_row = 2131363630;
        public static int replacement_listing_row_quantity_delivery_layout = 2131363631;
        public static int replacement_listing_section_textview = 2131363632;
        public static int replacement_listing_select_button = 2131363633;
        public static int replacement_listing_suggestion_textview = 2131363634;
        public static int replacement_listing_ticket_quantity = 2131363635;
        public static int replacement_listings_placeholder = 2131363636;
        public static int replacement_listings_recycler_view = 2131363637;
        public static int replacement_listings_return_to_event_button = 2131363638;
        public static int replacement_listings_title_textview = 2131363639;
        public static int row = 2131363667;
        public static int section = 2131363824;
        public static int select = 2131363852;
        public static int similar_tickets = 2131363926;
        public static int split = 2131363954;
        public static int text_separator = 2131364090;
        public static int text_separator_2 = 2131364091;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_replacement_listings = 2131558468;
        public static int replacement_listing = 2131558970;
        public static int replacement_listing_placeholder = 2131558971;
        public static int replacement_listings = 2131558972;
        public static int replacement_listings_placeholder = 2131558973;

        private layout() {
        }
    }

    public static final class plurals {
        public static int replacement_listing_tickets_quantity = 2131886159;

        private plurals() {
        }
    }

    public static final class string {
        public static int replacement_listing_each = 2132020597;
        public static int replacement_listing_external_error = 2132020598;
        public static int replacement_listing_ga = 2132020599;
        public static int replacement_listing_row = 2132020600;
        public static int replacement_listing_row_pipe = 2132020601;
        public static int replacement_listing_select = 2132020602;
        public static int replacement_listings_header_description = 2132020603;
        public static int replacement_listings_return_to_event = 2132020604;
        public static int replacement_listings_similar_tickets = 2132020605;
        public static int replacement_listings_title = 2132020606;

        private string() {
        }
    }

    public static final class style {
        public static int ReplacementListingDescription = 2132083271;
        public static int ReplacementListingDescriptionBold = 2132083272;
        public static int ReplacementListingDescriptionMedium = 2132083273;
        public static int ReplacementListingDescriptionSecondary = 2132083274;
        public static int ReplacementListingSelectButton = 2132083275;
        public static int ReplacementListingTitleBoldLarge = 2132083276;
        public static int TextAppearance_MaterialComponents_Body2 = 2132083486;
        public static int TextAppearance_MaterialComponents_Overline = 2132083496;
        public static int TextAppearance_ZalneVan_Body2 = 2132083508;
        public static int TextAppearance_ZalneVan_Body2_Grey5 = 2132083512;
        public static int TextAppearance_ZalneVan_Overline = 2132083536;
        public static int TextAppearance_ZalneVan_Overline_NoAllCaps = 2132083537;
        public static int TextAppearance_ZalneVan_Overline_NoAllCaps_Grey4 = 2132083538;
        public static int TextAppearance_ZalneVan_Overline_NoAllCaps_Grey5 = 2132083539;

        private style() {
        }
    }

}
