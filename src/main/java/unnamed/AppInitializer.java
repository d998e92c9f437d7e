package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import brisanor.miaomiaomiao.qsy.activity.ErrorActivity;

/**
 * Process start-up: keeps the application context and catches every uncaught exception, on any
 * thread, to write it to the crash log and show it in ErrorActivity.
 */
public final class AppInitializer implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly. init must run before getCrashLog or any crash, since both read the
     * application context that init stores.
     */
    public static final AppInitializer instance = new AppInitializer();

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        ContextHolder.appContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static File getCrashLog() {
        return new File(ContextHolder.getAppContext().getFilesDir(), "crash.log");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        String log = trace.toString();
        // Each crash overwrites the previous log. A failed write is ignored, so the error screen
        // still opens.
        try (FileWriter writer = new FileWriter(getCrashLog())) {
            writer.write(log);
        } catch (IOException ignored) {
        }
        Context context = ContextHolder.getAppContext();
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra("ERROR_LOG", log);
        // NEW_TASK is required to start from a non-Activity context; CLEAR_TASK drops the crashed
        // task's activities.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The crashed process ends here; ErrorActivity starts in a fresh one.
        Process.killProcess(Process.myPid());
    }
}
