package com.galmerel.app;

/**
 * Resource ids for the app's {@code res/} resources.
 */
public final class R {

    private R() {
        // utility class; not instantiated
    }

    /** Color resource ids. */
    public static final class color {
        public static int brand_primary = 0x7f020002;
        public static int brand_secondary = 0x7f020003;
        public static int launcher_bg = 0x7f020006;

        private color() {}
    }

    /** Drawable resource ids. */
    public static final class drawable {
        public static int ic_launcher_background = 0x7f040007;
        public static int ic_launcher_background_white = 0x7f040008;
        public static int ic_launcher_foreground = 0x7f040009;
        public static int logo = 0x7f040014;
        public static int ic_op_airtel = 0x7f04000a;
        public static int ic_op_airteldigitaltv = 0x7f04000b;
        public static int ic_op_bsnl = 0x7f04000c;
        public static int ic_op_dishtv = 0x7f04000d;
        public static int ic_op_jio = 0x7f04000e;
        public static int ic_op_sundirect = 0x7f04000f;
        public static int ic_op_tatasky = 0x7f040010;
        public static int ic_op_vi = 0x7f040011;
        public static int ic_op_videocon = 0x7f040012;
        public static int ic_whatsapp = 0x7f040013;

        private drawable() {}
    }

    /** Mipmap resource ids. */
    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;

        private mipmap() {}
    }

    /** String resource ids. */
    public static final class string {
        public static int app_name = 0x7f090001;

        private string() {}
    }

    /** Style resource ids. */
    public static final class style {
        public static int Theme_GalmeRel = 0x7f0a0008;

        private style() {}
    }
}
