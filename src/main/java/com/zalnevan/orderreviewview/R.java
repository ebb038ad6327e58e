package com.zalnevan.orderreviewview;

public final class R {
    private R() {
    }

    public static final class id {
        public static int cartItemsRecyclerView = 2131362155;

        public static int checkout_blocking_message = 2131362206;

        public static int checkout_blocking_overlay = 2131362207;

        public static int contactRow = 2131362378;

        public static int deliveryRow = 2131362452;

        public static int discountDetails = 2131362487;

        public static int discountDetailsSeparator = 2131362488;

        public static int discountsHeaderTitle = 2131362491;

        public static int discountsTotal = 2131362492;

        public static int eventHeaderImage = 2131362560;

        public static int eventHeaderView = 2131362561;

        public static int eventTicketPrice = 2131362562;

        public static int eventTitle = 2131362563;

        public static int eventTotalFees = 2131362564;

        public static int eventTotalPrice = 2131362565;

        public static int eventTotalTax = 2131362566;

        public static int event_date_time = 2131362574;

        public static int event_location = 2131362617;

        public static int event_title = 2131362640;

        public static int feesPriceTitle = 2131362697;

        public static int fragmentHolder = 2131362764;

        public static int guideline = 2131362811;

        public static int layoutContactDivider = 2131362987;

        public static int legalTerms = 2131363015;

        public static int ll_waiver = 2131363052;

        public static int loadingPlaceHolder = 2131363062;

        public static int marketingTermsCheckbox = 2131363110;

        public static int marketingTermsRow = 2131363111;

        public static int marketing_terms = 2131363112;

        public static int orderTotal = 2131363350;

        public static int orderTotalRow = 2131363351;

        public static int order_total_header = 2131363365;

        public static int paymentRow = 2131363404;

        public static int placeOrderButton = 2131363472;

        public static int placeOrderButtonShadow = 2131363473;

        public static int pricingItemizedItemsRecyclerView = 2131363537;

        public static int quantityRowView = 2131363576;

        public static int scroll_checkout = 2131363739;

        public static int sectionRowView = 2131363826;

        public static int shToolbar = 2131363899;

        public static int taxPriceTitle = 2131364055;

        public static int termsCheckbox = 2131364059;

        public static int ticketPriceRow = 2131364104;

        public static int ticketProtection = 2131364105;

        public static int ticket_price = 2131364126;

        public static int ticket_price_header = 2131364132;

        public static int ticket_price_title = 2131364141;

        public static int toolbar_title = 2131364191;

        public static int totalDiscountsRow = 2131364208;

        public static int tv_waiver = 2131364250;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_event_image_detail_view = 2131558746;

        public static int layout_itemized_prices_view = 2131558755;

        public static int layout_marketing_checkboxes_view = 2131558758;

        public static int layout_order_total_view = 2131558762;

        public static int layout_ticket_price_view = 2131558791;

        public static int order_review_activity = 2131558921;

        public static int order_review_cart_item = 2131558922;

        public static int order_review_fragment = 2131558923;

        public static int pricing_itemized_item = 2131558954;

        private layout() {
        }
    }

    public static final class drawable {
        public static int baseline_chevron_right_24 = 2131230996;

        public static int item_background = 2131231684;

        public static int item_divider = 2131231685;

        public static int pricing_item_divider = 2131231941;

        private drawable() {
        }
    }

    public static final class style {
        public static int EventImageDetailHeaderLocationStyle = 2132083211;

        public static int EventImageDetailHeaderTitleDateStyle = 2132083212;

        public static int OrderReviewOrderTotalHeader = 2132083250;

        public static int OrderReviewOrderTotalPriceStyle = 2132083251;

        public static int OrderReviewPricingItemizedIemStyle = 2132083252;

        public static int OrderReviewPricingItemizedTicketStyle = 2132083253;

        public static int OrderReviewTicketPriceHeader = 2132083254;

        public static int OrderReviewTicketPricePrice = 2132083255;

        public static int TextAppearance_ZalneVan_Checkout_Toolbar_Title = 2132083527;

        private style() {
        }
    }

    public static final class plurals {
        public static int order_review_acknowledge_user_agreement_request = 2131886155;

        private plurals() {
        }
    }

    public static final class string {
        public static int event_date_time = 2132018364;

        public static int order_review_city_state = 2132019871;

        public static int order_review_discounts_title = 2132019872;

        public static int order_review_fees_price_title = 2132019873;

        public static int order_review_itemized_discounts_item = 2132019874;

        public static int order_review_itemized_discounts_title = 2132019875;

        public static int order_review_order_total_title = 2132019876;

        public static int order_review_tax_price_title = 2132019877;

        public static int order_review_ticket_price_title = 2132019878;

        public static int price_quantity = 2132020266;

        public static int venue_city_name = 2132021370;

        private string() {
        }
    }
}
