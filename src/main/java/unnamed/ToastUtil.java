package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public abstract class ToastUtil {
    /**
     * Callable from any thread: the toast is posted to the main looper. Type 1 is success, 2 a hint
     * and 3 an error, which stays on screen longer.
     */
    public static void show(String msg, int type) {
        // A new Handler is made per call; every type except 3, unknown ones included, gets the
        // short length.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ContextHolder.getAppContext(), msg,
                type == 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
