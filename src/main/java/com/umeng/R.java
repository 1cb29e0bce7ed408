package com.umeng;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 2131231567;
        public static final int umeng_socialize_btn_bg = 2131231568;
        public static final int umeng_socialize_copy = 2131231569;
        public static final int umeng_socialize_copyurl = 2131231570;
        public static final int umeng_socialize_delete = 2131231571;
        public static final int umeng_socialize_edit_bg = 2131231572;
        public static final int umeng_socialize_menu_default = 2131231574;
        public static final int umeng_socialize_more = 2131231575;
        public static final int umeng_socialize_share_music = 2131231576;
        public static final int umeng_socialize_share_video = 2131231577;
        public static final int umeng_socialize_share_web = 2131231578;

        private drawable() {
        }
    }

    public static final class id {
        public static final int progress_bar_parent = 2131362918;
        public static final int root = 2131362998;
        public static final int socialize_image_view = 2131363095;
        public static final int socialize_text_view = 2131363096;
        public static final int umeng_back = 2131363339;
        public static final int umeng_del = 2131363340;
        public static final int umeng_image_edge = 2131363341;
        public static final int umeng_share_btn = 2131363342;
        public static final int umeng_share_icon = 2131363343;
        public static final int umeng_socialize_follow = 2131363344;
        public static final int umeng_socialize_follow_check = 2131363345;
        public static final int umeng_socialize_share_bottom_area = 2131363346;
        public static final int umeng_socialize_share_edittext = 2131363347;
        public static final int umeng_socialize_share_titlebar = 2131363348;
        public static final int umeng_socialize_share_word_num = 2131363349;
        public static final int umeng_socialize_titlebar = 2131363350;
        public static final int umeng_title = 2131363351;
        public static final int umeng_web_title = 2131363352;
        public static final int webView = 2131363432;

        private id() {
        }
    }

    public static final class layout {
        public static final int socialize_share_menu_item = 2131558850;
        public static final int umeng_socialize_oauth_dialog = 2131558884;
        public static final int umeng_socialize_share = 2131558885;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755069;
        public static final int umeng_socialize_sharetodouban = 2131756101;
        public static final int umeng_socialize_sharetolinkin = 2131756102;
        public static final int umeng_socialize_sharetorenren = 2131756103;
        public static final int umeng_socialize_sharetosina = 2131756104;
        public static final int umeng_socialize_sharetotencent = 2131756105;
        public static final int umeng_socialize_sharetotwitter = 2131756106;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 2131821106;
        public static final int umeng_socialize_popup_dialog = 2131821381;

        private style() {
        }
    }
}
