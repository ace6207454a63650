package com.jd.andcomm;

public final class R {

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131558409;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_icon_bg_color = 2131624081;
        public static final int ripple_material_light = 2131624093;
        public static final int secondary_text_default_material_light = 2131624095;
    }

    public static final class string {
        public static final int app_name = 2131296388;
        public static final int status_bar_notification_info_overflow = 2131296274;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427451;
        public static final int TextAppearance_Compat_Notification_Info = 2131427452;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427638;
        public static final int TextAppearance_Compat_Notification_Time = 2131427455;
        public static final int TextAppearance_Compat_Notification_Title = 2131427457;
        public static final int Widget_Compat_NotificationActionContainer = 2131427459;
        public static final int Widget_Compat_NotificationActionText = 2131427460;
        public static final int Widget_Support_CoordinatorLayout = 2131427782;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838297;
        public static final int notification_bg = 2130838298;
        public static final int notification_bg_low = 2130838299;
        public static final int notification_bg_low_normal = 2130838300;
        public static final int notification_bg_low_pressed = 2130838301;
        public static final int notification_bg_normal = 2130838302;
        public static final int notification_bg_normal_pressed = 2130838303;
        public static final int notification_icon_background = 2130838304;
        public static final int notification_template_icon_bg = 2130838371;
        public static final int notification_template_icon_low_bg = 2130838372;
        public static final int notification_tile_bg = 2130838305;
        public static final int notify_panel_notification_icon_bg = 2130838306;
    }

    public static final class layout {
        public static final int notification_action = 2130968887;
        public static final int notification_action_tombstone = 2130968888;
        public static final int notification_template_custom_big = 2130968895;
        public static final int notification_template_icon_group = 2130968896;
        public static final int notification_template_part_chronometer = 2130968900;
        public static final int notification_template_part_time = 2130968901;
    }

    public static final class id {
        public static final int action_container = 2131756167;
        public static final int action_divider = 2131756174;
        public static final int action_image = 2131756168;
        public static final int action_text = 2131756169;
        public static final int actions = 2131756182;
        public static final int all = 2131755110;
        public static final int async = 2131755112;
        public static final int blocking = 2131755113;
        public static final int bottom = 2131755052;
        public static final int center = 2131755077;
        public static final int center_horizontal = 2131755101;
        public static final int center_vertical = 2131755102;
        public static final int chronometer = 2131756178;
        public static final int clip_horizontal = 2131755106;
        public static final int clip_vertical = 2131755107;
        public static final int end = 2131755053;
        public static final int fill = 2131755108;
        public static final int fill_horizontal = 2131755109;
        public static final int fill_vertical = 2131755103;
        public static final int forever = 2131755114;
        public static final int icon = 2131755153;
        public static final int icon_group = 2131756183;
        public static final int info = 2131756179;
        public static final int italic = 2131755115;
        public static final int item_touch_helper_previous_elevation = 2131755019;
        public static final int left = 2131755054;
        public static final int line1 = 2131755020;
        public static final int line3 = 2131755021;
        public static final int none = 2131755070;
        public static final int normal = 2131755079;
        public static final int notification_background = 2131756180;
        public static final int notification_main_column = 2131756176;
        public static final int notification_main_column_container = 2131756175;
        public static final int right = 2131755055;
        public static final int right_icon = 2131756181;
        public static final int right_side = 2131756177;
        public static final int start = 2131755056;
        public static final int tag_transition_group = 2131755037;
        public static final int text = 2131755038;
        public static final int text2 = 2131755039;
        public static final int time = 2131755759;
        public static final int title = 2131755042;
        public static final int top = 2131755057;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131361927;
        public static final int compat_button_inset_vertical_material = 2131361928;
        public static final int compat_button_padding_horizontal_material = 2131361929;
        public static final int compat_button_padding_vertical_material = 2131361930;
        public static final int compat_control_corner_material = 2131361931;
        public static final int fastscroll_default_thickness = 2131361974;
        public static final int fastscroll_margin = 2131361975;
        public static final int fastscroll_minimum_range = 2131361976;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361996;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131361997;
        public static final int item_touch_helper_swipe_escape_velocity = 2131361998;
        public static final int notification_action_icon_size = 2131362051;
        public static final int notification_action_text_size = 2131362052;
        public static final int notification_big_circle_margin = 2131362053;
        public static final int notification_content_margin_start = 2131361832;
        public static final int notification_large_icon_height = 2131362054;
        public static final int notification_large_icon_width = 2131362055;
        public static final int notification_main_column_padding_top = 2131361833;
        public static final int notification_media_narrow_margin = 2131361834;
        public static final int notification_right_icon_size = 2131362056;
        public static final int notification_right_side_padding_top = 2131361829;
        public static final int notification_small_icon_background_padding = 2131362057;
        public static final int notification_small_icon_size_as_large = 2131362058;
        public static final int notification_subtext_size = 2131362059;
        public static final int notification_top_pad = 2131362060;
        public static final int notification_top_pad_large_text = 2131362061;
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130771975;
        public static final int fastScrollEnabled = 2130772439;
        public static final int fastScrollHorizontalThumbDrawable = 2130772442;
        public static final int fastScrollHorizontalTrackDrawable = 2130772443;
        public static final int fastScrollVerticalThumbDrawable = 2130772440;
        public static final int fastScrollVerticalTrackDrawable = 2130772441;
        public static final int font = 2130772336;
        public static final int fontProviderAuthority = 2130772329;
        public static final int fontProviderCerts = 2130772332;
        public static final int fontProviderFetchStrategy = 2130772333;
        public static final int fontProviderFetchTimeout = 2130772334;
        public static final int fontProviderPackage = 2130772330;
        public static final int fontProviderQuery = 2130772331;
        public static final int fontStyle = 2130772335;
        public static final int fontWeight = 2130772337;
        public static final int keylines = 2130772299;
        public static final int layoutManager = 2130772435;
        public static final int layout_anchor = 2130772302;
        public static final int layout_anchorGravity = 2130772304;
        public static final int layout_behavior = 2130772301;
        public static final int layout_dodgeInsetEdges = 2130772306;
        public static final int layout_insetEdge = 2130772305;
        public static final int layout_keyline = 2130772303;
        public static final int reverseLayout = 2130772437;
        public static final int spanCount = 2130772436;
        public static final int stackFromEnd = 2130772438;
        public static final int statusBarBackground = 2130772300;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {R.attr.keylines, R.attr.statusBarBackground};
        public static final int[] CoordinatorLayout_Layout = {16842931, R.attr.layout_behavior, R.attr.layout_anchor, R.attr.layout_keyline, R.attr.layout_anchorGravity, R.attr.layout_insetEdge, R.attr.layout_dodgeInsetEdges};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, R.attr.fontStyle, R.attr.font, R.attr.fontWeight};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] RecyclerView = {16842948, 16842993, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd, R.attr.fastScrollEnabled, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
