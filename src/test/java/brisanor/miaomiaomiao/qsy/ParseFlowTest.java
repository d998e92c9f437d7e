/*
 * Robolectric tests of the parse flow. A share text holding LINK is submitted on the main screen,
 * the backend answers with CAPTION and a media URL, and the resulting VoiceFragment is exercised.
 * Helpers start the activity, submit input, wait for the parsed fragment, or show an unparsed
 * VoiceFragment to hit its guards. Results are read from views, the clipboard, the history dir,
 * MediaStore inserts and toasts.
 */
package brisanor.miaomiaomiao.qsy;

import static brisanor.miaomiaomiao.qsy.TestSupport.waitFor;
import static brisanor.miaomiaomiao.qsy.TestSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import brisanor.miaomiaomiao.qsy.activity.MainActivity;
import stubs.BackendStub;
import unnamed.ContextHolder;
import unnamed.MainViews;
import unnamed.PrefStore;
import unnamed.VoiceFragment;

@RunWith(RobolectricTestRunner.class)
public class ParseFlowTest {
    static final String LINK = "https://v.share.example/v/abc123/";
    static final String CAPTION = "海边的日落 #旅行 #风景";
    MainActivity activity;
    String mediaUrl;
    /**
     * A 160 by 120 frame registered for the media URL at time 1; its width is checked again after
     * saving.
     */
    Bitmap frame = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        // Must equal the URL the fragment opens, since the retriever shadow looks frames up by
        // data source.
        mediaUrl = BackendStub.url() + "/media/sample.mp4";
        // What the device's decoder gives for the stub's video.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(mediaUrl, new HashMap<>()), 1, frame);
    }

    MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    void submit(String text) {
        MainViews.linkInput.setText(text);
        activity.findViewById(R.id.main_btn).performClick();
    }

    VoiceFragment parse() {
        start();
        submit("看看这个视频 " + LINK + " 复制打开");
        // Parsing ends on another thread, so the test waits until a VoiceFragment is shown with
        // CAPTION.
        waitFor(() -> result() != null && CAPTION.equals(result().voiceMessageText.getText().toString()));
        return result();
    }

    VoiceFragment result() {
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // Null whenever main_fragment holds anything other than a VoiceFragment, as before a
        // successful parse.
        return fragment instanceof VoiceFragment ? (VoiceFragment) fragment : null;
    }

    VoiceFragment unparsed() {
        start();
        // Shows a VoiceFragment without parsing, so its buttons reach their not-parsed guards.
        activity.switchFragment(new VoiceFragment());
        activity.getSupportFragmentManager().executePendingTransactions();
        return result();
    }

    @Test
    public void parseShowsCaptionAndFirstFrameAndStoresHistory() throws Exception {
        VoiceFragment result = parse();
        waitFor(() -> result.videoImage.getDrawable() != null);
        assertEquals(View.GONE, result.videoView.getVisibility());
        assertEquals(View.VISIBLE, result.videoImage.getVisibility());
        File history = new File(ContextHolder.getAppContext().getFilesDir(), "history");
        // Expects exactly two entries: one frame .jpg and one link .txt with the same time stem.
        waitFor(() -> history.list() != null && history.list().length == 2);
        String[] names = history.list();
        // Sorting puts the .jpg before the .txt of the same stem, so names[0] is the frame.
        java.util.Arrays.sort(names);
        assertTrue(names[0].endsWith(".jpg"));
        assertEquals(names[0].replace(".jpg", ".txt"), names[1]);
        // Only the link is stored, not the surrounding share text.
        assertEquals(LINK, Files.readString(new File(history, names[1]).toPath()));
    }

    @Test
    public void videoViewAndCopySettingsPlayTheMediaUrlAndCopyTheCaption() {
        // videoView plays the media URL instead of showing the frame, and copy puts the caption on
        // the clipboard once parsing ends.
        PrefStore.putBoolean("videoView", true);
        PrefStore.putBoolean("copy", true);
        VoiceFragment result = parse();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CAPTION, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(mediaUrl, shadowOf(result.videoView).getVideoURIString());
        assertEquals(View.VISIBLE, result.videoView.getVisibility());
        assertEquals(View.GONE, result.videoImage.getVisibility());
    }

    @Test
    public void inputWithoutKnownLinkGivesAToast() {
        start();
        // Cases in order: empty input, text without a link, a link the backend does not support,
        // then a link in brackets that must still be extracted.
        submit("");
        waitForToast("请先粘贴分享链接");
        submit("没有链接的文字");
        waitForToast("没有找到链接");
        submit("https://v.share.example/v/unknown/");
        waitForToast("解析失败，不支持的链接：https://v.share.example/v/unknown/");
        // A failed parse must not replace the home fragment.
        assertTrue(result() == null);
        submit("看这个(" + LINK + ")超美");
        waitFor(() -> result() != null);
    }

    @Test
    public void copyPutsTheCaptionOnTheClipboard() {
        unparsed().copyMessageButton.performClick();
        waitForToast("还没解析呢");
        parse().copyMessageButton.performClick();
        waitForToast("已复制");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CAPTION, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void saveVideoDownloadsItIntoMediaStore() throws Exception {
        unparsed().saveVideoButton.performClick();
        waitForToast("还没解析，咋保存");
        VoiceFragment result = parse();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        Uri videos = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // Inserts are numbered in order, so the first saved video gets id 1, whose stream is
        // captured here.
        resolver.registerOutputStream(ContentUris.withAppendedId(videos, 1), saved);
        result.saveVideoButton.performClick();
        waitForToast("已保存到相册");
        // The button returns to its idle label after saving, showing the progress display
        // finished.
        waitFor(() -> "保存视频".equals(result.saveVideoButton.getText().toString()));
        // The saved bytes must equal the fixture file byte for byte.
        assertArrayEquals(Files.readAllBytes(BackendStub.DATA.resolve("sample.mp4")), saved.toByteArray());
        assertEquals("video/mp4", resolver.getInsertStatements().get(0).getContentValues().getAsString("mime_type"));
        // An unconnected pipe makes the second save, at id 2, fail with an IOException whose text
        // is toasted.
        resolver.registerOutputStream(ContentUris.withAppendedId(videos, 2), new PipedOutputStream());
        result.saveVideoButton.performClick();
        waitForToast("Error:java.io.IOException: Pipe not connected");
    }

    @Test
    public void saveFrameWritesAJpegIntoMediaStore() {
        VoiceFragment result = parse();
        // The frame is extracted asynchronously, so saving waits until videoBitmap is set.
        waitFor(() -> result.videoBitmap != null);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        result.savePicButton.performClick();
        waitForToast("已保存到相册");
        assertEquals("image/jpeg", resolver.getInsertStatements().get(0).getContentValues().getAsString("mime_type"));
        // Width 160 matches the registered frame, so the saved image is that bitmap.
        assertEquals(160, (int) resolver.getInsertStatements().get(0).getContentValues().getAsInteger("width"));
    }

    @Test
    public void extractAudioConvertsTheDownloadToMp3() {
        unparsed().getMp3Button.performClick();
        waitForToast("还没解析，咋转换");
        VoiceFragment result = parse();
        result.getMp3Button.performClick();
        // Without a path setting, audio goes to Download/miao/MP4ToMP3 on external storage.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Download/miao/MP4ToMP3");
        waitFor(() -> {
            String[] files = dir.list();
            return files != null && files.length == 1 && files[0].endsWith(".mp3");
        });
        File mp3 = dir.listFiles()[0];
        assertEquals("已保存到" + mp3.getPath(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // More than 10000 bytes shows audio was actually encoded.
        assertTrue(mp3.length() > 10000);
        // The button shows its idle label again once conversion ends.
        assertEquals("提取音频", result.getMp3Button.getText().toString());
    }
}
