package com.ixdevan.douyoua.resources;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_launcher = 2131034254;
        public static final int qk_game_load01 = 2131034276;
        public static final int qk_game_load02 = 2131034277;
        public static final int qk_game_load03 = 2131034278;
        public static final int qk_game_load04 = 2131034279;
        public static final int qk_game_load05 = 2131034280;
        public static final int qk_game_load06 = 2131034281;
        public static final int qk_game_load07 = 2131034282;
        public static final int qk_game_load08 = 2131034283;
        public static final int qk_game_loadbg = 2131034284;
        public static final int qk_game_loading = 2131034285;

        private drawable() {
        }
    }

    public static final class id {
        public static final int qk_img_loading = 2131099996;

        private id() {
        }
    }

    public static final class layout {
        public static final int qk_game_view_loading = 2131165259;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131230722;

        private mipmap() {
        }
    }

    public static final class style {
        public static final int qk_game_style_loading = 2131361802;

        private style() {
        }
    }

    public static final class xml {
        public static final int filepaths = 2131427329;
        public static final int network_security_config = 2131427330;

        private xml() {
        }
    }
}
