/*
 * Drives SearchActivity and PlayActivity under Robolectric against the backend that TestSupport
 * starts before each test. The search helper picks a source in the spinner, types a keyword and
 * taps the search icon, then runs the main looper until an adapter is set and the keyed
 * "search_video" dialog is gone. row renders one adapter row as a name|desc|mark string for
 * comparison. Clicks on results are checked either to open the keyed "video_vip" dialog or to
 * start PlayActivity directly. The player tests build PlayActivity from an intent to check URL
 * loading, fullscreen custom views and back-key handling.
 */
package brisanor.miaomiaomiao.qsy;

import static brisanor.miaomiaomiao.qsy.TestSupport.waitFor;
import static brisanor.miaomiaomiao.qsy.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import brisanor.miaomiaomiao.qsy.activity.PlayActivity;
import brisanor.miaomiaomiao.qsy.activity.SearchActivity;
import unnamed.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchAndPlayTest {
    /**
     * Rebuilt in setUp for every test, after the backend is running, so the activity's requests
     * reach that backend.
     */
    SearchActivity search;

    @Before
    public void setUp() throws Exception {
        // Comes first because it also clears LoadingDialog.dialogs, so keyed dialogs left by
        // earlier tests cannot satisfy the waits here.
        TestSupport.startBackend();
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    void search(int source, String keyword) {
        search.typeSpinner.setSelection(source);
        // Lets the spinner's selection callback run before the search is sent, so the search goes
        // to the chosen source.
        shadowOf(Looper.getMainLooper()).idle();
        search.searchInput.setText(keyword);
        search.searchIcon.performClick();
        // After the first search the adapter is already set, so on later calls this wait depends
        // on the "search_video" dialog no longer being registered.
        waitFor(() -> search.resultListView.getAdapter() != null && !LoadingDialog.dialogs.containsKey("search_video"));
    }

    String row(int position) {
        // Passing null as the recycled view makes the adapter build a fresh row, so the row can be
        // read without laying the list out.
        View view = search.resultAdapter.getView(position, null, search.resultListView);
        return ((TextView) view.findViewById(R.id.search_item_name)).getText() + "|"
                + ((TextView) view.findViewById(R.id.search_item_desc)).getText() + "|"
                + ((TextView) view.findViewById(R.id.search_item_mark)).getText();
    }

    @Test
    public void searchListsTheChosenSourcesMatches() {
        // With the input still empty, a tap is expected only to toast; no results are waited for.
        search.searchIcon.performClick();
        waitForToast("没输入内容");
        search(0, "流浪");
        assertEquals(2, search.resultListView.getAdapter().getCount());
        assertEquals("流浪地球2|科幻 / 2023|9.4", row(1));
        search(1, "长安");
        assertEquals(1, search.resultListView.getAdapter().getCount());
        assertEquals("长安十二时辰|古装 / 悬疑|8.8", row(0));
        // This keyword gave two matches on source 0 but none on source 1, so results depend on the
        // spinner selection.
        search(1, "流浪");
        assertEquals(0, search.resultListView.getAdapter().getCount());
    }

    @Test
    public void resultOpensTheVipDialogPrefilled() {
        search(2, "隐秘");
        // The view argument is null and the id is 0; only position 0 matters to the item listener.
        search.resultListView.performItemClick(null, 0, 0);
        waitFor(() -> LoadingDialog.dialogs.containsKey("video_vip"));
        android.app.Dialog dialog = LoadingDialog.dialogs.get("video_vip");
        assertEquals("https://www.iqiyi.example/v_corner.html", ((EditText) dialog.findViewById(R.id.video_vip_srk)).getText().toString());
        dialog.findViewById(R.id.video_vip_btn).performClick();
        Intent play = shadowOf(search).getNextStartedActivity();
        // The started URL is the dialog's prefilled page URL placed after the parser's "?url="
        // parameter.
        assertEquals("https://jx.one.example/?url=https://www.iqiyi.example/v_corner.html", play.getStringExtra("url"));
        assertEquals("隐秘的角落", play.getStringExtra("name"));
    }

    @Test
    public void feijisuResultOpensThePlayerDirectly() {
        search(3, "流浪");
        // The spinner is moved away from source 3 before the click, yet the assertions below still
        // expect the player to open directly with this result's URL.
        search.typeSpinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        search.resultListView.performItemClick(null, 0, 0);
        Intent play = shadowOf(search).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://feijisu.example/play/earth.html", play.getStringExtra("url"));
        assertEquals("流浪地球", play.getStringExtra("name"));
        assertTrue(play.getBooleanExtra("isZoom", false));
    }

    /**
     * setup() runs the activity through create, start and resume, so its intent handling has
     * already run when this returns.
     */
    ActivityController<PlayActivity> player(Intent intent) {
        return Robolectric.buildActivity(PlayActivity.class, intent).setup();
    }

    Intent playIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("url", "https://jx.one.example/?url=x").putExtra("name", "VideoPlayer");
    }

    @Test
    public void playerLoadsTheUrlOrClosesWithoutOne() {
        PlayActivity play = player(playIntent()).get();
        assertEquals("https://jx.one.example/?url=x", shadowOf(play.webView).getLastLoadedUrl());
        // With no "url" extra the activity is expected to finish during setup and toast.
        PlayActivity empty = player(new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)).get();
        assertTrue(empty.isFinishing());
        // String.valueOf turns a missing toast into "null", so startsWith does not throw before
        // the toast arrives.
        waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("接收url参数失败"));
    }

    @Test
    public void fullScreenVideoCoversTheWindowUntilBack() {
        PlayActivity play = player(playIntent()).get();
        View video = new View(play);
        boolean[] hidden = {false};
        // Calls onShowCustomView as the WebView does when a video goes fullscreen; the callback
        // only records that the client asked to hide the view.
        shadowOf(play.webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup decor = (ViewGroup) play.getWindow().getDecorView();
        assertTrue(decor.indexOfChild(play.fullscreenContainer) >= 0);
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; after back, 1 is
        // SCREEN_ORIENTATION_PORTRAIT.
        assertEquals(0, play.getRequestedOrientation());
        // Kept before back because the check after it must look for this same container in the
        // decor view.
        ViewGroup container = play.fullscreenContainer;
        play.onBackPressed();
        assertEquals(-1, decor.indexOfChild(container));
        assertTrue(hidden[0]);
        assertEquals(1, play.getRequestedOrientation());
        // The first back only leaves fullscreen; it does not close the player.
        assertFalse(play.isFinishing());
    }

    @Test
    public void backGoesBackThenClosesOnASecondQuickPress() throws Exception {
        PlayActivity play = player(playIntent()).get();
        // Two entries make canGoBack true at first; one back leaves no history.
        shadowOf(play.webView).pushEntryToHistory("https://a.example/");
        shadowOf(play.webView).pushEntryToHistory("https://b.example/");
        play.onBackPressed();
        assertFalse(play.webView.canGoBack());
        // With no history left, this press only warns with a toast.
        play.onBackPressed();
        waitForToast("再按一次关闭播放器");
        assertFalse(play.isFinishing());
        // 600 ms is expected to outlast the double-press window, so the next press only warns
        // again and the quick one after it closes.
        Thread.sleep(600);
        play.onBackPressed();
        assertFalse(play.isFinishing());
        play.onBackPressed();
        assertTrue(play.isFinishing());
    }
}
