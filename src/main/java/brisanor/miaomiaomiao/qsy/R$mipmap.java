package brisanor.miaomiaomiao.qsy;

/**
 * Launcher icon ids. The manifest refers to the same resources.
 */
public final class R$mipmap {
    private R$mipmap() {}

    public static int ic_launcher = 2131623936;
    public static int ic_launcher_round = 2131623937;
}
