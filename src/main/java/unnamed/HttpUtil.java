/*
 * Static HTTP helpers built on HttpURLConnection: a text GET, two JSON POSTs that differ only by a
 * referer header, and a file download that reports progress. The GET and both POSTs read the
 * response as UTF-8 lines, join them with newlines and drop the last newline. The download writes
 * its progress text into the shared progressMap under the caller's id and mirrors it onto a view
 * through the main looper. It removes that entry when the download finishes or fails.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public abstract class HttpUtil {
    // 默认API地址
    public static String apiBaseUrl = "https://api.sample.example";
    // 默认网站地址
    public static String siteBaseUrl = "https://sample.example";
    
    // 用于跟踪下载进度的静态Map
    public static Map<String, String> progressMap = new ConcurrentHashMap<>();

    /**
     * Streams url to path while a 50 ms timer publishes percent progress (KB when the server gives
     * no length) under id in progressMap.
     * It also copies that text onto view when view is a Button or TextView; other views are left
     * alone. Any IOException is rethrown with id in its message.
     */
    public static void downloadFile(String url, final String path, final String id, final View view) throws IOException {
        // A one-element array gives the timer task a slot it can read while the loop updates it.
        // The same array is the lock shared with the finally block.
        final String[] progress = {"0%"};
        Timer timer = new Timer();
        TimerTask tk = new TimerTask() {
            @Override
            public void run() {
                synchronized (progress) {
                    // Null once the download has ended, so a tick still running then does nothing.
                    if (progress[0] == null) {
                        return;
                    }
                    progressMap.put(id, progress[0]);
                }
                // Views may only be changed on the main thread, so the text is set from a posted
                // runnable. That runnable reads progressMap when it runs, not when it is posted.
                new Handler(Looper.getMainLooper()).post(() -> {
                        if (view instanceof Button) {
                            ((Button) view).setText(progressMap.get(id));
                        } else if (view instanceof TextView) {
                            ((TextView) view).setText(progressMap.get(id));
                        }
                   });
            }
        };
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength returns -1 when the server sends no length, which selects the KB
            // form below.
            long total = c.getContentLength();
            try (BufferedInputStream in = new BufferedInputStream(c.getInputStream());
                 FileOutputStream out = new FileOutputStream(path)) {
                byte[] b = new byte[1024];
                int len = 0;
                long size = 0;
                // Ticks start only once the connection and the output file are open, and the first
                // tick has no delay.
                timer.scheduleAtFixedRate(tk,0,50);
                while ((len = in.read(b)) != -1) {
                    out.write(b, 0, len);
                    size += len;
                    // Multiplying before dividing keeps whole-percent precision. For example,
                    // 500000 of 2000000 bytes gives 100*500000/2000000 = 25, so "25%". With no
                    // known length, 3072 bytes gives 3072/1024 = 3, so "3KB".
                    progress[0] = total > 0 ? 100 * size / total + "%" : size / 1024 + "KB";
                }
            }
        }catch (IOException e) {
            // The caught exception appears only as text in the new message; it is not attached as
            // the cause.
            throw new IOException("Download ID:"+id + " Error:" + e);
        } finally {
            // Also on failure: the timer is stopped and the entry removed, and no later tick re-adds it.
            synchronized (progress) {
                timer.cancel();
                progress[0] = null;
                progressMap.remove(id);
            }
        }
    }

    /**
     * Sends a GET with 10 s connect and read timeouts and returns the body text. Any exception is
     * printed, and whatever was read so far is returned, so a failure before any data yields an
     * empty string.
     */
    public static String fetchText(String url) {
        StringBuilder sb = new StringBuilder();
        InputStreamReader in = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
            BufferedReader reader = new BufferedReader(in);
            String tmp;
            while ((tmp = reader.readLine()) != null) {
                sb.append(tmp).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the InputStreamReader also closes the connection's input stream beneath it.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // An empty body has no trailing newline to delete. Otherwise the newline added after the
        // last line is removed: lines "a" and "b" build "a\nb\n", which is returned as "a\nb".
        if (sb.length() == 0) return sb.toString();
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    /**
     * Sends json as a POST body with 20 s timeouts and returns the response text. Unlike
     * fetchText, IOExceptions propagate to the caller, including the one HttpURLConnection throws
     * from getInputStream on an error status.
     */
    public static String postJson(String url, String json) throws IOException {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("Content-Type", "application/json");
        // The method has to be set before getOutputStream connects; after that it can no longer
        // change.
        connection.setRequestMethod("POST");
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes());
        connection.getOutputStream().flush();
        // Closing the body stream finishes the request before the response is read.
        connection.getOutputStream().close();
        InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
        try (BufferedReader reader = new BufferedReader(in)) {
            String tmp;
            while ((tmp = reader.readLine()) != null) {
                sb.append(tmp).append("\n");
            }
        }
        if (sb.length() == 0) return sb.toString();
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }
    
    /**
     * Sends the same request as postJson, with a referer header added.
     */
    public static String postJsonWithReferer(String url, String json, String referer) throws IOException {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("referer", referer);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestMethod("POST");
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes());
        connection.getOutputStream().flush();
        connection.getOutputStream().close();
        InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
        try (BufferedReader reader = new BufferedReader(in)) {
            String tmp;
            while ((tmp = reader.readLine()) != null) {
                sb.append(tmp).append("\n");
            }
        }
        if (sb.length() == 0) return sb.toString();
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }
}
