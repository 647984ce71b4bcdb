package com.rockerhieu.rvadapter.endless;

public final class R {
    private R() {}

    public static final class attr {
        public static final int layoutManager = 0x7f040235;
        public static final int reverseLayout = 0x7f04033e;
        public static final int spanCount = 0x7f040362;
        public static final int stackFromEnd = 0x7f040368;

        private attr() {}
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700d5;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700d6;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700d7;

        private dimen() {}
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0a03ed;

        private id() {}
    }

    public static final class layout {
        public static final int item_loading = 0x7f0d00f9;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f1203e7;

        private string() {}
    }

    public static final class styleable {
        public static final int RecyclerView_android_clipToPadding = 0x00000001;
        public static final int RecyclerView_android_descendantFocusability = 0x00000002;
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_fastScrollEnabled = 0x00000003;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000004;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000005;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000006;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000007;
        public static final int RecyclerView_layoutManager = 0x00000008;
        public static final int RecyclerView_reverseLayout = 0x00000009;
        public static final int RecyclerView_spanCount = 0x0000000a;
        public static final int RecyclerView_stackFromEnd = 0x0000000b;
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401b1,
            0x7f0401b2, 0x7f0401b3, 0x7f0401b4, 0x7f0401b5,
            0x7f040235, 0x7f04033e, 0x7f040362, 0x7f040368
        };

        private styleable() {}
    }
}
