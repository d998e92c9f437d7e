package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The screen in front and the contexts that helpers without a View of their own work through.
 * BaseActivity and PlayActivity set the first two, AppInitializer the application context.
 */
public abstract class ContextHolder {
    /**
     * Plain static fields, read without synchronization; each getter returns null until its field
     * is set.
     */
    public static Activity currentActivity;
    public static Context baseContext;
    public static Context appContext;

    public static Activity getActivity() {
        return currentActivity;
    }

    public static Context getContext() {
        return baseContext;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
