package org.vv.loveletter;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int LightGray=0x7f050012;
        public static final int activity_bg=0x7f050000;
        public static final int black=0x7f050010;
        public static final int blue=0x7f050009;
        public static final int border=0x7f050002;
        public static final int content_bg=0x7f050001;
        public static final int dark_blue=0x7f050006;
        public static final int dark_gray=0x7f05000b;
        public static final int dark_green=0x7f050007;
        public static final int dark_transparent=0x7f050014;
        public static final int dark_yellow=0x7f050005;
        public static final int gray=0x7f05000c;
        public static final int light_blue=0x7f050013;
        public static final int light_yellow=0x7f05000a;
        public static final int night_mode=0x7f050015;
        public static final int orange=0x7f05000f;
        public static final int text_0=0x7f050003;
        public static final int text_1=0x7f050004;
        public static final int title_text=0x7f050008;
        public static final int translucency=0x7f05000e;
        public static final int transparent=0x7f050011;
        public static final int white=0x7f05000d;
    }
    public static final class drawable {
        public static final int action_back=0x7f020000;
        public static final int bg_activity_title=0x7f020001;
        public static final int btn_bg=0x7f020002;
        public static final int btn_bg2=0x7f020003;
        public static final int c_1=0x7f020004;
        public static final int c_10=0x7f020005;
        public static final int c_11=0x7f020006;
        public static final int c_12=0x7f020007;
        public static final int c_13=0x7f020008;
        public static final int c_14=0x7f020009;
        public static final int c_15=0x7f02000a;
        public static final int c_16=0x7f02000b;
        public static final int c_17=0x7f02000c;
        public static final int c_18=0x7f02000d;
        public static final int c_19=0x7f02000e;
        public static final int c_2=0x7f02000f;
        public static final int c_20=0x7f020010;
        public static final int c_21=0x7f020011;
        public static final int c_22=0x7f020012;
        public static final int c_23=0x7f020013;
        public static final int c_24=0x7f020014;
        public static final int c_25=0x7f020015;
        public static final int c_26=0x7f020016;
        public static final int c_27=0x7f020017;
        public static final int c_28=0x7f020018;
        public static final int c_29=0x7f020019;
        public static final int c_3=0x7f02001a;
        public static final int c_30=0x7f02001b;
        public static final int c_31=0x7f02001c;
        public static final int c_32=0x7f02001d;
        public static final int c_33=0x7f02001e;
        public static final int c_34=0x7f02001f;
        public static final int c_35=0x7f020020;
        public static final int c_36=0x7f020021;
        public static final int c_37=0x7f020022;
        public static final int c_38=0x7f020023;
        public static final int c_39=0x7f020024;
        public static final int c_4=0x7f020025;
        public static final int c_40=0x7f020026;
        public static final int c_41=0x7f020027;
        public static final int c_42=0x7f020028;
        public static final int c_43=0x7f020029;
        public static final int c_5=0x7f02002a;
        public static final int c_6=0x7f02002b;
        public static final int c_7=0x7f02002c;
        public static final int c_8=0x7f02002d;
        public static final int c_9=0x7f02002e;
        public static final int floppy=0x7f02002f;
        public static final int folder0=0x7f020030;
        public static final int ic_activity_title=0x7f020031;
        public static final int ic_box=0x7f020032;
        public static final int ic_edit_clear=0x7f020033;
        public static final int ic_launcher=0x7f020034;
        public static final int ic_menu_copy_holo_dark=0x7f020035;
        public static final int ic_menu_download=0x7f020036;
        public static final int ic_menu_share=0x7f020037;
        public static final int ic_off_more=0x7f020038;
        public static final int ic_on_more=0x7f020039;
        public static final int list_blue=0x7f02003a;
        public static final int list_green=0x7f02003b;
        public static final int list_red=0x7f02003c;
        public static final int list_white=0x7f02003d;
        public static final int list_yellow=0x7f02003e;
        public static final int loading=0x7f02003f;
        public static final int loading_1=0x7f020040;
        public static final int loading_10=0x7f020041;
        public static final int loading_11=0x7f020042;
        public static final int loading_12=0x7f020043;
        public static final int loading_2=0x7f020044;
        public static final int loading_3=0x7f020045;
        public static final int loading_4=0x7f020046;
        public static final int loading_5=0x7f020047;
        public static final int loading_6=0x7f020048;
        public static final int loading_7=0x7f020049;
        public static final int loading_8=0x7f02004a;
        public static final int loading_9=0x7f02004b;
        public static final int progress_drawable=0x7f02004c;
        public static final int seekbar_thumb=0x7f02004d;
        public static final int selector_checkbox=0x7f02004e;
        public static final int selector_item=0x7f02004f;
        public static final int selector_list_item_blue=0x7f020050;
        public static final int selector_list_item_green=0x7f020051;
        public static final int selector_list_item_red=0x7f020052;
        public static final int selector_list_item_yellow=0x7f020053;
        public static final int settings_senior_setting_ico=0x7f020054;
        public static final int stat_notify_sync=0x7f020055;
        public static final int text_bg=0x7f020056;
        public static final int view_frame_bg_no_padding=0x7f020057;
        public static final int vv_anim_loading=0x7f020058;
        public static final int welcome=0x7f020059;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int gv_item_size=0x7f060002;
    }
    public static final class id {
        public static final int action_settings=0x7f0a002a;
        public static final int adView=0x7f0a0017;
        public static final int btn_cancel=0x7f0a0027;
        public static final int btn_create=0x7f0a0024;
        public static final int btn_create_cancel=0x7f0a0025;
        public static final int btn_create_folder=0x7f0a0028;
        public static final int btn_save=0x7f0a0029;
        public static final int ckb_image_mode=0x7f0a0016;
        public static final int ckb_night_mode=0x7f0a0015;
        public static final int et_folder_name=0x7f0a0023;
        public static final int gv_catelog=0x7f0a000c;
        public static final int iv_back=0x7f0a0001;
        public static final int iv_clear_resource=0x7f0a0013;
        public static final int iv_download=0x7f0a0008;
        public static final int iv_loading=0x7f0a001b;
        public static final int iv_logo=0x7f0a0019;
        public static final int iv_nav_bar=0x7f0a0004;
        public static final int iv_refresh=0x7f0a0002;
        public static final int iv_settings=0x7f0a000b;
        public static final int iv_share=0x7f0a0009;
        public static final int layout_img=0x7f0a001d;
        public static final int linearLayout1=0x7f0a0018;
        public static final int ll_ad=0x7f0a0006;
        public static final int ll_create_folder=0x7f0a0022;
        public static final int ll_night=0x7f0a0007;
        public static final int lv_catelog=0x7f0a001c;
        public static final int lv_folder=0x7f0a0026;
        public static final int pager=0x7f0a0005;
        public static final int scrollView1=0x7f0a000d;
        public static final int skb_progress=0x7f0a0010;
        public static final int tv_app_title=0x7f0a0000;
        public static final int tv_content=0x7f0a001e;
        public static final int tv_font_size=0x7f0a000f;
        public static final int tv_intro=0x7f0a0021;
        public static final int tv_name=0x7f0a001f;
        public static final int tv_page=0x7f0a000a;
        public static final int tv_path=0x7f0a001a;
        public static final int tv_reset=0x7f0a0012;
        public static final int tv_tip=0x7f0a0003;
        public static final int tv_tip0=0x7f0a000e;
        public static final int tv_tip1=0x7f0a0014;
        public static final int tv_tip3=0x7f0a0011;
        public static final int tv_title=0x7f0a0020;
    }
    public static final class layout {
        public static final int activity_catelog=0x7f030000;
        public static final int activity_content=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_setting=0x7f030003;
        public static final int ad=0x7f030004;
        public static final int folder_dialog_list_item=0x7f030005;
        public static final int fragment_catelog=0x7f030006;
        public static final int fragment_content=0x7f030007;
        public static final int gv_item=0x7f030008;
        public static final int list_item=0x7f030009;
        public static final int save_alert=0x7f03000a;
        public static final int welcome=0x7f03000b;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int MyCheckBox=0x7f080002;
    }
    public static final class anim {
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
        public static final int scale_big=0x7f040002;
        public static final int scale_small=0x7f040003;
        public static final int view_move_left_hide=0x7f040004;
        public static final int view_move_left_show=0x7f040005;
        public static final int view_move_right_hide=0x7f040006;
        public static final int view_move_right_show=0x7f040007;
        public static final int vv_alpha_in=0x7f040008;
        public static final int vv_cycle=0x7f040009;
        public static final int vv_shake=0x7f04000a;
    }
}
