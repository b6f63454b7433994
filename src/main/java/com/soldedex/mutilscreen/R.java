package com.soldedex.mutilscreen;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0b02a3;
        public static final int activity_vertical_margin=0x7f0b02de;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200ba;
        public static final int icon_loading=0x7f0200d2;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c000c;
        public static final int AppTheme=0x7f0c0096;
    }
}
