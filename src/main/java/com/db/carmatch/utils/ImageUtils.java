/*
 * Loads a downscaled bitmap in two passes over the same uri. The first is a bounds-only decode to
 * learn the size, the second a full decode at the chosen sample size; each pass opens a fresh
 * stream through decode.
 */
package com.db.carmatch.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Decodes the picture at the uri, sampled down by powers of two while its larger side stays
     * at least size pixels.
     */
    public static Bitmap getThumbnail(Context context, Uri uri, int size) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        // A bounds-only decode yields no bitmap, so the sizes are the only sign that the data was
        // an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }

        int largest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // For a 4000 x 3000 picture and size 1000, the halvings 2000 and 1000 are both at least
        // 1000 but 500 is not, so sample is 4 and the result is 1000 x 750. A picture already
        // smaller than size keeps sample 1.
        while (largest / (sample * 2) >= size) {
            sample *= 2;
        }

        // A fresh Options clears inJustDecodeBounds, so this pass returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + uri);
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }
}
