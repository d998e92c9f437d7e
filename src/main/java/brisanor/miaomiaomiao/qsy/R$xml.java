package brisanor.miaomiaomiao.qsy;

/**
 * XML resource ids. The backup rules and file paths are also referenced from the manifest.
 */
public final class R$xml {
    private R$xml() {}

    public static int backup_rules = 2131951616;
    public static int data_extraction_rules = 2131951617;
    public static int filepaths = 2131951618;
}
