package brisanor.miaomiaomiao.qsy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brisanor.miaomiaomiao.qsy.activity.MainActivity;
import stubs.BackendStub;
import unnamed.HttpUtil;
import unnamed.MainViews;

/**
 * The start launcher, run with `mvn -q test -Dtest=StartApp`: starts the backend stand-in, lets
 * Robolectric create MyApplication and MainActivity as the device would, and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendStub.start(0);
        HttpUtil.apiBaseUrl = BackendStub.url();
        System.out.println("backend stand-in: " + BackendStub.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + activity.getTitle());
        print(activity.findViewById(R.id.main_fragment), "  ");
        System.out.println("drawer menu:");
        Menu menu = MainViews.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                + (((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "") : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
