package com.vellenia.net;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int color = 2130903323;
        public static int nomIcon = 2130903938;
        public static int selectedIcon = 2130904039;
        public static int showNomProgress = 2130904063;
        public static int text1 = 2130904169;
        public static int text2 = 2130904170;
        public static int textColorXY = 2130904217;
        public static int textXieyi = 2130904234;
        public static int textYinsi = 2130904235;

        private attr() {
        }
    }

    public static final class color {
        public static int py_button_color = 2131034877;
        public static int py_button_text_color = 2131034878;

        private color() {
        }
    }

    public static final class id {
        public static int agg_rb = 2131230809;
        public static int left_im = 2131231065;
        public static int right_im = 2131231261;
        public static int title_root = 2131231432;
        public static int title_tv = 2131231435;
        public static int un_agg_rb = 2131231474;
        public static int userAgg = 2131231482;
        public static int useryinsi = 2131231483;
        public static int webview = 2131231502;
        public static int xieyi_yinsi_text1 = 2131231517;
        public static int xieyi_yinsi_text2 = 2131231518;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_base_webview = 2131427357;
        public static int layout_xieyi_yinsi = 2131427411;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int back_arrow = 2131623941;
        public static int select_icon = 2131624025;
        public static int unselect_icon = 2131624032;

        private mipmap() {
        }
    }

    public static final class string {
        public static int agg_tv = 2131755050;
        public static int ble_need_gps = 2131755070;
        public static int cancel = 2131755082;
        public static int data_exception_ota_factory = 2131755123;
        public static int data_exception_ota_filter = 2131755124;
        public static int dd = 2131755125;
        public static int download_file_failed = 2131755130;
        public static int email_format_correct = 2131755133;
        public static int frequent_operation = 2131755146;
        public static int hh = 2131755158;
        public static int loading_fail = 2131755172;
        public static int mm1 = 2131755211;
        public static int mouth = 2131755212;
        public static int net_failed_204 = 2131755281;
        public static int net_failed_2041 = 2131755282;
        public static int net_failed_300 = 2131755283;
        public static int net_failed_301 = 2131755284;
        public static int net_failed_3010 = 2131755285;
        public static int net_failed_3011 = 2131755286;
        public static int net_failed_3012 = 2131755287;
        public static int net_failed_3013 = 2131755288;
        public static int net_failed_302 = 2131755289;
        public static int net_failed_303 = 2131755290;
        public static int net_failed_304 = 2131755291;
        public static int net_failed_305 = 2131755292;
        public static int net_failed_306 = 2131755293;
        public static int net_failed_307 = 2131755294;
        public static int net_failed_308 = 2131755295;
        public static int net_failed_309 = 2131755296;
        public static int net_failed_400 = 2131755297;
        public static int net_failed_401 = 2131755298;
        public static int net_failed_404 = 2131755299;
        public static int net_failed_500 = 2131755300;
        public static int net_need_fisrt_code = 2131755301;
        public static int net_need_input_code = 2131755302;
        public static int net_need_re_login = 2131755303;
        public static int net_on_failure = 2131755304;
        public static int net_succ_200 = 2131755305;
        public static int net_succ_201 = 2131755306;
        public static int net_succ_202 = 2131755307;
        public static int net_success = 2131755308;
        public static int no_weichat = 2131755313;
        public static int not_granted_ble = 2131755314;
        public static int not_upgrade_file = 2131755315;
        public static int params_err = 2131755317;
        public static int privacy = 2131755334;
        public static int product_forbidden = 2131755336;
        public static int sure = 2131755368;
        public static int system_error = 2131755369;
        public static int un_agg_tv = 2131755386;
        public static int un_permission = 2131755387;
        public static int year = 2131755394;

        private string() {
        }
    }

    public static final class style {
        public static int XieyiYinsiStyle = 2131821662;
        public static int dialog_bottom_full = 2131821663;
        public static int loading_dialog = 2131821664;
        public static int share_animation = 2131821665;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] SjtyWebViewAtts = {2130903323, 2130904063};
        public static int SjtyWebViewAtts_color;
        public static int SjtyWebViewAtts_showNomProgress = 1;
        public static int[] XiayiYinsiAtts = {2130903938, 2130904039, 2130904169, 2130904170, 2130904217, 2130904234,
                2130904235};
        public static int XiayiYinsiAtts_nomIcon;
        public static int XiayiYinsiAtts_selectedIcon = 1;
        public static int XiayiYinsiAtts_text1 = 2;
        public static int XiayiYinsiAtts_text2 = 3;
        public static int XiayiYinsiAtts_textColorXY = 4;
        public static int XiayiYinsiAtts_textXieyi = 5;
        public static int XiayiYinsiAtts_textYinsi = 6;

        private styleable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131951619;
        public static int sjtyfilepaths = 2131951620;

        private xml() {
        }
    }

}
