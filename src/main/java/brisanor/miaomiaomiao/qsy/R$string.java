package brisanor.miaomiaomiao.qsy;

/**
 * String resource ids. Resolve them with getString before showing them.
 */
public final class R$string {
    private R$string() {}

    public static int app_name = 2131755036;
    public static int hello_blank_fragment = 2131755060;
    public static int toast_message = 2131755176;
}
