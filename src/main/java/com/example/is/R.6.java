package com.example.is;

public final class R {

    public static final class id {

        public static final int pcenterPanel = 2131624125;

        public static final int phone_lyt = 2131625176;

        public static final int phone_name = 2131624674;

        public static final int phone_num = 2131624675;

        public static final int photo_preview = 2131624872;

        public static final int pic_dir = 2131624463;

        public static final int pick_picture_total_list_view = 2131624056;

        public static final int play_btn = 2131624016;

        public static final int play_tv = 2131624020;

        public static final int plugin_msg_loading = 2131624592;

        public static final int pop_lin = 2131625249;

        public static final int pop_webview = 2131625066;

        public static final int popup_photo_pic = 2131624359;

        public static final int popup_photo_text = 2131624358;

        public static final int popup_photo_window = 2131624168;

        public static final int popup_photo_window_stub = 2131624201;

        public static final int popup_window_whole_cover = 2131624200;

        public static final int popup_window_whole_cover_stub = 2131624199;

        public static final int praise_btn = 2131625087;

        public static final int prefix = 2131624701;

        public static final int preview = 2131624444;

        public static final int product_price = 2131625032;

        public static final int product_subject = 2131625030;

        public static final int progress = 2131624169;

        public static final int progressBar = 2131624051;

        public static final int progressBar1 = 2131624617;

        public static final int progress_bar = 2131624800;

        public static final int progress_camera_zoom = 2131625283;

        public static final int provinceSelect = 2131625157;

        public static final int public_setting_unread = 2131624945;

        public static final int pubplat_item_position = 2131623953;

        public static final int pubplat_list_position = 2131623954;

        public static final int pullDownFromTop = 2131623989;

        public static final int pullFromEnd = 2131623990;

        public static final int pullFromStart = 2131623991;

        public static final int pullUpFromBottom = 2131623992;

        public static final int pull_text_layout = 2131625071;

        public static final int pull_to_refresh_arrow = 2131624475;

        public static final int pull_to_refresh_head = 2131624798;

        public static final int pull_to_refresh_image = 2131624471;

        public static final int pull_to_refresh_progress = 2131625070;

        public static final int pull_to_refresh_sub_text = 2131624474;

        public static final int pull_to_refresh_text = 2131624473;

        public static final int pull_to_refresh_text_layout = 2131624472;

        public static final int qingxi = 2131624979;

        public static final int qingxi_but = 2131624953;

        public static final int quan_content = 2131625104;

        public static final int quan_image = 2131625110;

        public static final int quanpin_but = 2131624956;

        public static final int question = 2131624315;

        public static final int quit = 2131623955;

        public static final int quxiao = 2131624981;

        public static final int radio1 = 2131625130;

        public static final int radioGroup = 2131624310;

        public static final int read_unread_detail_layout = 2131624381;

        public static final int receive_not_remind_icon_iv = 2131624434;

        public static final int receive_not_remind_unread_iv = 2131624428;

        public static final int receive_state = 2131624254;

        public static final int recent_button = 2131624515;

        public static final int recent_button_layout = 2131624514;

        public static final int recent_button_line = 2131624516;

        public static final int recent_head = 2131624477;

        public static final int recent_listview = 2131624526;

        public static final int recent_name = 2131624478;

        public static final int recent_select_box = 2131624476;

        public static final int record_btn = 2131624019;

        public static final int record_control = 2131624102;

        public static final int record_dialog = 2131624479;

        public static final int record_dialog_stub = 2131624196;

        public static final int record_pause = 2131624103;

        public static final int record_release = 2131624480;

        public static final int record_surfaceView = 2131624101;

        public static final int record_time = 2131624104;

        public static final int rectText = 2131624613;

        public static final int redpackage_progress = 2131624207;

        public static final int redpackage_progress_stub = 2131624206;

        public static final int redpackage_window = 2131624205;

        public static final int redpackage_window_stub = 2131624204;

        public static final int redpackage_window_whole_cover = 2131624203;

        public static final int redpackage_window_whole_cover_stub = 2131624202;

        public static final int refresh_toast_icon = 2131624470;

        public static final int remote_conversation_listview = 2131625125;

        public static final int remote_desktop_circle = 2131624089;

        public static final int remote_desktop_finger = 2131624087;

        public static final int remote_desktop_mouse = 2131624088;

        public static final int remote_desktop_pop_viewgroup = 2131624084;

        public static final int remote_desktop_showdesk_line = 2131625024;

        public static final int remote_desktop_shutdown_line = 2131625027;

        public static final int remote_desktop_toolbar_header = 2131624085;

        public static final int remote_desktop_toolbar_keyboard = 2131624086;

        public static final int remote_desktop_view = 2131624075;

        public static final int remote_option_close_mouse = 2131625020;

        public static final int remote_option_close_mouse_textview = 2131625021;

        public static final int remote_option_container = 2131625015;

        public static final int remote_option_lockscreen = 2131625018;

        public static final int remote_option_lockscreen_textview = 2131625019;

        public static final int repeat = 2131623999;

        public static final int reply_bar_expand = 2131624188;

        public static final int reply_bar_expand_newfunc = 2131624189;

        public static final int reply_bar_expand_viewpager = 2131624313;

        public static final int reply_bar_expand_viewpager_indicator = 2131624314;

        public static final int reply_bar_layout = 2131624176;

        public static final int reply_bar_menu_notify = 2131624179;

        public static final int reply_bar_record = 2131624182;

        public static final int reply_bar_record_layout = 2131624183;

        public static final int reply_bar_show_menu = 2131624181;

        public static final int reply_bar_show_menu_layout = 2131624178;

        public static final int reply_bar_views_container = 2131624177;

        public static final int restart_preview = 2131623956;

        public static final int restart_remote_host = 2131625025;

        public static final int return_btn = 2131624948;

        public static final int return_scan_result = 2131623957;

        public static final int right = 2131623976;

        public static final int rightSpacer = 2131624141;

        public static final int right_audio = 2131624167;

        public static final int right_audio_layout = 2131624274;

        public static final int right_audio_notplaying = 2131624166;

        public static final int right_btn = 2131624949;

        public static final int right_button = 2131624598;

        public static final int right_button2 = 2131624697;

        public static final int right_content_layout = 2131624257;

        public static final int right_custom_msg = 2131624275;

        public static final int right_from = 2131624225;

        public static final int right_geo = 2131624260;

        public static final int right_geo_stub = 2131624261;

        public static final int right_gif_stub = 2131624259;

        public static final int right_head = 2131624255;

        public static final int right_image = 2131624258;

        public static final int right_image_progress = 2131624264;

        public static final int right_iv_play_button = 2131624270;

        public static final int right_iv_play_button_stub = 2131624269;

        public static final int right_iv_playbutton = 2131624305;

        public static final int right_iv_size_layout = 2131624263;

        public static final int right_iv_size_layout_stub = 2131624262;

        public static final int right_layout = 2131625251;

        public static final int right_msg_time_inflated = 2131624281;

        public static final int right_msg_time_layout_stub = 2131624280;

        public static final int right_name = 2131624256;

        public static final int right_temp = 2131625103;

        public static final int right_text = 2131624271;

        public static final int right_video_download_progress = 2131624268;

        public static final int right_video_download_progress_stub = 2131624267;

        public static final int right_video_upload_init_progress_stub = 2131624272;

        public static final int right_video_upload_progress = 2131624266;

        public static final int right_video_upload_progress_stub = 2131624265;

        public static final int rl_avatar = 2131624003;

        public static final int rl_camera = 2131624025;

        public static final int rl_control = 2131624060;

        public static final int rl_destop_option_screen_viewgroup = 2131625150;

        public static final int rl_friend_item = 2131625261;

        public static final int rl_head = 2131625101;

        public static final int rl_header = 2131624091;

        public static final int rl_quick_0 = 2131625223;

        public static final int rl_quick_1 = 2131625226;

        public static final int rl_quick_2 = 2131625229;

        public static final int rl_quick_3 = 2131625232;

        public static final int rl_quick_4 = 2131625235;

        public static final int rl_switch_block_groupmsg = 2131624052;

        public static final int rl_top = 2131624112;

        public static final int rl_user_img = 2131625102;

        public static final int rotate = 2131623994;

        public static final int round = 2131623980;

        public static final int square = 2131623981;

        public static final int sanimageshow = 2131625153;

        public static final int save_money_text = 2131624042;

        public static final int schoolName = 2131624009;

        public static final int schoolSelect = 2131625160;

        public static final int scrollView = 2131624132;

        public static final int scrollViewContainer = 2131624377;

        public static final int scroll_shouye = 2131625238;

        public static final int scrollerControl = 2131624309;

        public static final int scrollview = 2131623958;

        public static final int search_book_contents_failed = 2131623959;

        public static final int search_book_contents_succeeded = 2131623960;

        public static final int search_contacts_layout = 2131624534;

        public static final int search_contacts_listview = 2131624535;

        public static final int search_icon = 2131624510;

        public static final int search_iv = 2131624511;

        public static final int search_layout = 2131624509;

        public static final int second_image = 2131625201;

        public static final int second_layout = 2131625199;

        public static final int second_msg_tips = 2131625200;

        public static final int second_text = 2131625202;

        public static final int seek_audio_play = 2131624014;

        public static final int selectLayout = 2131624447;

        public static final int select_box = 2131624390;

        public static final int select_contacts_listview = 2131624524;

        public static final int select_finish = 2131624448;

        public static final int select_forward_head = 2131624506;

        public static final int select_forward_name = 2131624507;

        public static final int select_friend_main = 2131624508;

        public static final int select_friends_cancle = 2131624537;

        public static final int select_friends_confirm = 2131624536;

        public static final int select_multi_image_layout = 2131624442;

        public static final int select_name = 2131624339;

        public static final int select_success_btn = 2131624538;

        public static final int select_tab_layout = 2131624513;

        public static final int select_title_back = 2131624445;

        public static final int select_tribes_list = 2131624525;

        public static final int select_view = 2131624971;

        public static final int selected_count = 2131624411;

        public static final int selected_view = 2131623961;

        public static final int selfDesc = 2131624391;

        public static final int self_help_menu_notify = 2131625165;

        public static final int self_help_menu_text = 2131625166;

        public static final int selfhelp_bar_keyboard = 2131624704;

        public static final int selfhelp_bar_keyboard_layout = 2131624703;

        public static final int selfhelp_menu = 2131624705;

        public static final int selfhelp_sub_menu_item = 2131624706;

        public static final int send = 2131624410;

        public static final int send_at_msg_at_again_tv = 2131624383;

        public static final int send_at_msg_contact_nick = 2131624546;

        public static final int send_at_msg_contact_portrait = 2131624545;

        public static final int send_at_msg_content_tv = 2131624379;

        public static final int send_at_msg_read_contact_gv = 2131624386;

        public static final int send_at_msg_read_title_tv = 2131624385;

        public static final int send_at_msg_time_tv = 2131624380;

        public static final int send_at_msg_unread_contact_gv = 2131624384;

        public static final int send_at_msg_unread_title_tv = 2131624382;

        public static final int send_gift_btn = 2131625084;

        public static final int send_original = 2131624418;

        public static final int send_original_check = 2131624417;

        public static final int send_state = 2131624276;

        public static final int send_state_progress = 2131624277;

        public static final int send_time = 2131624785;

        public static final int service_window_menu_bar = 2131624209;

        public static final int service_window_menu_container = 2131624208;

        public static final int setting_about = 2131625168;

        public static final int setting_attendance = 2131625191;

        public static final int setting_booth = 2131624711;

        public static final int setting_classestimate = 2131625187;

        public static final int setting_classnote = 2131625188;

        public static final int setting_contact = 2131625167;

        public static final int setting_esq = 2131624712;

        public static final int setting_feedback = 2131624713;

        public static final int setting_growthrecord = 2131625189;

        public static final int setting_logout = 2131625169;

        public static final int setting_notebook = 2131625192;

        public static final int setting_scorequery = 2131625190;

        public static final int setting_table = 2131624709;

        public static final int setting_teamviewer = 2131624710;

        public static final int shareBtn = 2131625253;

        public static final int share_img = 2131624587;

        public static final int share_img_description = 2131624588;

        public static final int share_left_img = 2131624578;

        public static final int share_right_img = 2131624580;

        public static final int share_text = 2131624589;

        public static final int share_title = 2131624585;

        public static final int show_remote_desktop = 2131625022;

        public static final int show_time = 2131624231;

        public static final int show_time_line = 2131624555;

        public static final int shuoshuo_image_one = 2131625112;

        public static final int sild_bar = 2131624831;

        public static final int sl_content = 2131624099;

        public static final int sliding_tab = 2131624109;

        public static final int smile_layout = 2131624306;

        public static final int smily_radio = 2131624311;

        public static final int smily_scroller = 2131624307;

        public static final int sms_verify_dailog_ly = 2131625175;

        public static final int sound = 2131624977;

        public static final int sound_photo = 2131624976;

        public static final int spinner1 = 2131625180;

        public static final int spinner2 = 2131625181;

        public static final int spinner3 = 2131625182;

        public static final int split = 2131623962;

        public static final int spv = 2131624218;

        public static final int ssdk_sina_web_title_id = 2131623963;

        public static final int ssdk_sms_id_clCountry = 2131623964;

        public static final int ssdk_sms_id_et_put_identify = 2131623965;

        public static final int ssdk_sms_id_ivSearch = 2131623966;

        public static final int ssdk_sms_id_iv_clear = 2131623967;

        public static final int ssdk_sms_id_llSearch = 2131623968;

        public static final int ssdk_sms_id_llTitle = 2131623969;

        public static final int ssdk_sms_id_ll_back = 2131623970;

        public static final int ssdk_sms_id_tv_title = 2131623971;

        public static final int start = 2131624532;

        public static final int stroke = 2131623978;

        public static final int suoxiao_but = 2131624955;

        public static final int sweep_arrow = 2131624435;

        public static final int swipe_fresh = 2131624827;

        public static final int switch_btn = 2131624053;

        public static final int switcherLayout = 2131623972;

        public static final int sysmsg = 2131624248;

        public static final int sysmsg_text = 2131624249;

        public static final int tab_icon = 2131624547;

        public static final int tab_line = 2131624512;

        public static final int tab_title = 2131624548;

        public static final int tabhost = 2131625215;

        public static final int tableLayout1 = 2131625123;

        public static final int tabs = 2131625216;

        public static final int tag_ungarb_view = 2131624930;

        public static final int temp_layout = 2131625034;

        public static final int temp_view = 2131624687;

        public static final int temp_view1 = 2131624688;

        public static final int template_item_action = 2131623973;

        public static final int test_iv = 2131624910;

        public static final int text1 = 2131624972;

        public static final int text_content = 2131624692;

        public static final int text_ge = 2131625060;

        public static final int text_jine = 2131625056;

        public static final int text_location = 2131625082;

        public static final int text_message = 2131624792;

        public static final int text_rp_num = 2131625059;

        public static final int text_time = 2131625115;

        public static final int text_title = 2131624790;

        public static final int text_yuan = 2131625057;

        public static final int textureView = 2131624114;

        public static final int textview_yuan = 2131624041;

        public static final int third_image = 2131625205;

        public static final int third_layout = 2131625203;

        public static final int third_msg_tips = 2131625204;

        public static final int third_text = 2131625206;

        public static final int time = 2131624429;

        public static final int tips = 2131624564;

        public static final int title = 2131624302;

        public static final int title1 = 2131625129;

        public static final int titleBack = 2131624096;

        public static final int titleBacks = 2131625172;

        public static final int titleClose = 2131625255;

        public static final int titleDivider = 2131624130;

        public static final int titleNoBack = 2131625219;

        public static final int title_back = 2131624335;

        public static final int title_bar = 2131624328;

        public static final int title_bar_layout = 2131624594;

        public static final int title_bar_shadow_view = 2131624197;

        public static final int title_button = 2131624336;

        public static final int title_button2 = 2131624699;

        public static final int title_button3 = 2131624700;

        public static final int title_layout = 2131624105;

        public static final int title_line = 2131624946;

        public static final int title_self_state = 2131624368;

        public static final int title_self_title = 2131624330;

        public static final int title_template = 2131624127;

        public static final int title_text = 2131624337;

        public static final int title_txt = 2131624696;

        public static final int title_view = 2131624805;

        public static final int titlebar = 2131624839;

        public static final int toast_image = 2131624481;

        public static final int toast_message = 2131624714;

        public static final int toast_text = 2131624484;

        public static final int toast_time = 2131624483;

        public static final int too_short_toast_text = 2131624485;

        public static final int tooltip_headview = 2131624614;

        public static final int tooltip_more_detail = 2131624616;

        public static final int tooltip_more_dismiss = 2131624615;

        public static final int topPanel = 2131624126;

        public static final int tribe_button = 2131624521;

        public static final int tribe_button_layout = 2131624520;

        public static final int tribe_button_line = 2131624522;

        public static final int tribe_head = 2131624540;

        public static final int tribe_member_listview = 2131624527;

        public static final int tribe_name = 2131624542;

        public static final int tribe_select_box = 2131624539;

        public static final int tv_account_add = 2131624002;

        public static final int tv_android_recording_control = 2131624651;

        public static final int tv_android_recording_view = 2131624658;

        public static final int tv_audio_play = 2131624011;

        public static final int tv_back = 2131624963;

        public static final int tv_btn = 2131625067;

        public static final int tv_chat_big = 2131624665;

        public static final int tv_choose_count = 2131624860;

        public static final int tv_content = 2131625031;

        public static final int tv_desktop_menu_exit = 2131625141;

        public static final int tv_desktop_menu_lockscreen = 2131625152;

        public static final int tv_desktop_menu_more = 2131625148;

        public static final int tv_desktop_menu_switchscreen = 2131625145;

        public static final int tv_desktop_menu_voice = 2131625142;

        public static final int tv_empty_view = 2131624847;

        public static final int tv_end = 2131624013;

        public static final int tv_flash = 2131624026;

        public static final int tv_folder_name = 2131624867;

        public static final int tv_hint = 2131624015;

        public static final int tv_indicator = 2131624851;

        public static final int tv_info = 2131624670;

        public static final int tv_info_content = 2131625243;

        public static final int tv_info_time = 2131625246;

        public static final int tv_info_title = 2131625242;

        public static final int tv_mo = 2131624669;

        public static final int tv_monitor = 2131624966;

        public static final int tv_name = 2131624810;

        public static final int tv_pay_time = 2131625037;

        public static final int tv_pay_type_title = 2131625040;

        public static final int tv_photo_count = 2131624868;

        public static final int tv_pop_title = 2131625064;

        public static final int tv_praise = 2131625119;

        public static final int tv_pro = 2131625068;

        public static final int tv_quick_0 = 2131625225;

        public static final int tv_quick_1 = 2131625228;

        public static final int tv_quick_2 = 2131625231;

        public static final int tv_quick_3 = 2131625234;

        public static final int tv_quick_4 = 2131625237;

        public static final int tv_rec_time = 2131625184;

        public static final int tv_remote_desktop_shortcuts = 2131624987;

        public static final int tv_remote_desktop_shortcutsName = 2131624986;

        public static final int tv_reply_content = 2131625074;

        public static final int tv_scan_prompt = 2131625280;

        public static final int tv_select_user = 2131625163;

        public static final int tv_send_time = 2131625083;

        public static final int tv_start = 2131624012;

        public static final int tv_sub_title = 2131624857;

        public static final int tv_sure = 2131624919;

        public static final int tv_switch_screen = 2131624646;

        public static final int tv_switch_screen_view = 2131624662;

        public static final int tv_title = 2131624840;

        public static final int tv_titles = 2131625173;

        public static final int tv_tm = 2131625036;

        public static final int tv_user_name = 2131625100;

        public static final int tv_userselect_user = 2131625268;

        public static final int tv_userselect_user_id = 2131625269;

        public static final int txt_catalog = 2131625260;

        public static final int txt_dialog = 2131624830;

        public static final int txt_user_name = 2131624635;

        public static final int txt_user_phone_number = 2131625263;

        public static final int type_icon = 2131624541;

        public static final int unknow_type_tip = 2131624562;

        public static final int unread = 2131624427;

        public static final int update_message_layout = 2131624595;

        public static final int update_message_progressbar = 2131624596;

        public static final int update_message_text = 2131624597;

        public static final int updated_at = 2131624801;

        public static final int upload_bg = 2131624069;

        public static final int upload_btn = 2131624018;

        public static final int upload_log = 2131624048;

        public static final int upload_video_init_progress = 2131624273;

        public static final int userName = 2131624008;

        public static final int user_head = 2131624634;

        public static final int user_head_image = 2131624038;

        public static final int user_name = 2131625073;

        public static final int user_name_text = 2131624039;

        public static final int user_quan_list = 2131625106;

        public static final int userimage = 2131624668;

        public static final int vertical_msg = 2131624582;

        public static final int vertical_share_first_layout = 2131624586;

        public static final int view = 2131625124;

        public static final int view3 = 2131625126;

        public static final int viewPager = 2131624022;

        public static final int viewlet_remote_video_user = 2131624627;

        public static final int viewpager = 2131624835;

        public static final int viewpager_container = 2131624833;

        public static final int vp_motionsettiong = 2131624982;

        public static final int vp_pager = 2131624853;

        public static final int weather = 2131624911;

        public static final int web_title_layout = 2131625254;

        public static final int webview = 2131623974;

        public static final int webview_pre = 2131624960;

        public static final int wechatattch_info = 2131624908;

        public static final int whole_back = 2131624174;

        public static final int whole_cover = 2131624123;

        public static final int whole_cover_stub = 2131624122;

        public static final int wx_bg_image = 2131624404;

        public static final int wx_chat_bg_image = 2131624171;

        public static final int wx_chat_container = 2131624172;
    }
}
