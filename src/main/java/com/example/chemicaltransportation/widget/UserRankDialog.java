/*
 * Modal dialog for rating the other side of a deal, either the cargo owner or the shipowner
 * depending on isRankGooder. The constructor only stores its inputs. builder() must be called
 * before show(), since it inflates the layout, loads the avatar, sets the labels and wires the
 * rating bar, close icon and submit button. Moving the stars updates score and the feedback text,
 * and the listener given to setPositiveButton can read getScore() when submit is tapped.
 */
package com.example.chemicaltransportation.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

public class UserRankDialog {

	private Dialog mDialog;
	private Context mContext;
	private DialogInterface.OnClickListener mPositiveBtnClickListener;

	
	/**
	 * True when the cargo owner is being rated; it picks the labels and the zero-star prompt.
	 */
	private boolean isRankGooder;
	private RoundedImageView topImage;
	private CircleImageView userImage;
	private TextView txtFlag;
	private RatingBar ratingBar;
	private TextView txtScore;
	private TextView txtShowInfo;
	private ImageView closeImage;
	private TextView txtSubmit;
	
	
	private AsynImageLoader asynImageLoader;
	private UserInfoModel userInfoModel;
	
	/**
	 * Last star count chosen by the user, rounded to an int; it stays 0 until the bar is first
	 * touched.
	 */
	private int score;

	public UserRankDialog(Context context,boolean isRankGooder,AsynImageLoader asynImageLoader,UserInfoModel userInfoModel) {
		mContext = context;
		this.isRankGooder=isRankGooder;
		this.asynImageLoader=asynImageLoader;
		this.userInfoModel=userInfoModel;
	}

	
	public UserRankDialog setPositiveButton(
			DialogInterface.OnClickListener onClickListener) {
		mPositiveBtnClickListener = onClickListener;
		return this;
	}

	public int getScore(){
		return this.score;
	}
	
	public void show() {
		mDialog.show();
	}

	public UserRankDialog builder() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialog = new Dialog(mContext, R.style.Dialog);
		// Outside taps do not cancel the dialog; the close icon dismisses it explicitly.
		mDialog.setCanceledOnTouchOutside(false);


		View layout = inflater.inflate(R.layout.user_rank_dialog, null);
		
		topImage=(RoundedImageView)layout.findViewById(R.id.topImage);
		topImage.setCornerRadius(10, 10, 0, 0);
		userImage=(CircleImageView)layout.findViewById(R.id.userImage);
		txtFlag=(TextView)layout.findViewById(R.id.txtFlag);

		ratingBar=(RatingBar)layout.findViewById(R.id.ratingBar);
		txtScore=(TextView)layout.findViewById(R.id.txtScore);
		txtShowInfo=(TextView)layout.findViewById(R.id.txtShowInfo);
		closeImage=(ImageView)layout.findViewById(R.id.closeImage);
		txtSubmit=(TextView)layout.findViewById(R.id.txtSubmit);
		
		String image_url=userInfoModel.getImage_url();
		// A null URL takes the local branch, as it has nothing to load.
		// Null or strings shorter than 2 characters fall back to a local drawable.
		if(image_url == null || image_url.length() < 2){  
			// The local fallback is chosen by sex name: "男" (male) gets the default user drawable,
			// anything else the female one.
			if(userInfoModel.getSex_name().equalsIgnoreCase("男")){
				userImage.setImageResource(R.drawable.user);
			}else{
				userImage.setImageResource(R.drawable.girl_l);
			}
		}else{
			asynImageLoader.showImageAsyn(userImage, String.valueOf(image_url) , R.drawable.user);
		}
		
		
		txtSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPositiveBtnClickListener != null) {
					// The submit tap does not dismiss the dialog itself; the listener receives
					// mDialog and BUTTON_POSITIVE and decides what happens next.
					mPositiveBtnClickListener.onClick(mDialog,
							DialogInterface.BUTTON_POSITIVE);
				}
			}
		});
		
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserRankDialog.this.mDialog.dismiss();
			}
		});
		
		if(isRankGooder){
			txtShowInfo.setText("请评价货主");
			txtFlag.setText("货主");
		}else{
			txtShowInfo.setText("请评价船东");
			txtFlag.setText("船东");
		}
		
		
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Only user-driven changes count, so rating changes made in code leave score and
				// the text untouched.
				if(fromUser) {
						String msg="";
						// Math.round rounds halves up, e.g. 3.5 stars becomes 4 and shows the
						// "fairly satisfied, could still improve" message.
						score=Math.round(rating);
						
						switch (score)
						{
							// Zero stars restores the original prompt for whichever side is being
							// rated.
							case 0: {
								if(!isRankGooder){
									msg="请评价船东";
								}else{
									msg="请评价货主";
								}
								break;
							}
							case 1: {  
								msg="非常不满意,合作不愉快";
								break;
							}  
							case 2: {
								msg="不满意,比较差";
								break;
							} 
							case 3: {
								msg="一般,需要改善";
								break;
							} 
							case 4: {
								msg="合作较满意,但仍可改善";
								break;
							} 
							case 5: {
								msg="合作很满意,无可挑剔";
								break;
							} 
						}
						
						txtScore.setText(String.valueOf(score));
						txtShowInfo.setText(msg);
					}
			}
		});
		
		mDialog.setContentView(layout);
		return this;
	}

	
}
