/*
 * Robolectric test of the main screen. It checks that start-up publishes the link input, drawer
 * and menu through MainViews, and that the menu titles appear in order. It also checks that back
 * first closes an open drawer and only then finishes the activity.
 */
package brisanor.miaomiaomiao.qsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.Button;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brisanor.miaomiaomiao.qsy.activity.MainActivity;
import unnamed.MainViews;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void startsOnHomeScreenAndBackClosesOpenDrawerFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(activity.findViewById(R.id.main_srk), MainViews.linkInput);
        assertEquals("解析", ((Button) activity.findViewById(R.id.main_btn)).getText().toString());
        Menu menu = MainViews.navigationView.getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(menu.getItem(i).getTitle()).append(' ');
        }
        assertEquals("赞助 上传日志 MP4转MP3 检测更新 设置 VIP视频 搜索视频 ", titles.toString());

        MainViews.drawerLayout.openDrawer(MainViews.navigationView, false);
        activity.onBackPressed();
        // Drives the drawer's close animation: each pass advances the main looper by 20 ms and
        // lets the drawer scroll, giving up after 100 passes, or 2 seconds of looper time.
        for (int i = 0; i < 100 && MainViews.drawerLayout.isDrawerOpen(MainViews.navigationView); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            MainViews.drawerLayout.computeScroll();
        }
        assertFalse(MainViews.drawerLayout.isDrawerOpen(MainViews.navigationView));
        // The first back press was used up closing the drawer, so the activity must still be
        // alive; the second press finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
