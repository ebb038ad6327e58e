package com.zalnevan.shoppingcartview;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int deleteButton = 2131362448;
        public static int emptyView = 2131362533;
        public static int frameLayout = 2131362769;
        public static int progress_bar = 2131363551;
        public static int spinner = 2131363950;
        public static int spinnerDropdown = 2131363951;
        public static int searchBar = 2131363750;
        public static int title = 2131364174;
        public static int item_unavailable_title = 2131362941;
        public static int item_unavailable_message = 2131362940;
        public static int see_tickets_button = 2131363849;
        public static int view_similar_button = 2131364339;
        public static int close_button = 2131362233;
        public static int cart_item_delivery_method = 2131362159;
        public static int cart_item_event_date = 2131362160;
        public static int cart_item_event_image = 2131362161;
        public static int cart_item_price = 2131362163;
        public static int cart_item_event_name = 2131362162;
        public static int divider = 2131362498;
        public static int checkbox = 2131362203;
        public static int tvItem = 2131364245;
        public static int cartItemsPlaceholder = 2131362154;
        public static int text_holders = 2131364077;
        public static int image = 2131362872;
        public static int transfer = 2131364215;
        public static int date = 2131362435;
        public static int cart_quantity = 2131362166;
        public static int cart_price = 2131362165;
        public static int goToCheckoutHolder = 2131362784;
        public static int buyLater = 2131362122;
        public static int cartItemsRecyclerView = 2131362155;
        public static int buyLaterItemsRecyclerView = 2131362123;
        public static int checkout_title = 2131362211;
        public static int checkoutHolderUrgencyMsg = 2131362209;
        public static int checkoutButton = 2131362208;
        public static int browseEvents = 2131362095;
        public static int cartPrice = 2131362156;
        public static int cartQuantity = 2131362157;
        public static int bottomBarCartLayout = 2131362086;
        public static int tab_custom_view = 2131364035;
        public static int tabLayout = 2131364029;
        public static int fragmentContainer = 2131362763;
        public static int parentCoord = 2131363381;
        public static int toolbar = 2131364189;
        public static int appBarLayout = 2131361994;
        public static int addonRecyclerView = 2131361939;
        public static int addon_event_name = 2131361941;
        public static int addon_event_image = 2131361940;
        public static int addon_item_event_date = 2131361942;
        public static int addon_item_event_venue = 2131361943;
        public static int addons_split = 2131361944;
        public static int addons_title = 2131361945;
        public static int textViewAlreadyInCart = 2131364070;
        public static int scrollView = 2131363738;
        public static int barrierBottom = 2131362065;
        public static int barrierTop = 2131362066;
        public static int guideline = 2131362811;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int baseline_close_black_18 = 2131230997;
        public static int baseline_expand_more_black_24 = 2131231000;
        public static int button_border = 2131231048;
        public static int baseline_delete_outline_black_18 = 2131230998;
        public static int cart_item_divider = 2131231075;
        public static int cart_cat_button_selector = 2131231073;
        public static int spinner_box_selector = 2131232029;
        public static int ic_shopping_cart = 2131231639;
        public static int transparent_button_selector = 2131232085;
        public static int rounded_borders = 2131231978;
        public static int transparent_button_no_border_selector = 2131232084;
        public static int rounded_borders_white = 2131231980;
        public static int rounded_borders_placeholder = 2131231979;
        public static int cart_item_background = 2131231074;
        public static int unavailable_item_divider = 2131232087;
    }

    public static final class string {
        private string() {
        }

        public static int spinner_quantity_prefix = 2132020924;
        public static int spinner_quantity = 2132020923;
        public static int event_item_picture = 2132018368;

        public static int cart_add_these_extras = 2132017541;
        public static int cart_action_buy_later = 2132017540;
        public static int cart_move_selected_to_cart = 2132017560;
        public static int cart_buy_later_empty_title = 2132017548;
        public static int cart_buy_later_empty_message = 2132017547;
        public static int cart_buy_before_sold_out = 2132017546;
        public static int cart_subtotal_title = 2132017567;
        public static int cart_items_price_each = 2132017558;
        public static int cart_cart_title = 2132017550;
        public static int cart_check_out_before = 2132017551;
        public static int cart_sold_out_message = 2132017565;
        public static int cart_sold_out_title = 2132017566;
        public static int cart_already_in_cart = 2132017544;
        public static int cart_go_to_checkout = 2132017557;
        public static int cart_update_cart = 2132017568;
        public static int cart_checkout_button_title = 2132017552;
        public static int cart_buy_later_tab_title = 2132017549;
        public static int cart_see_tickets = 2132017564;
        public static int cart_view_similar_tickets = 2132017569;
        public static int cart_remove_unavailable_item_button = 2132017563;
        public static int cart_continue_shopping = 2132017553;
        public static int cart_remove_cart_item_title = 2132017562;
        public static int cart_empty_message_button = 2132017555;
        public static int cart_remove_cart_item_description = 2132017561;
        public static int cart_empty_message = 2132017554;
        public static int cart_empty_title = 2132017556;
    }

    public static final class layout {
        public static int related_event_addon_item = 2131558969;
        public static int fragment_shopping_cart_items = 2131558692;
        public static int cart_item_placeholder = 2131558495;
        public static int cart_items_placeholder = 2131558497;
        public static int fragment_cart_tab_host = 2131558642;
        public static int unavailable_shopping_cart_item = 2131559063;
        public static int cart_checkout_button_holder = 2131558493;
        public static int spinner_item = 2131559019;
        public static int shopping_cart_item = 2131559014;
        public static int fragment_buy_later_items = 2131558641;
        public static int shopping_cart_tab_view = 2131559015;
        public static int buy_later_item = 2131558489;
        public static int cart_bottom_bar = 2131558492;

        private layout() {
        }
    }

    public static final class color {
        private color() {
        }

        public static int grayed_out_alpha15 = 2131099835;

        public static int gray = 2131099832;
        public static int gray_100 = 2131099833;
    }

    public static final class plurals {
        private plurals() {
        }

        public static int cart_checkout_button_items_msg = 2131886087;
    }

    public static final class style {
        private style() {
        }

        public static int ShapeAppearance_ZalneVan_Cart_SmallComponent = 2132083344;
        public static int CartBarStyle = 2132083182;
        public static int Theme_ZalneVan_Cart_Clear_Button = 2132083702;
        public static int CartEmptyTitle = 2132083184;
        public static int ShoppingCart_TabLayout = 2132083364;
        public static int CartEmptyMessage = 2132083183;
        public static int ShoppingCartTabText = 2132083365;
        public static int ZalneVanSpinnerItem = 2132083371;
        public static int TextAppearance_ZalneVan_CartItem_Text_Quantity = 2132083526;
        public static int TextAppearance_ZalneVan_Cart_Title2 = 2132083522;
        public static int TextAppearance_ZalneVan_Cart_Title = 2132083521;
        public static int TextAppearance_ZalneVan_CartItem_Text = 2132083525;
        public static int TextAppearance_ZalneVan_UnavailableCartItem_Headline = 2132083559;
        public static int TextAppearance_ZalneVan_Cart_Toolbar_Title = 2132083523;
        public static int TextAppearance_ZalneVan_UnavailableCartItem_Body = 2132083558;
        public static int TextAppearance_ZalneVan_Cart = 2132083520;

        public static int TextAppearance_ZalneVan_CartItem_Subtext = 2132083524;

        public static int ZalneVan_ExposedDropdownMenu = 2132083367;
        public static int ZalneVan_ExposedDropdownMenu_ExposedDropdownMenu_MaterialThemeOverlay = 2132083369;
        public static int ZalneVan_ExposedDropdownMenu_AutoCompleteStyle = 2132083368;

    }
}
