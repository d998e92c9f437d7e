/*
 * Saves remote images and a remote video into shared device media, showing progress on a Button
 * and restoring its label afterwards. The async entry points capture the button's current text and
 * start a plain thread. The worker loads each item and writes it through MediaStore on Android 10
 * and later, or as a file under `qsyDirectory` before that. Every button change is posted back to
 * the main looper. A video is first downloaded to a temporary file in DCIM, copied into media
 * storage, then deleted.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 图片保存工具类
 */
public abstract class MediaSaver {

    /**
     * 添加到系统自身相册目录
     */
    public static String qsyDirectory = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Pictures/Qsy";

    /**
     * 添加到系统相册目录
     */
    public static String dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

    /**
     * Shows one-based progress: index 2 of 5 images reads "3/5".
     */
    public static void setProgressText(Button button, List<String> images, int index) {
        button.setText(String.valueOf(index + 1) + '/' + images.size());
    }

    public static void setButtonLabel(Button btnImagesSave, String label) {
        btnImagesSave.setText(label);
    }

    /**
     * Runs on a worker thread, so loading may block; button text changes are posted to the main
     * looper because views must be touched there.
     */
    public static void saveAllImages(List<String> images, Button button, String label) {
        for (int i = 0; i < images.size(); i++) {
            int j = i;
            new Handler(Looper.getMainLooper()).post(() -> setProgressText(button, images, j));
            // Each file name is the index followed by this value: index 1 with value 42 gives
            // "142", with no extension added.
            long t = AppUtils.timeSlice(1);
            Bitmap bitmap = BitmapLoader.load(images.get(i));
            // Images that fail to load are skipped silently, while the progress counter still
            // advances.
            if (bitmap != null) {
                saveBitmap(bitmap, "" + i + t);
            }
        }
        ToastUtil.show("已保存到相册", 1);
        try {
            // If the sleep is interrupted, the label is not restored, because the post comes after
            // the sleep in the same try.
            Thread.sleep(100);
            new Handler(Looper.getMainLooper()).post(() -> setButtonLabel(button, label));
        } catch (Exception ignored) {

        }
    }

    public static void resetButtonText(Button button, String label) {
        button.setText(label);
    }

    /**
     * Any failure in download, copy or delete is shown as a toast. The label is restored in every
     * case, since that post sits outside the try.
     */
    public static void saveVideo(long t, String videoUrl, Button buttonVideoSave, String label) {
        try {
            // The temporary download goes into DCIM and is named by t, so t=42 gives ".../42.mp4";
            // `saveVideoAsync` has already made sure that directory exists.
            String path = dcimDirectory + "/" + t + ".mp4";
            HttpUtil.downloadFile(videoUrl, path, t + "", buttonVideoSave);
            Thread.sleep(100);
            saveVideoFile(t + ".mp4", path);
            ToastUtil.show("已保存到相册", 1);
            // Deletion of the temporary file is retried up to 10 times, 100 ms apart, stopping at
            // the first success; if it still fails, the file stays.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                if (new File(path).delete()) {
                    break;
                }
            }
        } catch (Exception e) {
            ToastUtil.show("Error:" + e, 3);
        }
        new Handler(Looper.getMainLooper()).post(() -> resetButtonText(buttonVideoSave, label));
    }


    /**
     * Always encodes as JPEG at quality 100. From Android 10 on it goes through MediaStore, where
     * direct paths in shared storage are restricted under scoped storage.
     */
    public static void saveBitmap(Bitmap bitmap, String name) {
        Context context = ContextHolder.getContext();
        int quality = 100;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveBitmapToMediaStore(bitmap, context, name, quality);
        } else {
            saveBitmapLegacy(bitmap, context, name, quality);
        }
    }

    public static void saveBitmapLegacy(Bitmap bitmap, Context context,String name,int quality) {
        // Creates the folder if needed, writes the JPEG there directly, then broadcasts a media
        // scan so galleries pick it up.
        File appDir = new File(qsyDirectory);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File file = new File(appDir, name);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();

            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmapToMediaStore(Bitmap bitmap, Context context,String name,int quality) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
        contentValues.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());

        // Inserting the row first yields the content Uri the bytes are written into; no
        // `RELATIVE_PATH` is set, so the image lands in the collection's default location.
        Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);

        try {
            OutputStream outputStream = resolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * A null list does nothing. The label is read here on the calling thread, before the worker
     * starts changing the button text.
     */
    public static void saveImagesAsync(List<String> images, Button buttonImagesSave) {
        if (images == null) {
            return;
        }
        String label = buttonImagesSave.getText().toString();
        new Thread(() -> saveAllImages(images, buttonImagesSave, label)).start();
    }

    public static void saveVideoAsync(String url, Button buttonVideoSave) {
        // t is taken before the thread starts and names both the temporary file and the saved
        // video.
        long t = AppUtils.timeSlice(1);
        String label = buttonVideoSave.getText().toString();
        File fileDcim = new File(dcimDirectory);
        // The directory is created on the calling thread so a failure can be reported and the
        // download skipped.
        if (!fileDcim.exists()) {
            if (!fileDcim.mkdirs()) {
                ToastUtil.show("创建文件夹失败！", 3);
                return;
            }
        }
        new Thread(() -> saveVideo(t, url, buttonVideoSave, label)).start();
    }

    /**
     * Chooses the copy route by SDK level, the same way `saveBitmap` does.
     */
    public static void saveVideoFile(String name, String videoPath) throws IOException {
        Context context = ContextHolder.getContext();
        File sourceFile = new File(videoPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            copyVideoToMediaStore(sourceFile, context, name);
        } else {
            copyVideoLegacy(sourceFile, context, name);
        }
    }

    public static void copyVideoLegacy(File sourceFile, Context context, String name) throws IOException {
        File appDir = new File(qsyDirectory);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File destFile = new File(appDir, name);
        try (FileOutputStream fos = new FileOutputStream(destFile);
             FileInputStream fis = new FileInputStream(sourceFile)) {

            // Copies in 1 KB chunks until `read` signals end of file.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        }

        // Scanning registers the new file with the media database so it appears in galleries.
        MediaScannerConnection.scanFile(context, new String[]{destFile.getAbsolutePath()}, null, null);
    }

    public static void copyVideoToMediaStore(File sourceFile, Context context, String name) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // Unlike images, videos are placed in the Movies folder of the primary volume.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);

        Uri uri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);

        try (OutputStream outputStream = resolver.openOutputStream(uri);
             FileInputStream fis = new FileInputStream(sourceFile)) {

            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
        }
    }
}
