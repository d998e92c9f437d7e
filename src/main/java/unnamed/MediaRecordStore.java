package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Parse history under the files dir: for each time, the share link in time.txt and the video's
 * frame in time.jpg.
 */
public abstract class MediaRecordStore {
    public static File getHistoryDir() {
        File dir = new File(ContextHolder.getAppContext().getFilesDir(), "history");
        // This is called on every access; a directory that already exists is simply returned.
        dir.mkdirs();
        return dir;
    }

    public static void saveFrame(Bitmap bitmap, String data, long time) throws IOException {
        // With no bitmap, no jpg is written, so a record can have only its txt.
        if (bitmap == null) {
            return;
        }
        // time is the shared base name: 42 gives 42.jpg beside 42.txt.
        try (FileOutputStream out = new FileOutputStream(new File(getHistoryDir(), time + ".jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    public static void saveRecord(String data, long time) throws IOException {
        // The write uses the platform default charset and overwrites an earlier record with the
        // same time.
        try (FileWriter writer = new FileWriter(new File(getHistoryDir(), time + ".txt"))) {
            writer.write(data);
        }
    }
}
