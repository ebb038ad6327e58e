package com.zalnevan.sellpaymentview;

public final class R {

    private R() {
    }

    public static final class string {
        public static int sell_payment_direct_deposit_account_financial_institution_number_label = 2132020703;
        public static int sell_payment_direct_deposit_account_type_checking = 2132020704;
        public static int sell_payment_direct_deposit_account_type_label = 2132020705;
        public static int sell_payment_direct_deposit_account_type_savings = 2132020706;
        public static int sell_payment_direct_deposit_bank_account_number_label = 2132020707;
        public static int sell_payment_direct_deposit_bank_account_number_short_label = 2132020708;
        public static int sell_payment_direct_deposit_bank_id_bic_label = 2132020709;
        public static int sell_payment_direct_deposit_branch_default_label = 2132020710;
        public static int sell_payment_direct_deposit_branch_sorting_label = 2132020711;
        public static int sell_payment_direct_deposit_country_label = 2132020712;
        public static int sell_payment_direct_deposit_country_requirement = 2132020713;
        public static int sell_payment_direct_deposit_currency_requirement = 2132020714;
        public static int sell_payment_direct_deposit_error_message = 2132020715;
        public static int sell_payment_direct_deposit_routing_number_label = 2132020716;
        public static int sell_payment_direct_deposit_save = 2132020717;
        public static int sell_payment_direct_deposit_title = 2132020718;
        public static int sell_payment_direct_deposit_transit_number_label = 2132020719;
        public static int sell_payment_hyperwallet_user_agreement = 2132020720;

        private string() {
        }
    }
}
