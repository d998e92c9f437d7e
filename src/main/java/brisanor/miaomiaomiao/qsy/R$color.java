package brisanor.miaomiaomiao.qsy;

/**
 * Color resource ids used in Android resource lookups. The values have to match the packaged
 * resource table, so none of them should be edited by hand.
 */
public final class R$color {
    private R$color() {}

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
