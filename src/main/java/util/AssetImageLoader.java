/*
 * Reads an asset whole into memory, passes the bytes through decode and has Glide show the result
 * in the view. A missing or unreadable asset only prints its stack trace and leaves the view
 * unchanged.
 */
package util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an image from the app's assets into an ImageView through Glide.
 */
public class AssetImageLoader {
    public static void load(Context context, String assetPath, ImageView imageView) {
        // The stream is closed when this block ends; Glide gets the byte array, not the stream.
        try (InputStream stream = context.getAssets().open(assetPath)) {
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            Glide.with(context).load(decode(bytes)).into(imageView);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The shipped assets are plain PNGs, so their bytes are handed on as they are.
     */
    public static byte[] decode(byte[] bytes) {
        return bytes;
    }
}
