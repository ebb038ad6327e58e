package com.zalnevan.pencilbannerview;

public final class R {
    private R() {}

    public static final class attr {
        public static int showButton = 2130969744;
        public static int showClose = 2130969745;
        public static int showIcon = 2130969748;

        private attr() {}
    }

    public static final class id {
        public static int top_level = 2131364206;
        public static int urgency_message_button = 2131364274;
        public static int urgency_message_close_btn = 2131364275;
        public static int urgency_message_icon = 2131364277;
        public static int urgency_message_text = 2131364278;

        private id() {}
    }

    public static final class layout {
        public static int layout_pencil_banner_container = 2131558763;

        private layout() {}
    }

    public static final class styleable {
        public static int PencilBannerView_showButton = 0;
        public static int PencilBannerView_showClose = 1;
        public static int PencilBannerView_showIcon = 2;
        public static int[] PencilBannerView = new int[] {
            2130969744,
            2130969745,
            2130969748
        };

        private styleable() {}
    }
}
