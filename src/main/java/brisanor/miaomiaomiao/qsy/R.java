package brisanor.miaomiaomiao.qsy;

/**
 * Resource ids of this app, one nested class per resource type; res/values/public.xml pins each
 * packaged resource to the value its field holds.
 */
public final class R {
    private R() {}

/**
 * Color resource ids used in Android resource lookups. The values have to match the packaged
 * resource table, so none of them should be edited by hand.
 */
public static final class color {
    private color() {}

    /**
     * Each field is an id, not a color value; resolve it through Resources or ContextCompat first.
     */
    public static int black = 2131034145;
    public static int button_color = 2131034152;
    public static int dark_color = 2131034161;
    public static int defaultTextColor = 2131034162;
    public static int errorColor = 2131034205;
    public static int infoColor = 2131034212;
    public static int normalColor = 2131034867;
    public static int purple_200 = 2131034878;
    public static int purple_500 = 2131034879;
    public static int purple_700 = 2131034880;
    public static int right_back_color = 2131034881;
    public static int search_color = 2131034884;
    public static int setting_color = 2131034889;
    public static int srk_color = 2131034890;
    public static int successColor = 2131034891;
    public static int teal_200 = 2131034898;
    public static int teal_700 = 2131034899;
    public static int text_color = 2131034900;
    public static int tip_color = 2131034901;
    public static int warningColor = 2131034904;
    public static int white = 2131034905;
}

/**
 * Drawable resource ids. The numbers have to match the packaged resources, or lookups fail or
 * return the wrong drawable.
 */
public static final class drawable {
    private drawable() {}

    /**
     * Pass these to resource or view calls. They are not image data.
     */
    public static int apk_icon = 2131165304;
    public static int btn_back = 2131165307;
    public static int ic_check_white_24dp = 2131165328;
    public static int ic_clear_white_24dp = 2131165330;
    public static int ic_error_outline_white_24dp = 2131165332;
    public static int ic_info_outline_white_24dp = 2131165333;
    public static int ic_launcher_background = 2131165335;
    public static int ic_launcher_foreground = 2131165336;
    public static int layout_back = 2131165346;
    public static int layout_back_rounded = 2131165347;
    public static int more = 2131165369;
    public static int search = 2131165421;
    public static int shape = 2131165422;
    public static int srk_back = 2131165423;
    public static int toast_frame = 2131165425;
}

/**
 * View ids from the layouts. findViewById with one of these only succeeds when the inflated layout
 * holds a view with that id.
 */
public static final class id {
    private id() {}

    /**
     * The values have to stay in step with the packaged resources. Fields are non-final, so switch
     * statements can't use them as case labels.
     */
    public static int batch_analyze_btn_add = 2131230811;
    public static int batch_analyze_btn_delete = 2131230812;
    public static int batch_analyze_btn_ok = 2131230813;
    public static int batch_analyze_layout = 2131230814;
    public static int batch_analyze_srk_view = 2131230815;
    public static int batch_analyze_sv = 2131230816;
    public static int detection_upload = 2131230878;
    public static int detection_version_btn = 2131230879;
    public static int detection_version_tv = 2131230880;
    public static int error_text = 2131230911;
    public static int header_title_tv = 2131230942;
    public static int history_dialog_delete = 2131230945;
    public static int history_dialog_jx = 2131230946;
    public static int history_item_iv = 2131230947;
    public static int history_item_main_layout = 2131230948;
    public static int history_item_tv = 2131230949;
    public static int history_rv = 2131230950;
    public static int history_time_tv = 2131230951;
    public static int main_btn = 2131230984;
    public static int main_fragment = 2131230985;
    public static int main_iv = 2131230986;
    public static int main_pb = 2131230987;
    public static int main_srk = 2131230988;
    public static int mp4_to_mp3 = 2131231024;
    public static int my_drawer_layout = 2131231049;
    public static int my_iv = 2131231050;
    public static int my_navigation_view = 2131231051;
    public static int my_pager2 = 2131231052;
    public static int my_tab = 2131231053;
    public static int my_toolbar = 2131231054;
    public static int pageTitle = 2131231094;
    public static int page_item_check = 2131231095;
    public static int page_list_img = 2131231096;
    public static int pic_copy_msg = 2131231107;
    public static int pic_copy_tv = 2131231108;
    public static int pic_gl = 2131231109;
    public static int pic_grid = 2131231110;
    public static int pic_grid_check = 2131231111;
    public static int pic_grid_iv = 2131231112;
    public static int pic_grid_rl = 2131231113;
    public static int pic_item_btn = 2131231114;
    public static int pic_item_iv = 2131231115;
    public static int pic_save_all = 2131231116;
    public static int pic_save_check = 2131231117;
    public static int pic_sv = 2131231118;
    public static int search_item_desc = 2131231152;
    public static int search_item_iv = 2131231153;
    public static int search_item_mark = 2131231154;
    public static int search_item_name = 2131231155;
    public static int search_iv = 2131231156;
    public static int search_listView = 2131231157;
    public static int search_spinner = 2131231160;
    public static int search_srk = 2131231162;
    public static int search_video = 2131231163;
    public static int setting = 2131231168;
    public static int setting_accredit = 2131231169;
    public static int setting_back = 2131231170;
    public static int setting_path = 2131231171;
    public static int setting_switch_copy = 2131231172;
    public static int setting_switch_link = 2131231173;
    public static int setting_switch_page = 2131231174;
    public static int setting_switch_play = 2131231175;
    public static int setting_tv_path = 2131231176;
    public static int share_app = 2131231177;
    public static int show_tip_layout = 2131231184;
    public static int show_tip_message = 2131231185;
    public static int sponsor = 2131231199;
    public static int toast_icon = 2131231253;
    public static int toast_root = 2131231254;
    public static int toast_text = 2131231255;
    public static int upload_log = 2131231275;
    public static int upload_log_tv = 2131231276;
    public static int videoView = 2131231280;
    public static int video_copy_msg = 2131231281;
    public static int video_get_mp3 = 2131231282;
    public static int video_iv = 2131231283;
    public static int video_save_mp4 = 2131231284;
    public static int video_save_pic = 2131231285;
    public static int video_vip = 2131231286;
    public static int video_vip_btn = 2131231287;
    public static int video_vip_desc = 2131231288;
    public static int video_vip_spin = 2131231289;
    public static int video_vip_srk = 2131231290;
    /**
     * view_Pager and my_pager2 are separate ids; each one finds only the view declared with it.
     */
    public static int view_Pager = 2131231291;
    public static int voice_tv_msg = 2131231300;
    public static int wait_btn = 2131231301;
    public static int wait_tv = 2131231302;
    public static int wv_play = 2131231310;
    public static int zan_pager = 2131231313;
    public static int zan_zhu = 2131231314;
}

/**
 * Layout resource ids for inflation and setContentView. Each value has to match the packaged
 * layout of the same name.
 */
public static final class layout {
    private layout() {}

    /**
     * Activities and fragments pick their screens by these ids. Changing a number breaks inflation
     * at runtime instead of at build time.
     */
    public static int activity_error = 2131427356;
    public static int activity_main = 2131427357;
    public static int activity_play = 2131427358;
    public static int activity_search = 2131427359;
    public static int activity_setting = 2131427360;
    public static int batch_items = 2131427361;
    public static int dialog_batch_analyze = 2131427378;
    public static int dialog_detection_version = 2131427379;
    public static int dialog_history = 2131427380;
    public static int dialog_pic_item = 2131427381;
    public static int dialog_show_tip = 2131427382;
    public static int dialog_upload = 2131427383;
    public static int dialog_video_vip = 2131427384;
    public static int dialog_wait = 2131427385;
    public static int drawer_header_layout = 2131427386;
    public static int fragment_history = 2131427387;
    public static int fragment_main = 2131427388;
    public static int fragment_pic_list = 2131427389;
    public static int fragment_voice = 2131427390;
    public static int history_item = 2131427391;
    public static int my_simple_style = 2131427445;
    public static int pic_grid_layout_item = 2131427452;
    public static int search_history_item = 2131427453;
    public static int search_item = 2131427454;
    public static int toast_layout = 2131427459;
    public static int view_page_item = 2131427460;
    public static int zan_dialog = 2131427461;
}

/**
 * Menu resource ids for inflating option menus.
 */
public static final class menu {
    private menu() {}

    public static int menu = 2131558400;
    public static int menu_botton = 2131558401;
}

/**
 * Launcher icon ids. The manifest refers to the same resources.
 */
public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;
    public static int ic_launcher_round = 2131623937;
}

/**
 * String resource ids. Resolve them with getString before showing them.
 */
public static final class string {
    private string() {}

    public static int app_name = 2131755036;
    public static int hello_blank_fragment = 2131755060;
    public static int toast_message = 2131755176;
}

/**
 * Theme resource id. The field name has to match the style name exactly.
 */
public static final class style {
    private style() {}

    public static int Theme_去水印 = 2131821172;
}

/**
 * XML resource ids. The backup rules and file paths are also referenced from the manifest.
 */
public static final class xml {
    private xml() {}

    public static int backup_rules = 2131951616;
    public static int data_extraction_rules = 2131951617;
    public static int filepaths = 2131951618;
}
}
