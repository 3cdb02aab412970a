/*
 * A transparent activity that opens the camera or the gallery on first creation, waits for the
 * result and returns a scaled bitmap to its caller. onCreate reads the extras and starts the
 * picker. onActivityResult decodes the image from the camera's MediaStore entry, the camera
 * thumbnail or the picked URI. finishWith scales it for the Intent, hands the larger copy to
 * DataHolder when asked, saves a file when a tag is set and then sets the result. mCameraUri
 * survives recreation through onSaveInstanceState, so the camera entry can still be read or
 * deleted.
 */
package com.example.chemicaltransportation.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.example.chemicaltransportation.controller.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照或从相册选择照片。
 * 参数：type 0 拍照、1 相册；identity 为 true 时（证件照）另把较大的图片放进 DataHolder；
 * tag 不为空时把图片另存为存储卡根目录下的 tag.jpg。
 * 结果：成功时 RESULT_OK，"image" 中是缩小的图片；取消时 RESULT_CANCELED 且没有 Intent；
 * 读图失败时 RESULT_CANCELED 且 Intent 中没有图片。
 */
public class PhotoHelper extends Activity {
    // 拍照
    private static final int TAKE_PHOTO_BY_CAMERA = 0;
    // 选择本地图片
    private static final int SELECT_PHOTO_BY_ALBUM = 1;
    // 放进 Intent 的图片最长边
    private static final int IMAGE_SIDE = 360;
    // 证件照的最长边
    private static final int IDENTITY_SIDE = 1280;

    /**
     * Sets the decode size: IDENTITY_SIDE when true, IMAGE_SIDE otherwise.
     */
    private boolean mIdentity;
    /**
     * File name without extension for the saved copy; empty or null means no copy is written.
     */
    private String mTag;
    // 拍照时相机写入的图片位置
    private Uri mCameraUri;
    // 另存图片是否失败
    private boolean mSaveFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent);
        Intent intent = getIntent();
        mIdentity = intent.getBooleanExtra("identity", false);
        mTag = intent.getStringExtra("tag");
        // Restoring only mCameraUri and returning avoids launching a second camera or gallery
        // after recreation; the pending result is delivered to this new instance.
        if (savedInstanceState != null) {
            // 界面重建时相机或相册已经打开，只等结果
            mCameraUri = savedInstanceState.getParcelable("cameraUri");
            return;
        }
        try {
            if (intent.getIntExtra("type", TAKE_PHOTO_BY_CAMERA) == TAKE_PHOTO_BY_CAMERA) {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mCameraUri = createCameraUri();
                // When the MediaStore insert fails no EXTRA_OUTPUT is set, and onActivityResult
                // falls back to the thumbnail in the data extras.
                if (mCameraUri != null) {
                    camera.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                    camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // The request code equals the type value, 0 or 1, and onActivityResult branches on
                // it.
                startActivityForResult(camera, TAKE_PHOTO_BY_CAMERA);
            } else {
                Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(album, SELECT_PHOTO_BY_ALBUM);
            }
        } catch (Exception e) {
            // 没有可用的相机或相册
            finishWith(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated instance still find the camera's output entry.
        outState.putParcelable("cameraUri", mCameraUri);
    }

    /**
     * 在系统相册中建一条记录给相机写入原图，建不了时相机只返回缩略图
     */
    private Uri createCameraUri() {
        try {
            ContentValues values = new ContentValues();
            // The timestamped name keeps each inserted entry distinct.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure removes the unused MediaStore entry made for the camera and returns
        // RESULT_CANCELED with no Intent.
        if (resultCode != RESULT_OK) {
            deleteCameraUri();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Identity photos decode at up to 1280 px so the larger copy can be kept; all others
        // decode at up to 360 px.
        int side = mIdentity ? IDENTITY_SIDE : IMAGE_SIDE;
        Bitmap bitmap = null;
        if (requestCode == TAKE_PHOTO_BY_CAMERA) {
            if (mCameraUri != null) {
                bitmap = getThumbnail(mCameraUri, side);
            }
            // Reached when the full-size file could not be read; the unused MediaStore entry is
            // deleted before the thumbnail is taken from the data extra.
            if (bitmap == null && data != null && data.getExtras() != null) {
                // 相机只返回了缩略图
                deleteCameraUri();
                Object thumbnail = data.getExtras().get("data");
                if (thumbnail instanceof Bitmap) {
                    bitmap = (Bitmap) thumbnail;
                }
            }
        } else if (data != null && data.getData() != null) {
            bitmap = getThumbnail(data.getData(), side);
        }
        // A null bitmap from any branch becomes a cancel in finishWith.
        finishWith(bitmap);
    }

    private void deleteCameraUri() {
        if (mCameraUri != null) {
            try {
                getContentResolver().delete(mCameraUri, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCameraUri = null;
        }
    }

    /**
     * 返回结果并关闭：图片为空时视为失败
     */
    private void finishWith(Bitmap bitmap) {
        Intent intent = new Intent();
        if (bitmap == null) {
            setResult(RESULT_CANCELED, intent);
            finish();
            return;
        }
        // The Intent always gets a copy no larger than IMAGE_SIDE, so a 1280x960 identity photo
        // becomes 360x270 here, while DataHolder keeps the 1280 version.
        intent.putExtra("image", scale(bitmap, IMAGE_SIDE));
        if (mIdentity) {
            // The slot is shared by all screens, so a later setData anywhere replaces this bitmap.
            DataHolder.setData(bitmap);
        }
        if (!StringHelper.IsEmpty(mTag)) {
            saveToStorage(bitmap, mTag + ".jpg");
        }
        // A failed save turns the whole result into a cancel even though a bitmap was read, so the
        // caller never gets an image without its file.
        if (mSaveFailed) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 把图片存到存储卡根目录，供调用界面按文件上传
     */
    private void saveToStorage(Bitmap bitmap, String name) {
        FileOutputStream out = null;
        try {
            // Writes to the storage root under the tag name, overwriting an earlier file of the
            // same name.
            out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name));
            // compress returning false counts as a failure, as do IO errors and a failed close
            // below.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                mSaveFailed = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            mSaveFailed = true;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    mSaveFailed = true;
                }
            }
        }
    }

    /**
     * 按最长边 side 读取图片并按拍摄方向摆正，读不出图片时返回 null
     */
    private Bitmap getThumbnail(Uri uri, int side) {
        ContentResolver resolver = getContentResolver();
        InputStream input = null;
        try {
            input = resolver.openInputStream(uri);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The first pass reads only the dimensions, so no pixels are allocated; the stream is
            // reopened afterwards because decodeStream has consumed it.
            BitmapFactory.decodeStream(input, null, bounds);
            input.close();
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sample = 1;
            // Doubles the sample while the halved long side still reaches side: for a 4000 px side
            // and side 360 it checks 2000, 1000, 500 and stops at 250, so sample 8 decodes about
            // 500 px, which scale then brings to 360.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= side) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            input = resolver.openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            input.close();
            if (bitmap == null) {
                return null;
            }
            int degree = 0;
            // EXIF orientation is read only on API 24 and later, where ExifInterface accepts an
            // InputStream; on older versions the image stays as decoded.
            if (Build.VERSION.SDK_INT >= 24) {
                input = resolver.openInputStream(uri);
                degree = exifDegree(new ExifInterface(input));
                input.close();
            }
            // Scaling before rotating works on fewer pixels, and the longest side is the same
            // either way.
            bitmap = scale(bitmap, side);
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure here returns null, so onActivityResult tries the camera thumbnail or
            // finishWith cancels.
            return null;
        } finally {
            // Closing again covers an exception thrown between open and close; closing an already
            // closed stream has no effect.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按比例缩小到最长边不超过 side
     */
    private static Bitmap scale(Bitmap bitmap, int side) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= side) {
            return bitmap;
        }
        // Example: 1000x500 with side 360 gives ratio 0.36 and a 360x180 bitmap.
        float ratio = (float) side / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /**
     * 照片的拍摄方向（需要旋转的角度）
     */
    private static int exifDegree(ExifInterface exif) {
        // Flipped and transposed orientations fall to the default and get no rotation.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * 按控件宽度（未布局时按屏幕宽度）等比例缩小图片后显示
     */
    public static void getRightPercentImage(Bitmap bitmap, Context context, ImageView imageView) {
        if (bitmap == null) {
            return;
        }
        // Before layout getWidth is 0, so the screen width stands in for it.
        int width = imageView.getWidth() > 0 ? imageView.getWidth()
                : context.getResources().getDisplayMetrics().widthPixels;
        // Only shrinks, so 2000x1000 at width 1080 becomes 1080x540; narrower images are shown as
        // they are.
        if (bitmap.getWidth() > width) {
            int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        imageView.setImageBitmap(bitmap);
    }
}
