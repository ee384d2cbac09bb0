package com.calrenor.dropdown;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int in = 2130771987;
        public static final int out = 2130771988;

        private anim() {
        }
    }

    public static final class attr {
        public static final int backgroundColor = 2130903097;
        public static final int bottomLineColor = 2130903115;
        public static final int firstItemSelected = 2130903282;
        public static final int hintTextColor = 2130903320;
        public static final int showArrow = 2130903490;
        public static final int textColor = 2130903583;

        private attr() {
        }
    }

    public static final class color {
        public static final int ash = 2131034139;
        public static final int black = 2131034144;
        public static final int colorAccent = 2131034164;
        public static final int colorPrimary = 2131034165;
        public static final int colorPrimaryDark = 2131034166;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099723;
        public static final int activity_vertical_margin = 2131099724;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int arrow = 2131165276;
        public static final int arrow_up = 2131165277;
        public static final int down_arrow = 2131165357;
        public static final int ms__drawable = 2131165433;
        public static final int ms__drop_down_shadow = 2131165434;
        public static final int ms__shadow_background = 2131165435;
        public static final int rounded_listview_background = 2131165495;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623986;

        private string() {
        }
    }

    public static final class style {
        public static final int PopupAnimation = 2131689709;

        private style() {
        }
    }

    public static final class styleable {
        public static final int DropDownAttrs_backgroundColor;
        public static final int DropDownAttrs_bottomLineColor;
        public static final int DropDownAttrs_firstItemSelected;
        public static final int DropDownAttrs_hintTextColor;
        public static final int DropDownAttrs_showArrow;
        public static final int[] DropDownAttrs = new int[]{2130903097, 2130903115, 2130903282, 2130903320, 2130903490, 2130903583};
        public static final int DropDownAttrs_textColor;

        static {
            DropDownAttrs_backgroundColor = 0;
            DropDownAttrs_bottomLineColor = 1;
            DropDownAttrs_firstItemSelected = 2;
            DropDownAttrs_hintTextColor = 3;
            DropDownAttrs_showArrow = 4;
            DropDownAttrs_textColor = 5;
        }

        private styleable() {
        }
    }
}
