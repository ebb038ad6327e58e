package com.zalnevan.payments;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static int add_payment_content_margin = 2131165279;
        public static int add_paypal_text_margin = 2131165280;
        public static int checkout_input_field_text_size = 2131165332;
        public static int fab_margin = 2131165494;
        public static int payment_icon_dimen = 2131166182;
        public static int payment_item_height = 2131166183;
        public static int pk_input_field_text_size = 2131166184;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_add = 2131231215;
        public static int ic_add_white = 2131231220;
        public static int ic_adyen_dotpay = 2131231223;
        public static int ic_adyen_ideal = 2131231224;
        public static int ic_adyen_sofort = 2131231225;
        public static int ic_adyen_trustly = 2131231226;
        public static int ic_bank_card = 2131231247;
        public static int ic_check_blue = 2131231263;
        public static int ic_checkout_paypal = 2131231269;
        public static int ic_credit_card = 2131231278;
        public static int ic_gpay = 2131231545;
        public static int ic_gpay_logo = 2131231546;
        public static int ic_lock = 2131231560;
        public static int ic_paypal_logo = 2131231604;
        public static int ic_paypal_pay_later_icon = 2131231605;
        public static int ic_question = 2131231617;
        public static int pk_card_amex = 2131231920;
        public static int pk_card_cvc = 2131231921;
        public static int pk_card_discover = 2131231922;
        public static int pk_card_master = 2131231923;
        public static int pk_card_paypal = 2131231924;
        public static int pk_card_visa = 2131231925;

        private drawable() {
        }
    }

    public static final class id {
        public static int add_credit_card_btn = 2131361925;
        public static int add_credit_card_divider = 2131361926;
        public static int add_google_pay_btn = 2131361930;
        public static int add_payment_footer = 2131361931;
        public static int add_paypal_btn = 2131361933;
        public static int add_paypal_button = 2131361934;
        public static int btn_edit_payment = 2131362105;
        public static int card_icon = 2131362146;
        public static int card_num_holder = 2131362147;
        public static int credit_card_no = 2131362414;
        public static int edit_mode_lock_imageview = 2131362523;
        public static int expiration = 2131362653;
        public static int extra_fields = 2131362671;
        public static int field_holder = 2131362698;
        public static int image_payment_icon = 2131362876;
        public static int layout_add_payment_method = 2131362988;
        public static int loader_linear_layout = 2131363059;
        public static int loader_progress_bar = 2131363060;
        public static int loader_text_view = 2131363061;
        public static int main_content_frame_layout = 2131363096;
        public static int main_content_linear_layout = 2131363097;
        public static int main_content_relative_layout = 2131363098;
        public static int payment_continue_button = 2131363405;
        public static int payments_listview = 2131363411;
        public static int paypal_value_edit_text = 2131363418;
        public static int radio_payment_select = 2131363596;
        public static int security_code = 2131363845;
        public static int sh_toolbar = 2131363905;
        public static int text_payment_description = 2131364083;
        public static int text_payment_name = 2131364084;
        public static int user_agreement = 2131364283;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_add_credit_card = 2131558430;
        public static int activity_add_paypal = 2131558431;
        public static int activity_payments = 2131558459;
        public static int fragment_add_paypal = 2131558632;
        public static int item_payment_instrument = 2131558720;
        public static int layout_add_payments_footer = 2131558732;
        public static int layout_choose_payment_header = 2131558737;
        public static int pk_card_holder = 2131558941;
        public static int pk_field_holder = 2131558942;

        private layout() {
        }
    }

    public static final class string {
        public static int ab_title_add_credit_card = 2132017153;
        public static int ab_title_add_paypal = 2132017154;
        public static int ab_title_edit_credit_card = 2132017160;
        public static int ab_title_edit_paypal = 2132017161;
        public static int ab_title_payment = 2132017173;
        public static int adding_credit_card = 2132017271;
        public static int adding_pay_pal = 2132017272;
        public static int checkout_addbilling_create_instr_success = 2132017610;
        public static int checkout_addbilling_error_credit_card_exists_already = 2132017611;
        public static int checkout_addbilling_update_instr_success = 2132017612;
        public static int checkout_contact_add_contact = 2132017633;
        public static int checkout_contact_cell_label = 2132017634;
        public static int checkout_contact_editmode_title = 2132017635;
        public static int checkout_contact_info = 2132017636;
        public static int checkout_contact_postal_code = 2132017637;
        public static int checkout_contact_postcode = 2132017638;
        public static int checkout_contact_save_success = 2132017639;
        public static int checkout_contact_street_address_hint = 2132017640;
        public static int checkout_contact_update_success = 2132017641;
        public static int checkout_contact_who_is_going = 2132017642;
        public static int checkout_contact_zip_code_hint = 2132017643;
        public static int checkout_error_blank_input = 2132017666;
        public static int checkout_error_wrong_input = 2132017670;
        public static int credit_card_holder_hint = 2132018152;
        public static int editing_pay_pal = 2132018253;
        public static int expiration_edit_text = 2132018422;
        public static int payment_3ds_error_something_went_wrong = 2132019901;
        public static int payment_action_adyen_dotpay = 2132019902;
        public static int payment_action_adyen_ideal = 2132019903;
        public static int payment_action_adyen_sofort = 2132019904;
        public static int payment_action_adyen_trustly = 2132019905;
        public static int payment_action_edit_payment_method_content_description = 2132019906;
        public static int payment_action_next = 2132019907;
        public static int payment_add_payment_method_title = 2132019908;
        public static int payment_card_cvv_hint = 2132019909;
        public static int payment_choose_payment_method_title = 2132019910;
        public static int payment_credit_card_add_billing_address = 2132019911;
        public static int payment_credit_card_creating_payment = 2132019912;
        public static int payment_description = 2132019913;
        public static int payment_description_amex_name = 2132019914;
        public static int payment_description_card_expired = 2132019915;
        public static int payment_description_default_name = 2132019916;
        public static int payment_description_discovery_name = 2132019917;
        public static int payment_description_mastercard_name = 2132019918;
        public static int payment_description_visa_name = 2132019919;
        public static int payment_error_account_locked_call = 2132019920;
        public static int payment_error_cant_add_credit_card = 2132019921;
        public static int payment_error_cant_verify_address = 2132019922;
        public static int payment_error_cant_verify_card = 2132019923;
        public static int payment_error_credit_card_and_account_locked = 2132019924;
        public static int payment_error_credit_card_expiration_date = 2132019926;
        public static int payment_error_credit_card_locked = 2132019928;
        public static int payment_error_credit_card_security_code = 2132019929;
        public static int payment_error_failed_to_tokenize_cc = 2132019930;
        public static int payment_name = 2132019932;
        public static int payment_option_add = 2132019933;
        public static int payment_option_add_paypal = 2132019934;
        public static int payment_option_adyen_dotpay = 2132019935;
        public static int payment_option_adyen_ideal = 2132019936;
        public static int payment_option_adyen_sofort = 2132019937;
        public static int payment_option_adyen_trustly = 2132019938;
        public static int payment_option_check = 2132019939;
        public static int payment_options_buying = 2132019941;
        public static int payment_options_disclaimer = 2132019942;
        public static int payment_options_selling = 2132019948;
        public static int payments_add_credit_card = 2132019950;
        public static int payments_cant_edit_paypal = 2132019951;
        public static int payments_google_payments_content_description = 2132019955;
        public static int payments_paypal = 2132019957;
        public static int payments_paypal_account_exists_already = 2132019958;
        public static int payments_paypal_account_linked_successfully = 2132019959;
        public static int payments_paypal_user_agreement = 2132019960;
        public static int payments_paypal_with_email = 2132019961;
        public static int pk_card_number_field_hint = 2132020175;
        public static int pk_error_invalid_card_no = 2132020177;
        public static int pk_expiration_field_desc = 2132020178;
        public static int pk_expiration_field_hint = 2132020179;
        public static int zalnevan_review_order_paypal_zero_amount_error = 2132020983;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_ZalneVan_Payments_NoBackground = 2132083709;

        private style() {
        }
    }
}
