package com.landatia.photovoice;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int shake=0x7f040001;
    }
    public static final class array {
        public static final int UMageList=0x7f0c0002;
        public static final int UMgenderList=0x7f0c0003;
        public static final int select_avatar_options=0x7f0c0001;
        public static final int time_select_options=0x7f0c0000;
    }
    public static final class attr {
        public static final int vpiCirclePageIndicatorStyle=0x7f010000;
        public static final int vpiLinePageIndicatorStyle=0x7f010001;
        public static final int vpiTabPageIndicatorStyle=0x7f010003;
        public static final int vpiTitlePageIndicatorStyle=0x7f010002;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f010004;
        public static final int centered=0x7f010005;
        public static final int selectedColor=0x7f010006;
        public static final int unselectedColor=0x7f010008;
        public static final int strokeWidth=0x7f010007;
        public static final int fillColor=0x7f010009;
        public static final int pageColor=0x7f01000a;
        public static final int radius=0x7f01000b;
        public static final int snap=0x7f01000c;
        public static final int strokeColor=0x7f01000d;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f0b0001;
        public static final int default_circle_indicator_snap=0x7f0b0002;
        public static final int setting_autoupload_on_default=0x7f0b0000;
    }
    public static final class color {
        public static final int default_circle_indicator_fill_color=0x7f08000a;
        public static final int default_circle_indicator_page_color=0x7f08000b;
        public static final int default_circle_indicator_stroke_color=0x7f08000c;
        public static final int share_title_color=0x7f080000;
        public static final int text_normal=0x7f08000d;
        public static final int text_num_gray=0x7f080001;
        public static final int text_primary=0x7f08000e;
        public static final int vpi__background_holo_dark=0x7f080002;
        public static final int vpi__background_holo_light=0x7f080003;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f080006;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f080007;
        public static final int vpi__bright_foreground_holo_dark=0x7f080004;
        public static final int vpi__bright_foreground_holo_light=0x7f080005;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f080008;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f080009;
        public static final int vpi__dark_theme=0x7f08000f;
        public static final int vpi__light_theme=0x7f080010;
    }
    public static final class dimen {
        /** Large padding */
        public static final int padding_large=0x7f090002;
        /** Medium padding */
        public static final int padding_medium=0x7f090001;
        /** Small padding */
        public static final int padding_small=0x7f090000;
        /** Default for CirclePageIndicator filled circle radius */
        public static final int default_circle_indicator_radius=0x7f090003;
        /** Default for CirclePageIndicator stroke width */
        public static final int default_circle_indicator_stroke_width=0x7f090004;
    }
    public static final class drawable {
        public static final int actionbar_search=0x7f020000;
        public static final int anim_recording=0x7f020001;
        public static final int balloon_disclosure=0x7f020002;
        public static final int balloon_overlay_bg_selector=0x7f020003;
        public static final int balloon_overlay_close=0x7f020004;
        public static final int balloon_overlay_focused=0x7f020005;
        public static final int balloon_overlay_unfocused=0x7f020006;
        public static final int bg=0x7f020007;
        public static final int bg_button=0x7f020008;
        public static final int bg_button_normal=0x7f020009;
        public static final int bg_dash=0x7f02000a;
        public static final int bgrc=0x7f02000b;
        public static final int btn_gray_normal=0x7f02000c;
        public static final int btn_gray_pressed=0x7f02000d;
        public static final int btn_green_clicked=0x7f02000e;
        public static final int btn_green_normal=0x7f02000f;
        public static final int btn_red_normal=0x7f020010;
        public static final int btn_red_pressed=0x7f020011;
        public static final int button_normal=0x7f020012;
        public static final int button_primary=0x7f020013;
        public static final int cover_bg=0x7f020014;
        public static final int da_marker_red=0x7f020015;
        public static final int empty_photo=0x7f020016;
        public static final int home_event_recorder_bg=0x7f020017;
        public static final int home_event_title_bg=0x7f020018;
        public static final int ic_action_search=0x7f020019;
        public static final int ic_info=0x7f02001a;
        public static final int ic_launcher=0x7f02001b;
        public static final int ic_not_selected=0x7f02001c;
        public static final int ic_pulltorefresh_arrow=0x7f02001d;
        public static final int ic_selected=0x7f02001e;
        public static final int ic_share_email=0x7f02001f;
        public static final int ic_share_sms=0x7f020020;
        public static final int ic_share_weibo=0x7f020021;
        public static final int ic_share_weixin=0x7f020022;
        public static final int ic_share_weixin_timeline=0x7f020023;
        public static final int logo=0x7f020024;
        public static final int memoris_icon=0x7f020025;
        public static final int missing=0x7f020026;
        public static final int navigation_bar_background=0x7f020027;
        public static final int pencil_2x=0x7f020028;
        public static final int photoselector=0x7f020029;
        public static final int pull_to_refresh_header_background=0x7f02002a;
        public static final int select_after=0x7f02002b;
        public static final int select_before=0x7f02002c;
        public static final int selected_2x=0x7f02002d;
        public static final int selector_back_index=0x7f02002e;
        public static final int selector_btn_back=0x7f02002f;
        public static final int selector_btn_delete=0x7f020030;
        public static final int selector_btn_done=0x7f020031;
        public static final int selector_btn_go=0x7f020032;
        public static final int selector_btn_gray=0x7f020033;
        public static final int selector_btn_green=0x7f020034;
        public static final int selector_btn_mic=0x7f020035;
        public static final int selector_btn_red=0x7f020036;
        public static final int selector_btn_send=0x7f020037;
        public static final int selector_btn_share=0x7f020038;
        public static final int selector_event_header_recorder=0x7f020039;
        public static final int selector_event_share_email=0x7f02003a;
        public static final int selector_event_share_friends=0x7f02003b;
        public static final int selector_event_share_sms=0x7f02003c;
        public static final int selector_event_share_wechat=0x7f02003d;
        public static final int selector_event_share_weibo=0x7f02003e;
        public static final int selector_menu_index=0x7f02003f;
        public static final int selector_photo_info=0x7f020040;
        public static final int selector_photo_share_email=0x7f020041;
        public static final int selector_photo_share_friends=0x7f020042;
        public static final int selector_photo_share_sms=0x7f020043;
        public static final int selector_photo_share_wechat=0x7f020044;
        public static final int selector_photo_share_weibo=0x7f020045;
        public static final int selector_recorder_pause=0x7f020046;
        public static final int selector_recorder_play=0x7f020047;
        public static final int selector_recorder_record=0x7f020048;
        public static final int selector_timebutton_drawable=0x7f020049;
        public static final int selector_top_left_menu_button=0x7f02004a;
        public static final int shadow=0x7f02004b;
        public static final int shadow_bg=0x7f02004c;
        public static final int shape_bg=0x7f02004d;
        public static final int time_selector_dropdown_item_bg=0x7f02004e;
        public static final int tl_button_back=0x7f02004f;
        public static final int tl_button_back2x=0x7f020050;
        public static final int tl_button_next=0x7f020051;
        public static final int tl_button_next2x=0x7f020052;
        public static final int ts_bar2x=0x7f020053;
        public static final int ts_bigbutton_pn=0x7f020054;
        public static final int ts_bigbutton_pp=0x7f020055;
        public static final int ts_bigbutton_rn=0x7f020056;
        public static final int ts_bigbutton_rp=0x7f020057;
        public static final int ts_bigbutton_sn=0x7f020058;
        public static final int ts_bigbutton_sp=0x7f020059;
        public static final int ts_button_backn2x=0x7f02005a;
        public static final int ts_button_backp2x=0x7f02005b;
        public static final int ts_button_deleten=0x7f02005c;
        public static final int ts_button_deletep=0x7f02005d;
        public static final int ts_button_donen2x=0x7f02005e;
        public static final int ts_button_donep2x=0x7f02005f;
        public static final int ts_button_gon=0x7f020060;
        public static final int ts_button_gop=0x7f020061;
        public static final int ts_button_indexn=0x7f020062;
        public static final int ts_button_indexn2x=0x7f020063;
        public static final int ts_button_indexp=0x7f020064;
        public static final int ts_button_indexp2x=0x7f020065;
        public static final int ts_button_infon=0x7f020066;
        public static final int ts_button_infop=0x7f020067;
        public static final int ts_button_menun=0x7f020068;
        public static final int ts_button_menup=0x7f020069;
        public static final int ts_button_micn=0x7f02006a;
        public static final int ts_button_micp=0x7f02006b;
        public static final int ts_button_sharen=0x7f02006c;
        public static final int ts_button_sharep=0x7f02006d;
        public static final int ts_buttonshare_friendn=0x7f02006e;
        public static final int ts_buttonshare_friendp=0x7f02006f;
        public static final int ts_buttonshare_mailn=0x7f020070;
        public static final int ts_buttonshare_mailp=0x7f020071;
        public static final int ts_buttonshare_smsn=0x7f020072;
        public static final int ts_buttonshare_smsp=0x7f020073;
        public static final int ts_buttonshare_wechatn=0x7f020074;
        public static final int ts_buttonshare_wechatp=0x7f020075;
        public static final int ts_buttonshare_weibon=0x7f020076;
        public static final int ts_buttonshare_weibop=0x7f020077;
        public static final int ts_cam=0x7f020078;
        public static final int ts_info1=0x7f020079;
        public static final int ts_info2=0x7f02007a;
        public static final int ts_info3=0x7f02007b;
        public static final int ts_info4=0x7f02007c;
        public static final int ts_inputbox2x=0x7f02007d;
        public static final int ts_logobird2x=0x7f02007e;
        public static final int ts_nomap=0x7f02007f;
        public static final int ts_photoshadows2x=0x7f020080;
        public static final int ts_pocketmon=0x7f020081;
        public static final int ts_sharepop_friendn=0x7f020082;
        public static final int ts_sharepop_friendp=0x7f020083;
        public static final int ts_sharepop_mailn=0x7f020084;
        public static final int ts_sharepop_mailp=0x7f020085;
        public static final int ts_sharepop_smsn=0x7f020086;
        public static final int ts_sharepop_smsp=0x7f020087;
        public static final int ts_sharepop_wechatn=0x7f020088;
        public static final int ts_sharepop_wechatp=0x7f020089;
        public static final int ts_sharepop_weibon=0x7f02008a;
        public static final int ts_sharepop_weibop=0x7f02008b;
        public static final int ts_start=0x7f02008c;
        public static final int ts_timeline=0x7f02008d;
        public static final int ts_timeline_end=0x7f02008e;
        public static final int ts_weibob2x=0x7f02008f;
        public static final int ts_weibob2x_w=0x7f020090;
        public static final int tushuo_add_bt=0x7f020091;
        public static final int tushuo_album_delete_bt=0x7f020092;
        public static final int tushuo_album_deselect_all_bt=0x7f020093;
        public static final int tushuo_album_select_all_bt=0x7f020094;
        public static final int tushuo_cancel_bt=0x7f020095;
        public static final int tushuo_close_icon=0x7f020096;
        public static final int tushuo_done_bt=0x7f020097;
        public static final int tushuo_edit_icon=0x7f020098;
        public static final int tushuo_friends_icon=0x7f020099;
        public static final int tushuo_home_bt=0x7f02009a;
        public static final int tushuo_home_recording_close=0x7f02009b;
        public static final int tushuo_home_recording_img_bg=0x7f02009c;
        public static final int tushuo_img_default=0x7f02009d;
        public static final int tushuo_img_speech_bg=0x7f02009e;
        public static final int tushuo_img_tab_bg=0x7f02009f;
        public static final int tushuo_ready_recording=0x7f0200a0;
        public static final int tushuo_recording=0x7f0200a1;
        public static final int tushuo_recording1=0x7f0200a2;
        public static final int tushuo_recording2=0x7f0200a3;
        public static final int tushuo_send_bt=0x7f0200a4;
        public static final int tushuo_send_bt_disabled=0x7f0200a5;
        public static final int tushuo_send_bt_down=0x7f0200a6;
        public static final int tushuo_set_back_bt=0x7f0200a7;
        public static final int tushuo_setting_back_bt=0x7f0200a8;
        public static final int tushuo_share_img_add_bt=0x7f0200a9;
        public static final int tushuo_share_img_close_bt=0x7f0200aa;
        public static final int tushuo_share_record=0x7f0200ab;
        public static final int tushuo_share_record_down=0x7f0200ac;
        public static final int tushuo_share_tab_bg=0x7f0200ad;
        public static final int tushuo_small_img_border=0x7f0200ae;
        public static final int tushuo_time_button_down=0x7f0200af;
        public static final int tushuo_time_button_up=0x7f0200b0;
        public static final int tushuo_top_tab_bg1=0x7f0200b1;
        public static final int tushuo_unchecked=0x7f0200b2;
        public static final int tushuo_weibo_icon=0x7f0200b3;
        public static final int umeng_common_gradient_green=0x7f0200b4;
        public static final int umeng_common_gradient_orange=0x7f0200b5;
        public static final int umeng_common_gradient_red=0x7f0200b6;
        public static final int umeng_fb_bar_bg=0x7f0200b7;
        public static final int umeng_fb_blank_selector=0x7f0200b8;
        public static final int umeng_fb_bottom_banner=0x7f0200b9;
        public static final int umeng_fb_dev_bubble=0x7f0200ba;
        public static final int umeng_fb_gradient_green=0x7f0200bb;
        public static final int umeng_fb_gradient_orange=0x7f0200bc;
        public static final int umeng_fb_gray_frame=0x7f0200bd;
        public static final int umeng_fb_list_item=0x7f0200be;
        public static final int umeng_fb_list_item_pressed=0x7f0200bf;
        public static final int umeng_fb_list_item_selector=0x7f0200c0;
        public static final int umeng_fb_point_new=0x7f0200c1;
        public static final int umeng_fb_point_normal=0x7f0200c2;
        public static final int umeng_fb_see_list_normal=0x7f0200c3;
        public static final int umeng_fb_see_list_pressed=0x7f0200c4;
        public static final int umeng_fb_see_list_selector=0x7f0200c5;
        public static final int umeng_fb_statusbar_icon=0x7f0200c6;
        public static final int umeng_fb_submit_selector=0x7f0200c7;
        public static final int umeng_fb_top_banner=0x7f0200c8;
        public static final int umeng_fb_user_bubble=0x7f0200c9;
        public static final int umeng_fb_write_normal=0x7f0200ca;
        public static final int umeng_fb_write_pressed=0x7f0200cb;
        public static final int umeng_fb_write_selector=0x7f0200cc;
        public static final int weibo_icon=0x7f0200cd;
        public static final int without2x=0x7f0200ce;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f0a0005;
        public static final int RelativeLayout1=0x7f0a0075;
        public static final int SplashImageView=0x7f0a0064;
        public static final int TextView01=0x7f0a00db;
        public static final int TheSplashLayout=0x7f0a0063;
        public static final int avataLayout=0x7f0a0066;
        public static final int avatar=0x7f0a001a;
        public static final int back_to_weixin_btn=0x7f0a001b;
        public static final int balloon_close=0x7f0a0001;
        public static final int balloon_disclosure=0x7f0a006c;
        public static final int balloon_inner_layout=0x7f0a0000;
        public static final int balloon_item_image=0x7f0a006d;
        public static final int balloon_item_snippet=0x7f0a006b;
        public static final int balloon_item_title=0x7f0a006a;
        public static final int balloon_main_layout=0x7f0a0069;
        public static final int btnAddFriend=0x7f0a0050;
        public static final int btnBack=0x7f0a0003;
        public static final int btnBackHome=0x7f0a0032;
        public static final int btnComment=0x7f0a000b;
        public static final int btnFeedback=0x7f0a000c;
        public static final int btnFogotPassword=0x7f0a003b;
        public static final int btnInfo=0x7f0a0034;
        public static final int btnLogin=0x7f0a0038;
        public static final int btnLoginWeibo=0x7f0a0036;
        public static final int btnLogout=0x7f0a000d;
        public static final int btnRegister=0x7f0a0039;
        public static final int btnRemovePhoto=0x7f0a0093;
        public static final int btnSelectAll=0x7f0a0025;
        public static final int btnSelectCancel=0x7f0a0021;
        public static final int btnSelectDone=0x7f0a0022;
        public static final int btnShareCancel=0x7f0a0048;
        public static final int btnShareSend=0x7f0a0049;
        public static final int btnSubmit=0x7f0a0013;
        public static final int btnUnbind=0x7f0a0068;
        public static final int btn_aboutus=0x7f0a000a;
        public static final int btn_chg_info=0x7f0a0008;
        public static final int btn_chg_pwd=0x7f0a0042;
        public static final int btn_home_share_email=0x7f0a00ca;
        public static final int btn_home_share_friends=0x7f0a00cb;
        public static final int btn_home_share_sms=0x7f0a00cc;
        public static final int btn_home_share_weibo=0x7f0a00c9;
        public static final int btn_home_share_weichat=0x7f0a00cd;
        public static final int btn_left=0x7f0a005d;
        public static final int btn_preference=0x7f0a0009;
        public static final int btn_remove_voice=0x7f0a00e5;
        public static final int btn_right=0x7f0a005e;
        public static final int btn_save=0x7f0a0014;
        public static final int btn_weibo=0x7f0a0041;
        public static final int chk_following=0x7f0a006e;
        public static final int ckbContactSelected=0x7f0a00ce;
        public static final int ckbImageSelected=0x7f0a0091;
        public static final int close_event_recorder=0x7f0a0074;
        public static final int cover=0x7f0a0095;
        public static final int day=0x7f0a00d6;
        public static final int dialog_recording_root=0x7f0a006f;
        public static final int edtEmail=0x7f0a000e;
        public static final int edtEventTitle=0x7f0a00d2;
        public static final int edtName=0x7f0a003f;
        public static final int edtNewPassword=0x7f0a0011;
        public static final int edtNewPwd2=0x7f0a0012;
        public static final int edtOldPwd=0x7f0a0010;
        public static final int edtPassword=0x7f0a0037;
        public static final int filter_input=0x7f0a0071;
        public static final int fl_template=0x7f0a005f;
        public static final int gridView=0x7f0a0026;
        public static final int headImage=0x7f0a00cf;
        public static final int header=0x7f0a0031;
        public static final int headerContainer=0x7f0a0019;
        public static final int image=0x7f0a0076;
        public static final int image1=0x7f0a0078;
        public static final int image2=0x7f0a007a;
        public static final int imageNoAddress=0x7f0a00d4;
        public static final int imgAvata=0x7f0a003e;
        public static final int img_1=0x7f0a00a1;
        public static final int img_2=0x7f0a00a2;
        public static final int img_3=0x7f0a00a3;
        public static final int img_4=0x7f0a00a4;
        public static final int img_5=0x7f0a00a5;
        public static final int img_6=0x7f0a00a6;
        public static final int img_avatar=0x7f0a0006;
        public static final int img_back=0x7f0a0027;
        public static final int img_bg=0x7f0a00e2;
        public static final int img_header_bg=0x7f0a0047;
        public static final int img_media=0x7f0a007c;
        public static final int img_no_address=0x7f0a002b;
        public static final int img_selected=0x7f0a007e;
        public static final int img_share=0x7f0a0087;
        public static final int img_splitter=0x7f0a00da;
        public static final int img_thumb=0x7f0a0057;
        public static final int img_video=0x7f0a007d;
        public static final int img_voice=0x7f0a00d9;
        public static final int indicator=0x7f0a0035;
        public static final int input_email=0x7f0a004a;
        public static final int iv_missing=0x7f0a0083;
        public static final int layout=0x7f0a008a;
        public static final int layout_thumb=0x7f0a0056;
        public static final int lbl_photo_num=0x7f0a0059;
        public static final int lbl_select=0x7f0a0017;
        public static final int lbl_select_all=0x7f0a0045;
        public static final int list_friends=0x7f0a004e;
        public static final int list_voices=0x7f0a00df;
        public static final int listview=0x7f0a0089;
        public static final int ll_content=0x7f0a0029;
        public static final int ll_email=0x7f0a0040;
        public static final int ll_event=0x7f0a0015;
        public static final int ll_header=0x7f0a0002;
        public static final int ll_info=0x7f0a002c;
        public static final int ll_map=0x7f0a002a;
        public static final int ll_old_pwd=0x7f0a000f;
        public static final int lst_buckets=0x7f0a0046;
        public static final int lst_event=0x7f0a0018;
        public static final int lst_photos=0x7f0a0062;
        public static final int mapview=0x7f0a003d;
        public static final int menu_email=0x7f0a00e9;
        public static final int menu_friends=0x7f0a00e8;
        public static final int menu_sms=0x7f0a00ea;
        public static final int menu_wechat=0x7f0a00e7;
        public static final int menu_weibo=0x7f0a00e6;
        public static final int month=0x7f0a00d5;
        public static final int pager=0x7f0a0030;
        public static final int photo_1=0x7f0a007f;
        public static final int photo_2=0x7f0a0080;
        public static final int photo_3=0x7f0a0081;
        public static final int photo_4=0x7f0a0082;
        public static final int photo_recorder=0x7f0a00de;
        public static final int photo_recording=0x7f0a0070;
        public static final int photos=0x7f0a001e;
        public static final int progress=0x7f0a008b;
        public static final int pull_to_refresh_header=0x7f0a008c;
        public static final int pull_to_refresh_image=0x7f0a008e;
        public static final int pull_to_refresh_progress=0x7f0a008d;
        public static final int pull_to_refresh_text=0x7f0a008f;
        public static final int pull_to_refresh_updated_at=0x7f0a0090;
        public static final int record_prompt=0x7f0a00e0;
        public static final int record_row=0x7f0a00e1;
        public static final int relativeLayout1=0x7f0a0020;
        public static final int relativeLayout2=0x7f0a0024;
        public static final int rl_photos=0x7f0a0060;
        public static final int rl_template=0x7f0a005b;
        public static final int selectPhoto=0x7f0a0023;
        public static final int selected_event=0x7f0a0072;
        public static final int selected_photos=0x7f0a004d;
        public static final int settingsTitle=0x7f0a0065;
        public static final int shareContent=0x7f0a0054;
        public static final int shareEmail=0x7f0a0099;
        public static final int shareFriends=0x7f0a0098;
        public static final int shareOptions=0x7f0a0094;
        public static final int shareSMS=0x7f0a009a;
        public static final int shareTitle=0x7f0a0055;
        public static final int shareWechat=0x7f0a0097;
        public static final int shareWeibo=0x7f0a0096;
        public static final int share_common=0x7f0a004b;
        public static final int share_recorder=0x7f0a004c;
        public static final int share_single_image=0x7f0a0092;
        public static final int singlePhotoActions=0x7f0a009b;
        public static final int single_photo_actions_bar=0x7f0a0073;
        public static final int single_photo_delete=0x7f0a009f;
        public static final int single_photo_map=0x7f0a009e;
        public static final int single_share=0x7f0a009c;
        public static final int spinnerTime=0x7f0a001c;
        public static final int textView1=0x7f0a0053;
        public static final int textView2=0x7f0a00dd;
        public static final int textView3=0x7f0a0051;
        public static final int timeSelector=0x7f0a001d;
        public static final int title=0x7f0a0033;
        public static final int title_edit_template=0x7f0a005c;
        public static final int title_select_photos=0x7f0a0061;
        public static final int total=0x7f0a004f;
        public static final int tvEventCount=0x7f0a00dc;
        public static final int tvEventDate=0x7f0a00d3;
        public static final int tvName=0x7f0a0067;
        public static final int tv_text_limit=0x7f0a0052;
        public static final int txtEventName=0x7f0a00d7;
        public static final int txt_address=0x7f0a002d;
        public static final int txt_bucket_name=0x7f0a0086;
        public static final int txt_date=0x7f0a0058;
        public static final int txt_datetime=0x7f0a002e;
        public static final int txt_email=0x7f0a00d1;
        public static final int txt_empty_memori=0x7f0a001f;
        public static final int txt_event_name=0x7f0a00d8;
        public static final int txt_file_path=0x7f0a002f;
        public static final int txt_msg=0x7f0a0043;
        public static final int txt_nick_name=0x7f0a00d0;
        public static final int txt_photo_num=0x7f0a005a;
        public static final int txt_share=0x7f0a0088;
        public static final int txt_title=0x7f0a0028;
        public static final int txt_username=0x7f0a0007;
        public static final int txt_version=0x7f0a003c;
        public static final int txt_vertical_split=0x7f0a003a;
        public static final int txt_voice_description=0x7f0a00e4;
        public static final int txt_voice_length=0x7f0a00e3;
        public static final int umeng_common_app=0x7f0a00a7;
        public static final int umeng_common_appIcon=0x7f0a00a8;
        public static final int umeng_common_description=0x7f0a00af;
        public static final int umeng_common_notification=0x7f0a00ad;
        public static final int umeng_common_notification_controller=0x7f0a00aa;
        public static final int umeng_common_progress_bar=0x7f0a00b0;
        public static final int umeng_common_progress_text=0x7f0a00a9;
        public static final int umeng_common_rich_notification_cancel=0x7f0a00ac;
        public static final int umeng_common_rich_notification_continue=0x7f0a00ab;
        public static final int umeng_common_title=0x7f0a00ae;
        public static final int umeng_fb_atomLinearLayout=0x7f0a00b1;
        public static final int umeng_fb_atom_left_margin=0x7f0a00b2;
        public static final int umeng_fb_atom_right_margin=0x7f0a00b6;
        public static final int umeng_fb_atomtxt=0x7f0a00b4;
        public static final int umeng_fb_bottom_sub=0x7f0a00b8;
        public static final int umeng_fb_btnSendFb=0x7f0a00ba;
        public static final int umeng_fb_bubble=0x7f0a00b3;
        public static final int umeng_fb_content=0x7f0a00c7;
        public static final int umeng_fb_conversation_title=0x7f0a00b7;
        public static final int umeng_fb_dev_reply=0x7f0a00be;
        public static final int umeng_fb_editTxtFb=0x7f0a00b9;
        public static final int umeng_fb_exitBtn=0x7f0a00c2;
        public static final int umeng_fb_feedbackpreview=0x7f0a00bd;
        public static final int umeng_fb_goback_btn=0x7f0a00c5;
        public static final int umeng_fb_imgBtn_submitFb=0x7f0a00bb;
        public static final int umeng_fb_new_dev_reply_box=0x7f0a00c1;
        public static final int umeng_fb_new_reply_alert_title=0x7f0a00c0;
        public static final int umeng_fb_new_reply_notifier=0x7f0a00bc;
        public static final int umeng_fb_rootId=0x7f0a00c4;
        public static final int umeng_fb_see_detail_btn=0x7f0a00c3;
        public static final int umeng_fb_see_list_btn=0x7f0a00c6;
        public static final int umeng_fb_state_or_date=0x7f0a00bf;
        public static final int umeng_fb_stateOrTime=0x7f0a00b5;
        public static final int umeng_fb_submit=0x7f0a00c8;
        public static final int v_shadow=0x7f0a0016;
        public static final int videoContainer=0x7f0a0084;
        public static final int videoLabel=0x7f0a0077;
        public static final int videoLabel1=0x7f0a0079;
        public static final int videoLabel2=0x7f0a007b;
        public static final int videoView=0x7f0a0085;
        public static final int view_template=0x7f0a00a0;
        public static final int webView=0x7f0a0004;
        public static final int web_msg=0x7f0a0044;
        public static final int weixin_share_btn=0x7f0a009d;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0e0000;
    }
    public static final class layout {
        public static final int activity_aboutus=0x7f030000;
        public static final int activity_account=0x7f030001;
        public static final int activity_change_password=0x7f030002;
        public static final int activity_event_edit=0x7f030003;
        public static final int activity_gallery=0x7f030004;
        public static final int activity_image_grid=0x7f030005;
        public static final int activity_image_info=0x7f030006;
        public static final int activity_image_pager=0x7f030007;
        public static final int activity_introduction=0x7f030008;
        public static final int activity_login=0x7f030009;
        public static final int activity_map_view=0x7f03000a;
        public static final int activity_naming=0x7f03000b;
        public static final int activity_notification=0x7f03000c;
        public static final int activity_registration=0x7f03000d;
        public static final int activity_reset_password=0x7f03000e;
        public static final int activity_scan_path=0x7f03000f;
        public static final int activity_share_by_email=0x7f030010;
        public static final int activity_share_by_weibo=0x7f030011;
        public static final int activity_share_by_weixin=0x7f030012;
        public static final int activity_share_template=0x7f030013;
        public static final int activity_splash_screen=0x7f030014;
        public static final int activity_weibo_binding=0x7f030015;
        public static final int activity_wxentry=0x7f030016;
        public static final int balloon_overlay=0x7f030017;
        public static final int balloon_overlay_custom=0x7f030018;
        public static final int dialog_following=0x7f030019;
        public static final int dialog_recording=0x7f03001a;
        public static final int dialog_weibo_friend_select_view=0x7f03001b;
        public static final int event_recorder=0x7f03001c;
        public static final int image_item=0x7f03001d;
        public static final int image_item_2=0x7f03001e;
        public static final int item_event_edit=0x7f03001f;
        public static final int item_event_edit_grid_image=0x7f030020;
        public static final int item_event_edit_photos=0x7f030021;
        public static final int item_pager_image=0x7f030022;
        public static final int item_scan_path=0x7f030023;
        public static final int item_share_type=0x7f030024;
        public static final int list_image=0x7f030025;
        public static final int main=0x7f030026;
        public static final int notification_upload=0x7f030027;
        public static final int pull_to_refresh_header=0x7f030028;
        public static final int select_image_item=0x7f030029;
        public static final int share_image_item=0x7f03002a;
        public static final int share_options=0x7f03002b;
        public static final int single_photo_actions=0x7f03002c;
        public static final int template_1=0x7f03002d;
        public static final int template_2_1=0x7f03002e;
        public static final int template_2_2=0x7f03002f;
        public static final int template_3_1=0x7f030030;
        public static final int template_3_2=0x7f030031;
        public static final int template_4_1=0x7f030032;
        public static final int template_4_2=0x7f030033;
        public static final int template_5_1=0x7f030034;
        public static final int template_5_2=0x7f030035;
        public static final int template_6_1=0x7f030036;
        public static final int template_6_2=0x7f030037;
        public static final int time_selector_dropdown_item=0x7f030038;
        public static final int time_selector_dropdown_item_disabled=0x7f030039;
        public static final int umeng_common_download_notification=0x7f03003a;
        public static final int umeng_fb_atom=0x7f03003b;
        public static final int umeng_fb_conversation=0x7f03003c;
        public static final int umeng_fb_conversation_item=0x7f03003d;
        public static final int umeng_fb_conversations=0x7f03003e;
        public static final int umeng_fb_conversations_item=0x7f03003f;
        public static final int umeng_fb_list_item=0x7f030040;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f030041;
        public static final int umeng_fb_send_feedback=0x7f030042;
        public static final int view_actions=0x7f030043;
        public static final int view_actions_weixin=0x7f030044;
        public static final int view_contact=0x7f030045;
        public static final int view_event=0x7f030046;
        public static final int view_event_title=0x7f030047;
        public static final int view_recorder=0x7f030048;
        public static final int voice_record=0x7f030049;
    }
    public static final class menu {
        public static final int activity_image_pager=0x7f0f0000;
    }
    public static final class raw {
        public static final int tip=0x7f060000;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f07013b;
        public static final int UMBreak_Network=0x7f070136;
        public static final int UMContentTooLong=0x7f07011a;
        public static final int UMDeleteFeedback=0x7f07012f;
        public static final int UMDeleteMsg=0x7f070131;
        public static final int UMDeleteThread=0x7f07012d;
        public static final int UMDialog_InstallAPK=0x7f07013e;
        public static final int UMEmptyFbNotAllowed=0x7f070119;
        public static final int UMFbList_ListItem_State_Fail=0x7f07011e;
        public static final int UMFbList_ListItem_State_ReSend=0x7f07011b;
        public static final int UMFbList_ListItem_State_Resending=0x7f07011d;
        public static final int UMFbList_ListItem_State_Sending=0x7f07011c;
        public static final int UMFb_Atom_State_Fail=0x7f07011f;
        public static final int UMFb_Atom_State_Resend=0x7f070121;
        public static final int UMFb_Atom_State_Resending=0x7f070135;
        public static final int UMFb_Atom_State_Sending=0x7f070120;
        public static final int UMFeedbackContent=0x7f070126;
        public static final int UMFeedbackConversationTitle=0x7f070124;
        public static final int UMFeedbackGoBack=0x7f070128;
        public static final int UMFeedbackGotIt=0x7f070129;
        public static final int UMFeedbackListTitle=0x7f070123;
        public static final int UMFeedbackSeeDetail=0x7f07012a;
        public static final int UMFeedbackSummit=0x7f070127;
        public static final int UMFeedbackTitle=0x7f070125;
        public static final int UMFeedbackUmengTitle=0x7f070122;
        public static final int UMGprsCondition=0x7f070139;
        public static final int UMNewReplyAlertTitle=0x7f07012c;
        public static final int UMNewReplyFlick=0x7f070132;
        public static final int UMNewReplyHint=0x7f070134;
        public static final int UMNewReplyTitle=0x7f070133;
        public static final int UMNewVersion=0x7f070138;
        public static final int UMNotNow=0x7f07013c;
        public static final int UMResendFeedback=0x7f070130;
        public static final int UMToast_IsUpdating=0x7f07013d;
        public static final int UMUpdateNow=0x7f07013a;
        public static final int UMUpdateTitle=0x7f070137;
        public static final int UMViewFeedback=0x7f07012e;
        public static final int UMViewThread=0x7f07012b;
        public static final int account_email_hint=0x7f070064;
        public static final int account_forgot_password=0x7f070068;
        public static final int account_info_avata=0x7f07006a;
        public static final int account_info_change_password=0x7f070070;
        public static final int account_info_email=0x7f07006e;
        public static final int account_info_logout=0x7f070071;
        public static final int account_info_name=0x7f07006d;
        public static final int account_info_password=0x7f07006f;
        public static final int account_info_register=0x7f07008b;
        public static final int account_info_registration_tip=0x7f07008a;
        public static final int account_info_title=0x7f070048;
        public static final int account_login=0x7f070066;
        public static final int account_login_prompt=0x7f070063;
        public static final int account_login_weibo=0x7f070069;
        public static final int account_password_hint=0x7f070065;
        public static final int account_register=0x7f070067;
        public static final int activity_share_template=0x7f070101;
        public static final int app_name=0x7f070001;
        public static final int btn_chg_pwd=0x7f0700e8;
        public static final int btn_comment=0x7f0700d1;
        public static final int btn_feedback=0x7f0700b5;
        public static final int btn_info=0x7f0700c4;
        public static final int btn_no=0x7f0700a8;
        public static final int btn_set_pwd=0x7f0700e6;
        public static final int btn_skip=0x7f0700c9;
        public static final int btn_yes=0x7f0700a7;
        public static final int button_back=0x7f070080;
        public static final int button_commit=0x7f07007f;
        public static final int button_enter=0x7f070081;
        public static final int change_no_password_hint=0x7f07007b;
        public static final int change_password_newpwd2=0x7f070074;
        public static final int change_password_newpwd2_hint=0x7f070078;
        public static final int change_password_newpwd2_title=0x7f070077;
        public static final int change_password_newpwd_hint=0x7f07007a;
        public static final int change_password_newpwd_title=0x7f070079;
        public static final int change_password_not_match=0x7f07007c;
        public static final int change_password_old_pwd_title=0x7f070075;
        public static final int change_password_oldpwd_hint=0x7f070076;
        public static final int change_password_success=0x7f07007d;
        public static final int descr_image=0x7f070026;
        public static final int dialog_bind_weibo=0x7f0700b2;
        public static final int dialog_message_to_remove_photo=0x7f07002c;
        public static final int dialog_message_to_remove_video=0x7f07002e;
        public static final int dialog_title_to_remove_photo=0x7f07002b;
        public static final int dialog_title_to_remove_video=0x7f07002d;
        public static final int edite_template_text=0x7f070103;
        public static final int err_capture_not_supported=0x7f0700f3;
        public static final int err_chg_avatar=0x7f0700e9;
        public static final int err_creating_tmp_file=0x7f0700f4;
        public static final int err_old_password_equals_new=0x7f0700e2;
        public static final int err_photo_not_found=0x7f0700ea;
        public static final int err_pwd_too_short=0x7f0700fa;
        public static final int err_share_sms_success=0x7f0700f1;
        public static final int err_share_video_not_supported=0x7f0700f2;
        public static final int err_share_weixin_success=0x7f0700ef;
        public static final int err_share_weixin_timeline_success=0x7f0700f0;
        public static final int err_sms_not_supported=0x7f0700e3;
        public static final int error_401=0x7f0700d6;
        public static final int error_change_passwd=0x7f0700ab;
        public static final int error_create_voice_failed=0x7f0700d7;
        public static final int error_download=0x7f0700db;
        public static final int error_empty_email=0x7f0700ae;
        public static final int error_empty_event=0x7f0700aa;
        public static final int error_empty_usr_or_pwd=0x7f0700a9;
        public static final int error_invalid_email=0x7f07004f;
        public static final int error_login=0x7f070050;
        public static final int error_no_email_or_photos_selected=0x7f070092;
        public static final int error_no_message_or_photos_selected=0x7f070093;
        public static final int error_no_network_connection_found=0x7f07004e;
        public static final int error_no_photos_selected=0x7f070094;
        public static final int error_pwd_too_short=0x7f0700ad;
        public static final int error_record=0x7f070053;
        public static final int error_register=0x7f070051;
        public static final int error_reset_pwd_failed=0x7f0700af;
        public static final int error_share_weixin=0x7f0700be;
        public static final int error_start_record=0x7f070052;
        public static final int error_unbind_weibo_error=0x7f0700a2;
        public static final int error_wx_not_installed=0x7f0700d2;
        public static final int error_wx_not_supported=0x7f0700d4;
        public static final int error_wx_too_old=0x7f0700d3;
        public static final int event_record_prompt=0x7f070035;
        public static final int hello=0x7f070000;
        public static final int hello_world=0x7f070072;
        public static final int hind_bind_weibo=0x7f070098;
        public static final int hint_cancel_share=0x7f0700a5;
        public static final int hint_cancel_share_sms=0x7f0700ce;
        public static final int hint_cancel_share_weibo=0x7f0700a6;
        public static final int hint_cancel_share_weixin=0x7f0700bd;
        public static final int hint_cannot_unbind_weibo=0x7f0700f6;
        public static final int hint_event_title=0x7f0700a3;
        public static final int hint_exit=0x7f0700d5;
        public static final int hint_importing=0x7f070100;
        public static final int hint_input_email=0x7f070038;
        public static final int hint_login=0x7f0700b0;
        public static final int hint_new_name=0x7f07009e;
        public static final int hint_no_appstore=0x7f0700fe;
        public static final int hint_register_field=0x7f0700ac;
        public static final int hint_select_one_photo=0x7f0700fb;
        public static final int lbl_register=0x7f0700e7;
        public static final int lbl_select=0x7f0700f5;
        public static final int lbl_select_all=0x7f0700f9;
        public static final int lbl_unselect_all=0x7f0700f8;
        public static final int menu_account=0x7f0700d8;
        public static final int menu_feedback=0x7f0700d9;
        public static final int menu_finish=0x7f0700da;
        public static final int menu_settings=0x7f070024;
        public static final int message_unbind_weibo=0x7f07009a;
        public static final int msg_bind_weibo=0x7f0700b3;
        public static final int msg_change_email_failed=0x7f0700e1;
        public static final int msg_change_email_ok=0x7f0700e0;
        public static final int msg_change_name_failed=0x7f0700a0;
        public static final int msg_change_name_ok=0x7f07009f;
        public static final int msg_create_link=0x7f0700c3;
        public static final int msg_create_shortcut=0x7f0700c6;
        public static final int msg_following=0x7f0700c8;
        public static final int msg_location=0x7f0700cf;
        public static final int msg_login=0x7f0700b4;
        public static final int msg_save_info=0x7f0700e4;
        public static final int msg_scanning=0x7f0700fd;
        public static final int msg_set_email=0x7f0700e5;
        public static final int msg_share_sms_success=0x7f0700ee;
        public static final int msg_share_weixin_cancel=0x7f0700ec;
        public static final int msg_share_weixin_success=0x7f0700eb;
        public static final int msg_share_weixin_timeline_success=0x7f0700ed;
        public static final int msg_sms=0x7f0700cd;
        public static final int msg_version=0x7f0700dc;
        public static final int msg_weibo=0x7f0700df;
        public static final int no_location=0x7f07005e;
        public static final int notification_upload_failed_text=0x7f070032;
        public static final int notification_upload_failed_title=0x7f070031;
        public static final int notification_upload_success_text=0x7f070034;
        public static final int notification_upload_success_title=0x7f070033;
        public static final int notification_uploading_photo=0x7f070030;
        public static final int ok_save_scan_path=0x7f0700f7;
        public static final int photo=0x7f0700dd;
        public static final int photo_unit=0x7f07005a;
        public static final int profile_account_title=0x7f07005f;
        public static final int profile_draft_title=0x7f070061;
        public static final int profile_message_title=0x7f070060;
        public static final int profile_name_subtitle=0x7f070044;
        public static final int profile_name_title=0x7f070043;
        public static final int profile_title=0x7f070042;
        public static final int profile_user_not_logon=0x7f070062;
        public static final int profile_weibo_not_bond=0x7f070045;
        public static final int profile_weibo_title=0x7f070046;
        public static final int pull_to_refresh_pull_label=0x7f070027;
        public static final int pull_to_refresh_refreshing_label=0x7f070029;
        public static final int pull_to_refresh_release_label=0x7f070028;
        public static final int pull_to_refresh_tap_label=0x7f07002a;
        public static final int record_create=0x7f07010f;
        public static final int record_delete=0x7f070110;
        public static final int registration_email_hint=0x7f070085;
        public static final int registration_email_title=0x7f070084;
        public static final int registration_name_hint=0x7f070083;
        public static final int registration_name_title=0x7f070082;
        public static final int registration_password_hint=0x7f070087;
        public static final int registration_password_title=0x7f070086;
        public static final int registration_submit=0x7f070088;
        public static final int reset_password_success=0x7f07007e;
        public static final int sample_account_info_email=0x7f07006c;
        public static final int sample_account_info_name=0x7f07006b;
        public static final int sample_home_event_date=0x7f070059;
        public static final int sample_home_event_day=0x7f07005d;
        public static final int sample_home_event_month=0x7f07005c;
        public static final int sample_home_event_photo_count=0x7f07005b;
        public static final int sample_home_event_title=0x7f070058;
        public static final int sample_weibo_name=0x7f070097;
        public static final int select_photo=0x7f07003a;
        public static final int select_photo_text=0x7f070104;
        public static final int setting_account_api_server_default=0x7f070005;
        public static final int setting_account_api_server_key=0x7f070003;
        public static final int setting_account_change_profile_picture_title=0x7f070011;
        public static final int setting_account_edit_account_title=0x7f070010;
        public static final int setting_account_loggedin_consumer_key=0x7f07000b;
        public static final int setting_account_loggedin_key=0x7f070008;
        public static final int setting_account_loggedin_login=0x7f07000a;
        public static final int setting_account_loggedin_logout=0x7f070009;
        public static final int setting_account_server_title=0x7f070002;
        public static final int setting_account_title=0x7f07002f;
        public static final int setting_account_upload_server_default=0x7f070006;
        public static final int setting_account_upload_server_key=0x7f070004;
        public static final int setting_account_weibo_accesstoken_key=0x7f070015;
        public static final int setting_account_weibo_expires_in_key=0x7f070016;
        public static final int setting_autoupload_on_key=0x7f070012;
        public static final int setting_autoupload_tag_default=0x7f070014;
        public static final int setting_autoupload_tag_key=0x7f070013;
        public static final int setting_oauth_consumer_key=0x7f07000c;
        public static final int setting_oauth_consumer_secret=0x7f07000d;
        public static final int setting_oauth_token=0x7f07000e;
        public static final int setting_oauth_token_secret=0x7f07000f;
        public static final int settings_device_id_key=0x7f070007;
        public static final int settings_email_key=0x7f07001e;
        public static final int settings_expire_key=0x7f070020;
        public static final int settings_naming_hint=0x7f070049;
        public static final int settings_password_key=0x7f070023;
        public static final int settings_refresh_token_key=0x7f070022;
        public static final int settings_token_key=0x7f070021;
        public static final int settings_uid_key=0x7f07001f;
        public static final int settings_username_key=0x7f07001d;
        public static final int settings_using_weibo_username_key=0x7f07001c;
        public static final int settings_weibo_profile_image_url_key=0x7f070019;
        public static final int settings_weibo_screen_name_key=0x7f070018;
        public static final int settings_weibo_title=0x7f07004b;
        public static final int settings_weibo_uid_key=0x7f07001a;
        public static final int settings_weibo_unbind=0x7f07004c;
        public static final int settings_weibo_user_json_key=0x7f07001b;
        public static final int settings_weibo_username_key=0x7f070017;
        public static final int share_email_begin=0x7f070105;
        public static final int share_email_failed=0x7f070107;
        public static final int share_email_pending=0x7f07008d;
        public static final int share_email_success=0x7f070106;
        public static final int share_fail=0x7f070091;
        public static final int share_limit_prompt=0x7f0700fc;
        public static final int share_success=0x7f07008c;
        public static final int share_to_friends=0x7f070037;
        public static final int share_to_weibo=0x7f07003c;
        public static final int share_type_email=0x7f0700ba;
        public static final int share_type_sms=0x7f0700bb;
        public static final int share_type_weibo=0x7f0700b9;
        public static final int share_type_weixin=0x7f0700b7;
        public static final int share_type_weixin_timeline=0x7f0700b8;
        public static final int share_weibo_add_friend=0x7f070040;
        public static final int share_weibo_available_left=0x7f07003d;
        public static final int share_weibo_available_left_exc=0x7f07003e;
        public static final int share_weibo_available_right=0x7f07003f;
        public static final int share_weibo_begin=0x7f070108;
        public static final int share_weibo_failed=0x7f07010a;
        public static final int share_weibo_pending=0x7f07008f;
        public static final int share_weibo_success=0x7f070109;
        public static final int share_weixin_failed=0x7f07010c;
        public static final int share_weixin_success=0x7f07010b;
        public static final int success_share_email=0x7f07008e;
        public static final int success_share_weibo=0x7f070090;
        public static final int title_activity_account=0x7f0700de;
        public static final int title_activity_change_password=0x7f070073;
        public static final int title_activity_gallery=0x7f070025;
        public static final int title_activity_image_grid=0x7f070039;
        public static final int title_activity_login=0x7f070054;
        public static final int title_activity_naming=0x7f070047;
        public static final int title_activity_profile=0x7f070041;
        public static final int title_activity_registration=0x7f070055;
        public static final int title_activity_reset_password=0x7f070089;
        public static final int title_activity_share=0x7f070036;
        public static final int title_activity_share_by_weibo=0x7f07003b;
        public static final int title_activity_share_by_weixin=0x7f0700bc;
        public static final int title_activity_share_template=0x7f070102;
        public static final int title_activity_web_view_map=0x7f070095;
        public static final int title_activity_weibo_binding=0x7f07004a;
        public static final int title_cancel_share=0x7f0700a4;
        public static final int title_change_avatar=0x7f0700a1;
        public static final int title_change_name=0x7f07009d;
        public static final int title_create_shortcut=0x7f0700c5;
        public static final int title_following=0x7f0700c7;
        public static final int title_listview_most_used_friends=0x7f070056;
        public static final int title_listview_selected_friends=0x7f070057;
        public static final int title_login=0x7f0700b1;
        public static final int title_share_sms=0x7f0700ca;
        public static final int title_share_to=0x7f0700b6;
        public static final int title_share_weixin=0x7f0700cb;
        public static final int title_share_weixin_timeline=0x7f0700cc;
        public static final int title_unbind_weibo=0x7f070099;
        public static final int title_video_info=0x7f0700ff;
        public static final int tpl_wx_desc=0x7f0700c0;
        public static final int tpl_wx_msg=0x7f0700c1;
        public static final int tpl_wx_timeline_msg=0x7f0700c2;
        public static final int txt_auth_ok=0x7f0700d0;
        public static final int txt_cancel=0x7f07009c;
        public static final int txt_ok=0x7f07009b;
        public static final int txt_title=0x7f0700bf;
        public static final int txt_weibo=0x7f070096;
        public static final int umeng_common_action_cancel=0x7f070115;
        public static final int umeng_common_action_continue=0x7f070114;
        public static final int umeng_common_action_info_exist=0x7f070111;
        public static final int umeng_common_action_pause=0x7f070113;
        public static final int umeng_common_download_failed=0x7f070118;
        public static final int umeng_common_download_notification_prefix=0x7f070116;
        public static final int umeng_common_info_interrupt=0x7f070112;
        public static final int umeng_common_network_break_alert=0x7f070117;
        public static final int upload_photo_failed=0x7f07010e;
        public static final int upload_photo_success=0x7f07010d;
        public static final int weibo_select_friend_title=0x7f07004d;
    }
    public static final class style {
        public static final int AppTheme=0x7f0d0001;
        public static final int CustomCirclePageIndicator=0x7f0d0008;
        public static final int NotificationText=0x7f0d0002;
        public static final int NotificationTitle=0x7f0d0003;
        public static final int StyledIndicators=0x7f0d0007;
        public static final int TextTitle=0x7f0d0004;
        public static final int TransparentExpandableListView=0x7f0d0006;
        public static final int TransparentListView=0x7f0d0005;
        public static final int italicTitleText=0x7f0d0009;
        public static final int memoriStyleForSpinnerItem=0x7f0d0000;
        public static final int normalTitleText=0x7f0d000a;
    }
    public static final class styleable {
        /** Attributes of CirclePageIndicator, indexed by the CirclePageIndicator_* offsets. */
        public static final int[] CirclePageIndicator={
            0x010100c4, 0x7f010005, 0x7f010007, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found in the {@link #CirclePageIndicator} array.

          @attr name android:orientation
        */
        public static final int CirclePageIndicator_android_orientation=0;
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#centered}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
        */
        public static final int CirclePageIndicator_centered=1;
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#fillColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
        */
        public static final int CirclePageIndicator_fillColor=3;
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#pageColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
        */
        public static final int CirclePageIndicator_pageColor=4;
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#radius}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
        */
        public static final int CirclePageIndicator_radius=5;
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#snap}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
        */
        public static final int CirclePageIndicator_snap=6;
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#strokeColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
        */
        public static final int CirclePageIndicator_strokeColor=7;
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#strokeWidth}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
        */
        public static final int CirclePageIndicator_strokeWidth=2;
        /** Attributes of ViewPagerIndicator, indexed by the ViewPagerIndicator_* offsets. */
        public static final int[] ViewPagerIndicator={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#vpiCirclePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.

          @attr name com.landatia.photovoice:vpiCirclePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#vpiLinePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.

          @attr name com.landatia.photovoice:vpiLinePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=1;
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#vpiTabPageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.

          @attr name com.landatia.photovoice:vpiTabPageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=3;
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#vpiTitlePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.

          @attr name com.landatia.photovoice:vpiTitlePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=2;
        /**
          <p>This symbol is the offset where the {@link com.landatia.photovoice.R.attr#vpiUnderlinePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.

          @attr name com.landatia.photovoice:vpiUnderlinePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=4;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
