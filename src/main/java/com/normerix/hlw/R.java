package com.normerix.hlw;

public final class R {
    public static final class drawable {
        public static final int ic_launcher_common = 0x7f0201ff;
    }
    public static final class string {
        public static final int app_name = 0x7f0702d8;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f060052;

        public static final int AppTheme = 0x7f060053;
    }
}
