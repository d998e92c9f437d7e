package brisanor.miaomiaomiao.qsy;

/**
 * Theme resource id. The field name has to match the style name exactly.
 */
public final class R$style {
    private R$style() {}

    public static int Theme_去水印 = 2131821172;
}
