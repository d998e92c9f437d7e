package brisanor.miaomiaomiao.qsy;

/**
 * Layout resource ids for inflation and setContentView. Each value has to match the packaged
 * layout of the same name.
 */
public final class R$layout {
    private R$layout() {}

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
