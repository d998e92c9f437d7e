package brisanor.miaomiaomiao.qsy;

/**
 * Drawable resource ids. The numbers have to match the packaged resources, or lookups fail or
 * return the wrong drawable.
 */
public final class R$drawable {
    private R$drawable() {}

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
