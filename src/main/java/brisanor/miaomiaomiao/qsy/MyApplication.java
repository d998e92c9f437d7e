/*
 * Application subclass that passes the application context to AppInitializer's singleton at
 * process start.
 */
package brisanor.miaomiaomiao.qsy;

import android.app.Application;

import unnamed.AppInitializer;

public class MyApplication extends Application {
    public int count=0;
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.getInstance().init(getApplicationContext());
    }
}
