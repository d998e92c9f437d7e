package brisanor.miaomiaomiao.qsy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;
import unnamed.HttpUtil;
import unnamed.LoadingDialog;

/**
 * Starts the backend stand-in and waits for the app's worker threads to finish their work.
 */
public final class TestSupport {
    /**
     * Also forgets the keyed dialogs of earlier tests, which outlive their activities.
     */
    public static void startBackend() throws IOException {
        LoadingDialog.dialogs.clear();
        BackendStub.start(0);
        HttpUtil.apiBaseUrl = BackendStub.url();
    }

    /**
     * Runs the main looper until condition holds; worker threads post their results to it.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 20 s, and the failure message carries the last toast to show where the
        // flow stopped.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Lets worker threads run between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a silent early return.
                throw new AssertionError(e);
            }
        }
        // One more pass runs callbacks posted along with the result before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
