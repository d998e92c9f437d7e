package brisanor.miaomiaomiao.qsy;

/**
 * View ids from the layouts. findViewById with one of these only succeeds when the inflated layout
 * holds a view with that id.
 */
public final class R$id {
    private R$id() {}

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
