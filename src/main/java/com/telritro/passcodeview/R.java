package com.telritro.passcodeview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int dividerColor = 2130968947;
        public static final int fingerprintDefaultText = 2130969014;
        public static final int fingerprintEnable = 2130969015;
        public static final int fingerprintTextColor = 2130969016;
        public static final int fingerprintTextSize = 2130969017;
        public static final int giveTactileFeedback = 2130969065;
        public static final int noOfColumns = 2130969330;
        public static final int noOfRows = 2130969331;
        public static final int patternLineColor = 2130969359;
        public static final int pin_titleText = 2130969376;
        public static final int pin_titleTextColor = 2130969377;
        public static final int titleText = 2130969570;
        public static final int titleTextColor = 2130969572;
    }

    public static final class color {
        private color() {
        }

        public static final int lib_divider_color = 2131099804;
        public static final int lib_indicator_filled_color = 2131099805;
        public static final int lib_indicator_stroke_color = 2131099806;
        public static final int lib_key_background_color = 2131099807;
        public static final int lib_key_default_color = 2131099808;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int lib_divider_horizontal_margin = 2131165406;
        public static final int lib_divider_vertical_margin = 2131165407;
        public static final int lib_dot_cell_radius_radius = 2131165408;
        public static final int lib_fingerprint_status_text_size = 2131165409;
        public static final int lib_indicator_padding = 2131165410;
        public static final int lib_indicator_radius = 2131165411;
        public static final int lib_indicator_stroke_width = 2131165412;
        public static final int lib_key_padding = 2131165413;
        public static final int lib_key_stroke_width = 2131165414;
        public static final int lib_key_text_size = 2131165415;
        public static final int lib_min_touch_radius = 2131165416;
        public static final int lib_title_text_size = 2131165417;
        public static final int lib_title_vertical_margin = 2131165418;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_back_space = 2131231032;
        public static final int ic_fingerprint = 2131231059;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] PasscodeView = {2130968947, 2130969014, 2130969015, 2130969016, 2130969017, 2130969065};
        public static final int PasscodeView_dividerColor = 0;
        public static final int PasscodeView_fingerprintDefaultText = 1;
        public static final int PasscodeView_fingerprintEnable = 2;
        public static final int PasscodeView_fingerprintTextColor = 3;
        public static final int PasscodeView_fingerprintTextSize = 4;
        public static final int PasscodeView_giveTactileFeedback = 5;
        public static final int[] PatternView = {2130969330, 2130969331, 2130969359, 2130969570, 2130969572};
        public static final int PatternView_noOfColumns = 0;
        public static final int PatternView_noOfRows = 1;
        public static final int PatternView_patternLineColor = 2;
        public static final int PatternView_titleText = 3;
        public static final int PatternView_titleTextColor = 4;
        public static final int[] PinView = {2130969376, 2130969377};
        public static final int PinView_pin_titleText = 0;
        public static final int PinView_pin_titleTextColor = 1;
    }
}
