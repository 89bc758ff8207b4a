package com.cymemex.eboxlibrary;

public final class R {
    public static final class anim {
        public static final int fade_in = 0x7f04000a;
        public static final int fade_out = 0x7f04000b;
        public static final int rotate_animation = 0x7f04000e;
    }
    public static final class attr {
        public static final int actualImageScaleType = 0x7f01003b;
        public static final int additionalLeftPadding = 0x7f01006a;
        public static final int adapter = 0x7f0100ee;
        public static final int anchor = 0x7f010068;
        public static final int auto_play = 0x7f010052;
        public static final int backgroundImage = 0x7f01003c;
        public static final int fadeDuration = 0x7f010030;
        public static final int failureImage = 0x7f010036;
        public static final int failureImageScaleType = 0x7f010037;
        public static final int overlayImage = 0x7f01003d;
        public static final int percent = 0x7f010069;
        public static final int placeholderImage = 0x7f010032;
        public static final int placeholderImageScaleType = 0x7f010033;
        public static final int pressedStateOverlayImage = 0x7f01003e;
        public static final int progressBarAutoRotateInterval = 0x7f01003a;
        public static final int progressBarImage = 0x7f010038;
        public static final int progressBarImageScaleType = 0x7f010039;
        public static final int retryImage = 0x7f010034;
        public static final int retryImageScaleType = 0x7f010035;
        public static final int riv_border_color = 0x7f010055;
        public static final int riv_border_width = 0x7f010054;
        public static final int riv_corner_radius = 0x7f010053;
        public static final int riv_mutate_background = 0x7f010056;
        public static final int riv_oval = 0x7f010057;
        public static final int riv_tile_mode = 0x7f010058;
        public static final int riv_tile_mode_x = 0x7f010059;
        public static final int riv_tile_mode_y = 0x7f01005a;
        public static final int roundAsCircle = 0x7f01003f;
        public static final int roundBottomLeft = 0x7f010044;
        public static final int roundBottomRight = 0x7f010043;
        public static final int roundTopLeft = 0x7f010041;
        public static final int roundTopRight = 0x7f010042;
        public static final int roundWithOverlayColor = 0x7f010045;
        public static final int roundedCornerRadius = 0x7f010040;
        public static final int roundingBorderColor = 0x7f010047;
        public static final int roundingBorderWidth = 0x7f010046;
        public static final int viewAspectRatio = 0x7f010031;
        public static final int zLineSpace = 0x7f0100ed;
    }
    public static final class color {
        public static final int black = 0x7f0c000b;
        public static final int button_theme_disabled = 0x7f0c0015;
        public static final int button_theme_pressed = 0x7f0c0016;
        public static final int default_content = 0x7f0c0019;
        public static final int default_content_light = 0x7f0c001a;
        public static final int default_text = 0x7f0c001b;
        public static final int default_tip = 0x7f0c001c;
        public static final int default_title_button = 0x7f0c001d;
        public static final int dialog_item_selected = 0x7f0c001e;
        public static final int dialog_text = 0x7f0c001f;
        public static final int download_dialog_text = 0x7f0c0024;
        public static final int edit_text = 0x7f0c0025;
        public static final int edit_text_hint = 0x7f0c0026;
        public static final int float_layout_bg = 0x7f0c0027;
        public static final int gray = 0x7f0c002a;
        public static final int home_bottom_bar_bg = 0x7f0c0030;
        public static final int home_top_bar_bg = 0x7f0c0031;
        public static final int income_package_status_selector = 0x7f0c008d;
        public static final int install_address = 0x7f0c0036;
        public static final int item_divider = 0x7f0c0037;
        public static final int item_divider_large = 0x7f0c0038;
        public static final int item_selected = 0x7f0c0039;
        public static final int item_text = 0x7f0c003b;
        public static final int light_gray = 0x7f0c003c;
        public static final int light_green = 0x7f0c003d;
        public static final int menu_item_pressed = 0x7f0c004b;
        public static final int menu_item_text = 0x7f0c004c;
        public static final int menu_item_text_pressed = 0x7f0c004d;
        public static final int money_selector = 0x7f0c008f;
        public static final int package_list_page_bg = 0x7f0c004f;
        public static final int possible_result_points = 0x7f0c0053;
        public static final int provider_work_status_selector = 0x7f0c0090;
        public static final int result_view = 0x7f0c005c;
        public static final int select_type_bg = 0x7f0c0063;
        public static final int simple_list_item_pressed = 0x7f0c0064;
        public static final int test = 0x7f0c0069;
        public static final int test_1 = 0x7f0c006a;
        public static final int test_2 = 0x7f0c006b;
        public static final int test_3 = 0x7f0c006c;
        public static final int test_4 = 0x7f0c006d;
        public static final int test_5 = 0x7f0c006e;
        public static final int test_6 = 0x7f0c006f;
        public static final int theme_blue = 0x7f0c0075;
        public static final int title_bar_button = 0x7f0c0076;
        public static final int underline_dark = 0x7f0c0078;
        public static final int unselected_pressed = 0x7f0c007a;
        public static final int viewfinder_mask = 0x7f0c007c;
        public static final int default_bg_background = 0x7f0c0018;
        public static final int item_selected_light = 0x7f0c003a;
        public static final int money = 0x7f0c004e;
        public static final int theme = 0x7f0c0074;
        public static final int transparent = 0x7f0c0077;
        public static final int white = 0x7f0c007d;
    }
    public static final class dimen {
        public static final int action_icon = 0x7f080045;
        public static final int activity_horizontal_margin = 0x7f080012;
        public static final int activity_vertical_margin = 0x7f080046;
        public static final int ad_dot_bg_corner = 0x7f080047;
        public static final int ad_dot_bg_height = 0x7f080048;
        public static final int ad_dot_height = 0x7f080049;
        public static final int button_edit_height = 0x7f08004a;
        public static final int company_list_item_left_padding = 0x7f08004d;
        public static final int company_list_padding = 0x7f08004e;
        public static final int content_padding = 0x7f08004f;
        public static final int content_padding_edit = 0x7f080050;
        public static final int content_padding_medium = 0x7f080051;
        public static final int corner = 0x7f080052;
        public static final int default_list_item_height = 0x7f080053;
        public static final int detail_order_item_height = 0x7f080054;
        public static final int dialog_button_height = 0x7f080055;
        public static final int dialog_button_padding_bottom = 0x7f080056;
        public static final int dialog_button_width = 0x7f080057;
        public static final int dialog_layout_margin = 0x7f080058;
        public static final int edit_height = 0x7f08005b;
        public static final int edit_height_large = 0x7f08005c;
        public static final int header_footer_left_right_padding = 0x7f08005e;
        public static final int image_corner = 0x7f080063;
        public static final int lineSpacing = 0x7f080067;
        public static final int line_divider_n = 0x7f080068;
        public static final int line_divider_p = 0x7f080069;
        public static final int line_divider_real = 0x7f08006a;
        public static final int list_item_divider_height_large = 0x7f08006b;
        public static final int list_item_drawablePadding = 0x7f08006c;
        public static final int list_item_padding1 = 0x7f08006d;
        public static final int list_item_padding2 = 0x7f08006e;
        public static final int list_item_padding3 = 0x7f08006f;
        public static final int list_item_padding4 = 0x7f080070;
        public static final int list_item_padding5 = 0x7f080071;
        public static final int menu_dot_padding = 0x7f080072;
        public static final int menu_item_icon_padding = 0x7f080073;
        public static final int message_content = 0x7f080074;
        public static final int message_detail_padding = 0x7f080075;
        public static final int message_photo_radius = 0x7f080076;
        public static final int message_photo_radius_medium = 0x7f080077;
        public static final int message_photo_size = 0x7f080078;
        public static final int message_photo_size_medium = 0x7f080079;
        public static final int pacakge_detail_photo_padding = 0x7f08007d;
        public static final int pacakge_detail_photo_radius = 0x7f08007e;
        public static final int pacakge_detail_photo_size = 0x7f08007f;
        public static final int package_preview_width_height = 0x7f080080;
        public static final int package_type_item_height = 0x7f080081;
        public static final int package_type_item_width = 0x7f080082;
        public static final int pay_type_item = 0x7f080083;
        public static final int photo_view_size = 0x7f080084;
        public static final int pop_min_width = 0x7f080085;
        public static final int price_divider_width = 0x7f080087;
        public static final int provider_detail_image = 0x7f080088;
        public static final int screen_resolution_height = 0x7f08008b;
        public static final int search_provider_icon = 0x7f08008c;
        public static final int side_menu_width = 0x7f08008d;
        public static final int simple_item_height = 0x7f08008e;
        public static final int spacing_large = 0x7f08008f;
        public static final int spacing_small = 0x7f080090;
        public static final int spacing_xlarge = 0x7f080091;
        public static final int spacing_xsmall = 0x7f080092;
        public static final int stroke_width = 0x7f080093;
        public static final int test_divider = 0x7f080094;
        public static final int text_size_button = 0x7f080095;
        public static final int text_size_content = 0x7f080096;
        public static final int text_size_default = 0x7f080097;
        public static final int text_size_large = 0x7f080098;
        public static final int text_size_medium = 0x7f080099;
        public static final int text_size_small = 0x7f08009a;
        public static final int text_size_title = 0x7f08009b;
        public static final int text_size_xlarge = 0x7f08009c;
        public static final int title_bar_height = 0x7f08009d;
        public static final int title_bar_icon_padding = 0x7f08009f;
        public static final int user_photo_ring_width = 0x7f0800a0;
        public static final int user_photo_view_size = 0x7f0800a1;
    }
    public static final class drawable {
        public static final int ad_dot = 0x7f020046;
        public static final int ad_dot_bg = 0x7f020047;
        public static final int ad_dot_checked = 0x7f020048;
        public static final int ad_dot_normal = 0x7f020049;
        public static final int add_id_card = 0x7f02004c;
        public static final int alipay = 0x7f02004d;
        public static final int arrow_fold = 0x7f020055;
        public static final int arrow_fold_checked = 0x7f020056;
        public static final int arrow_fold_normal = 0x7f020057;
        public static final int back_icon = 0x7f02005b;
        public static final int back_icon_normal = 0x7f02005c;
        public static final int back_icon_pressed = 0x7f02005d;
        public static final int blue = 0x7f020063;
        public static final int blue_arrow_right = 0x7f020064;
        public static final int blue_button = 0x7f020067;
        public static final int blue_button_dialog = 0x7f020068;
        public static final int blue_button_dialog_normal = 0x7f020069;
        public static final int blue_button_dialog_pressed = 0x7f02006a;
        public static final int blue_button_disabled = 0x7f02006b;
        public static final int blue_button_normal = 0x7f02006c;
        public static final int blue_button_pressed = 0x7f02006d;
        public static final int blue_button_small = 0x7f020072;
        public static final int blue_button_small_normal = 0x7f020073;
        public static final int blue_button_small_pressed = 0x7f020074;
        public static final int bottom_corner_gray = 0x7f020077;
        public static final int bottom_corner_white = 0x7f020078;
        public static final int bubble_blue_rectange = 0x7f020079;
        public static final int bubble_white_rectange = 0x7f02007a;
        public static final int carriage_forward = 0x7f02008c;
        public static final int carriage_forward_right = 0x7f02008d;
        public static final int check_box = 0x7f02008e;
        public static final int check_box_checked = 0x7f02008f;
        public static final int check_box_normal = 0x7f020093;
        public static final int combine = 0x7f020097;
        public static final int combine_right = 0x7f020098;
        public static final int courier_default_icon = 0x7f02009a;
        public static final int dash_line_horizontal = 0x7f02009b;
        public static final int dash_line_horizontal_item = 0x7f02009c;
        public static final int dash_line_vertical = 0x7f02009d;
        public static final int dash_line_vertical_item = 0x7f02009e;
        public static final int date_bg = 0x7f02009f;
        public static final int decision_button_left = 0x7f0200a0;
        public static final int decision_button_right = 0x7f0200a1;
        public static final int default_package_icon = 0x7f0200a2;
        public static final int default_package_icon_multiple = 0x7f0200a3;
        public static final int dial_large = 0x7f0200a4;
        public static final int dialog_arrow = 0x7f0200a5;
        public static final int dialog_button_left_pressed = 0x7f0200a6;
        public static final int dialog_button_right_pressed = 0x7f0200a7;
        public static final int dialog_button_selector = 0x7f0200a8;
        public static final int dot = 0x7f0200a9;
        public static final int dot_wthout_border = 0x7f0200aa;
        public static final int ebox = 0x7f0200ae;
        public static final int ebox_default_icon = 0x7f0200af;
        public static final int ebox_default_icon_big = 0x7f0200b0;
        public static final int ebox_e = 0x7f0200b1;
        public static final int ebox_icon_blue = 0x7f0200b3;
        public static final int ebox_icon_gray = 0x7f0200b4;
        public static final int ebox_icon_gray_big = 0x7f0200b5;
        public static final int ebox_icon_orange = 0x7f0200b6;
        public static final int ebox_icon_white = 0x7f0200b7;
        public static final int ebox_icon_white_big = 0x7f0200b8;
        public static final int ebox_update_title = 0x7f0200ba;
        public static final int event_img = 0x7f0200bc;
        public static final int event_title_bg = 0x7f0200bf;
        public static final int expired = 0x7f0200c0;
        public static final int expired_right = 0x7f0200c1;
        public static final int icon_close = 0x7f0200e0;
        public static final int icon_down_corner = 0x7f0200e1;
        public static final int icon_failed = 0x7f0200e2;
        public static final int icon_notice = 0x7f0200e3;
        public static final int icon_success = 0x7f0200e4;
        public static final int id_card = 0x7f0200e5;
        public static final int id_card_bg = 0x7f0200e6;
        public static final int insured = 0x7f0200eb;
        public static final int j = 0x7f0200ec;
        public static final int light_blue = 0x7f0200ed;
        public static final int light_blue_bottom_only = 0x7f0200ee;
        public static final int light_blue_top_only = 0x7f0200ef;
        public static final int message_center_listview_divider = 0x7f020113;
        public static final int orange_triangle = 0x7f020126;
        public static final int orange_triangle_checked = 0x7f020127;
        public static final int orange_triangle_normal = 0x7f020128;
        public static final int order_icon = 0x7f020129;
        public static final int order_icon_normal = 0x7f02012a;
        public static final int order_icon_pressed = 0x7f02012b;
        public static final int pop_delete_bg = 0x7f020132;
        public static final int pop_delete_bg_normal = 0x7f020133;
        public static final int pop_delete_bg_pressed = 0x7f020134;
        public static final int progress_dialog = 0x7f020135;
        public static final int progress_dialog_bottom = 0x7f020137;
        public static final int progress_dialog_bottom_small_blue = 0x7f020138;
        public static final int progress_dialog_bottom_white = 0x7f020139;
        public static final int progress_dialog_small_blue = 0x7f02013a;
        public static final int progress_dialog_top = 0x7f02013b;
        public static final int progress_dialog_top_small_blue = 0x7f02013c;
        public static final int progress_dialog_top_white = 0x7f02013d;
        public static final int progress_dialog_white_bottom_small = 0x7f02013e;
        public static final int progress_dialog_white_small = 0x7f02013f;
        public static final int progress_dialog_white_top_small = 0x7f020140;
        public static final int pull_refresh_list_item_selector = 0x7f020142;
        public static final int pull_refresh_progress = 0x7f020143;
        public static final int pull_refresh_progress_bottom = 0x7f020144;
        public static final int pull_refresh_progress_top = 0x7f020145;
        public static final int qr_code = 0x7f020146;
        public static final int qr_code_checked = 0x7f020147;
        public static final int qr_code_normal = 0x7f020149;
        public static final int qr_code_selector = 0x7f02014a;
        public static final int receiver_icon = 0x7f02014d;
        public static final int receiver_icon_checked = 0x7f02014e;
        public static final int receiver_icon_normal = 0x7f02014f;
        public static final int red_dot = 0x7f020154;
        public static final int rejection_icon = 0x7f020164;
        public static final int rejection_icon_normal = 0x7f020165;
        public static final int rejection_icon_pressed = 0x7f020166;
        public static final int retry_icon = 0x7f020167;
        public static final int right_arrow = 0x7f020168;
        public static final int right_arrow_double = 0x7f020169;
        public static final int rmb = 0x7f02016b;
        public static final int rmb_black = 0x7f02016c;
        public static final int select = 0x7f020178;
        public static final int select_normal = 0x7f020179;
        public static final int select_pressed = 0x7f02017a;
        public static final int selected = 0x7f02017c;
        public static final int send_package_from = 0x7f020183;
        public static final int send_package_to = 0x7f020184;
        public static final int send_to = 0x7f020185;
        public static final int shop_default_icon = 0x7f020186;
        public static final int shop_default_icon_big = 0x7f020187;
        public static final int shop_icon = 0x7f020188;
        public static final int shop_icon_checked = 0x7f020189;
        public static final int shop_icon_normal = 0x7f02018a;
        public static final int shop_icon_small = 0x7f02018b;
        public static final int simple_list_item_selector = 0x7f02018c;
        public static final int simple_white_rectange = 0x7f02018d;
        public static final int single_dialog_button = 0x7f02018e;
        public static final int single_dialog_button_pressed = 0x7f02018f;
        public static final int smart_dot = 0x7f020191;
        public static final int step_progress_dialog_bg = 0x7f020195;
        public static final int store_record_icon = 0x7f020197;
        public static final int store_record_icon_normal = 0x7f020198;
        public static final int store_record_icon_pressed = 0x7f020199;
        public static final int system_bg = 0x7f0201a2;
        public static final int system_notice = 0x7f0201a3;
        public static final int tel_icon = 0x7f0201a6;
        public static final int tel_icon_blue = 0x7f0201a7;
        public static final int tel_icon_checked = 0x7f0201a8;
        public static final int tel_icon_normal = 0x7f0201a9;
        public static final int tel_icon_orange = 0x7f0201aa;
        public static final int test_rectangle = 0x7f0201ab;
        public static final int test_selector = 0x7f0201ac;
        public static final int timeout = 0x7f0201ae;
        public static final int timeout_right = 0x7f0201af;
        public static final int tip_icon = 0x7f0201b1;
        public static final int tip_icon_small = 0x7f0201b2;
        public static final int to_store_record_icon = 0x7f0201b4;
        public static final int to_store_record_icon_normal = 0x7f0201b5;
        public static final int to_store_record_icon_pressed = 0x7f0201b6;
        public static final int took_record_icon = 0x7f0201b7;
        public static final int took_record_icon_normal = 0x7f0201b8;
        public static final int took_record_icon_pressed = 0x7f0201b9;
        public static final int top_bottom_line_gray = 0x7f0201ba;
        public static final int top_corner_gray = 0x7f0201bb;
        public static final int top_corner_white = 0x7f0201bc;
        public static final int topline_gray = 0x7f0201bd;
        public static final int topline_only = 0x7f0201be;
        public static final int type_icon = 0x7f0201bf;
        public static final int umeng_socialize_copy = 0x7f0201c0;
        public static final int umeng_socialize_copy_normal = 0x7f0201c1;
        public static final int umeng_socialize_copy_pressed = 0x7f0201c2;
        public static final int umeng_socialize_qq = 0x7f0201c3;
        public static final int umeng_socialize_qq_normal = 0x7f0201c4;
        public static final int umeng_socialize_qq_pressed = 0x7f0201c5;
        public static final int umeng_socialize_qzone_on = 0x7f0201c6;
        public static final int umeng_socialize_qzone_on_normal = 0x7f0201c7;
        public static final int umeng_socialize_qzone_on_pressed = 0x7f0201c8;
        public static final int umeng_socialize_sina = 0x7f0201c9;
        public static final int umeng_socialize_sina_normal = 0x7f0201ca;
        public static final int umeng_socialize_sina_pressed = 0x7f0201cb;
        public static final int umeng_socialize_wx = 0x7f0201cc;
        public static final int umeng_socialize_wx_normal = 0x7f0201cd;
        public static final int umeng_socialize_wx_pressed = 0x7f0201ce;
        public static final int umeng_socialize_wxcircle = 0x7f0201cf;
        public static final int umeng_socialize_wxcircle_normal = 0x7f0201d0;
        public static final int umeng_socialize_wxcircle_pressed = 0x7f0201d1;
        public static final int underline_dark = 0x7f0201d2;
        public static final int underline_gray = 0x7f0201d3;
        public static final int user_default_icon = 0x7f0201da;
        public static final int user_photo_icon = 0x7f0201dd;
        public static final int user_photo_ring = 0x7f0201de;
        public static final int vertical_dialog_button_first = 0x7f0201e4;
        public static final int vertical_dialog_button_last = 0x7f0201e5;
        public static final int vertical_dialog_button_middle = 0x7f0201e6;
        public static final int wechat = 0x7f0201e8;
        public static final int weight = 0x7f0201e9;
        public static final int white_arrow_left = 0x7f0201eb;
        public static final int white_arrow_right = 0x7f0201ec;
        public static final int white_button = 0x7f0201ed;
        public static final int white_button_dialog = 0x7f0201ee;
        public static final int white_button_dialog_normal = 0x7f0201ef;
        public static final int white_button_dialog_pressed = 0x7f0201f0;
        public static final int white_button_normal = 0x7f0201f1;
        public static final int white_button_pressed = 0x7f0201f2;
        public static final int white_circle = 0x7f0201f3;
        public static final int white_circular = 0x7f0201f4;
        public static final int white_circular_ring_selector = 0x7f0201f5;
        public static final int white_corner_bg = 0x7f0201f6;
        public static final int white_dots3 = 0x7f0201f7;
        public static final int white_edit_bg = 0x7f0201f8;
        public static final int white_edit_boader = 0x7f0201f9;
        public static final int white_edit_boader_small = 0x7f0201fa;
        public static final int white_ring = 0x7f0201fb;
        public static final int f1 = 0x7f0200c6;
        public static final int f2 = 0x7f0200c7;
        public static final int f3 = 0x7f0200c8;
        public static final int f4 = 0x7f0200c9;
        public static final int f_1 = 0x7f0200ca;
        public static final int f_2 = 0x7f0200cb;
        public static final int f_3 = 0x7f0200cc;
        public static final int filter_type_1 = 0x7f0200ce;
        public static final int filter_type_2 = 0x7f0200cf;
        public static final int filter_type_3 = 0x7f0200d0;
        public static final int filter_type_4 = 0x7f0200d1;
        public static final int filter_type_5 = 0x7f0200d2;
        public static final int filter_type_6 = 0x7f0200d3;
        public static final int gray = 0x7f0200d5;
        public static final int gray_rectangle = 0x7f0200d7;
        public static final int green = 0x7f0200d8;
        public static final int huodong = 0x7f0200de;
        public static final int image_bg = 0x7f0200e7;
        public static final int image_loading = 0x7f0200e8;
        public static final int image_loading_error = 0x7f0200e9;
        public static final int income_bg = 0x7f0200ea;
        public static final int list_item_selector = 0x7f0200f0;
        public static final int loading_dot_1 = 0x7f0200f1;
        public static final int loading_dot_2 = 0x7f0200f2;
        public static final int loading_dot_3 = 0x7f0200f3;
        public static final int loading_list = 0x7f0200f4;
        public static final int loading_list_bottom = 0x7f0200f5;
        public static final int loading_list_top = 0x7f0200f6;
        public static final int loading_more_animation = 0x7f0200f7;
        public static final int location = 0x7f0200f8;
        public static final int location_blue = 0x7f0200f9;
        public static final int location_checked = 0x7f0200fa;
        public static final int location_normal = 0x7f0200fb;
        public static final int location_status = 0x7f0200fd;
        public static final int outgoing_bg = 0x7f02012c;
        public static final int progress_dialog_bg = 0x7f020136;
        public static final int reject_status = 0x7f020163;
        public static final int time_fly_animation = 0x7f0201ad;
        public static final int tip_bg_1_bottom_only = 0x7f0201b0;
    }
    public static final class id {
        public static final int center = 0x7f0d001b;
        public static final int centerCrop = 0x7f0d001c;
        public static final int centerInside = 0x7f0d001d;
        public static final int fitCenter = 0x7f0d001e;
        public static final int fitEnd = 0x7f0d001f;
        public static final int fitStart = 0x7f0d0020;
        public static final int fitXY = 0x7f0d0021;
        public static final int focusCrop = 0x7f0d0022;
        public static final int image_capture_helper_tag = 0x7f0d0005;
        public static final int image_capture_helper_url = 0x7f0d0006;
        public static final int mirror = 0x7f0d002c;
        public static final int none = 0x7f0d0011;
        public static final int repeat = 0x7f0d002d;
        public static final int clamp = 0x7f0d002b;
        public static final int title = 0x7f0d0038;
        public static final int version_check_content_layout = 0x7f0d000b;
        public static final int action_settings = 0x7f0d019f;
        public static final int imageViewStatusCarriageForward = 0x7f0d0154;
        public static final int textViewBusinessTime = 0x7f0d010b;
        public static final int state = 0x7f0d010c;
        public static final int line = 0x7f0d010d;
        public static final int dividerLayout = 0x7f0d0110;
        public static final int imageViewStatusCombine = 0x7f0d0155;
        public static final int buttonShowAll = 0x7f0d010f;
        public static final int outgoingMesasgeLayout = 0x7f0d0127;
        public static final int scrollView = 0x7f0d0041;
        public static final int NoRecordLayout = 0x7f0d010e;
        public static final int button = 0x7f0d018b;
        public static final int textView = 0x7f0d00c8;
        public static final int swipeRefreshLayout = 0x7f0d0112;
        public static final int textView2 = 0x7f0d018a;
        public static final int buttonCommit = 0x7f0d0074;
        public static final int listView = 0x7f0d0099;
        public static final int buttonAction = 0x7f0d0168;
        public static final int textViewDate = 0x7f0d0111;
        public static final int contentLayout = 0x7f0d0086;
        public static final int textViewPrice = 0x7f0d0109;
        public static final int textViewContent = 0x7f0d012a;
        public static final int space = 0x7f0d012c;
        public static final int webView = 0x7f0d0098;
        public static final int textViewName = 0x7f0d00af;
        public static final int textViewAddress = 0x7f0d0108;
        public static final int imageViewStatusTimeout = 0x7f0d0153;
        public static final int textViewFailedCount = 0x7f0d0129;
        public static final int adv_pager = 0x7f0d00d7;
        public static final int imageView = 0x7f0d00b2;
        public static final int radioIndicator = 0x7f0d00d8;
        public static final int imageViewClose = 0x7f0d00d6;
        public static final int imageViewA = 0x7f0d0137;
        public static final int imageViewB = 0x7f0d0138;
        public static final int imageViewC = 0x7f0d0139;
        public static final int textViewMessage = 0x7f0d00e0;
        public static final int imageViewD = 0x7f0d013a;
        public static final int textViewTypeName = 0x7f0d013b;
        public static final int packageNumberFold = 0x7f0d0152;
        public static final int imageLayout = 0x7f0d0165;
        public static final int toLayout = 0x7f0d0163;
        public static final int fromLayout = 0x7f0d0162;
        public static final int imageViewSelected = 0x7f0d0167;
        public static final int textViewOrderNumber = 0x7f0d0166;
        public static final int view_pager = 0x7f0d0164;
        public static final int buttonClose = 0x7f0d00e4;
        public static final int tabcontent = 0x7f0d00a9;
        public static final int divider = 0x7f0d00e2;
        public static final int buttonNegative = 0x7f0d00e1;
        public static final int buttonPositive = 0x7f0d00e3;
        public static final int imageViewLoading = 0x7f0d013f;
        public static final int incomeCallTipLayout = 0x7f0d0192;
        public static final int imageViewPhoto = 0x7f0d00f5;
        public static final int textViewTitle = 0x7f0d0093;
        public static final int imageViewDot = 0x7f0d018c;
        public static final int textViewVoiceVerifyCodeTip = 0x7f0d0190;
        public static final int textViewPackageNumber = 0x7f0d0117;
        public static final int textViewVoiceVerifyCode = 0x7f0d0191;
        public static final int textViewUrl = 0x7f0d0186;
        public static final int app_share_wx = 0x7f0d0180;
        public static final int app_share_wx_circle = 0x7f0d0181;
        public static final int app_share_qq = 0x7f0d0182;
        public static final int app_share_qzone = 0x7f0d0183;
        public static final int app_share_sina = 0x7f0d0184;
        public static final int app_share_sms = 0x7f0d0185;
        public static final int textViewFooterTip = 0x7f0d013e;
        public static final int textViewFileSize = 0x7f0d00fa;
        public static final int textViewNewVersion = 0x7f0d00f9;
        public static final int textViewCurrentVersion = 0x7f0d00f8;
        public static final int textViewMessageId = 0x7f0d012b;
        public static final int textViewCount = 0x7f0d0128;
        public static final int imageViewIdCard = 0x7f0d00ed;
        public static final int editTextName = 0x7f0d00ea;
        public static final int editTextID = 0x7f0d00eb;
        public static final int ad_layout = 0x7f0d00d5;
        public static final int itemLayout = 0x7f0d00c1;
        public static final int my_image_view = 0x7f0d00d4;
        public static final int progressBar = 0x7f0d0071;
        public static final int textViewPhone = 0x7f0d0060;
        public static final int textViewProviderAddress = 0x7f0d00b1;
        public static final int textViewRedPackageRatio = 0x7f0d010a;
        public static final int textViewTime = 0x7f0d00b0;
        public static final int textViewVersion = 0x7f0d0075;
        public static final int titleBar = 0x7f0d0097;
        public static final int titleTextview = 0x7f0d006f;
        public static final int topLeftIcon = 0x7f0d0070;
        public static final int voiceVerifyCodeLayout = 0x7f0d018e;
        public static final int voiceVerifyCodeTipLayout = 0x7f0d018f;
    }

    public static final class layout {
        public static final int download_update_layout = 0x7f030042;
        public static final int ebox_info_layout = 0x7f030047;
        public static final int download_update_layout2 = 0x7f030043;
        public static final int list_detail_layout = 0x7f030060;
        public static final int google_pull_refresh_layout = 0x7f03004e;
        public static final int ad_image_item_layout = 0x7f030032;
        public static final int provider_get_back_address_layout = 0x7f030086;
        public static final int provider_fetch_address_layout = 0x7f030085;
        public static final int activity_event_detail = 0x7f030022;
        public static final int event_acitivity_layout = 0x7f03004c;
        public static final int homepage_ad_web_layout = 0x7f030051;
        public static final int activity_event_list = 0x7f030023;
        public static final int line_abc_layout = 0x7f03005f;
        public static final int show_version_layout = 0x7f03009c;
        public static final int outgoing_message_item_layout = 0x7f030077;
        public static final int time_divider_layout = 0x7f0300af;
        public static final int system_message_item_preview_layout = 0x7f0300aa;
        public static final int progress_dialog_layout = 0x7f030083;
        public static final int event_item_layout = 0x7f03004d;
        public static final int incoming_message_item_layout = 0x7f03005b;
        public static final int vertical_dialog_layout = 0x7f0300b7;
        public static final int package_big_images_layout = 0x7f030079;
        public static final int vertical_dialog_with_message_layout = 0x7f0300b8;
        public static final int service_agreement_layout = 0x7f030099;
        public static final int decision_dialog_layout = 0x7f030041;
        public static final int package_types_layout = 0x7f03007e;
        public static final int status_item_layout = 0x7f0300a1;
        public static final int package_number_item_layout = 0x7f03007c;
        public static final int voice_verify_layout = 0x7f0300ba;
        public static final int multiple_pacakge_info_layout = 0x7f03006e;
        public static final int provider_receive_address_layout = 0x7f030088;
        public static final int ad_layout = 0x7f030033;
        public static final int loading_more_item_layout = 0x7f030063;
        public static final int loading_more_item_layout_without_top_padding = 0x7f030064;
        public static final int time_space_layout = 0x7f0300b0;
        public static final int visible_filter_layout = 0x7f0300b9;
        public static final int system_message_item_layout = 0x7f0300a9;
        public static final int activity_layout = 0x7f030026;
        public static final int user_photo_layout = 0x7f0300b5;
        public static final int pop_delete_button_layout = 0x7f03007f;
        public static final int message_content_layout = 0x7f030069;
        public static final int bottom_vertical_dialog_layout = 0x7f030038;
        public static final int activity_main = 0x7f030027;
        public static final int provider_send_address_layout = 0x7f030089;
        public static final int bottom_listview_layout = 0x7f030037;
        public static final int test_layout = 0x7f0300ad;
        public static final int share_layout = 0x7f03009b;
        public static final int user_item_layout = 0x7f0300b4;
        public static final int step_progress_dialog_layout = 0x7f0300a2;
        public static final int empty_result_tip_layout = 0x7f03004b;
        public static final int commit_id_card_layout = 0x7f03003d;
        public static final int list_type_layout = 0x7f030061;
        public static final int package_address_info_layout = 0x7f030078;
        public static final int simple_dialog_layout = 0x7f03009d;
        public static final int package_images_layout = 0x7f03007a;
        public static final int simple_drawee_view_with_round_corner = 0x7f03009e;
        public static final int simple_list_item_1 = 0x7f03009f;
        public static final int package_type_item_layout = 0x7f03007d;
        public static final int provider_deliver_address_layout = 0x7f030084;
        public static final int update_layout = 0x7f0300b3;
        public static final int vertical_dialog_button_item_layout = 0x7f0300b6;
    }
    public static final class menu {
        public static final int menu_event_detail = 0x7f0e0004;
    }
    public static final class string {
        public static final int app_name = 0x7f06001a;
        public static final int agreement = 0x7f060018;
        public static final int define_roundedimageview = 0x7f060039;
        public static final int loading_more_data_default = 0x7f060052;
        public static final int pull_to_refresh_release_label = 0x7f060060;
        public static final int geocode_no_result = 0x7f060043;
        public static final int hello_world = 0x7f060044;
        public static final int title_activity_event_detail = 0x7f060085;
        public static final int red_package_ratio = 0x7f060063;
        public static final int cabinet_order_timeout = 0x7f06002a;
        public static final int msg_detail_system_timeout = 0x7f060055;
        public static final int cabinet_order_timeout_status = 0x7f06002b;
        public static final int voice_verify_code_tip = 0x7f060096;
        public static final int incoming_call_tip = 0x7f060047;
        public static final int request_timeout = 0x7f06006b;
        public static final int pull_to_refresh_refreshing_label = 0x7f06005f;
        public static final int sina_wei_bo_app_id = 0x7f060077;
        public static final int sign_key = 0x7f060074;
        public static final int request_failed_tip = 0x7f060069;
        public static final int pull_to_refresh_pull_label = 0x7f06005e;
        public static final int wechat_pay_failed = 0x7f060099;
        public static final int set_gps_permission_tip = 0x7f060072;
        public static final int dialog_title_tip = 0x7f06003d;
        public static final int loading_more_data = 0x7f060051;
        public static final int no_sd_card = 0x7f060057;
        public static final int demo_address_long = 0x7f06003a;
        public static final int sina_wei_bo_api_key = 0x7f060076;
        public static final int request_host = 0x7f06006a;
        public static final int baidu_mob_ad_stat_id = 0x7f060027;
        public static final int qq_api_key = 0x7f060061;
        public static final int update_with_no_sd_card = 0x7f060094;
        public static final int tencent_app_id = 0x7f06007e;
        public static final int shop_state = 0x7f060073;
        public static final int wechat_pay_api_key = 0x7f060097;
        public static final int wechat_pay_app_id = 0x7f060098;
        public static final int package_address_test = 0x7f060059;
        public static final int filter_item = 0x7f060042;
        public static final int clientKey = 0x7f060031;
        public static final int demo_message = 0x7f06003b;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f06005d;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f06005b;
        public static final int action_success_done = 0x7f060017;
        public static final int update_info_demo = 0x7f060093;
        public static final int wechat_pay_mch_id = 0x7f06009a;
        public static final int action_settings = 0x7f060016;
        public static final int qq_app_id = 0x7f060062;
        public static final int check_network_tip = 0x7f06002f;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f06005c;
        public static final int no_more_data = 0x7f060056;
        public static final int business_time = 0x7f060029;
        public static final int appid = 0x7f06001c;
        public static final int open_gps_tip = 0x7f060058;
        public static final int agreement_title = 0x7f060019;
        public static final int applicationId = 0x7f06001d;
        public static final int broadcast_header = 0x7f060028;
        public static final int library_roundedimageview_author = 0x7f060048;
        public static final int library_roundedimageview_authorWebsite = 0x7f060049;
        public static final int library_roundedimageview_isOpenSource = 0x7f06004a;
        public static final int library_roundedimageview_libraryDescription = 0x7f06004b;
        public static final int library_roundedimageview_libraryName = 0x7f06004c;
        public static final int library_roundedimageview_libraryVersion = 0x7f06004d;
        public static final int library_roundedimageview_libraryWebsite = 0x7f06004e;
        public static final int library_roundedimageview_licenseId = 0x7f06004f;
        public static final int library_roundedimageview_repositoryLink = 0x7f060050;
        public static final int select_address_tip = 0x7f060070;
        public static final int voice_verify_code_check_phone_number = 0x7f060095;
    }
    public static final class style {
        public static final int AppTheme = 0x7f090083;
        public static final int AppThemeFullScreen = 0x7f090085;
        public static final int SystemDialogStyleForActivity = 0x7f0900be;
        public static final int ad_dot = 0x7f09014b;
        public static final int circle_image_medium = 0x7f09014e;
        public static final int communicate_mesasge_poto = 0x7f090151;
        public static final int company = 0x7f090152;
        public static final int custom_checkbox = 0x7f090154;
        public static final int decision_dialog_button = 0x7f090155;
        public static final int dialog_arrow = 0x7f090156;
        public static final int dialog_button_vertical = 0x7f090157;
        public static final int divider = 0x7f090158;
        public static final int fold_textview = 0x7f09015c;
        public static final int hide_action = 0x7f09015d;
        public static final int message_content = 0x7f090166;
        public static final int message_id = 0x7f090168;
        public static final int money_textview = 0x7f090169;
        public static final int package_detail_poto = 0x7f09016c;
        public static final int package_detail_poto_rectangle = 0x7f09016d;
        public static final int package_info_item = 0x7f09016e;
        public static final int package_type = 0x7f090170;
        public static final int pay_type = 0x7f090171;
        public static final int provider = 0x7f090172;
        public static final int right_button_checkbox = 0x7f09017a;
        public static final int share_item = 0x7f09017d;
        public static final int simple_blue_button = 0x7f09017e;
        public static final int simple_blue_button_with_left_right_margin = 0x7f09017f;
        public static final int simple_blue_tip = 0x7f090180;
        public static final int simple_button = 0x7f090181;
        public static final int simple_drawee_view_circle = 0x7f090182;
        public static final int simple_edit = 0x7f090183;
        public static final int simple_edit_with_left_right_margin = 0x7f090184;
        public static final int simple_listview = 0x7f090186;
        public static final int simple_listview_none_selector = 0x7f090187;
        public static final int simple_listview_only = 0x7f090188;
        public static final int simple_pulltorefreshlistview = 0x7f090189;
        public static final int simple_tip = 0x7f09018a;
        public static final int simple_white_button = 0x7f09018b;
        public static final int simple_white_button_with_left_right_margin = 0x7f09018c;
        public static final int status_button = 0x7f09018d;
        public static final int status_checkbox = 0x7f09018e;
        public static final int title_bar = 0x7f090190;
        public static final int title_button_right = 0x7f090191;
        public static final int title_image_icon = 0x7f090192;
        public static final int title_image_icon_left = 0x7f090193;
        public static final int title_image_icon_right = 0x7f090194;
        public static final int title_progressbar = 0x7f090195;
        public static final int title_textview = 0x7f090196;
        public static final int underline_edit = 0x7f090197;
        public static final int visible_filter_layout = 0x7f09019c;
    }
    public static final class styleable {

        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#percent}
         * attribute's value can be found in the {@link #SmartPaddingTextView} array.
         */
        public static final int SmartPaddingTextView_percent = 1;
        /**
         * Attributes that can be used with a VListView.
         * 	<p>Includes the following attributes:</p>
         * 	<table>
         * 	<colgroup align="left" />
         * 	<colgroup align="left" />
         * 	<tr><th>Attribute</th><th>Description</th></tr>
         * 	<tr><td><code>{@link #VListView_adapter com.cymemex.eboxlibrary:adapter}</code></td><td></td></tr>
         * 	</table>
         * @see #VListView_adapter
         */
        public static final int[] VListView = {
            0x7f0100ee
        };
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#riv_corner_radius}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_corner_radius = 1;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#roundTopLeft}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_roundTopLeft = 17;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#actualImageScaleType}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_actualImageScaleType = 11;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#roundingBorderWidth}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#progressBarAutoRotateInterval}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#roundWithOverlayColor}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#zLineSpace}
         * attribute's value can be found in the {@link #TuZhaospacingtextview} array.
         */
        public static final int TuZhaospacingtextview_zLineSpace = 0;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#roundBottomLeft}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_roundBottomLeft = 20;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#failureImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_failureImage = 6;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#failureImageScaleType}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_failureImageScaleType = 7;
        /**
         * Attributes that can be used with a SmartPaddingTextView.
         * 	<p>Includes the following attributes:</p>
         * 	<table>
         * 	<colgroup align="left" />
         * 	<colgroup align="left" />
         * 	<tr><th>Attribute</th><th>Description</th></tr>
         * 	<tr><td><code>{@link #SmartPaddingTextView_anchor com.cymemex.eboxlibrary:anchor}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #SmartPaddingTextView_percent com.cymemex.eboxlibrary:percent}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #SmartPaddingTextView_additionalLeftPadding com.cymemex.eboxlibrary:additionalLeftPadding}</code></td><td></td></tr>
         * 	</table>
         * @see #SmartPaddingTextView_anchor
         * @see #SmartPaddingTextView_percent
         * @see #SmartPaddingTextView_additionalLeftPadding
         */
        public static final int[] SmartPaddingTextView = {
            0x7f010068, 0x7f010069, 0x7f01006a
        };
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#pressedStateOverlayImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#auto_play}
         * attribute's value can be found in the {@link #PowerImageView} array.
         */
        public static final int PowerImageView_auto_play = 0;
        /**
         * Attributes that can be used with a PowerImageView.
         * @see #PowerImageView_auto_play
         */
        public static final int[] PowerImageView = {
            0x7f010052
        };
        /**
         * Attributes that can be used with a RoundedImageView.
         * 	<p>Includes the following attributes:</p>
         * 	<table>
         * 	<colgroup align="left" />
         * 	<colgroup align="left" />
         * 	<tr><th>Attribute</th><th>Description</th></tr>
         * 	<tr><td><code>{@link #RoundedImageView_android_scaleType android:scaleType}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #RoundedImageView_riv_corner_radius com.cymemex.eboxlibrary:riv_corner_radius}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #RoundedImageView_riv_border_width com.cymemex.eboxlibrary:riv_border_width}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #RoundedImageView_riv_border_color com.cymemex.eboxlibrary:riv_border_color}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #RoundedImageView_riv_mutate_background com.cymemex.eboxlibrary:riv_mutate_background}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #RoundedImageView_riv_oval com.cymemex.eboxlibrary:riv_oval}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #RoundedImageView_riv_tile_mode com.cymemex.eboxlibrary:riv_tile_mode}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #RoundedImageView_riv_tile_mode_x com.cymemex.eboxlibrary:riv_tile_mode_x}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #RoundedImageView_riv_tile_mode_y com.cymemex.eboxlibrary:riv_tile_mode_y}</code></td><td></td></tr>
         * 	</table>
         * @see #RoundedImageView_android_scaleType
         * @see #RoundedImageView_riv_corner_radius
         * @see #RoundedImageView_riv_border_width
         * @see #RoundedImageView_riv_border_color
         * @see #RoundedImageView_riv_mutate_background
         * @see #RoundedImageView_riv_oval
         * @see #RoundedImageView_riv_tile_mode
         * @see #RoundedImageView_riv_tile_mode_x
         * @see #RoundedImageView_riv_tile_mode_y
         */
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059,
            0x7f01005a
        };
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#progressBarImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_progressBarImage = 8;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#roundedCornerRadius}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#progressBarImageScaleType}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#fadeDuration}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_fadeDuration = 0;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#roundingBorderColor}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_roundingBorderColor = 23;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#backgroundImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_backgroundImage = 12;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#retryImageScaleType}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_retryImageScaleType = 5;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#placeholderImageScaleType}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#placeholderImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_placeholderImage = 2;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#roundTopRight}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_roundTopRight = 18;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#riv_mutate_background}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_mutate_background = 4;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#riv_tile_mode_y}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_tile_mode_y = 8;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#riv_tile_mode}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_tile_mode = 6;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#riv_tile_mode_x}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_tile_mode_x = 7;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#retryImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_retryImage = 4;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#scaleType}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_android_scaleType = 0;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#riv_oval}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_oval = 5;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#riv_border_width}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_border_width = 2;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#overlayImage}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_overlayImage = 13;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#riv_border_color}
         * attribute's value can be found in the {@link #RoundedImageView} array.
         */
        public static final int RoundedImageView_riv_border_color = 3;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#additionalLeftPadding}
         * attribute's value can be found in the {@link #SmartPaddingTextView} array.
         */
        public static final int SmartPaddingTextView_additionalLeftPadding = 2;
        /**
         * Attributes that can be used with a TuZhaospacingtextview.
         * 	<p>Includes the following attributes:</p>
         * 	<table>
         * 	<colgroup align="left" />
         * 	<colgroup align="left" />
         * 	<tr><th>Attribute</th><th>Description</th></tr>
         * 	<tr><td><code>{@link #TuZhaospacingtextview_zLineSpace com.cymemex.eboxlibrary:zLineSpace}</code></td><td></td></tr>
         * 	</table>
         * @see #TuZhaospacingtextview_zLineSpace
         */
        public static final int[] TuZhaospacingtextview = {
            0x7f0100ed
        };
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#roundBottomRight}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_roundBottomRight = 19;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#viewAspectRatio}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_viewAspectRatio = 1;
        /**
         * Attributes that can be used with a GenericDraweeView.
         * 	<p>Includes the following attributes:</p>
         * 	<table>
         * 	<colgroup align="left" />
         * 	<colgroup align="left" />
         * 	<tr><th>Attribute</th><th>Description</th></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_fadeDuration com.cymemex.eboxlibrary:fadeDuration}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_viewAspectRatio com.cymemex.eboxlibrary:viewAspectRatio}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_placeholderImage com.cymemex.eboxlibrary:placeholderImage}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_placeholderImageScaleType com.cymemex.eboxlibrary:placeholderImageScaleType}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_retryImage com.cymemex.eboxlibrary:retryImage}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_retryImageScaleType com.cymemex.eboxlibrary:retryImageScaleType}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_failureImage com.cymemex.eboxlibrary:failureImage}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_failureImageScaleType com.cymemex.eboxlibrary:failureImageScaleType}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_progressBarImage com.cymemex.eboxlibrary:progressBarImage}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_progressBarImageScaleType com.cymemex.eboxlibrary:progressBarImageScaleType}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_progressBarAutoRotateInterval com.cymemex.eboxlibrary:progressBarAutoRotateInterval}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_actualImageScaleType com.cymemex.eboxlibrary:actualImageScaleType}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_backgroundImage com.cymemex.eboxlibrary:backgroundImage}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_overlayImage com.cymemex.eboxlibrary:overlayImage}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_pressedStateOverlayImage com.cymemex.eboxlibrary:pressedStateOverlayImage}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_roundAsCircle com.cymemex.eboxlibrary:roundAsCircle}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_roundedCornerRadius com.cymemex.eboxlibrary:roundedCornerRadius}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_roundTopLeft com.cymemex.eboxlibrary:roundTopLeft}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_roundTopRight com.cymemex.eboxlibrary:roundTopRight}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_roundBottomRight com.cymemex.eboxlibrary:roundBottomRight}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_roundBottomLeft com.cymemex.eboxlibrary:roundBottomLeft}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_roundWithOverlayColor com.cymemex.eboxlibrary:roundWithOverlayColor}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_roundingBorderWidth com.cymemex.eboxlibrary:roundingBorderWidth}</code></td><td></td></tr>
         * 	<tr><td><code>{@link #GenericDraweeView_roundingBorderColor com.cymemex.eboxlibrary:roundingBorderColor}</code></td><td></td></tr>
         * 	</table>
         * @see #GenericDraweeView_fadeDuration
         * @see #GenericDraweeView_viewAspectRatio
         * @see #GenericDraweeView_placeholderImage
         * @see #GenericDraweeView_placeholderImageScaleType
         * @see #GenericDraweeView_retryImage
         * @see #GenericDraweeView_retryImageScaleType
         * @see #GenericDraweeView_failureImage
         * @see #GenericDraweeView_failureImageScaleType
         * @see #GenericDraweeView_progressBarImage
         * @see #GenericDraweeView_progressBarImageScaleType
         * @see #GenericDraweeView_progressBarAutoRotateInterval
         * @see #GenericDraweeView_actualImageScaleType
         * @see #GenericDraweeView_backgroundImage
         * @see #GenericDraweeView_overlayImage
         * @see #GenericDraweeView_pressedStateOverlayImage
         * @see #GenericDraweeView_roundAsCircle
         * @see #GenericDraweeView_roundedCornerRadius
         * @see #GenericDraweeView_roundTopLeft
         * @see #GenericDraweeView_roundTopRight
         * @see #GenericDraweeView_roundBottomRight
         * @see #GenericDraweeView_roundBottomLeft
         * @see #GenericDraweeView_roundWithOverlayColor
         * @see #GenericDraweeView_roundingBorderWidth
         * @see #GenericDraweeView_roundingBorderColor
         */
        public static final int[] GenericDraweeView = {
            0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
            0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
            0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041,
            0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047
        };
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#adapter}
         * attribute's value can be found in the {@link #VListView} array.
         */
        public static final int VListView_adapter = 0;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#roundAsCircle}
         * attribute's value can be found in the {@link #GenericDraweeView} array.
         */
        public static final int GenericDraweeView_roundAsCircle = 15;
        /**
         * <p>This symbol is the offset where the {@link com.cymemex.eboxlibrary.R.attr#anchor}
         * attribute's value can be found in the {@link #SmartPaddingTextView} array.
         */
        public static final int SmartPaddingTextView_anchor = 0;
    };
}
