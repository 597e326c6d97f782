package com.example.monitorlib;

public final class R {
    public static final class anim {
        public static final int in_control = 2131034133;
        public static final int out_control = 2131034135;
    }

    public static final class color {
        public static final int black = 2131558532;
        public static final int none_color = 2131558697;
        public static final int white = 2131558793;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131427329;
        public static final int activity_vertical_margin = 2131427330;
    }

    public static final class drawable {
        public static final int android_btn = 2130837924;
        public static final int android_btn_back = 2130837925;
        public static final int back_gray = 2130837949;
        public static final int back_new = 2130837950;
        public static final int back_white = 2130837952;
        public static final int bg_seekbar = 2130837970;
        public static final int dif2_wt = 2130838126;
        public static final int down57 = 2130838129;
        public static final int drawable = 2130838130;
        public static final int fullscreen_wt = 2130838149;
        public static final int ic_launcher = 2130838191;
        public static final int jisu = 2130838222;
        public static final int jkicon1_h = 2130838223;
        public static final int jkicon1_l = 2130838224;
        public static final int jkicon2 = 2130838225;
        public static final int monitor_fullbutton_shape = 2130838261;
        public static final int monitor_seek_thumb = 2130838262;
        public static final int monitor_shape_circular = 2130838263;
        public static final int next_new = 2130838273;
        public static final int refresh_new = 2130838323;
        public static final int seekbar_1 = 2130838333;
        public static final int seekbar_2 = 2130838334;
        public static final int shape_fangda = 2130838383;
        public static final int shape_jisu = 2130838390;
        public static final int shape_qingxi = 2130838392;
        public static final int shape_quanping = 2130838393;
        public static final int shape_suoxiao = 2130838397;
        public static final int silent = 2130838402;
        public static final int sonance = 2130838405;
        public static final int up57 = 2130838494;
        public static final int up_new = 2130838495;
        public static final int zoom_in = 2130838528;
        public static final int zoom_out = 2130838529;
        public static final int zoomin_wt = 2130838530;
        public static final int zoomout_wt = 2130838531;
    }

    public static final class id {
        public static final int back_full = 2131624899;
        public static final int btn_next_change = 2131624904;
        public static final int btn_refresh_new = 2131624900;
        public static final int btn_up_change = 2131624903;
        public static final int btn_zoom_in = 2131624902;
        public static final int btn_zoom_out = 2131624901;
        public static final int fangda_but = 2131624954;
        public static final int image = 2131624409;
        public static final int item_image = 2131624969;
        public static final int item_text = 2131624970;
        public static final int jiankong_surfaceView = 2131624959;
        public static final int jisu_but = 2131624958;
        public static final int kongbai = 2131624968;
        public static final int layout_sound = 2131624905;
        public static final int lib_Sur_Player = 2131624898;
        public static final int lib_control_all = 2131624893;
        public static final int lib_list = 2131624895;
        public static final int lib_name = 2131624894;
        public static final int lib_sound = 2131624897;
        public static final int lib_sound_photo = 2131624896;
        public static final int ll_Button1_jiankong = 2131624957;
        public static final int ll_Button4_jiankong = 2131624952;
        public static final int lv_jiankong_left = 2131624961;
        public static final int lv_jiankong_right = 2131624962;
        public static final int qingxi_but = 2131624953;
        public static final int quanpin_but = 2131624956;
        public static final int select_view = 2131624971;
        public static final int suoxiao_but = 2131624955;
        public static final int text1 = 2131624972;
        public static final int tv_back = 2131624963;
        public static final int webview_pre = 2131624960;
    }

    public static final class layout {
        public static final int hcnet_monitor_preview = 2130968809;
        public static final int hcnet_monitor_preview_hide = 2130968810;
        public static final int monitor_fragment = 2130968828;
        public static final int monitor_items = 2130968829;
        public static final int monitor_list_item_left = 2130968834;
        public static final int monitor_list_item_right = 2130968835;
    }

    public static final class string {
        public static final int monitor_action_settings = 2131297027;
        public static final int monitor_alert_cancel = 2131297028;
        public static final int monitor_app_name = 2131297030;
        public static final int monitor_confirm = 2131297032;
        public static final int monitor_line_jisu = 2131297033;
        public static final int monitor_ming_back_new = 2131297034;
        public static final int monitor_ming_liuchang = 2131297035;
        public static final int monitor_ming_next_new = 2131297036;
        public static final int monitor_ming_qingxi = 2131297037;
        public static final int monitor_ming_refresh_new = 2131297038;
        public static final int monitor_ming_refresh_qingxi = 2131297039;
        public static final int monitor_ming_up_new = 2131297040;
        public static final int monitor_ming_zoom_in = 2131297041;
        public static final int monitor_ming_zoom_out = 2131297042;
        public static final int monitor_times_limit = 2131297044;
        public static final int monitor_toast_dengrunot = 2131297045;
        public static final int monitor_toast_jisu = 2131297046;
        public static final int monitor_toast_lianjienot = 2131297047;
        public static final int monitor_toast_liuchang = 2131297048;
        public static final int monitor_toast_memf = 2131297049;
        public static final int monitor_toast_not_mon = 2131297050;
        public static final int monitor_toast_not_zi = 2131297051;
        public static final int monitor_toast_qin = 2131297052;
        public static final int monitor_toast_qingxi = 2131297053;
        public static final int monitor_toast_tui = 2131297054;
        public static final int monitor_vip_full = 2131297055;
        public static final int monitor_vip_jisu = 2131297056;
        public static final int monitor_vip_promt = 2131297057;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131492864;
    }
}
