package co.symemex.bienestapp.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the profile photo upload.
 */
public class CapturePhotoUtils {

    /**
     * Always a new bitmap (callers recycle the input), scaled down so its longer side is at most
     * maxSide, keeping the aspect ratio.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int maxSide) {
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        return resized != bitmap ? resized : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Writes the bitmap as a JPEG named fileName into the app's cache directory.
     */
    public static File bitmap2File(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
