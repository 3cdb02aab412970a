/*
 * Two bitmap helpers: one shrinks a bitmap so its longest side is at most MAX_SIDE, the other
 * renders a view into a new bitmap.
 */
package com.example.chemicaltransportation.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 图片处理：上传前缩小图片，把界面控件画成图片（地图标注）
 */
public class BitmapHelper {
    // 上传图片的最长边（像素）
    private static final int MAX_SIDE = 1280;

    /**
     * 最长边超过 1280 像素时按比例缩小，否则原样返回
     */
    public static Bitmap getZoomImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= MAX_SIDE) {
            return bitmap;
        }
        // Example: 4000x3000 gives scale 0.32 and a 1280x960 result; Math.max keeps very thin
        // images at least 1 px wide or high.
        float scale = (float) MAX_SIDE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * 测量并布局控件（可未加入界面），再画到一张同样大小的图片上
     */
    public static Bitmap getViewBitmap(View view) {
        // UNSPECIFIED lets the view take its natural size; width and height fall back to 1, so
        // createBitmap never gets a zero size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
