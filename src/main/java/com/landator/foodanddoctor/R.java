package com.landator.foodanddoctor;

public final class R {
    public static final class anim {
        public static final int in_leftright = 0x7f040000;
        public static final int in_rightleft = 0x7f040001;
        public static final int out_leftright = 0x7f040002;
        public static final int out_rightleft = 0x7f040003;
    }
    public static final class array {
        public static final int months = 0x7f050001;
        public static final int years = 0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        /**  app颜色定义 
 */
        public static final int app_color = 0x7f060000;
        /**  app背景  
         */
        public static final int app_bg = 0x7f060001;
        /**  白色  
 */
        public static final int white = 0x7f060002;
        /**  红色  
         */
        public static final int red = 0x7f060003;
        /**  输入框背景色  
         */
        public static final int input_default = 0x7f060004;
        /**  默认文本颜色  
         */
        public static final int text_important = 0x7f060005;
        /**  默认文本颜色  
         */
        public static final int text_app = 0x7f060006;
        /**  默认文本颜色  
         */
        public static final int text_secondary = 0x7f060007;
        /**  在线文本颜色  
         */
        public static final int text_online = 0x7f060008;
        /**  心文本颜色  
         */
        public static final int text_xin = 0x7f060009;
        /**  肝文本颜色  
         */
        public static final int text_gan = 0x7f06000a;
        /**  脾文本颜色  
         */
        public static final int text_pi = 0x7f06000b;
        /**  肺文本颜色  
         */
        public static final int text_fei = 0x7f06000c;
        /**  肾文本颜色  
         */
        public static final int text_shen = 0x7f06000d;
        /**  重要区域  
         */
        public static final int area_important = 0x7f06000e;
        /**  次重要区域  
         */
        public static final int area_secondary = 0x7f06000f;
        /**  选择器-强调颜色  
         */
        public static final int tb_munion_item_force = 0x7f060010;
    }
    public static final class dimen {
        /**  textview标准文字大小 
         */
        public static final int large_text = 0x7f070000;
        /**  textview标准文字大小 
         */
        public static final int common_text = 0x7f070001;
        /**  textview标准文字大小 
         */
        public static final int middle_text = 0x7f070002;
        /**  textview标准文字大小 
         */
        public static final int small_text = 0x7f070003;
        /**
        *  突出信息显示文字标准大小 
         */
        public static final int big_text = 0x7f070004;
    }
    public static final class drawable {
        public static final int ad720 = 0x7f020000;
        public static final int banner5 = 0x7f020001;
        public static final int bg = 0x7f020002;
        public static final int bg_blue = 0x7f020003;
        public static final int border = 0x7f020004;
        public static final int bq01 = 0x7f020005;
        public static final int bq02 = 0x7f020006;
        public static final int bq03 = 0x7f020007;
        public static final int btm01 = 0x7f020008;
        public static final int btm02 = 0x7f020009;
        public static final int btm03 = 0x7f02000a;
        public static final int btm04 = 0x7f02000b;
        public static final int btm05 = 0x7f02000c;
        public static final int btm1 = 0x7f02000d;
        public static final int btm2 = 0x7f02000e;
        public static final int btm3 = 0x7f02000f;
        public static final int btm4 = 0x7f020010;
        public static final int btm5 = 0x7f020011;
        public static final int button01 = 0x7f020012;
        public static final int button02 = 0x7f020013;
        public static final int button03 = 0x7f020014;
        public static final int button04 = 0x7f020015;
        public static final int checkok = 0x7f020016;
        public static final int classify_fei_btn_selector = 0x7f020017;
        public static final int classify_fei_text_selector = 0x7f020018;
        public static final int classify_gan_btn_selector = 0x7f020019;
        public static final int classify_gan_text_selector = 0x7f02001a;
        public static final int classify_pi_btn_selector = 0x7f02001b;
        public static final int classify_pi_text_selector = 0x7f02001c;
        public static final int classify_shen_btn_selector = 0x7f02001d;
        public static final int classify_shen_text_selector = 0x7f02001e;
        public static final int classify_xin_btn_selector = 0x7f02001f;
        public static final int classify_xin_text_selector = 0x7f020020;
        public static final int common_btn_selector = 0x7f020021;
        public static final int common_text_selector = 0x7f020022;
        public static final int cookbook_add_animation = 0x7f020023;
        public static final int doc = 0x7f020024;
        public static final int doc_1 = 0x7f020025;
        public static final int f_dx = 0x7f020026;
        public static final int f_dx0 = 0x7f020027;
        public static final int f_qq = 0x7f020028;
        public static final int f_qq0 = 0x7f020029;
        public static final int f_wx = 0x7f02002a;
        public static final int f_wx0 = 0x7f02002b;
        public static final int fx_box = 0x7f02002c;
        public static final int g01 = 0x7f02002d;
        public static final int g02 = 0x7f02002e;
        public static final int g03 = 0x7f02002f;
        public static final int g04 = 0x7f020030;
        public static final int gr01 = 0x7f020031;
        public static final int gr02 = 0x7f020032;
        public static final int gr03 = 0x7f020033;
        public static final int gr04 = 0x7f020034;
        public static final int gr05 = 0x7f020035;
        public static final int gr06 = 0x7f020036;
        public static final int h_01 = 0x7f020037;
        public static final int h_02 = 0x7f020038;
        public static final int h_03 = 0x7f020039;
        public static final int h_04 = 0x7f02003a;
        public static final int h_05 = 0x7f02003b;
        public static final int h_06 = 0x7f02003c;
        public static final int h_07 = 0x7f02003d;
        public static final int h_08 = 0x7f02003e;
        public static final int hyk01 = 0x7f02003f;
        public static final int hyk012 = 0x7f020040;
        public static final int hyk02 = 0x7f020041;
        public static final int hyk022 = 0x7f020042;
        public static final int hyk03 = 0x7f020043;
        public static final int hyk032 = 0x7f020044;
        public static final int ic_launcher = 0x7f020045;
        public static final int import01 = 0x7f020046;
        public static final int j_01 = 0x7f020047;
        public static final int j_02 = 0x7f020048;
        public static final int j_03 = 0x7f020049;
        public static final int j_04 = 0x7f02004a;
        public static final int j_05 = 0x7f02004b;
        public static final int j_06 = 0x7f02004c;
        public static final int j_07 = 0x7f02004d;
        public static final int j_08 = 0x7f02004e;
        public static final int jiao01 = 0x7f02004f;
        public static final int jiao02 = 0x7f020050;
        public static final int jiao05 = 0x7f020051;
        public static final int jiao06 = 0x7f020052;
        public static final int kuang = 0x7f020053;
        public static final int l_01 = 0x7f020054;
        public static final int l_02 = 0x7f020055;
        public static final int l_03 = 0x7f020056;
        public static final int l_04 = 0x7f020057;
        public static final int l_05 = 0x7f020058;
        public static final int l_06 = 0x7f020059;
        public static final int l_07 = 0x7f02005a;
        public static final int l_08 = 0x7f02005b;
        public static final int line01 = 0x7f02005c;
        public static final int line02 = 0x7f02005d;
        public static final int load01 = 0x7f02005e;
        public static final int load02 = 0x7f02005f;
        public static final int load03 = 0x7f020060;
        public static final int load04 = 0x7f020061;
        public static final int load05 = 0x7f020062;
        public static final int load06 = 0x7f020063;
        public static final int load07 = 0x7f020064;
        public static final int load08 = 0x7f020065;
        public static final int load09 = 0x7f020066;
        public static final int load10 = 0x7f020067;
        public static final int load11 = 0x7f020068;
        public static final int load12 = 0x7f020069;
        public static final int load13 = 0x7f02006a;
        public static final int load14 = 0x7f02006b;
        public static final int load15 = 0x7f02006c;
        public static final int load16 = 0x7f02006d;
        public static final int load17 = 0x7f02006e;
        public static final int load18 = 0x7f02006f;
        public static final int load19 = 0x7f020070;
        public static final int load20 = 0x7f020071;
        public static final int loading_image = 0x7f020072;
        public static final int logo = 0x7f020073;
        public static final int logo02 = 0x7f020074;
        public static final int lv_01 = 0x7f020075;
        public static final int lv_02 = 0x7f020076;
        public static final int lv_03 = 0x7f020077;
        public static final int lv_04 = 0x7f020078;
        public static final int lv_05 = 0x7f020079;
        public static final int lv_06 = 0x7f02007a;
        public static final int lv_07 = 0x7f02007b;
        public static final int lv_08 = 0x7f02007c;
        public static final int q_box02 = 0x7f02007d;
        public static final int qq = 0x7f02007e;
        public static final int s01 = 0x7f02007f;
        public static final int s02 = 0x7f020080;
        public static final int s03 = 0x7f020081;
        public static final int search01 = 0x7f020082;
        public static final int search02 = 0x7f020083;
        public static final int search_btn_selector = 0x7f020084;
        public static final int shareicon = 0x7f020085;
        public static final int ss01 = 0x7f020086;
        public static final int ss02 = 0x7f020087;
        public static final int ss03 = 0x7f020088;
        public static final int ss04 = 0x7f020089;
        public static final int ss05 = 0x7f02008a;
        public static final int ss06 = 0x7f02008b;
        public static final int ss07 = 0x7f02008c;
        public static final int ss08 = 0x7f02008d;
        public static final int startbg = 0x7f02008e;
        public static final int sz01 = 0x7f02008f;
        public static final int sz02 = 0x7f020090;
        public static final int sz04 = 0x7f020091;
        public static final int sz07 = 0x7f020092;
        public static final int sz08 = 0x7f020093;
        public static final int sz09 = 0x7f020094;
        public static final int t_01 = 0x7f020095;
        public static final int t_02 = 0x7f020096;
        public static final int t_03 = 0x7f020097;
        public static final int t_04 = 0x7f020098;
        public static final int t_05 = 0x7f020099;
        public static final int t_06 = 0x7f02009a;
        public static final int t_07 = 0x7f02009b;
        public static final int t_08 = 0x7f02009c;
        public static final int tb01 = 0x7f02009d;
        public static final int tb012 = 0x7f02009e;
        public static final int tb02 = 0x7f02009f;
        public static final int tb03 = 0x7f0200a0;
        public static final int tb04 = 0x7f0200a1;
        public static final int tb05 = 0x7f0200a2;
        public static final int tb06 = 0x7f0200a3;
        public static final int tb07 = 0x7f0200a4;
        public static final int tb09 = 0x7f0200a5;
        public static final int tb1 = 0x7f0200a6;
        public static final int tb10 = 0x7f0200a7;
        public static final int tb11 = 0x7f0200a8;
        public static final int tb12 = 0x7f0200a9;
        public static final int tb13 = 0x7f0200aa;
        public static final int tb14 = 0x7f0200ab;
        public static final int tb15 = 0x7f0200ac;
        public static final int tb16 = 0x7f0200ad;
        public static final int tb17 = 0x7f0200ae;
        public static final int tb18 = 0x7f0200af;
        public static final int tb2 = 0x7f0200b0;
        public static final int tb3 = 0x7f0200b1;
        public static final int tb4 = 0x7f0200b2;
        public static final int tb7 = 0x7f0200b3;
        public static final int tb_munion_icon = 0x7f0200b4;
        /**  图标选择器  
         */
        public static final int tb_munion_item_selector = 0x7f0200b5;
        public static final int umeng_common_gradient_green = 0x7f0200b6;
        public static final int umeng_common_gradient_orange = 0x7f0200b7;
        public static final int umeng_common_gradient_red = 0x7f0200b8;
        public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0200b9;
        public static final int umeng_update_btn_check_off_holo_light = 0x7f0200ba;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0200bb;
        public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f0200bc;
        public static final int umeng_update_btn_check_on_holo_light = 0x7f0200bd;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f0200be;
        public static final int umeng_update_button_cancel_bg_focused = 0x7f0200bf;
        public static final int umeng_update_button_cancel_bg_normal = 0x7f0200c0;
        public static final int umeng_update_button_cancel_bg_selector = 0x7f0200c1;
        public static final int umeng_update_button_cancel_bg_tap = 0x7f0200c2;
        public static final int umeng_update_button_check_selector = 0x7f0200c3;
        public static final int umeng_update_button_close_bg_selector = 0x7f0200c4;
        public static final int umeng_update_button_ok_bg_focused = 0x7f0200c5;
        public static final int umeng_update_button_ok_bg_normal = 0x7f0200c6;
        public static final int umeng_update_button_ok_bg_selector = 0x7f0200c7;
        public static final int umeng_update_button_ok_bg_tap = 0x7f0200c8;
        public static final int umeng_update_close_bg_normal = 0x7f0200c9;
        public static final int umeng_update_close_bg_tap = 0x7f0200ca;
        public static final int umeng_update_dialog_bg = 0x7f0200cb;
        public static final int umeng_update_title_bg = 0x7f0200cc;
        public static final int umeng_update_wifi_disable = 0x7f0200cd;
        public static final int wechat = 0x7f0200ce;
        public static final int xlistview_arrow = 0x7f0200cf;
        public static final int yin_botm = 0x7f0200d0;
        public static final int icon_public_radio_off = 0x7f0200d1;
        public static final int icon_public_radio_on = 0x7f0200d2;
    }
    public static final class id {
        public static final int title = 0x7f0a0000;
        public static final int order_again = 0x7f0a0004;
        public static final int back = 0x7f0a0001;
        public static final int set = 0x7f0a0003;
        public static final int content = 0x7f0a0002;
        public static final int next = 0x7f0a0007;
        public static final int order = 0x7f0a0006;
        public static final int selected = 0x7f0a0005;
        public static final int item = 0x7f0a0008;
        public static final int index = 0x7f0a0009;
        public static final int left = 0x7f0a000a;
        public static final int center = 0x7f0a000b;
        public static final int right = 0x7f0a000c;
        public static final int face = 0x7f0a000d;
        public static final int msg = 0x7f0a000e;
        public static final int first = 0x7f0a000f;
        public static final int second = 0x7f0a0010;
        public static final int loadingImageView = 0x7f0a0011;
        public static final int id_tv_loadingmsg = 0x7f0a0012;
        public static final int toastmsg = 0x7f0a0013;
        public static final int aname1 = 0x7f0a0015;
        public static final int archive1 = 0x7f0a0014;
        public static final int aname2 = 0x7f0a0017;
        public static final int archive2 = 0x7f0a0016;
        public static final int aname3 = 0x7f0a0019;
        public static final int archive3 = 0x7f0a0018;
        public static final int aname4 = 0x7f0a001b;
        public static final int archive4 = 0x7f0a001a;
        public static final int aname5 = 0x7f0a001d;
        public static final int archive5 = 0x7f0a001c;
        public static final int add = 0x7f0a001e;
        public static final int name = 0x7f0a001f;
        public static final int sex = 0x7f0a0020;
        public static final int birthday = 0x7f0a0021;
        public static final int address = 0x7f0a0023;
        public static final int work = 0x7f0a0022;
        public static final int archivename = 0x7f0a0027;
        public static final int edit = 0x7f0a0026;
        public static final int history = 0x7f0a0024;
        public static final int list = 0x7f0a0025;
        public static final int man = 0x7f0a0028;
        public static final int woman = 0x7f0a0029;
        public static final int ok = 0x7f0a002a;
        public static final int plist = 0x7f0a002b;
        public static final int mlist = 0x7f0a0031;
        public static final int ylist = 0x7f0a0030;
        public static final int line = 0x7f0a002f;
        public static final int selectorlin = 0x7f0a002c;
        public static final int clin = 0x7f0a002d;
        public static final int clist = 0x7f0a002e;
        public static final int checked = 0x7f0a0032;
        public static final int password = 0x7f0a0033;
        public static final int newPassword = 0x7f0a0034;
        public static final int confirmPassword = 0x7f0a0035;
        public static final int list0 = 0x7f0a0036;
        public static final int list1 = 0x7f0a0037;
        public static final int list2 = 0x7f0a0038;
        public static final int list3 = 0x7f0a0039;
        public static final int list4 = 0x7f0a003a;
        public static final int toulin = 0x7f0a003b;
        public static final int tou = 0x7f0a003c;
        public static final int bingzheng = 0x7f0a003d;
        public static final int bodytype = 0x7f0a003e;
        public static final int bodykey = 0x7f0a003f;
        public static final int date = 0x7f0a0040;
        public static final int collect = 0x7f0a0041;
        public static final int zhengzhuang = 0x7f0a0042;
        public static final int cycle = 0x7f0a0043;
        public static final int cookname = 0x7f0a0044;
        public static final int cookbook = 0x7f0a0045;
        public static final int make = 0x7f0a0046;
        public static final int usemoth = 0x7f0a0047;
        public static final int buy = 0x7f0a0048;
        public static final int more = 0x7f0a0049;
        public static final int nine = 0x7f0a004a;
        public static final int tang = 0x7f0a004b;
        public static final int tanglock = 0x7f0a004c;
        public static final int cha = 0x7f0a004d;
        public static final int chalock = 0x7f0a004e;
        public static final int gao = 0x7f0a004f;
        public static final int gaolock = 0x7f0a0050;
        public static final int jiu = 0x7f0a0051;
        public static final int jiulock = 0x7f0a0052;
        public static final int jishifen = 0x7f0a0053;
        public static final int jishifenlock = 0x7f0a0054;
        public static final int shengfen = 0x7f0a0055;
        public static final int shengfenlock = 0x7f0a0056;
        public static final int yin = 0x7f0a0057;
        public static final int yinlock = 0x7f0a0058;
        public static final int shan = 0x7f0a0059;
        public static final int shanlock = 0x7f0a005a;
        public static final int close = 0x7f0a005b;
        public static final int collecttab = 0x7f0a005d;
        public static final int collecttablin = 0x7f0a005c;
        public static final int name1 = 0x7f0a005f;
        public static final int bg1 = 0x7f0a005e;
        public static final int name2 = 0x7f0a0061;
        public static final int bg2 = 0x7f0a0060;
        public static final int name3 = 0x7f0a0063;
        public static final int bg3 = 0x7f0a0062;
        public static final int count = 0x7f0a0065;
        public static final int feedback = 0x7f0a0064;
        public static final int verifyCode = 0x7f0a0066;
        public static final int getcode = 0x7f0a0067;
        public static final int tab_home = 0x7f0a0068;
        public static final int tab_food = 0x7f0a0069;
        public static final int tab_doc = 0x7f0a006a;
        public static final int tab_mine = 0x7f0a006b;
        public static final int web = 0x7f0a006c;
        public static final int login = 0x7f0a006d;
        public static final int forget = 0x7f0a006e;
        public static final int register = 0x7f0a006f;
        public static final int wxlogin = 0x7f0a0070;
        public static final int qqlogin = 0x7f0a0071;
        public static final int source = 0x7f0a0072;
        public static final int price = 0x7f0a0073;
        public static final int yongtu = 0x7f0a0074;
        public static final int state = 0x7f0a0075;
        public static final int inviteCode = 0x7f0a0076;
        public static final int agree = 0x7f0a0077;
        public static final int loginline = 0x7f0a0079;
        public static final int passwordline = 0x7f0a007a;
        public static final int protocol = 0x7f0a0078;
        public static final int about = 0x7f0a007b;
        public static final int nvname = 0x7f0a007e;
        public static final int up = 0x7f0a007c;
        public static final int vname = 0x7f0a007d;
        public static final int qqshare = 0x7f0a0080;
        public static final int wxshare = 0x7f0a0081;
        public static final int share = 0x7f0a008a;
        public static final int logout = 0x7f0a007f;
        public static final int banner = 0x7f0a0082;
        public static final int userInfo = 0x7f0a0083;
        public static final int levelName = 0x7f0a0084;
        public static final int startTime = 0x7f0a0085;
        public static final int days = 0x7f0a0086;
        public static final int file = 0x7f0a0087;
        public static final int fileicon = 0x7f0a0088;
        public static final int collecticon = 0x7f0a0089;
        public static final int shareicon = 0x7f0a008b;
        public static final int des = 0x7f0a008c;
        public static final int desicon = 0x7f0a008d;
        public static final int name4 = 0x7f0a008e;
        public static final int name5 = 0x7f0a008f;
        public static final int name6 = 0x7f0a0090;
        public static final int name7 = 0x7f0a0091;
        public static final int name8 = 0x7f0a0092;
        public static final int key = 0x7f0a0094;
        public static final int banner_layout = 0x7f0a0095;
        public static final int banner_ponit_layout = 0x7f0a0096;
        public static final int search = 0x7f0a0093;
        public static final int xin = 0x7f0a0097;
        public static final int gan = 0x7f0a0098;
        public static final int pi = 0x7f0a0099;
        public static final int fei = 0x7f0a009a;
        public static final int shen = 0x7f0a009b;
        public static final int gridcontent = 0x7f0a009c;
        public static final int ad_image = 0x7f0a009d;
        public static final int umeng_common_icon_view = 0x7f0a009e;
        public static final int umeng_common_notification_controller = 0x7f0a009f;
        public static final int umeng_common_rich_notification_continue = 0x7f0a00a0;
        public static final int umeng_common_rich_notification_cancel = 0x7f0a00a1;
        public static final int umeng_common_notification = 0x7f0a00a2;
        public static final int umeng_common_title = 0x7f0a00a3;
        public static final int umeng_common_progress_text = 0x7f0a00a4;
        public static final int umeng_common_progress_bar = 0x7f0a00a5;
        public static final int umeng_update_wifi_indicator = 0x7f0a00a6;
        public static final int umeng_update_content = 0x7f0a00a8;
        public static final int umeng_update_id_close = 0x7f0a00a7;
        public static final int umeng_update_id_check = 0x7f0a00a9;
        public static final int umeng_update_id_ok = 0x7f0a00aa;
        public static final int umeng_update_id_cancel = 0x7f0a00ab;
        public static final int umeng_update_id_ignore = 0x7f0a00ac;
        public static final int flipper = 0x7f0a00ad;
        public static final int card1namebg = 0x7f0a00af;
        public static final int card1textbg = 0x7f0a00b0;
        public static final int des1 = 0x7f0a00b1;
        public static final int gotomain = 0x7f0a00ae;
        public static final int card2namebg = 0x7f0a00b2;
        public static final int card2textbg = 0x7f0a00b3;
        public static final int des2 = 0x7f0a00b4;
        public static final int card3namebg = 0x7f0a00b5;
        public static final int card3textbg = 0x7f0a00b6;
        public static final int des3 = 0x7f0a00b7;
        public static final int card4namebg = 0x7f0a00b8;
        public static final int card4textbg = 0x7f0a00b9;
        public static final int des4 = 0x7f0a00ba;
        public static final int card5namebg = 0x7f0a00bb;
        public static final int card5textbg = 0x7f0a00bc;
        public static final int des5 = 0x7f0a00bd;
        public static final int layout_wxpayresult = 0x7f0a00be;
        public static final int xlistview_footer_content = 0x7f0a00bf;
        public static final int xlistview_footer_progressbar = 0x7f0a00c0;
        public static final int xlistview_footer_hint_textview = 0x7f0a00c1;
        public static final int xlistview_header_content = 0x7f0a00c2;
        public static final int xlistview_header_text = 0x7f0a00c3;
        public static final int xlistview_header_hint_textview = 0x7f0a00c4;
        public static final int xlistview_header_time = 0x7f0a00c5;
        public static final int xlistview_header_arrow = 0x7f0a00c6;
        public static final int xlistview_header_progressbar = 0x7f0a00c7;
        public static final int addaddress = 0x7f0a00c8;
        public static final int addcart = 0x7f0a00c9;
        public static final int addresslist = 0x7f0a00ca;
        public static final int defaulttext = 0x7f0a00cb;
        public static final int del = 0x7f0a00cc;
        public static final int empty = 0x7f0a00cd;
        public static final int foodname = 0x7f0a00ce;
        public static final int jia = 0x7f0a00cf;
        public static final int jian = 0x7f0a00d0;
        public static final int pay = 0x7f0a00d1;
        public static final int reiceiveInfo = 0x7f0a00d2;
        public static final int save = 0x7f0a00d3;
        public static final int select = 0x7f0a00d4;
        public static final int tel = 0x7f0a00d5;
        public static final int total = 0x7f0a00d6;
    }
    public static final class layout {
        public static final int about_us = 0x7f030000;
        public static final int analyze_order = 0x7f030001;
        public static final int analyze_order_item = 0x7f030002;
        public static final int analyze_other_selector = 0x7f030003;
        public static final int analyze_selector = 0x7f030004;
        public static final int analyze_selector_item = 0x7f030005;
        public static final int app_dialog_double_btn = 0x7f030006;
        public static final int app_dialog_single_btn = 0x7f030007;
        public static final int app_loading = 0x7f030008;
        public static final int app_toast = 0x7f030009;
        public static final int archives = 0x7f03000a;
        public static final int archives_edit = 0x7f03000b;
        public static final int area_selector = 0x7f03000c;
        public static final int birthday_month_item = 0x7f03000d;
        public static final int birthday_selector = 0x7f03000e;
        public static final int birthday_year_item = 0x7f03000f;
        public static final int change_password = 0x7f030010;
        public static final int city_item = 0x7f030011;
        public static final int collect = 0x7f030012;
        public static final int collect_item = 0x7f030013;
        public static final int collect_tab_item = 0x7f030014;
        public static final int cookbook = 0x7f030015;
        public static final int doc_detail = 0x7f030016;
        public static final int encyclopedia_item = 0x7f030017;
        public static final int feedback = 0x7f030018;
        public static final int food_detail = 0x7f030019;
        public static final int foodanddoctor = 0x7f03001a;
        public static final int forget_password = 0x7f03001b;
        public static final int fragment_container = 0x7f03001c;
        public static final int history_item = 0x7f03001d;
        public static final int instructions = 0x7f03001e;
        public static final int login = 0x7f03001f;
        public static final int my_packet = 0x7f030020;
        public static final int my_packet_item = 0x7f030021;
        public static final int province_item = 0x7f030022;
        public static final int register = 0x7f030023;
        public static final int setting = 0x7f030024;
        public static final int share_dialog = 0x7f030025;
        public static final int single_text_jt_item = 0x7f030026;
        public static final int tab_account = 0x7f030027;
        public static final int tab_classify = 0x7f030028;
        public static final int tab_classify_fei = 0x7f030029;
        public static final int tab_classify_fei_item = 0x7f03002a;
        public static final int tab_classify_gan = 0x7f03002b;
        public static final int tab_classify_gan_item = 0x7f03002c;
        public static final int tab_classify_pi = 0x7f03002d;
        public static final int tab_classify_pi_item = 0x7f03002e;
        public static final int tab_classify_shen = 0x7f03002f;
        public static final int tab_classify_shen_item = 0x7f030030;
        public static final int tab_classify_xin = 0x7f030031;
        public static final int tab_classify_xin_item = 0x7f030032;
        public static final int tab_doc = 0x7f030033;
        public static final int tab_foods = 0x7f030034;
        public static final int tab_home = 0x7f030035;
        public static final int tb_munion_aditem = 0x7f030036;
        public static final int umeng_common_download_notification = 0x7f030037;
        public static final int umeng_update_dialog = 0x7f030038;
        public static final int user_guide = 0x7f030039;
        public static final int user_level = 0x7f03003a;
        public static final int user_protocol = 0x7f03003b;
        public static final int wx_pay_result = 0x7f03003c;
        public static final int xlistview_footer = 0x7f03003d;
        public static final int xlistview_header = 0x7f03003e;
        public static final int zimu_item = 0x7f03003f;
        public static final int address_edit = 0x7f030040;
        public static final int address_item = 0x7f030041;
        public static final int address_manager = 0x7f030042;
        public static final int cart = 0x7f030043;
        public static final int cart_item = 0x7f030044;
        public static final int cart_pay_item = 0x7f030045;
        public static final int order = 0x7f030046;
        public static final int order_item = 0x7f030047;
        public static final int pay_detail = 0x7f030048;
        public static final int pay_detail_cart = 0x7f030049;
    }
    public static final class string {
        public static final int app_name = 0x7f080000;
        public static final int app_protocol = 0x7f080001;
        public static final int alert_title = 0x7f080002;
        public static final int alert_positive = 0x7f080003;
        public static final int alert_negative = 0x7f080004;
        public static final int alert_custem1 = 0x7f080005;
        public static final int net_loading = 0x7f080006;
        public static final int net_error = 0x7f080007;
        public static final int xlistview_header_hint_normal = 0x7f080008;
        public static final int xlistview_header_hint_ready = 0x7f080009;
        public static final int xlistview_header_hint_loading = 0x7f08000a;
        public static final int xlistview_header_last_time = 0x7f08000b;
        public static final int xlistview_footer_hint_normal = 0x7f08000c;
        public static final int xlistview_footer_hint_ready = 0x7f08000d;
        public static final int analyze_selector = 0x7f08000f;
        public static final int analyze_other_selector = 0x7f080010;
        public static final int analyze_order = 0x7f080011;
        public static final int order_again = 0x7f08000e;
        public static final int archive_edit = 0x7f080012;
        public static final int collect = 0x7f080013;
        public static final int tb_munion_tip_download_prefix = 0x7f080014;
        public static final int umeng_common_info_interrupt = 0x7f080016;
        public static final int umeng_common_action_info_exist = 0x7f080015;
        public static final int umeng_common_action_pause = 0x7f080017;
        public static final int umeng_common_action_continue = 0x7f080018;
        public static final int umeng_common_action_cancel = 0x7f080019;
        public static final int umeng_common_download_notification_prefix = 0x7f08001a;
        public static final int umeng_common_pause_notification_prefix = 0x7f08001b;
        public static final int umeng_common_start_download_notification = 0x7f08001c;
        public static final int umeng_common_start_patch_notification = 0x7f08001d;
        public static final int umeng_common_network_break_alert = 0x7f08001e;
        public static final int umeng_common_download_failed = 0x7f08001f;
        public static final int umeng_common_download_finish = 0x7f080020;
        public static final int umeng_common_patch_finish = 0x7f080021;
        public static final int umeng_common_silent_download_finish = 0x7f080022;
        public static final int umeng_common_icon = 0x7f080023;
        public static final int UMBreak_Network = 0x7f080024;
        public static final int UMNewVersion = 0x7f080026;
        public static final int UMUpdateTitle = 0x7f080025;
        public static final int UMUpdateContent = 0x7f080027;
        public static final int UMUpdateSize = 0x7f080028;
        public static final int UMTargetSize = 0x7f080029;
        public static final int UMGprsCondition = 0x7f08002a;
        public static final int UMUpdateNow = 0x7f08002b;
        public static final int UMNotNow = 0x7f08002d;
        public static final int UMIgnore = 0x7f08002e;
        public static final int UMToast_IsUpdating = 0x7f08002f;
        public static final int UMDialog_InstallAPK = 0x7f080030;
        public static final int UMAppUpdate = 0x7f08002c;
        public static final int UMUpdateCheck = 0x7f080031;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
        /**  Application theme.  
         */
        public static final int AppTheme = 0x7f090001;
        /**  标题栏  
         */
        public static final int title_bar = 0x7f090002;
        /**  标题文字  
         */
        public static final int title_bar_text = 0x7f090003;
        /**  加载页面样式  
         */
        public static final int loading_dialog = 0x7f090004;
        public static final int app_dialog = 0x7f090005;
    }
}
