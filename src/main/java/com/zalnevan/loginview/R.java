package com.zalnevan.loginview;

public final class R {
    private R() {
    }
    public static final class color {
        private color() {
        }

        public static int login_input_border_error=2131099849;
        public static int login_input_border_focused=2131099850;
        public static int login_input_border_normal=2131099851;
    }
    public static final class dimen {
        private dimen() {
        }

        public static int input_layout_wrapper_padding_bottom_focused_not_empty=2131165538;
        public static int input_layout_wrapper_padding_bottom_normal_or_empty=2131165539;
        public static int input_layout_wrapper_padding_top_focused_not_empty=2131165540;
        public static int input_layout_wrapper_padding_top_normal_or_empty=2131165541;
        public static int sign_up_region_picker_btn_arrow_size=2131166213;
        public static int sign_up_region_picker_btn_flag_height=2131166214;
        public static int sign_up_region_picker_btn_flag_width=2131166215;
    }
    public static final class drawable {
        private drawable() {
        }

        public static int ic_google=2131231542;
        public static int ic_hide=2131231550;
        public static int ic_unhide=2131231658;
        public static int login_error_background=2131231709;
        public static int login_input_background_error_focused=2131231710;
        public static int login_input_background_error_normal=2131231711;
        public static int login_input_background_focused=2131231712;
        public static int login_input_background_normal=2131231713;
        public static int mfa_displayed_verify_code_background=2131231756;
        public static int password_toggle=2131231874;
    }
    public static final class id {
        private id() {
        }

        public static int action_connect_to_social_to_forget_password=2131361873;
        public static int action_connect_to_social_to_mfa=2131361874;
        public static int action_connect_to_social_to_sign_in=2131361875;
        public static int action_forget_password_to_sign_in=2131361880;
        public static int action_login_nav_to_set_up_password=2131361885;
        public static int action_login_nav_to_sign_in=2131361886;
        public static int action_mfa_to_sign_in=2131361890;
        public static int action_set_up_password_to_mfa=2131361897;
        public static int action_set_up_password_to_sign_in=2131361898;
        public static int action_sign_in_to_connect_to_social=2131361900;
        public static int action_sign_in_to_forget_password=2131361901;
        public static int action_sign_in_to_mfa=2131361902;
        public static int action_sign_in_to_sign_up=2131361903;
        public static int action_sign_up_to_connect_to_social=2131361904;
        public static int action_sign_up_to_mfa=2131361905;
        public static int action_sign_up_to_sign_in=2131361906;
        public static int agreement_policy_tv=2131361977;
        public static int check_email_group=2131362198;
        public static int close_btn=2131362232;
        public static int code_0_tv=2131362238;
        public static int code_1_tv=2131362239;
        public static int code_2_tv=2131362240;
        public static int code_3_tv=2131362241;
        public static int code_4_tv=2131362242;
        public static int code_5_tv=2131362243;
        public static int code_input=2131362244;
        public static int confirmed_password_bottom_space=2131362370;
        public static int confirmed_password_et=2131362371;
        public static int confirmed_password_layout=2131362372;
        public static int connect_btn=2131362373;
        public static int connect_to_social_fragment=2131362374;
        public static int cs_tv=2131362417;
        public static int enter_email_group=2131362555;
        public static int error_tv=2131362558;
        public static int fb_login_btn=2131362694;
        public static int forget_password_fragment=2131362743;
        public static int forget_pwd_btn=2131362744;
        public static int google_login_btn=2131362790;
        public static int guest_order_lookup_tv=2131362810;
        public static int inline_error_tv=2131362910;
        public static int instruction=2131362917;
        public static int instruction_tv=2131362918;
        public static int instruction_tv_2=2131362919;
        public static int login_btn=2131363078;
        public static int login_content=2131363079;
        public static int login_nav_fragment=2131363080;
        public static int message_rate_tv=2131363166;
        public static int mfa_fragment=2131363169;
        public static int nav_login=2131363256;
        public static int options_group=2131363345;
        public static int options_instruction_tv=2131363346;
        public static int options_rv=2131363348;
        public static int password_error_tv=2131363393;
        public static int password_et=2131363394;
        public static int password_input=2131363395;
        public static int password_input_layout=2131363396;
        public static int password_input_layout_wrapper=2131363397;
        public static int password_layout=2131363398;
        public static int password_rule_tv=2131363399;
        public static int phone_error_tv=2131363459;
        public static int phone_input=2131363460;
        public static int phone_input_number_layout_internal_wrapper=2131363461;
        public static int phone_number_input_divider=2131363462;
        public static int phone_number_input_layout=2131363463;
        public static int phone_number_input_layout_wrapper=2131363464;
        public static int progress_bar=2131363551;
        public static int region_picker_entry_tv=2131363619;
        public static int resend_btn=2131363643;
        public static int reset_by_phone_tv=2131363645;
        public static int send_btn=2131363891;
        public static int send_email_btn=2131363892;
        public static int set_up_btn=2131363895;
        public static int set_up_password_fragment=2131363896;
        public static int setting_btn=2131363897;
        public static int settings_btn=2131363898;
        public static int sign_in_fragment=2131363920;
        public static int sign_in_tv=2131363921;
        public static int sign_up_btn=2131363923;
        public static int sign_up_fragment=2131363924;
        public static int sign_up_tv=2131363925;
        public static int social_login_header_tv=2131363943;
        public static int title=2131364174;
        public static int title_divider=2131364177;
        public static int title_tv=2131364182;
        public static int to_sign_in_divider=2131364183;
        public static int to_sign_in_tv=2131364184;
        public static int try_another_email_tv=2131364240;
        public static int user_agreement_tv=2131364284;
        public static int username_error_tv=2131364288;
        public static int username_et=2131364289;
        public static int username_input=2131364290;
        public static int username_input_layout=2131364291;
        public static int username_input_layout_wrapper=2131364292;
        public static int username_layout=2131364293;
        public static int verify_btn=2131364320;
        public static int verify_code_group=2131364321;
        public static int verify_instruction_tv=2131364322;
    }
    public static final class layout {
        private layout() {
        }

        public static int fragment_connect_to_social=2131558644;
        public static int fragment_forget_password=2131558654;
        public static int fragment_login_host=2131558660;
        public static int fragment_mfa=2131558661;
        public static int fragment_set_up_password=2131558689;
        public static int fragment_sign_in=2131558693;
        public static int fragment_sign_up=2131558694;
        public static int item_verification_option=2131558725;
    }
    public static final class navigation {
        private navigation() {
        }

        public static int login=2131820544;
    }
    public static final class plurals {
        private plurals() {
        }

        public static int mfa_page_error_attempts_left=2131886119;
        public static int mfa_resend_btn_label_count_down=2131886120;
    }
    public static final class string {
        private string() {
        }

        public static int biometric_login_dialog_message=2132017430;
        public static int biometric_login_dialog_title=2132017431;
        public static int biometric_login_type_password=2132017432;
        public static int connect_to_facebook_account_connected=2132017948;
        public static int connect_to_facebook_page_title=2132017949;
        public static int connect_to_facebook_password_instruction=2132017950;
        public static int connect_to_google_account_connected=2132017951;
        public static int connect_to_google_page_title=2132017952;
        public static int connect_to_google_password_instruction=2132017953;
        public static int connect_to_social_account_connected=2132017954;
        public static int connect_to_social_connect_btn=2132017955;
        public static int connect_to_social_email_instruction=2132017956;
        public static int connect_to_social_page_title=2132017957;
        public static int connect_to_social_password_instruction=2132017958;
        public static int forget_password_check_email=2132018562;
        public static int forget_password_enter_email_instruction=2132018563;
        public static int forget_password_error_user_not_found=2132018564;
        public static int forget_password_link_not_received=2132018565;
        public static int forget_password_link_sent=2132018566;
        public static int forget_password_page_title=2132018567;
        public static int forget_password_resend_button=2132018568;
        public static int forget_password_reset_by_phone=2132018569;
        public static int forget_password_return_to_sign_in=2132018570;
        public static int forget_password_send_button=2132018571;
        public static int forget_password_try_another_email=2132018572;
        public static int mfa_cs_label=2132019428;
        public static int mfa_inline_error_code_expired=2132019429;
        public static int mfa_message_rate_label=2132019430;
        public static int mfa_options_instruction=2132019431;
        public static int mfa_page_title=2132019432;
        public static int mfa_resend_btn_label=2132019433;
        public static int mfa_send_btn_label=2132019434;
        public static int mfa_verify_button_label=2132019435;
        public static int mfa_verify_code_instruction=2132019436;
        public static int set_up_password_error_password_unqualified=2132020826;
        public static int set_up_password_error_passwords_mismatched=2132020827;
        public static int set_up_password_page_instruction=2132020828;
        public static int set_up_password_page_title=2132020829;
        public static int set_up_password_pwd_input_reenter_hint=2132020830;
        public static int set_up_password_set_up_btn_label=2132020831;
        public static int sign_in_agreement_policy_label=2132020873;
        public static int sign_in_facebook_btn=2132020874;
        public static int sign_in_facebook_error_webview_not_installed=2132020875;
        public static int sign_in_forget_password_label=2132020876;
        public static int sign_in_google_btn=2132020877;
        public static int sign_in_guest_order_lookup_label=2132020878;
        public static int sign_in_inline_error_username_invalid=2132020879;
        public static int sign_in_log_in_btn=2132020880;
        public static int sign_in_page_error_max_attempts_exceeded=2132020881;
        public static int sign_in_page_error_username_pwd_mismatched=2132020882;
        public static int sign_in_page_title=2132020883;
        public static int sign_in_password_input_hint=2132020884;
        public static int sign_in_setting_label=2132020885;
        public static int sign_in_sign_up_label=2132020886;
        public static int sign_in_social_login_instruction=2132020887;
        public static int sign_in_username_input_hint=2132020888;
        public static int sign_up_agreement_policy_label=2132020893;
        public static int sign_up_page_error_account_existed=2132020894;
        public static int sign_up_page_error_phone_linked=2132020895;
        public static int sign_up_page_title=2132020896;
        public static int sign_up_password_input_hint=2132020897;
        public static int sign_up_phone_input_hint=2132020898;
        public static int sign_up_sign_up_btn=2132020899;
        public static int sign_up_to_login_label=2132020900;
        public static int sign_up_username_input_hint=2132020901;
    }
    public static final class style {
        private style() {
        }

        public static int SetUpPasswordEditText=2132083308;
        public static int TextAppearance_Login_EditText=2132083444;
        public static int TextAppearance_Login_Hint=2132083445;
        public static int TextAppearance_Login_InlineError=2132083446;
        public static int TextAppearance_Login_InlineError_ZeroHeight=2132083447;
        public static int ThemeOverlay_Login_TextInputEditText_OutlinedBox_Dense=2132083724;
        public static int Widget_Login_ImageButton_CloseButton=2132083929;
        public static int Widget_Login_SocialButton_Facebook=2132083930;
        public static int Widget_Login_SocialButton_Google=2132083931;
        public static int Widget_Login_TextInputEditText_OutlinedBox_Dense=2132083932;
        public static int Widget_Login_TextInputLayout=2132083933;
        public static int Widget_Login_TextView_ClickableTextView=2132083934;
        public static int Widget_Login_TextView_Error=2132083935;
        public static int Widget_Login_TextView_Label=2132083936;
        public static int Widget_Login_TextView_Link=2132083937;
        public static int Widget_Login_TextView_Title=2132083938;
        public static int Widget_ZalneVan_TextView_DisplayedVerifyCode=2132084245;
    }
}
