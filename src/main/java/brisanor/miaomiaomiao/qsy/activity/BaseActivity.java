package brisanor.miaomiaomiao.qsy.activity;

import android.app.UiModeManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ContextHolder;
import androidx.core.view.WindowCompat;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every screen that extends this class becomes the shared current activity and context as
        // it is created, so helpers reached through ContextHolder act on the newest one.
        ContextHolder.currentActivity = this;
        ContextHolder.baseContext = getBaseContext();
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        boolean isDarkMode = uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(!isDarkMode);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onResume()
    {
        // Set again on resume because returning to an earlier screen must make it current once
        // more.
        ContextHolder.currentActivity = this;
        ContextHolder.baseContext = getBaseContext();
        super.onResume();
    }
}
