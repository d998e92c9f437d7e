/*
 * Uploads the crash log file that AppInitializer points to. A missing file gives a hint toast at
 * once. Otherwise a worker thread reads the file as UTF-8, posts it as JSON under the key log, and
 * toasts either the reply's msg field or the exception text.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public abstract class LogUploader {
    /**
     * Sends the last crash log to the backend on a worker thread and shows its reply.
     */
    public static void upload() {
        File log = AppInitializer.getCrashLog();
        if (!log.exists()) {
            ToastUtil.show("没有崩溃日志", 2);
            return;
        }
        new Thread(() -> {
            try {
                String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
                String reply = HttpUtil.postJson(HttpUtil.apiBaseUrl + "/qsy/log.php", new JSONObject().put("log", text).toString());
                ToastUtil.show(new JSONObject(reply).optString("msg"), 1);
            } catch (Exception e) {
                ToastUtil.show("上传失败：" + e, 3);
            }
        }).start();
    }
}
