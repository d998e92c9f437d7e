package brisanor.miaomiaomiao.qsy.activity;

import android.app.UiModeManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppContext;
import unnamed.SystemBars;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every screen that extends this class becomes the shared current activity and context as
        // it is created, so helpers reached through AppContext act on the newest one.
        AppContext.activity = this;
        AppContext.context = getBaseContext();
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        boolean isDarkMode = uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
        SystemBars.controller(getWindow(), getWindow().getDecorView()).setLightStatusBars(!isDarkMode);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onResume()
    {
        // Set again on resume because returning to an earlier screen must make it current once
        // more.
        AppContext.activity = this;
        AppContext.context = getBaseContext();
        super.onResume();
    }
}
