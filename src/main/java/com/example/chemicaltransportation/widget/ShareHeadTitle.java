/*
 * Reusable header bar with a title taken from an XML attribute, a back button and a share button
 * that opens a ShareDialog. The constructor inflates the layout into this view, turns on the share
 * area and builds the dialog once. The host sets the title, text and URL through the setters. Each
 * share tap passes the values set at that moment to the dialog before showing it.
 */
package com.example.chemicaltransportation.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.mobile.develop.framework.dialog.ShareDialog;

/**
 * @description：自定义公共头文件
 */
public class ShareHeadTitle extends LinearLayout implements View.OnClickListener {
	private ImageView rightImage;
	private TextView linearRightText;
	private LinearLayout rightLinearlayout;
	private LinearLayout back;
	private TextView title;	
	private int titleName;
	private  BackEvent backEvent;
	
	private String imagePath;
	private String shareTitle;
	private String shareUrl;
	private String shareText;
	private ShareDialog shareDialog;
	
    public ShareHeadTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_head_title, this);
		
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);

		rightImage=(ImageView) findViewById(R.id.rightImage);
		rightImage.setImageResource(R.drawable.cargo_ship_fx);
		linearRightText=(TextView) findViewById(R.id.linearRightText);
		linearRightText.setText("分享");
		rightLinearlayout=(LinearLayout) findViewById(R.id.rightLinearlayout);
		rightLinearlayout.setVisibility(View.VISIBLE);
		rightLinearlayout.setOnClickListener(this);
		
		//自定义属性
		titleName=attrs.getAttributeResourceValue(null, "titleName", R.string.haoyunwelcome);
		title.setText(getResources().getText(titleName));
		
		if(shareDialog == null){
			shareDialog = new ShareDialog(context).builder();
		}
		
	}
    
    /**
     * Share values can be set any time before the tap; any value never set is passed to the dialog
     * as null.
     */
    public void setShareTitle(String title){
    	this.shareTitle = title;
    }
    
    public void setShareText(String text){
    	this.shareText=text ;
    }
    public void setShareImagePath(String path){
    	this.imagePath = path;
    }
    public void setShareUrl(String url){
    	this.shareUrl = url;
    }
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// With no BackEvent, back finishes the host, and the cast needs this view's context to
			// be an Activity.
			if (null == backEvent) {
				((Activity) this.getContext()).finish();
			} else {
				backEvent.onBack();
			}
			break;
		case R.id.rightLinearlayout:
			// Set again on every tap, with the share content the host set; cancelling only
			// dismisses the share dialog.
			shareDialog.setShareContent(shareTitle, shareText, shareUrl);
			shareDialog.setOnCancleListener(new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					shareDialog.dismiss();
				}
			});
			shareDialog.show();
			break;
		}
	}
	
	/**
	 * A click listener set on this container by a caller replaces this view's share handling.
	 */
	public LinearLayout getRightLinearlayout() {
		return rightLinearlayout;
	}

	/**
	 * 重新返回按钮事件
	 */
	public interface BackEvent {
		public void onBack();
	}
}
