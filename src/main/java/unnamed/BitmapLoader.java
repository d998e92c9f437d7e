package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * These block on the network, so call them off the main thread; on the main thread a failed fetch
 * also comes back as null.
 */
public abstract class BitmapLoader {
    /**
     * Decodes the image at imageUrl; null when it cannot be fetched or decoded.
     */
    public static Bitmap load(String imageUrl) {
        try (InputStream in = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The first frame of the video at videoUrl; null when it cannot be read.
     */
    public static Bitmap loadBitmap(String videoUrl) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The header-map overload takes the string as a URL to fetch, not as a file path.
            retriever.setDataSource(videoUrl, new HashMap<>());
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
