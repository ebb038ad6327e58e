package com.zalnevan.cartview;

public final class R {
  public static final class id {
    public static int bottomBarCartLayout = 2131362086;

    public static int cartItemsRecyclerView = 2131362155;

    public static int cartItemsPlaceholder = 2131362154;

    public static int unavailableRecyclerView = 2131364262;

    public static int goToCheckoutLayout = 2131362785;

    public static int cart_price = 2131362165;

    public static int cart_quantity = 2131362166;

    public static int transfer = 2131364215;

    public static int split = 2131363954;

    public static int addOnsGroup = 2131361917;

    public static int addonRecyclerView = 2131361939;

    public static int cartPrice = 2131362156;

    public static int cartQuantity = 2131362157;

    public static int cart_item_quantity_and_price = 2131362164;

    public static int cart_item_event_date = 2131362160;

    public static int cart_item_event_name = 2131362162;

    public static int cart_item_event_image = 2131362161;

    public static int cart_item_delivery_method = 2131362159;

    public static int guideline = 2131362811;

    public static int title = 2131364174;

    public static int text_holders = 2131364077;

    public static int sh_toolbar = 2131363905;

    public static int continueShoppingButton = 2131362400;

    public static int see_tickets_button = 2131363849;

    public static int view_similar_button = 2131364339;

    public static int close_button = 2131362233;

    public static int item_unavailable_title = 2131362941;

    public static int item_unavailable_message = 2131362940;

    public static int date = 2131362435;

    public static int image = 2131362872;

    public static int group = 2131362801;

    public static int progress_bar = 2131363551;

    public static int toolbar_title = 2131364191;

    public static int checkout_title = 2131362211;

    public static int subtotal_text_view = 2131364012;

    public static int subtotal_title_text_view = 2131364013;

    public static int keeping_shopping = 2131362945;

    public static int addons_title = 2131361945;

    public static int addons_split = 2131361944;

    public static int pullToRefresh = 2131363565;

    public static int addon_event_name = 2131361941;

    public static int addon_event_image = 2131361940;

    public static int addon_item_event_date = 2131361942;

    public static int addon_item_event_venue = 2131361943;

    private id() {
    }
  }

  public static final class color {
    public static int gray = 2131099832;

    public static int gray_100 = 2131099833;

    public static int grayed_out = 2131099834;

    private color() {
    }
  }

  public static final class layout {
    public static int cart_bottom_bar = 2131558492;

    public static int cart_items = 2131558496;

    public static int cart_item = 2131558494;

    public static int unavailable_item = 2131559062;

    public static int addon_item = 2131558476;

    public static int cart_review_buy = 2131558498;

    public static int cart_items_placeholder = 2131558497;

    public static int cart_item_placeholder = 2131558495;

    private layout() {
    }
  }

  public static final class string {
    public static int cart_buy_before_sold_out = 2132017546;

    public static int cart_see_tickets = 2132017564;

    public static int cart_bottom_bar_checkout = 2132017545;

    public static int cart_remove_unavailable_item_button = 2132017563;

    public static int event_item_picture = 2132018368;

    public static int cart_view_similar_tickets = 2132017569;

    public static int cart_subtotal_title = 2132017567;

    public static int cart_remove_cart_item_title = 2132017562;

    public static int cart_cart_title = 2132017550;

    public static int cart_sold_out_title = 2132017566;

    public static int cart_add_these_extras = 2132017541;

    public static int cart_items_price_quantity = 2132017559;

    public static int cart_continue_shopping = 2132017553;

    public static int cart_remove_cart_item_description = 2132017561;

    public static int cart_sold_out_message = 2132017565;

    private string() {
    }
  }

  public static final class drawable {
    public static int button_border = 2131231048;

    public static int baseline_close_black_18 = 2131230997;

    public static int rounded_borders_placeholder = 2131231979;

    public static int baseline_delete_white_24 = 2131230999;

    public static int cart_item_background = 2131231074;

    public static int cart_item_divider = 2131231075;

    public static int unavailable_item_divider = 2131232087;

    public static int rounded_borders = 2131231978;

    public static int transparent_button_selector = 2131232085;

    public static int baseline_expand_more_black_24 = 2131231000;

    public static int transparent_button_no_border_selector = 2131232084;

    private drawable() {
    }
  }

  public static final class style {
    public static int Theme_ZalneVan_Cart_Clear_Button = 2132083702;

    public static int TextAppearance_ZalneVan_CartItem_Subtext = 2132083524;

    public static int TextAppearance_ZalneVan_CartItem_Text = 2132083525;

    public static int TextAppearance_ZalneVan_UnavailableCartItem_Body = 2132083558;

    public static int TextAppearance_ZalneVan_Cart = 2132083520;

    public static int TextAppearance_ZalneVan_UnavailableCartItem_Headline = 2132083559;

    public static int TextAppearance_ZalneVan_Cart_Title = 2132083521;

    public static int TextAppearance_ZalneVan_Cart_Toolbar_Title = 2132083523;

    public static int CartBarStyle = 2132083182;

    public static int TextAppearance_ZalneVan_Cart_Title2 = 2132083522;

    private style() {
    }
  }

  private R() {
  }
}
