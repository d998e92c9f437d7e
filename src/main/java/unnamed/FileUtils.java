/*
 * Turns the content Uri in an activity result into a plain file in the app's cache directory. It
 * first looks up a display name, then copies the stream under that name.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileUtils {
    /**
     * Copies the content an Intent result points at into the cache dir, so it can be read as a
     * file; the caller deletes the copy. Returns null when nothing can be read.
     */
    public static FileInfo fromIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }
        Context context = ContextHolder.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        // The provider's display name replaces this path segment when it has one.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        if (name == null) {
            return null;
        }
        // Drops any directory part so the copy lands directly in the cache dir, e.g. "a/b/c.mp4"
        // gives "c.mp4"; with no '/', lastIndexOf gives -1 and the name is kept whole.
        name = name.substring(name.lastIndexOf('/') + 1);
        // A cached file with the same name is overwritten.
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // A partial copy is removed; a null stream from openInputStream fails on read and ends
            // here too.
            copy.delete();
            return null;
        }
        return new FileInfo(name, context.getCacheDir().getAbsolutePath() + "/");
    }
}
