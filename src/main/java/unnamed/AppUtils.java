/*
 * Static helpers for screens. They cover clipboard writes, boolean preferences read through
 * PrefStore, finding the first http(s) link in shared text and a coarse time value. They also set
 * TextView or Button text, and postText moves that work onto the main thread so worker threads can
 * call it.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 页面操作工具类
 */
public abstract class AppUtils {
    public static void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) ContextHolder.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
    }

    /**
     * A missing key gives false, and so does a stored value that is not a Boolean, because the
     * failed cast is caught.
     */
    public static boolean getBoolean(String key) {
        try {
            Object ret = PrefStore.getValue(key);
            if (ret != null) {
                return (Boolean) ret;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static String extractUrl(String text) {
        Pattern pattern = Pattern.compile("(https?://[\\w./?=:&\\-_]+)");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * 当前毫秒时间除以 n
     *
     * @param n 除数，为 0 时返回未除的毫秒时间
     * @return 时间
     */
    public static long timeSlice(int n) {
        long t = System.currentTimeMillis();
        try {
            // Long division by zero throws ArithmeticException, which is caught so t keeps the
            // undivided milliseconds.
            t /= n;
        } catch (Exception ignored) {
        }
        return t;
    }

    public static void setTextView(View view, String text) {
        TextView textView = (TextView) view;
        textView.setText(text);
    }

    public static void setButtonText(View view, String text) {
        Button button = (Button) view;
        button.setText(text);
    }

    public static void postText(View view, String text) {
        // A view that is neither type is ignored.
        if (view instanceof TextView) {
            new Handler(Looper.getMainLooper()).post(() -> setTextView(view, text));
        } else if (view instanceof Button) {
            new Handler(Looper.getMainLooper()).post(() -> setButtonText(view, text));
        }
    }
}
