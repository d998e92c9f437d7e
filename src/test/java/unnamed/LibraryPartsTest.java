/*
 * Exercises separate helpers under Robolectric, one per test. These cover image saving with
 * progress labels, HttpUtil requests and downloads against an in-process HttpServer, and
 * NestedScrollableHost's touch arbitration inside a ViewPager2. The rest test AttributeReader,
 * FloatStore, NestedScrollHelper, ViewUtilsBase, the main dispatcher and the null-check messages.
 * Recorder captures every text set on a Button, so a test can compare the labels that a helper
 * shows, in order. The tests share nothing but the activity field, which is built for each test
 * instance.
 */
package unnamed;

import static brisanor.miaomiaomiao.qsy.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import brisanor.miaomiaomiao.qsy.NestedScrollableHost;
import brisanor.miaomiaomiao.qsy.TestSupport;
import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Keeps, in order, every text set on the button.
     */
    static class Recorder extends Button {
        final List<String> shown = new ArrayList<>();

        Recorder(Activity activity) {
            super(activity);
        }

        @Override
        public void setText(CharSequence text, BufferType type) {
            super.setText(text, type);
            // The Button constructor runs before the field initializer and can already call
            // setText, when shown is still null.
            if (shown != null) {
                shown.add(String.valueOf(text));
            }
        }
    }

    @Test
    public void saveImagesStoresEachImageAndRestoresTheLabel() throws Exception {
        TestSupport.startBackend();
        // Gives MediaSaver the activity, whose content resolver records the inserts counted below.
        ContextHolder.baseContext = activity;
        Recorder button = new Recorder(activity);
        button.setText("保存全部");
        List<String> shown = button.shown;
        // Drops the initial label, so only the labels shown by the save remain.
        shown.clear();
        String cover = BackendStub.url() + "/media/cover.png";
        // The same URL twice still counts as two images, so two inserts and the labels "1/2" and
        // "2/2" are expected.
        MediaSaver.saveImagesAsync(Arrays.asList(cover, cover), button);
        waitFor(() -> shown.contains("保存全部"));
        assertEquals(Arrays.asList("1/2", "2/2", "保存全部"), shown);
        assertEquals(2, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void httpUtilSendsAndReceivesBodiesAndReportsDownloads() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the referer header and the request body, each followed by a newline; a missing
        // header prints as "null".
        server.createContext("/", ex -> {
            byte[] body = (ex.getRequestHeaders().getFirst("referer") + "\n" + new String(ex.getRequestBody().readAllBytes()) + "\n").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        // Declares 2048 bytes but sends half, flushes and pauses 400 ms, so a progress view can
        // catch the 50% point before the rest arrives.
        server.createContext("/slow", ex -> {
            ex.sendResponseHeaders(200, 2048);
            OutputStream out = ex.getResponseBody();
            out.write(new byte[1024]);
            out.flush();
            try {
                Thread.sleep(400);
            } catch (InterruptedException ignored) {
            }
            out.write(new byte[1024]);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // For a GET the raw reply is "null\n\n" but "null\n" is expected, so the last line break
        // of the body is not kept.
        assertEquals("null\n", HttpUtil.fetchText(url + "/"));
        // Port 1 has no listener; a failed fetch is expected to give an empty string rather than
        // throw.
        assertEquals("", HttpUtil.fetchText("http://127.0.0.1:1/"));
        assertEquals("null\n{\"a\":1}", HttpUtil.postJson(url + "/", "{\"a\":1}"));
        assertEquals("https://ref.example/\n{}", HttpUtil.postJsonWithReferer(url + "/", "{}", "https://ref.example/"));

        File file = new File(activity.getCacheDir(), "slow.bin");
        Recorder view = new Recorder(activity);
        List<String> shown = view.shown;
        // downloadFile blocks, so it runs on another thread while the test thread keeps idling the
        // main looper.
        Thread download = new Thread(() -> {
            try {
                HttpUtil.downloadFile(url + "/slow", file.getPath(), "slow", view);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        download.start();
        waitFor(() -> !download.isAlive());
        // 1024 of 2048 bytes gives "50%".
        assertTrue(shown.toString(), shown.contains("50%"));
        assertEquals(2048, file.length());
        try {
            // A failed download throws IOException, and its message starts with the given id.
            HttpUtil.downloadFile("http://127.0.0.1:1/x", file.getPath(), "id7", null);
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().startsWith("Download ID:id7 Error:"));
        }
        server.stop(0);
    }

    @Test
    public void nestedScrollableHostBlocksThePagerOnlyForDragsItsChildTakes() {
        boolean[] scrollable = {true};
        Boolean[] disallowed = {null};
        ViewPager2 pager = new ViewPager2(activity);
        // Records the value the host passes up instead of forwarding it; null means no request was
        // made.
        FrameLayout parent = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] = disallow;
            }
        };
        NestedScrollableHost host = new NestedScrollableHost(activity);
        host.addView(new View(activity) {
            @Override
            public boolean canScrollHorizontally(int direction) {
                return scrollable[0];
            }
        });
        // Places the host under the pager's first child, with the recording parent between them.
        parent.addView(host);
        ((android.view.ViewGroup) pager.getChildAt(0)).addView(parent);

        host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A DOWN over a child that can scroll claims the gesture at once.
        assertEquals(true, disallowed[0]);
        // Under the system slop, made by the one-argument constructor as well.
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 103, 0));
        assertEquals(true, disallowed[0]);
        // dx 200 against dy 10 is a horizontal drag the child can take, so the pager stays
        // blocked.
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 110, 0));
        assertEquals(true, disallowed[0]);
        // dy 200 against dx 10 is perpendicular to the pager's horizontal orientation, so the
        // gesture is handed back.
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 110, 300, 0));
        assertEquals(false, disallowed[0]);
        scrollable[0] = false;
        disallowed[0] = null;
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 110, 0));
        // With a child that cannot scroll, neither the DOWN nor the MOVE makes any request.
        assertEquals(null, disallowed[0]);
    }

    @Test
    public void attributeReaderReadsOnlyDeclaredAttributes() throws Exception {
        // Covers a boolean, a literal colour, a platform colour reference, a theme attribute
        // reference and a layout used where a colour is read.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.enabled, "false")
                .addAttribute(android.R.attr.textColor, "#ff0000")
                .addAttribute(android.R.attr.textColorHint, "@android:color/white")
                .addAttribute(android.R.attr.textColorLink, "?attr/colorPrimaryVariant")
                .addAttribute(android.R.attr.background, "@android:layout/simple_list_item_1")
                .build();
        XmlPullParser parser = (XmlPullParser) attrs;
        // The index argument of each read below is the attribute's position here: background 0,
        // enabled 1, textColor 2, textColorHint 3, textColorLink 4 and alpha 5.
        int[] wanted = {android.R.attr.background, android.R.attr.enabled, android.R.attr.textColor,
                android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.alpha};
        TypedArray styled = AttributeReader.obtainStyledAttrs(activity.getResources(), activity.getTheme(), attrs, wanted);
        assertEquals(false, AttributeReader.getBooleanAttr(styled, parser, "enabled", 1, true));
        // alpha is absent from the set, so the given default 0.5 comes back.
        assertEquals(0.5f, AttributeReader.getFloatAttr(styled, parser, "alpha", 5, 0.5f), 0);
        assertEquals(Color.RED, AttributeReader.getColorStateListAttr(styled, parser, activity.getTheme(), "textColor", 2).getDefaultColor());
        assertEquals(Color.WHITE, AttributeReader.getColorStateListAttr(styled, parser, activity.getTheme(), "textColorHint", 3).getDefaultColor());
        assertEquals(null, AttributeReader.getColorStateListAttr(styled, parser, activity.getTheme(), "alpha", 5));
        assertEquals(Color.RED, AttributeReader.getComplexColorAttr(styled, parser, activity.getTheme(), "textColor", 2, Color.BLUE).colors.getDefaultColor());
        // background points at a layout, not a colour, so the default blue is used.
        assertEquals(Color.BLUE, AttributeReader.getComplexColorAttr(styled, parser, activity.getTheme(), "background", 0, Color.BLUE).colors.getDefaultColor());
        assertEquals(Color.BLUE, AttributeReader.getComplexColorAttr(styled, parser, activity.getTheme(), "alpha", 5, Color.BLUE).colors.getDefaultColor());

        // The platform's own theme has no Material colours to resolve the reference with.
        android.content.res.Resources.Theme plain = activity.getResources().newTheme();
        plain.applyStyle(android.R.style.Theme, true);
        TypedArray unresolved = AttributeReader.obtainStyledAttrs(activity.getResources(), plain, attrs, wanted);
        try {
            // TypedArray raises UnsupportedOperationException when a theme attribute reference
            // cannot be resolved.
            AttributeReader.getColorStateListAttr(unresolved, parser, plain, "textColorLink", 4);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void floatStoreReadsNaNForWhatWasNeverWrittenAndGrowsWithZeros() {
        FloatStore store = new FloatStore();
        // A value never written reads as NaN rather than 0.
        assertTrue(Float.isNaN(store.getFloat("a", "x", 0)));
        store.putFloat("a", "x", 1, 2f);
        store.putFloat("a", "y", 0, 3f);
        // Writing index 4 grows the array to five entries and zero-fills the gaps at indices 0, 2
        // and 3.
        store.putFloat("a", "x", 4, 5f);
        assertArrayEquals(new float[]{0f, 2f, 0f, 0f, 5f}, (float[]) ((java.util.HashMap) store.values.get("a")).get("x"), 0);
        assertEquals(3f, store.getFloat("a", "y", 0), 0);
        // Index 5 lies past the array's end and name "z" was never written, so both read as NaN.
        assertTrue(Float.isNaN(store.getFloat("a", "x", 5)));
        assertTrue(Float.isNaN(store.getFloat("a", "z", 0)));
    }

    @Test
    public void nestedScrollHelperKeepsTouchAndNonTouchAxesApart() {
        // Null views are enough here because only the axis bookkeeping is checked.
        NestedScrollHelper helper = new NestedScrollHelper(null);
        helper.onStartNestedScroll(null, null, View.SCROLL_AXIS_VERTICAL);
        // Type 1 is a non-touch scroll; onStartNestedScroll above records touch axes, type 0.
        helper.setNestedScrollAxes(null, null, View.SCROLL_AXIS_HORIZONTAL, 1);
        assertEquals(View.SCROLL_AXIS_VERTICAL | View.SCROLL_AXIS_HORIZONTAL, helper.getNestedScrollAxes());
        helper.stopNestedScroll(null, 0);
        // Stopping type 0 clears only the touch axes and keeps the non-touch ones.
        assertEquals(View.SCROLL_AXIS_HORIZONTAL, helper.getNestedScrollAxes());
        helper.stopNestedScroll(null, 1);
        assertEquals(0, helper.getNestedScrollAxes());
    }

    @Test
    public void viewUtilsSetsTransitionAlphaAndVisibilityAlone() {
        // Empty bodies for three methods that this test never calls.
        ViewUtilsBase utils = new ViewUtilsBase() {
            public void transformMatrixToGlobal(View view, Matrix matrix) {
            }

            public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
            }

            public void transformMatrixToLocal(View view, Matrix matrix) {
            }
        };
        View view = new View(activity);
        view.setClickable(true);
        view.setFocusable(true);
        utils.setTransitionAlpha(view, 0.25f);
        assertEquals(0.25f, utils.getTransitionAlpha(view), 0);
        // The transition alpha is kept apart from the view's own alpha, which stays 1.
        assertEquals(1f, view.getAlpha(), 0);
        utils.setTransitionVisibility(view, View.INVISIBLE);
        assertEquals(View.INVISIBLE, view.getVisibility());
        // Changing the transition visibility leaves the clickable and focusable flags unchanged.
        assertTrue(view.isClickable() && view.isFocusable());
        utils.setTransitionVisibility(view, View.VISIBLE);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void mainDispatcherRunsTasksOnTheMainLooperOrFailsWithTheCause() {
        boolean[] ran = {false};
        // dispatch only posts the task; it runs, on the main looper, when the looper is idled.
        MainDispatcherLoader.mainDispatcher.dispatch(() -> ran[0] = Looper.myLooper() == Looper.getMainLooper());
        assertEquals(false, ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, ran[0]);

        RuntimeException cause = new RuntimeException("no looper");
        // When the factory throws, tryCreate still returns a dispatcher, and the failure appears
        // only on dispatch.
        MainDispatcher fallback = DispatcherFactories.tryCreate(new DispatcherFactory() {
            public int getPriority() {
                return 0;
            }

            public MainDispatcher createDispatcher(List allFactories) {
                throw cause;
            }
        }, new ArrayList());
        try {
            // The task must never run; dispatch throws IllegalStateException with the factory's
            // exception as its cause.
            fallback.dispatch(() -> fail());
            fail();
        } catch (IllegalStateException e) {
            assertSame(cause, e.getCause());
        }
    }

    @Test
    public void nullChecksNameTheParameter() {
        try {
            ContinuationsKt.createdCompletion(null);
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage().endsWith("completion"));
        }
        try {
            // Here the message is only the parameter name, while createdCompletion's message
            // merely ends with it.
            new ConfigChangeEvent(true, null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("newConfig", e.getMessage());
        }
    }
}
