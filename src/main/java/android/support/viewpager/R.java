package android.support.viewpager;

public final class R {

    private R() {

    }


    public static final class attr {

        public static final int font = 2130968778;

        public static final int fontProviderAuthority = 2130968780;

        public static final int fontProviderCerts = 2130968781;

        public static final int fontProviderFetchStrategy = 2130968782;

        public static final int fontProviderFetchTimeout = 2130968783;

        public static final int fontProviderPackage = 2130968784;

        public static final int fontProviderQuery = 2130968785;

        public static final int fontStyle = 2130968786;

        public static final int fontVariationSettings = 2130968787;

        public static final int fontWeight = 2130968788;

        public static final int ttcIndex = 2130969006;

        private attr() {

        }
    }


    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {

        }
    }


    public static final class color {

        public static final int notification_action_color_filter = 2131099788;

        public static final int notification_icon_bg_color = 2131099789;

        public static final int ripple_material_light = 2131099813;

        public static final int secondary_text_default_material_light = 2131099815;

        private color() {

        }
    }


    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165267;

        public static final int compat_button_inset_vertical_material = 2131165268;

        public static final int compat_button_padding_horizontal_material = 2131165269;

        public static final int compat_button_padding_vertical_material = 2131165270;

        public static final int compat_control_corner_material = 2131165271;

        public static final int notification_action_icon_size = 2131165349;

        public static final int notification_action_text_size = 2131165350;

        public static final int notification_big_circle_margin = 2131165351;

        public static final int notification_content_margin_start = 2131165352;

        public static final int notification_large_icon_height = 2131165353;

        public static final int notification_large_icon_width = 2131165354;

        public static final int notification_main_column_padding_top = 2131165355;

        public static final int notification_media_narrow_margin = 2131165356;

        public static final int notification_right_icon_size = 2131165357;

        public static final int notification_right_side_padding_top = 2131165358;

        public static final int notification_small_icon_background_padding = 2131165359;

        public static final int notification_small_icon_size_as_large = 2131165360;

        public static final int notification_subtext_size = 2131165361;

        public static final int notification_top_pad = 2131165362;

        public static final int notification_top_pad_large_text = 2131165363;

        private dimen() {

        }
    }


    public static final class drawable {

        public static final int notification_action_background = 2131231141;

        public static final int notification_bg = 2131231142;

        public static final int notification_bg_low = 2131231143;

        public static final int notification_bg_low_normal = 2131231144;

        public static final int notification_bg_low_pressed = 2131231145;

        public static final int notification_bg_normal = 2131231146;

        public static final int notification_bg_normal_pressed = 2131231147;

        public static final int notification_icon_background = 2131231148;

        public static final int notification_template_icon_bg = 2131231149;

        public static final int notification_template_icon_low_bg = 2131231150;

        public static final int notification_tile_bg = 2131231151;

        public static final int notify_panel_notification_icon_bg = 2131231152;

        private drawable() {

        }
    }


    public static final class id {

        public static final int action_container = 2131296275;

        public static final int action_divider = 2131296277;

        public static final int action_image = 2131296278;

        public static final int action_text = 2131296284;

        public static final int actions = 2131296285;

        public static final int async = 2131296298;

        public static final int blocking = 2131296303;

        public static final int chronometer = 2131296367;

        public static final int forever = 2131296466;

        public static final int icon = 2131296483;

        public static final int icon_group = 2131296484;

        public static final int info = 2131296492;

        public static final int italic = 2131296495;

        public static final int line1 = 2131296526;

        public static final int line3 = 2131296527;

        public static final int normal = 2131296622;

        public static final int notification_background = 2131296623;

        public static final int notification_main_column = 2131296624;

        public static final int notification_main_column_container = 2131296625;

        public static final int right_icon = 2131296676;

        public static final int right_side = 2131296679;

        public static final int tag_transition_group = 2131296744;

        public static final int text = 2131296748;

        public static final int text2 = 2131296749;

        public static final int time = 2131296759;

        public static final int title = 2131296762;

        private id() {

        }
    }


    public static final class integer {

        public static final int status_bar_notification_info_maxnum = 2131361803;

        private integer() {

        }
    }


    public static final class layout {

        public static final int notification_action = 2131427493;

        public static final int notification_action_tombstone = 2131427494;

        public static final int notification_template_custom_big = 2131427501;

        public static final int notification_template_icon_group = 2131427502;

        public static final int notification_template_part_chronometer = 2131427506;

        public static final int notification_template_part_time = 2131427507;

        private layout() {

        }
    }


    public static final class string {

        public static final int status_bar_notification_info_overflow = 2131558768;

        private string() {

        }
    }


    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131624192;

        public static final int TextAppearance_Compat_Notification_Info = 2131624193;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131624195;

        public static final int TextAppearance_Compat_Notification_Time = 2131624198;

        public static final int TextAppearance_Compat_Notification_Title = 2131624200;

        public static final int Widget_Compat_NotificationActionContainer = 2131624318;

        public static final int Widget_Compat_NotificationActionText = 2131624319;

        private style() {

        }
    }


    public static final class styleable {

        public static final int[] FontFamily = new int[]{2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785};

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontVariationSettings = 4;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_ttcIndex = 3;

        public static final int FontFamilyFont_font = 5;

        public static final int FontFamilyFont_fontStyle = 6;

        public static final int FontFamilyFont_fontVariationSettings = 7;

        public static final int FontFamilyFont_fontWeight = 8;

        public static final int FontFamilyFont_ttcIndex = 9;

        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968778, 2130968786, 2130968787, 2130968788, 2130969006};

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {

        }
    }
}
