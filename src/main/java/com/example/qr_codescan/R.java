package com.example.qr_codescan;

public final class R
{
	  public static final class menu
	  {
	    public static final int activity_main = 2131623936;
	  }

	  public static final class color
	  {
	    public static final int corner_view = 2131492887;
	    public static final int text_green = 2131492977;
	    public static final int transparent = 2131492983;
	    public static final int white = 2131492989;
	    public static final int possible_result_points;
	    public static final int result_view;
	    public static final int theme = 2131492980;
	    public static final int viewfinder_mask;
	    public static final int white_half = 2131492990;

	    static
	    {
	      possible_result_points = 2131492947;
	      result_view = 2131492956;
	      viewfinder_mask = 2131492988;
	    }
	  }

	  public static final class string
	  {
	    public static final int scan_text = 2131099756;
	    public static final int app_name = 2131099674;
	    public static final int hello_world = 2131099716;
	    public static final int menu_settings = 2131099732;
	  }

	  public static final class dimen
	  {
	    public static final int preview_height = 2131230854;
	    public static final int scan_view_height = 2131230857;
	    public static final int scan_view_width = 2131230858;
	  }

	  public static final class id
	  {
	    public static final int button = 2131558795;
	    public static final int button_back = 2131558610;
	    public static final int button_function = 2131558611;
	    public static final int capture_activity_back_iv;
	    public static final int capture_activity_bottom_ll = 2131558528;
	    public static final int capture_activity_des_one_tv;
	    public static final int capture_activity_submit_tv;
	    public static final int capture_activity_surface_view;
	    public static final int capture_activity_title_rl = 2131558521;
	    public static final int capture_activity_title_tv = 2131558522;
	    public static final int capture_activity_type_two_ll;
	    public static final int capture_activity_viewfinderView;
	    public static final int contentView = 2131558530;
	    public static final int event_scan_check_des_three_tv;
	    public static final int event_scan_check_des_two_tv;
	    public static final int imageView = 2131558578;
	    public static final int menu_settings = 2131558814;
	    public static final int preview_view = 2131558777;
	    public static final int qrcode_bitmap;
	    public static final int result;
	    public static final int textViewTitle = 2131558547;
	    public static final int viewfinder_view = 2131558778;
	    public static final int button1 = 2131558765;
	    static
	    {
	      capture_activity_back_iv = 2131558523;
	      capture_activity_des_one_tv = 2131558524;
	      capture_activity_submit_tv = 2131558529;
	      capture_activity_surface_view = 2131558519;
	      capture_activity_type_two_ll = 2131558525;
	      capture_activity_viewfinderView = 2131558520;
	      event_scan_check_des_two_tv = 2131558526;
	      event_scan_check_des_three_tv = 2131558527;
	      result = 2131558766;
	      qrcode_bitmap = 2131558767;
	    }
	  }

	  public static final class layout
	  {
	    public static final int qr_activity_main;
	    public static final int activity_title = 2130903089;
	    public static final int scan_view_layout = 2130903187;
	    public static final int test_my_view_finder_layout = 2130903214;
	    public static final int activity_capture;
	    public static final int activity_capture_old = 2130903069;

	    static
	    {
	      activity_capture = 2130903068;
	      qr_activity_main = 2130903178;
	    }
	  }

	  public static final class drawable
	  {
	    public static final int white_corner_bg = 2130838006;
	    public static final int event_scan_check_focus = 2130837693;
	    public static final int event_scan_check_normal = 2130837694;
	    public static final int selector_event_scan_check = 2130837886;
	    public static final int mm_title_btn_focused = 2130837787;
	    public static final int scan_line_up = 2130837874;
	    public static final int scan_line_down = 2130837873;
	    public static final int rect = 2130837843;
	    public static final int qrcode_scan_line_green;
	    public static final int qrcode_scan_line = 2130837835;
	    public static final int back_white = 2130837598;
	    public static final int blue_button = 2130837607;
	    public static final int blue_button_dialog = 2130837608;
	    public static final int blue_button_dialog_normal = 2130837609;
	    public static final int blue_button_dialog_pressed = 2130837610;
	    public static final int blue_button_disabled = 2130837611;
	    public static final int blue_button_normal = 2130837612;
	    public static final int blue_button_pressed = 2130837613;
	    public static final int mm_title_back_btn = 2130837783;
	    public static final int mm_title_back_focused = 2130837784;
	    public static final int mm_title_back_normal = 2130837785;
	    public static final int mm_title_back_pressed = 2130837786;
	    public static final int mm_title_btn_menu_normal = 2130837788;
	    public static final int mm_title_btn_normal = 2130837789;
	    public static final int mm_title_btn_pressed = 2130837790;
	    public static final int mm_title_right_btn = 2130837791;
	    public static final int mmtitle_bg_alpha = 2130837792;
	    public static final int scan_tip_icon = 2130837875;

	    static
	    {
	      qrcode_scan_line_green = 2130837836;
	    }
	  }

	  public static final class style
	  {
	    public static final int simple_blue_button = 2131296638;
	    public static final int simple_button = 2131296641;
	  }

	  public static final class raw
	  {
	    public static final int beep;
	    public static final int realm_properties = 2131034113;

	    static
	    {
	      beep = 2131034112;
	    }
	  }
}
