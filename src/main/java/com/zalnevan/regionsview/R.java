package com.zalnevan.regionsview;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int  region_picker_input_background = 2131231973;

    private drawable() {
    }
  }

  public static final class id {
    public static int  calling_code_tv = 2131362138;

    public static int  check_iv = 2131362202;

    public static int  close_btn = 2131362232;

    public static int  flag_iv = 2131362734;

    public static int  other_header = 2131363368;

    public static int  region_rv = 2131363620;

    public static int  region_tv = 2131363621;

    public static int  search_input = 2131363761;

    public static int  suggested_header = 2131364022;

    public static int  title_tv = 2131364182;

    private id() {
    }
  }

  public static final class layout {
    public static int  fragment_region_picker = 2131558683;

    public static int  region_header_others = 2131558966;

    public static int  region_header_suggested = 2131558967;

    public static int  region_item = 2131558968;

    private layout() {
    }
  }

  public static final class string {
    public static int  region_picker_header_others_label = 2132020592;

    public static int  region_picker_header_suggested_label = 2132020593;

    public static int  region_picker_search_hint = 2132020594;

    public static int  region_picker_title = 2132020595;

    private string() {
    }
  }

  public static final class style {
    public static int  TextAppearance_RegionPicker_Body1 = 2132083503;

    public static int  TextAppearance_RegionPicker_Body2 = 2132083504;

    public static int  Widget_RegionPicker_TextView_RegionHeader = 2132084225;

    public static int  Widget_RegionPicker_TextView_RegionItem = 2132084226;

    private style() {
    }
  }
}
