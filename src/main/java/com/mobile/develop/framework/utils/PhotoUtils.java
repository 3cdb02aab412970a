/*
 * Runs as a transparent activity that gets an image from the camera or the gallery, optionally
 * crops it square through the system crop action, and hands back a downsampled Bitmap. onCreate
 * reads the width, height, crop and type extras, and initData launches the first request;
 * onActivityResult dispatches on the request code, either starting a CROP_PHOTO round or decoding
 * via getThumbnail with calculateInSampleSize. Each path ends in setResult(boolean), which puts
 * the bitmap in the "image" extra and finishes. mReturnData survives recreation so a pending crop
 * result is read the way it was requested.
 */
package com.mobile.develop.framework.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.utils.OpeartionResult;

import java.io.IOException;
import java.io.InputStream;

/*
 * 将进行的操作分为0,1,2
 * 当为0的时候，为拍照
 * 当为1的时候，为选择相册中的图片
 * 当为2的时候，为裁剪图片
 */
public class PhotoUtils extends Activity {
	private int mOperationType;
	private static final int TAKE_PHOTO_BY_CAMERA=0;
	private static final int SELECT_PHOTO_BY_ALBUM=1;
	private static final int CROP_PHOTO=2;
	
	private final int DEFAULT_CROP_X=360;
	private final int DEFAULT_CROP_Y=360;
	private final int DEFAULT_IMAGE_WIDTH=360;
	private final int DEFAULT_IMAGE_HEIGHT=360;
	
	private boolean mCrop;
	private int mImageWidth;
	private int mImageHeight;
	/**
	 * Whether the pending crop returns its bitmap inline as the "data" extra rather than writing
	 * it to mTempImageUri; it decides how CROP_PHOTO is read and is saved in onSaveInstanceState.
	 */
	private boolean mReturnData;
	
	private String mTempImagePath;
	
	
	private Uri mTempImageUri;
	
	private Bitmap mBitmap;
	
	private Intent mIntent;
	/**
	 * True when recreated from saved state; initData then launches nothing, because the earlier
	 * request's result will still arrive in onActivityResult.
	 */
	private boolean mRestored;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translucent);
		
		
		mIntent=getIntent();
		mRestored=savedInstanceState!=null;
		if(mRestored){
			mReturnData=savedInstanceState.getBoolean("returnData");
		}
		int width=mIntent.getIntExtra("width", DEFAULT_IMAGE_WIDTH);
		int height=mIntent.getIntExtra("height", DEFAULT_IMAGE_HEIGHT);
		boolean crop=mIntent.getBooleanExtra("crop", false);
		mOperationType=mIntent.getIntExtra("type", TAKE_PHOTO_BY_CAMERA);
		
		initData(width,height,crop);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("returnData", mReturnData);
	}


	private void initData(int imageWidth, int imageHeight, boolean crop) {
 		// The camera output and the crop output for the camera path both go to this fixed file
 		// URI, which getThumbnail reads back.
 		mTempImagePath="file:///sdcard/temp.jpg";
		mTempImageUri=Uri.parse(mTempImagePath);
		setImageSize(imageWidth,imageHeight);
		mCrop=crop;
		if(mRestored){
			return;
		}
		// Only type 0 opens the camera; any other type value, including CROP_PHOTO, falls through
		// to the gallery picker.
		if(mOperationType==TAKE_PHOTO_BY_CAMERA){
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); 
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempImageUri);
			startActivityForResult(intent, TAKE_PHOTO_BY_CAMERA);
		}else{
			Intent intent =new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    startActivityForResult(intent, SELECT_PHOTO_BY_ALBUM);
		}
	}

	/**
	 * Out-of-range sizes fall back to 360: width must be 1 to 999 and height 1 to 719, so 1200x500
	 * becomes 360x500.
	 */
	public void setImageSize(int imageWidth, int imageHeight) {
		if(imageWidth<1000&&imageWidth>0){
			mImageWidth=imageWidth;
		}else{
			mImageWidth=DEFAULT_IMAGE_WIDTH;
		}
		if(imageHeight<720&&imageHeight>0){
			mImageHeight=imageHeight;
		}else{
			mImageHeight=DEFAULT_IMAGE_HEIGHT;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Uri selectedPhotoUri;
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case TAKE_PHOTO_BY_CAMERA:
				if(mCrop){
					// The camera crop always writes to the temp file with return-data off, so
					// CROP_PHOTO reads it back from that URI.
					cropCameraImage(mTempImageUri,DEFAULT_CROP_X,DEFAULT_IMAGE_HEIGHT,CROP_PHOTO);
				}else{
					mBitmap=getThumbnail(mTempImageUri,mImageWidth,mImageHeight);
					setResult(mBitmap!=null);
				}
				break; 
			case SELECT_PHOTO_BY_ALBUM:
				selectedPhotoUri=data.getData();
				if(mCrop){
					cropAlbumImage(selectedPhotoUri,mTempImageUri,DEFAULT_CROP_X,DEFAULT_IMAGE_HEIGHT,CROP_PHOTO);
				}else{
					mBitmap=getThumbnail(selectedPhotoUri, mImageWidth, mImageHeight);
					setResult(mBitmap!=null);
				}
				break;
			case CROP_PHOTO:
				
				// Success is reported only when a bitmap was obtained; with no data Intent the
				// output file is read when return-data was not used.
				if(data!=null||!mReturnData){
					if(mReturnData){
						mBitmap=data.getParcelableExtra("data");
						if(mBitmap==null){
							setResult(false);
							break;
						}
					}else{
						// A crop app may report the output location in the result; otherwise the
						// temp file passed as EXTRA_OUTPUT is decoded.
						Uri uri=data!=null?data.getData():null;
						if(uri==null){
							uri=mTempImageUri;
						}
						mBitmap=getThumbnail(uri, mImageWidth, mImageHeight);
					}
				}
				setResult(mBitmap!=null);
				break;
			default:
				break;
			}
			
		}else{
			setResult(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Attaches any bitmap to the "image" extra even on failure, uses the OpeartionResult ordinal
	 * as the result code, and finishes, so every call ends this activity.
	 */
	private void setResult(boolean success) {
		Intent intent =new Intent();
		if(mBitmap!=null){
			intent.putExtra("image", mBitmap);
		}
		if(success){
			setResult(OpeartionResult.SUCCESS.ordinal(), intent);
		}else{
			setResult(OpeartionResult.FAIL.ordinal(), intent);
		}
		finish();
	}

	private void cropCameraImage(Uri uri,int outputX,int outputY,int requestCode){
		mReturnData=false;
		cropImage(uri,uri,outputX,outputY,mReturnData,requestCode);
		
	}
	
	/**
	 * Inline return-data is used only when both requested sizes are at most 360; a width of 500,
	 * for example, routes the crop through the temp file instead.
	 */
	private void cropAlbumImage(Uri albumPhoto,Uri uri,int outputX,int outputY,int requestCode){
		if(mImageWidth>DEFAULT_IMAGE_WIDTH||mImageHeight>DEFAULT_IMAGE_HEIGHT){
			mReturnData=false;
		}else{
			mReturnData=true;
		}
		cropImage(albumPhoto,uri,outputX,outputY,mReturnData,requestCode);
	}
	
	/**
	 * Builds a square 1:1 crop request; with returnData the bitmap comes back in the result
	 * extras, otherwise it is written to uri. If no activity handles the action,
	 * startActivityForResult throws and the caller is told of failure.
	 */
	private void cropImage(Uri albumPhoto,Uri uri,int outputX,int outputY,boolean returnData,int requestCode) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(albumPhoto, "image/*");
			intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
			intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
			intent.putExtra("aspectY", 1);// x:y=1:1
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", true);//黑边
			if(returnData){
				intent.putExtra("return-data", returnData);     		
			}else{
				intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
			}
			intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);// 关闭人脸识别
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			setResult(false);
		}
	}
	
	/**
	 * 得到设定宽度的Bitmap，首先解码图片边界，然后再按缩放比例取出Bitmap
	 */
	public Bitmap getThumbnail(Uri uri,int width,int height){
		// Any exception, such as a URI that cannot be opened, is swallowed and null is returned;
		// the stream is reopened because the bounds pass consumes it.
		InputStream input=null;
		Bitmap bitmap=null;
		try{
			ContentResolver resolver=getContentResolver();//得到ContentResolver对象
			input=resolver.openInputStream(uri);//得到输入流
			BitmapFactory.Options options=new BitmapFactory.Options();//对Options的属性进行设置
			options.inJustDecodeBounds=true;                                      //只解码边界
			options.inPreferredConfig=Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeStream(input, null, options);//根据流和Options获取原始属性
			if(input!=null){                                                       
				input.close();                                                                                                                                                      
			}
		    if(options.outWidth!=-1&&options.outHeight!=-1){  //判断是不是图片                   
				BitmapFactory.Options bitmapOptions=new BitmapFactory.Options();
				bitmapOptions.inSampleSize=calculateInSampleSize(options, width, height);  //计算inSampleSize
				bitmapOptions.inPreferredConfig=Bitmap.Config.ARGB_8888;
				input=resolver.openInputStream(uri); //根据uri重新得到输入流
			    bitmap=BitmapFactory.decodeStream(input, null, bitmapOptions); //根据输入获取最终的Bitmap
		    }
		}catch(Exception e){
		}finally{
			try{
				if(input!=null){
					input.close();
				}
			}catch(IOException e){
				
			}
		}
		return bitmap;
	}
	
	/**
	 * Doubles the sample size while both divided dimensions still exceed the request, so one side
	 * can end below it: 4000x3000 against 360x360 goes 1, 2, 4, 8 (500x375 still both larger),
	 * then 16 gives 250 and stops, returning 16.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight){
		final int height=options.outHeight;
		final int width=options.outWidth;
		int inSampleSize=1;
		if(height>reqHeight || width>reqWidth){
			while(height/inSampleSize>reqHeight && width/inSampleSize>reqWidth){
				inSampleSize*=2;
			}
		}
		return inSampleSize;
	}
	
	
}
