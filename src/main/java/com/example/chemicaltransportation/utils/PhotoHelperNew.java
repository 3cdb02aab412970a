/*
 * A translucent activity that gets one image for its caller, from the camera or from the
 * media-store picker, and can pass it through the system crop action first. It then decodes a
 * downsampled Bitmap, returns it in the result intent under "image", and finishes. onCreate reads
 * the caller's extras and, unless the activity is being recreated, launches the first external
 * activity. onActivityResult sends each returning request code to its next step. The temp file URI
 * is shared by camera capture and crop output, and mReturnData tells the crop step whether the
 * cropped image comes back inline or through that file.
 */
package com.example.chemicaltransportation.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.example.chemicaltransportation.controller.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 照相选择照片,或者相册选择照片
 */
public class PhotoHelperNew extends Activity {

    /**
     * Crop output is always 360 by 360 pixels, whatever image size was requested. The
     * DEFAULT_IMAGE values are the fallback decode size and the limit that decides inline crop
     * data in cropAlbumImage.
     */
    private final int DEFAULT_CROP_X = 360;
    private final int DEFAULT_CROP_Y = 360;
    private final int DEFAULT_IMAGE_WIDTH = 360;
    private final int DEFAULT_IMAGE_HEIGHT = 360;

    // 拍照
    private static final int TAKE_PHOTO_BY_CAMERA = 0;
    // 选择本地图片
    private static final int SELECT_PHOTO_BY_ALBUM = 1;
    // 裁剪截图
    private static final int CROP_PHOTO = 2;

    /**
     * True when the pending crop was asked to return its bitmap inside the result intent instead
     * of writing to mTempImageUri. It is saved across recreation so the CROP_PHOTO branch reads
     * the result the same way it was requested.
     */
    private boolean mReturnData;
    // 操作类型
    private int mOperationType;
    private Bitmap mBitmap;
    private boolean mCrop;
    private Intent mIntent;
    /**
     * Set when the activity is recreated from saved state. It stops initData from launching the
     * camera or picker a second time while their result is still pending.
     */
    private boolean mRestored;

    /**
     * The single file location used as EXTRA_OUTPUT by the camera and by crops that do not return
     * data inline.
     */
    private String mTempImagePath;
    private Uri mTempImageUri;

    /**
     * Target decode size, already clamped by setImageSize; it drives downsampling in getThumbnail
     * and is not the crop size.
     */
    private int mImageWidth;
    private int mImageHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent);
        // 获取所有的参数
        mIntent = getIntent();
        mRestored = savedInstanceState != null;
        if (mRestored) {
            // Only the return-data flag is restored; the other fields are rebuilt from the
            // launching intent below.
            mReturnData = savedInstanceState.getBoolean("returnData");
        }
        int width = mIntent.getIntExtra("width", DEFAULT_IMAGE_WIDTH);
        int height = mIntent.getIntExtra("height", DEFAULT_IMAGE_HEIGHT);
        boolean crop = mIntent.getBooleanExtra("crop", false);
        // Type 0 means camera capture; any other value opens the album picker.
        mOperationType = mIntent.getIntExtra("type", 0);
        // 初始化参数数据
        initData(width, height, crop);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("returnData", mReturnData);
    }

    private void initData(int imageWidth, int imageHeight,boolean crop) {
        mTempImagePath = "file:///sdcard/temp.jpg";
        mTempImageUri = Uri.parse(mTempImagePath);
        setImageSize(imageWidth, imageHeight);
        mCrop = crop;
        // After recreation only the fields are reinitialized, because the request launched earlier
        // is still awaiting its result.
        if (mRestored) {
            return;
        }

        if (mOperationType == 0) {
            // 拍照获取图片
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size photo to the temp file, so the camera branch never
            // reads the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempImageUri); // 标记图片位置
            startActivityForResult(intent, TAKE_PHOTO_BY_CAMERA);
        } else {
            // 选择本地图片
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, SELECT_PHOTO_BY_ALBUM);
        }
    }

    /**
     * 设置图片的大小
     */
    public void setImageSize(int imageWidth,int imageHeight) {
        // Width is kept only from 1 to 999 and height only from 1 to 719; anything else, including
        // zero or negative values, falls back to 360. For example, 1200 by 600 becomes 360 by 600.
        if(imageWidth < 1000 && imageWidth > 0) {
            mImageWidth = imageWidth;
        }else {
            mImageWidth = DEFAULT_IMAGE_WIDTH;
        }

        if(imageHeight < 720 && imageHeight > 0) {
            mImageHeight = imageHeight;
        }else {
            mImageHeight = DEFAULT_IMAGE_HEIGHT;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed step ends the whole flow with a failure result and finishes the
        // activity.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO_BY_CAMERA:
                    if(mCrop) {
                        // With cropping on, the activity stays open, and decoding happens later in
                        // the CROP_PHOTO branch.
                        cropCameraImage(mTempImageUri, DEFAULT_CROP_X, DEFAULT_CROP_Y, CROP_PHOTO);
                        break;
                    }
                    mBitmap = getThumbnail(mTempImageUri, mImageWidth, mImageHeight);
                    setResult(mBitmap != null);
                    break;
                case SELECT_PHOTO_BY_ALBUM:
                    // The picker reports the chosen image's content URI as the result data.
                    Uri selectedPhotoUri = data.getData();
                    if(mCrop) {
                        // The album original stays untouched; the crop goes either inline or into
                        // the temp file, as cropAlbumImage decides.
                        cropAlbumImage(selectedPhotoUri, mTempImageUri, DEFAULT_CROP_X, DEFAULT_CROP_Y, CROP_PHOTO);
                        break;
                    }
                    mBitmap = getThumbnail(selectedPhotoUri, mImageWidth, mImageHeight);
                    setResult(mBitmap != null);
                    break;
                case CROP_PHOTO:
                    // Entered when the crop returned an intent or wrote to a file. When inline
                    // data was requested but no intent came back, the block is skipped and the
                    // outcome rests on mBitmap's current value.
                    if (data != null || !mReturnData) {
                        if (mReturnData) {
                            mBitmap = data.getParcelableExtra("data");
                            if (mBitmap == null) {
                                setResult(false);
                                break;
                            }
                        } else {
                            // A crop that writes to a file may return no data URI, so the temp
                            // file is decoded instead.
                            Uri selectedImageUri = data != null ? data.getData() : null;
                            if (selectedImageUri == null) {
                                selectedImageUri = mTempImageUri;
                            }
                            mBitmap = getThumbnail(selectedImageUri, mImageWidth, mImageHeight);
                        }
                    }
                    setResult(mBitmap != null);
                    break;
            }
        } else {
            setResult(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every call ends the activity. The bitmap is attached whenever present, even on failure, and
     * the result code is the ordinal of the matching OpeartionResult constant, not RESULT_OK.
     */
    private void setResult(boolean success) {
        Intent intent = new Intent();
        if (mBitmap != null) {
            intent.putExtra("image", mBitmap);
        }
        if (success) {
            setResult(OpeartionResult.SUCCESS.ordinal(), intent);
        } else {
            setResult(OpeartionResult.FAIL.ordinal(), intent);
        }
        finish();
    }

    private void cropCameraImage(Uri uri, int outputX, int outputY, int requestCode) {
        // Source and output are the same temp file, so the cropped image replaces the captured
        // photo in place.
        mReturnData = false;
        cropImage(uri, uri, outputX, outputY, mReturnData, requestCode);
    }

    private void cropAlbumImage(Uri sourceUri, Uri uri, int outputX, int outputY, int requestCode) {
        // Inline return is chosen only when both target dimensions are at most 360. For example,
        // 300 by 360 returns inline, while 400 by 300 writes to the temp file.
        mReturnData = mImageWidth <= DEFAULT_IMAGE_WIDTH && mImageHeight <= DEFAULT_IMAGE_HEIGHT;
        cropImage(sourceUri, uri, outputX, outputY, mReturnData, requestCode);
    }

    private void cropImage(Uri sourceUri, Uri outputUri, int outputX, int outputY, boolean returnData, int requestCode) {
        // Any exception while building or starting the crop intent, such as no activity handling
        // this action, ends the flow as a failure.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(sourceUri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是剪裁图片的宽高
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);

            // Only one delivery path is set: inline return-data, or EXTRA_OUTPUT pointing at
            // outputUri.
            if (returnData) {
                intent.putExtra("return-data", returnData);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            }

            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            setResult(false);
        }
    }

    /**
     * 获取图片
     */
    public Bitmap getThumbnail(Uri uri, int w, int h) {
        InputStream input = null;
        Bitmap bitmap = null;
        try {
            ContentResolver resolver = this.getContentResolver();
            input = resolver.openInputStream(uri);
            // The first pass decodes only the bounds, to learn the image size without allocating
            // pixels. That pass consumes the stream, so it is closed and a second stream is opened
            // for the real decode.
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
            BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
            if (input != null) {
                input.close();
            }

            // BitmapFactory reports -1 dimensions when the stream cannot be decoded as an image,
            // so null is returned without a second pass.
            if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) {
                return bitmap;
            }

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = calculateInSampleSize(onlyBoundsOptions, w, h);
            // optional
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            input = resolver.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        } catch (Exception e) {
            // 读取失败时返回已有结果
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                }
            }
        }
        // An exception while opening or decoding leaves bitmap null, and callers treat null as
        // failure.
        return bitmap;
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The sample size stays 1 when the image already fits; otherwise it doubles while both
        // scaled dimensions still exceed the target. For a 4000 by 3000 image and a 360 by 360
        // target, it passes 2, 4 and 8 (500 by 375), then stops at 16 because 3000 / 16 = 187 is
        // not above 360, giving about 250 by 187.
        if (height > reqHeight || width > reqWidth) {
            while ((height / inSampleSize) > reqHeight && (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
