package brisanor.miaomiaomiao.qsy;

/**
 * Menu resource ids for inflating option menus.
 */
public final class R$menu {
    private R$menu() {}

    public static int menu = 2131558400;
    public static int menu_botton = 2131558401;
}
