/*
 * Loads a local image file at a bounded size and upright. It first reads only the dimensions and
 * picks a power-of-two sample size. It then decodes the file and rotates the result when the EXIF
 * orientation says 90, 180 or 270 degrees.
 */
package com.example.chemicaltransportation.localalbum.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 本地图片读取
 */
public class ImageUtils {
    // 读取时的最长边（像素）
    private static final int MAX_SIDE = 1280;

    /**
     * 读取本地图片（最长边不超过 1280 像素），并按拍摄方向摆正；读不出时返回 null
     */
    public static Bitmap getRightImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels; a file that is not a readable image leaves the
        // sizes at zero or below and returns null.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Doubles the sample until the rounded-up longest side fits: a 4000x3000 photo tries 4000,
        // then 2000, then 1000, so it decodes at sample 4 as about 1000x750.
        while ((Math.max(bounds.outWidth, bounds.outHeight) + sample - 1) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation values turn the image; mirrored and other orientations pass
            // through as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            // An unreadable EXIF leaves degree at 0, so the decoded bitmap is returned unrotated.
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating by 90 or 270 swaps the width and height of the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
