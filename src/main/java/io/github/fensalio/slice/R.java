package io.github.fensalio.slice;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 0x7f040197;
        public static final int fontProviderAuthority = 0x7f040199;
        public static final int fontProviderCerts = 0x7f04019a;
        public static final int fontProviderFetchStrategy = 0x7f04019b;
        public static final int fontProviderFetchTimeout = 0x7f04019c;
        public static final int fontProviderPackage = 0x7f04019d;
        public static final int fontProviderQuery = 0x7f04019e;
        public static final int fontStyle = 0x7f0401a0;
        public static final int fontWeight = 0x7f0401a2;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0601ad;
        public static final int notification_icon_bg_color = 0x7f0601ae;
        public static final int notification_material_background_media_default_color = 0x7f0601af;
        public static final int primary_text_default_material_dark = 0x7f0601d4;
        public static final int ripple_material_light = 0x7f0601e2;
        public static final int secondary_text_default_material_dark = 0x7f0601ea;
        public static final int secondary_text_default_material_light = 0x7f0601eb;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f070065;
        public static final int compat_button_inset_vertical_material = 0x7f070066;
        public static final int compat_button_padding_horizontal_material = 0x7f070067;
        public static final int compat_button_padding_vertical_material = 0x7f070068;
        public static final int compat_control_corner_material = 0x7f070069;
        public static final int notification_action_icon_size = 0x7f0705eb;
        public static final int notification_action_text_size = 0x7f0705ec;
        public static final int notification_big_circle_margin = 0x7f0705ed;
        public static final int notification_content_margin_start = 0x7f0705ee;
        public static final int notification_large_icon_height = 0x7f0705ef;
        public static final int notification_large_icon_width = 0x7f0705f0;
        public static final int notification_main_column_padding_top = 0x7f0705f1;
        public static final int notification_media_narrow_margin = 0x7f0705f2;
        public static final int notification_right_icon_size = 0x7f0705f3;
        public static final int notification_right_side_padding_top = 0x7f0705f4;
        public static final int notification_small_icon_background_padding = 0x7f0705f5;
        public static final int notification_small_icon_size_as_large = 0x7f0705f6;
        public static final int notification_subtext_size = 0x7f0705f7;
        public static final int notification_top_pad = 0x7f0705f8;
        public static final int notification_top_pad_large_text = 0x7f0705f9;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0802c6;
        public static final int notification_bg = 0x7f0802c7;
        public static final int notification_bg_low = 0x7f0802c8;
        public static final int notification_bg_low_normal = 0x7f0802c9;
        public static final int notification_bg_low_pressed = 0x7f0802ca;
        public static final int notification_bg_normal = 0x7f0802cb;
        public static final int notification_bg_normal_pressed = 0x7f0802cc;
        public static final int notification_icon_background = 0x7f0802cd;
        public static final int notification_template_icon_bg = 0x7f0802ce;
        public static final int notification_template_icon_low_bg = 0x7f0802cf;
        public static final int notification_tile_bg = 0x7f0802d0;
        public static final int notify_panel_notification_icon_bg = 0x7f0802d1;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 0x7f0a0042;
        public static final int action_container = 0x7f0a004a;
        public static final int action_divider = 0x7f0a004c;
        public static final int action_image = 0x7f0a004d;
        public static final int action_text = 0x7f0a0053;
        public static final int actions = 0x7f0a0055;
        public static final int async = 0x7f0a00ad;
        public static final int blocking = 0x7f0a00ca;
        public static final int cancel_action = 0x7f0a00ff;
        public static final int chronometer = 0x7f0a0127;
        public static final int end_padder = 0x7f0a0206;
        public static final int forever = 0x7f0a024f;
        public static final int icon = 0x7f0a02a2;
        public static final int icon_group = 0x7f0a02a5;
        public static final int info = 0x7f0a02b8;
        public static final int italic = 0x7f0a02c8;
        public static final int line1 = 0x7f0a0314;
        public static final int line3 = 0x7f0a0315;
        public static final int media_actions = 0x7f0a036f;
        public static final int normal = 0x7f0a03c3;
        public static final int notification_background = 0x7f0a03c6;
        public static final int notification_main_column = 0x7f0a03ca;
        public static final int notification_main_column_container = 0x7f0a03cb;
        public static final int right_icon = 0x7f0a04b3;
        public static final int right_side = 0x7f0a04b4;
        public static final int status_bar_latest_event_content = 0x7f0a053e;
        public static final int text = 0x7f0a0584;
        public static final int text2 = 0x7f0a0585;
        public static final int time = 0x7f0a05b2;
        public static final int title = 0x7f0a05ba;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0b0004;
        public static final int status_bar_notification_info_maxnum = 0x7f0b0018;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 0x7f0d0171;
        public static final int notification_action_tombstone = 0x7f0d0172;
        public static final int notification_media_action = 0x7f0d0173;
        public static final int notification_media_cancel_action = 0x7f0d0174;
        public static final int notification_template_big_media = 0x7f0d0175;
        public static final int notification_template_big_media_custom = 0x7f0d0176;
        public static final int notification_template_big_media_narrow = 0x7f0d0177;
        public static final int notification_template_big_media_narrow_custom = 0x7f0d0178;
        public static final int notification_template_custom_big = 0x7f0d0179;
        public static final int notification_template_icon_group = 0x7f0d017a;
        public static final int notification_template_lines_media = 0x7f0d017b;
        public static final int notification_template_media = 0x7f0d017c;
        public static final int notification_template_media_custom = 0x7f0d017d;
        public static final int notification_template_part_chronometer = 0x7f0d017e;
        public static final int notification_template_part_time = 0x7f0d017f;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10003d;
        public static final int status_bar_notification_info_overflow = 0x7f100434;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f1101ac;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f1101ad;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f1101ae;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1101af;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f1101b0;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f1101b1;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f1101b2;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f1101b3;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f1101b4;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f1101b5;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1102b2;
        public static final int Widget_Compat_NotificationActionText = 0x7f1102b3;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = { 0x7f040199, 0x7f04019a, 0x7f04019b, 0x7f04019c, 0x7f04019d, 0x7f04019e, 0x7f04019f };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name android:font
         */
        public static final int FontFamilyFont_android_font = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name android:fontStyle
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontVariationSettings}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name android:fontVariationSettings
         */
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name android:fontWeight
         */
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#ttcIndex}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name android:ttcIndex
         */
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f040197, 0x7f0401a0, 0x7f0401a1,
                0x7f0401a2, 0x7f04044e
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;

        private styleable() {
        }
    }
}
