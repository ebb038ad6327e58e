package com.zalnevan.eventswidgetview;

public final class R {

	private R() {
	}

	public static final class attr {
		public static int appWidgetBackgroundColor = 2130968636;
		public static int appWidgetTextColor = 2130968637;

		private attr() {
		}
	}

	public static final class color {
		public static int light_blue_200 = 2131099844;
		public static int light_blue_50 = 2131099845;
		public static int light_blue_600 = 2131099846;
		public static int light_blue_900 = 2131099847;

		private color() {
		}
	}

	public static final class dimen {
		public static int large_widget_event_container_border_radius = 2131165546;
		public static int large_widget_extended_container_height = 2131165547;
		public static int large_widget_extended_date_bottom_margin = 2131165548;
		public static int large_widget_extended_date_left_margin = 2131165549;
		public static int large_widget_extended_date_size = 2131165550;
		public static int large_widget_extended_title_bottom_margin = 2131165551;
		public static int large_widget_extended_title_left_margin = 2131165552;
		public static int large_widget_extended_title_size = 2131165553;
		public static int large_widget_height = 2131165554;
		public static int large_widget_horizontal_container_margin = 2131165555;
		public static int large_widget_horizontal_container_top_margin = 2131165556;
		public static int large_widget_icon_right_margin = 2131165557;
		public static int large_widget_icon_size = 2131165558;
		public static int large_widget_icon_top_margin = 2131165559;
		public static int large_widget_item_width = 2131165560;
		public static int large_widget_list_vertical_spacing = 2131165561;
		public static int large_widget_margin = 2131165562;
		public static int large_widget_short_container_height = 2131165563;
		public static int large_widget_short_container_margin = 2131165564;
		public static int large_widget_short_container_top_margin = 2131165565;
		public static int large_widget_short_date_size = 2131165566;
		public static int large_widget_short_date_top_margin = 2131165567;
		public static int large_widget_short_image_height = 2131165568;
		public static int large_widget_short_image_width = 2131165569;
		public static int large_widget_short_text_layout_margin = 2131165570;
		public static int large_widget_short_title_size = 2131165571;
		public static int large_widget_width = 2131165572;
		public static int medium_widget_empty_margin_bottom = 2131165936;
		public static int medium_widget_empty_margin_horizontal = 2131165937;
		public static int medium_widget_empty_margin_top = 2131165938;
		public static int medium_widget_grid_spacing = 2131165939;
		public static int medium_widget_height = 2131165940;
		public static int medium_widget_width = 2131165941;
		public static int square_widget_border_radius = 2131166225;
		public static int square_widget_container_margin = 2131166226;
		public static int square_widget_container_top_margin = 2131166227;
		public static int square_widget_event_container_border_radius = 2131166228;
		public static int square_widget_event_date_text_margin = 2131166229;
		public static int square_widget_event_date_text_size = 2131166230;
		public static int square_widget_event_icon_height = 2131166231;
		public static int square_widget_event_icon_margin_bottom = 2131166232;
		public static int square_widget_event_icon_margin_top = 2131166233;
		public static int square_widget_event_name_text_size = 2131166234;
		public static int square_widget_event_text_horizontal_margin = 2131166235;
		public static int square_widget_event_text_margin = 2131166236;
		public static int square_widget_event_width = 2131166237;
		public static int square_widget_icon_right_margin = 2131166238;
		public static int square_widget_icon_size = 2131166239;
		public static int square_widget_padding = 2131166240;
		public static int square_widget_title_left_margin = 2131166241;
		public static int square_widget_title_size = 2131166242;
		public static int square_widget_title_top_margin = 2131166243;
		public static int square_widget_width = 2131166244;

		private dimen() {
		}
	}

	public static final class drawable {
		public static int empty_large_widget = 2131231169;
		public static int empty_medium_widget = 2131231170;
		public static int ic_logo_indigo = 2131231561;
		public static int ic_logo_white = 2131231562;
		public static int large_widget_empty_background = 2131231693;
		public static int large_widget_preview = 2131231694;
		public static int medium_widget_preview = 2131231755;
		public static int square_widget_background = 2131232035;
		public static int square_widget_empty_background = 2131232036;
		public static int squared_widget_preview = 2131232037;

		private drawable() {
		}
	}

	public static final class id {
		public static int empty_view = 2131362542;
		public static int event_grid = 2131362582;
		public static int event_list = 2131362605;
		public static int large_widget_container_layout = 2131362978;
		public static int large_widget_event_date = 2131362979;
		public static int large_widget_event_image = 2131362980;
		public static int large_widget_event_name = 2131362981;
		public static int large_widget_top_icon = 2131362982;
		public static int square_widget_container_layout = 2131363960;
		public static int square_widget_event_date = 2131363961;
		public static int square_widget_event_icon = 2131363962;
		public static int square_widget_event_name = 2131363963;
		public static int square_widget_top_icon = 2131363964;

		private id() {
		}
	}

	public static final class layout {
		public static int large_events_widget = 2131558729;
		public static int large_extended_events_item = 2131558730;
		public static int large_short_events_item = 2131558731;
		public static int medium_events_widget = 2131558822;
		public static int square_events_item = 2131559023;
		public static int square_events_widget = 2131559024;

		private layout() {
		}
	}

	public static final class string {
		public static int global_tickets_noun = 2132018813;

		private string() {
		}
	}

	public static final class style {
		public static int ThemeOverlay_Nativeandroid_AppWidgetContainer = 2132083826;

		private style() {
		}
	}

	public static final class styleable {
		public static int[] AppWidgetAttrs = new int[]{2130968636, 2130968637};
		public static int AppWidgetAttrs_appWidgetBackgroundColor = 0;
		public static int AppWidgetAttrs_appWidgetTextColor = 1;

		private styleable() {
		}
	}

	public static final class xml {
		public static int large_events_widget_info = 2132213762;
		public static int medium_events_widget_info = 2132213763;
		public static int square_events_widget_info = 2132213766;

		private xml() {
		}
	}
}
