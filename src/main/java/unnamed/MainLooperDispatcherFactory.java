package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * The Android main dispatcher: posts each task to the main looper.
 */
public final class MainLooperDispatcherFactory implements DispatcherFactory {
    @Override
    public int getPriority() {
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public MainDispatcher createDispatcher(List allFactories) {
        Handler handler = new Handler(Looper.getMainLooper());
        // post always queues, even when called on the main thread, so the task never runs inside
        // dispatch.
        return task -> handler.post(task::execute);
    }
}
