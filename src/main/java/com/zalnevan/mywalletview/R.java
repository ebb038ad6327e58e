package com.zalnevan.mywalletview;

public final class R {
    private R() {}

    public static final class dimen {
        public static int divider_thickness = 2131165460;

        public static int padding_large = 2131166181;

        private dimen() {}
    }

    public static final class drawable {
        public static int ic_affirm = 2131231227;

        public static int ic_amex = 2131231232;

        public static int ic_bank = 2131231246;

        public static int ic_card_default = 2131231259;

        public static int ic_discover = 2131231281;

        public static int ic_mastercard = 2131231568;

        public static int ic_paypal = 2131231601;

        public static int ic_visa = 2131231660;

        private drawable() {}
    }

    public static final class string {
        public static int add_payment_option_bank = 2132017261;

        public static int add_payment_option_buyer_subtitle = 2132017262;

        public static int add_payment_option_credit_card = 2132017263;

        public static int add_payment_option_payable_paypal_disclaimer = 2132017264;

        public static int add_payment_option_paypal = 2132017265;

        public static int add_payment_option_seller_subtitle = 2132017266;

        public static int add_payment_option_title = 2132017267;

        public static int card_expiration_date = 2132017537;

        public static int card_last_four_digits = 2132017538;

        public static int main_button = 2132019374;

        public static int my_wallet_coupons_subtitle = 2132019607;

        public static int my_wallet_coupons_title = 2132019608;

        public static int my_wallet_fragment_subtitle = 2132019609;

        public static int my_wallet_fragment_title = 2132019610;

        public static int my_wallet_payment_options_subtitle = 2132019611;

        public static int my_wallet_payment_options_title = 2132019612;

        public static int my_wallet_payments_payouts_history_subtitle = 2132019613;

        public static int my_wallet_payments_payouts_history_title = 2132019614;

        public static int payment_options_add_button = 2132019940;

        public static int payment_options_empty_message = 2132019943;

        public static int payment_options_error_message = 2132019944;

        public static int payment_options_error_retry_button = 2132019945;

        public static int payment_options_for_buyers = 2132019946;

        public static int payment_options_for_sellers = 2132019947;

        private string() {}
    }
}
