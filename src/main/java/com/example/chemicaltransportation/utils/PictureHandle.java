/*
 * Builds the File for a new JPEG named IMG_ plus a timestamp to the second. It goes in a
 * "haoyunhl" folder under the public Pictures directory or a "MyCameraApp" folder under the app's
 * internal files directory. Each method creates the folder when it is missing and returns null
 * when it cannot; the image file itself is not created here.
 */
package com.example.chemicaltransportation.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通过拍照获取外部图
 */
public class PictureHandle {


    /**
     * 获取用于保存图片的文件Uri
     */
    public static Uri getOutputMediaFileUri() {
        // Passes null through when no file could be prepared; otherwise wraps the path in a file
        // URI.
        File mediaFile = getOutputMediaFile();
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    /* 创建用于保存图片的文件 */
    private static File getOutputMediaFile() {
        File mediaStorageDir = null;
        String LOG_TAG = "takePhoto";
        try {
            // 获得存储卡的路径
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "haoyunhl");
            Log.d(LOG_TAG, "Successfully created mediaStorageDir: " + mediaStorageDir);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "Error in Creating mediaStorageDir: " + mediaStorageDir);
        }

        // 创建存储文件名为当前时间
        File  mediaFile = null;

        // mkdirs is tried only when the folder does not exist, and a failed mkdirs yields null
        // instead of a File.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(LOG_TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
        }else {
            // Names have one-second resolution, so two calls within the same second return the
            // same path.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            Log.e(LOG_TAG, mediaFile.getPath());
        }

        return mediaFile;
    }

    public static File getOutputOwnFile(Context context) {
        File  mediaStorageDir = null;
        String LOG_TAG = "takePhoto";
        try {
            // 获得应用内部文件目录
            mediaStorageDir = new File(context.getFilesDir().getAbsolutePath(), "MyCameraApp");
            Log.e("文件根", mediaStorageDir.getPath());
            Log.d(LOG_TAG, "Successfully created mediaStorageDir: " + mediaStorageDir);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "Error in Creating mediaStorageDir: " + mediaStorageDir);
        }
        // 创建存储文件名为当前时间
        File mediaFile = null;
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(LOG_TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
        }else {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            Log.e(LOG_TAG, mediaFile.getPath());
        }
        return mediaFile;
    }
}
