/*
 * Shows a form for adding a new ship or editing an existing one and posts it to the server, and it
 * also takes a ship picture and a certificate photo and uploads them. onCreate resets the document
 * ids and calls init, which binds the views and input filters. If the intent carries "boatId",
 * init fetches that ship first and its handler then fetches the type list; otherwise it fetches
 * the type list directly. Requests run on ThreadPoolUtils threads and answer through the Handler
 * fields, which fill shared fields such as selectTypeId, ImagId and certificat_file_id that the
 * submit paths later read. Photos come back from PhotoHelper through onActivityResult and are then
 * sent by upload.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.MyAllShipActivity;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.thread.HttpUploadThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.PhotoHelper;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.ActionListViewDialog;
import com.example.chemicaltransportation.widget.ActionSheetDialog;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves every clickable view here, and onClick dispatches on the view id.
 */
public class AddBoatActivity extends BaseActivity implements View.OnClickListener {
	
	private Button submit;
	private LinearLayout typeLinearLayout;
	private TextView txtType;
	/**
	 * Filled only by shipTypeMapHand, so it stays empty until that reply arrives, and the type
	 * dialog refuses to build while it is empty.
	 */
	private List<DialgItemModel> shipTypeList= new ArrayList<DialgItemModel>();
	private String selectTypeName;
	/**
	 * Null means no type has been chosen yet, and validate blocks submitting in that state.
	 */
	private String selectTypeId;
	private String boartName;
	private String boartNation;
	private String deadNumber;
	/**
	 * These defaults are replaced by the trimmed field text each time validate succeeds, so a
	 * submit may send empty strings for them.
	 */
	private String shipLength="0";
	private String shipWidth="0";
	private String accessToken;
	private ActionListViewDialog shipTypeDialog;
	private CheckBox has_cover,has_crane;
	/**
	 * A non-null value, taken from the "boatId" extra, puts the screen in edit mode: the form is
	 * preloaded, the title and button text change, and submit calls the update method instead of
	 * add.
	 */
	private  String shipId;
	private HeadTitle headTitle;
	/**
	 * When true, a successful save skips the add/edit follow-up and may only open
	 * MyAllShipActivity, depending on toMyShipManager.
	 */
	private boolean selected;
	private boolean toMyShipManager;
	private RelativeLayout invitecodefailView,showSample;
	private TextView txtCancle,txtSubmit;
	private RoundedImageView upload_img;
	private String name,owner_file_id,certificat_file_id,inspect_file_id,seaworthness_file_id,
	operation_file_id,transportation_file_id,id_front_file_id,id_end_file_id,ship_id,ship_owner_name,ship_owner_id_no;
	private Bitmap bitmap;
	private EditText deadweightText,nationalityText,nameText,widthText,lengthText;
	private RadioGroup boatType;
	private LinearLayout showUploadImg;
	private CircleImageView boatImg;
	private String review;
	/**
	 * Sent as image_id on submit; set by uploadhand after a ship picture upload, or by getShipInfo
	 * from the loaded ship.
	 */
	private String ImagId;
	/**
	 * Picks the slot a running upload writes into (true for certificat_file_id, false for ImagId);
	 * onActivityResult sets it just before each upload call.
	 */
	private boolean certificatUpload;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Empty strings make the certification params carry empty values rather than the text "null"
	 * that string concatenation gives for a null field.
	 */
	private void uploadInit(){
		certificat_file_id="";
		inspect_file_id="";
		seaworthness_file_id="";
		operation_file_id="";
		transportation_file_id="";
		id_front_file_id="";
		id_end_file_id="";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_boat);
		// Runs before init so the document ids are set before any click can read them.
		uploadInit();
		init();
		List<String> params=new ArrayList<String>();
	}
	
	public void init(){
		submit=(Button)findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		typeLinearLayout=(LinearLayout)findViewById(R.id.typeLinearLayout);
		typeLinearLayout.setOnClickListener(this);
		
		showUploadImg=(LinearLayout)findViewById(R.id.showUploadImg);
		showUploadImg.setOnClickListener(this);
		
		txtType=(TextView)findViewById(R.id.txtType);
		headTitle=(HeadTitle)findViewById(R.id.headTitle);
		
		// Both flags default to false when the extra is absent.
		Intent intent=getIntent();
		selected=intent.getBooleanExtra("selected", false);
		toMyShipManager=intent.getBooleanExtra("toMyShipManager", false);
		
		invitecodefailView=(RelativeLayout)findViewById(R.id.invitecodefailView);
		invitecodefailView.setOnClickListener(this);
		upload_img=(RoundedImageView)findViewById(R.id.upload_img);
		upload_img.setOnClickListener(this);
		showSample=(RelativeLayout)findViewById(R.id.showSample);
		showSample.setOnClickListener(this);
		txtCancle=(TextView)findViewById(R.id.txtCancle);
		txtCancle.setOnClickListener(this);
		txtSubmit=(TextView)findViewById(R.id.txtSubmit);
		txtSubmit.setOnClickListener(this);
		
		nameText=(EditText)findViewById(R.id.nameText);
		nameText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Allowed characters are CJK ideographs, underscore, ASCII letters and digits. On
				// a mismatch the first disallowed character is dropped. Each deletion runs this watcher
				// again, so disallowed characters keep coming out until the text matches or is empty.
				if(s.length()>0){
					//含有字母编号、数字、中文
					Pattern idNumPattern=Pattern.compile("(^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$)");
					Matcher idNumMatcher=idNumPattern.matcher(s.toString());
					if(!idNumMatcher.matches()){
						Matcher badMatcher=Pattern.compile("[^\\u4e00-\\u9fa5_a-zA-Z0-9]").matcher(s.toString());
						if(badMatcher.find()){
							s.delete(badMatcher.start(), badMatcher.start()+1);
						}
					}
					// Keeps the name at 30 characters, the same limit validate checks; the
					// deletion fires this watcher once more and then nothing changes.
					if(s.length()>30){
						s.delete(30, s.length());
					}
				}
			}
		});
		
		nationalityText=(EditText)findViewById(R.id.nationalityText);
		deadweightText=(EditText)findViewById(R.id.deadweightText);
		deadweightText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps at most two digits after the first dot: for "12.345" the dot is at 2,
				// 2+3=5 is less than the length 6, so the text becomes "12.34" and the cursor goes
				// to the end. setText runs this watcher again, which then finds nothing to cut.
				String text=s.toString();
				if(text.contains(".")){
					int index=text.indexOf(".");
					if(index+3<text.length()){
						text=text.substring(0,index+3);
						deadweightText.setText(text);
						deadweightText.setSelection(text.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		lengthText=(EditText)findViewById(R.id.lengthText);
		lengthText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same two-decimal cut as the deadweight field, for the length.
				String text=s.toString();
				if(text.contains(".")){
					int index=text.indexOf(".");
					if(index+3<text.length()){
						text=text.substring(0,index+3);
						lengthText.setText(text);
						lengthText.setSelection(text.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		widthText=(EditText)findViewById(R.id.widthText);
		widthText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same two-decimal cut again, for the width.
				String text=s.toString();
				if(text.contains(".")){
					int index=text.indexOf(".");
					if(index+3<text.length()){
						text=text.substring(0,index+3);
						widthText.setText(text);
						widthText.setSelection(text.length());
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		has_cover=(CheckBox)findViewById(R.id.has_cover);
		has_crane=(CheckBox)findViewById(R.id.has_crane);
		boatType=(RadioGroup)findViewById(R.id.boatType);
		
		boatImg = (CircleImageView)findViewById(R.id.boatImg);
        boatImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        boatImg.setOnClickListener(this);
        
		// Read once here and reused by every request and upload on this screen.
		accessToken=getAccessToken();
		shipId=intent.getStringExtra("boatId");
		// Edit mode: the ship is fetched first and getShipInfo then requests the type list, so
		// selectTypeId is already set when shipTypeMapHand marks the matching type.
		if(shipId!=null){
			submit.setText("确认修改");
			headTitle.getTitleTextView().setText("修改船舶");
			List<String> params=new ArrayList<String>();
			params.add("ship_id:"+shipId);
			params.add("access_token:"+accessToken);
			ThreadPoolUtils.execute(
					new HttpPostThread(getShipInfo, nethand,
							APIAdress.ShipClass, APIAdress.GetShipInfoMethod, params));
		}else{
			List<String> params=new ArrayList<String>();
			// Add mode: only the type list is needed, and shipTypeMapHand preselects its first
			// entry.
			ThreadPoolUtils.execute(
					new HttpPostThread(shipTypeMapHand, APIAdress.DataClass,
							APIAdress.GetShipTypeMapMothod, params));
		}
	}
	
	/**
	 * Checks the name, then registry, then deadweight, then type, and stops at the first failure
	 * with a toast and false. On success it stores the trimmed values in the fields the submit
	 * branch reads. Length and width are copied without any check.
	 */
	private boolean validate(){
		boolean validate=false;
		boartName=nameText.getText().toString().trim();
		if(StringHelper.IsEmpty(boartName)){
			Toast.makeText(getApplicationContext(), "\"船名\"不能为空!", Toast.LENGTH_SHORT).show();
		}else if(boartName.length()>30){
			Toast.makeText(getApplicationContext(), "\"船名\"不能超过30个字符!", Toast.LENGTH_SHORT).show();
		}else{		
			boartNation=nationalityText.getText().toString().trim();
			if(StringHelper.IsEmpty(boartNation)){
				Toast.makeText(getApplicationContext(), "\"船籍\"不能为空!", Toast.LENGTH_SHORT).show();
			}else{
				deadNumber=deadweightText.getText().toString().trim();
				if(StringHelper.IsEmpty(deadNumber)){
					Toast.makeText(getApplicationContext(), "\"载货\"不能为空!", Toast.LENGTH_SHORT).show();
				}else{
					double deadValue;
					try{
						// Unparsable text such as "abc" becomes 0 and so gets the same message as
						// a zero value.
						deadValue=Double.parseDouble(deadNumber);
					}catch(NumberFormatException e){
						deadValue=0;
					}
					if(deadValue==0){
						Toast.makeText(getApplicationContext(), "\"载货\"必须大于0!", Toast.LENGTH_SHORT).show();
					}else{
						if(selectTypeId==null){
							Toast.makeText(getApplicationContext(), "\"船舶类型\"不能为空!", Toast.LENGTH_SHORT).show();
						}else{
							shipLength = lengthText.getText().toString().trim();
							shipWidth = widthText.getText().toString().trim();							
							validate=true;
						}
					}
				}
			}		
		}
		return validate;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		// Both sheet items reuse request code 100: the first passes type 0 and the second type 1,
		// and onActivityResult treats the result as the ship picture.
		case R.id.boatImg:
            new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // 相机拍摄
                                    doPicture(0, 100);
                                }
                            })
                    .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                            new ActionSheetDialog.OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    // 本地图片作为船舶头像
                                    doPicture(1, 100);
                                }
                            }).show();
			break;
		case R.id.showSample://实例
			Intent intent=new Intent(getBaseContext(),BoatAuthSampleActivity.class);
			startActivity(intent);
			break;
			
		// The placeholder uses the same request code 100 as boatImg, so tapping either one
		// replaces the ship picture.
		case R.id.showUploadImg:
            new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // 相机拍摄
                                    doPicture(0, 100);
                                }
                            })
                    .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                            new ActionSheetDialog.OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    // 本地图片作为船舶头像
                                    doPicture(1, 100);
                                }
                            }).show();
			break;
		case R.id.submit:
			if(validate()){
				List<String> params=new ArrayList<String>();
				final int hasCover;
				final int hasCrane;
				// Add and update build almost the same list; add also sends source:1, while update
				// sends ship_id and no source.
				if(shipId==null){
				params.add("name:"+boartName);
				params.add("mmsi:");
				params.add("type_id:"+selectTypeId);
				params.add("deadweight:"+deadNumber);
				params.add("length:"+shipLength);
				params.add("width:"+shipWidth);
				// Draught is always sent as 0 and mmsi with an empty value, because the form has
				// no fields for them.
				params.add("draught:"+0);
				params.add("image_id:"+ImagId );
				if(has_cover.isChecked()){
					hasCover=1;
				}else{
					hasCover=0;
				}
				params.add("has_cover:"+hasCover);
				if(has_crane.isChecked()){
					hasCrane=1;
				}else{
					hasCrane=0;
				}
				
				params.add("has_crane:"+hasCrane);
				params.add("access_token:"+accessToken);
				params.add("source:"+1);
				params.add("registry:"+boartNation);
				// Add and update both answer through addBoartHandler, which uses shipId to tell
				// the two cases apart.
				ThreadPoolUtils.execute(new HttpPostThread(addBoartHandler,nethand,APIAdress.ShipClass,APIAdress.AddShipMethod,params));
				}else{
					params.add("ship_id:"+shipId);
					params.add("name:"+boartName);
					params.add("mmsi:");
					params.add("type_id:"+selectTypeId);
					params.add("deadweight:"+deadNumber);
					params.add("length:"+shipLength);
					params.add("width:"+shipWidth);
					params.add("draught:"+0);
					params.add("image_id:"+ImagId );
					if(has_cover.isChecked()){
						hasCover=1;
					}else{
						hasCover=0;
					}
					params.add("has_cover:"+hasCover);
					if(has_crane.isChecked()){
						hasCrane=1;
					}else{
						hasCrane=0;
					}
					params.add("has_crane:"+hasCrane);
					params.add("access_token:"+accessToken);
					params.add("registry:"+boartNation);
					ThreadPoolUtils.execute(new HttpPostThread(addBoartHandler,nethand,APIAdress.ShipClass,APIAdress.UpdateShipMethod,params));
				}
			}
			break;
		case R.id.txtCancle:
			invitecodefailView.setVisibility(View.GONE);
			break;
		case R.id.txtSubmit:
			// Only checks that a photo is shown; it does not wait for its upload to return
			// certificat_file_id.
			if(upload_img.getDrawable()==null){
				Toast.makeText(getApplicationContext(), "\"船舶检测证书\"照片不能为空或上传失败!", Toast.LENGTH_SHORT).show();
				break;
			}else{
				// The seven document ids start as empty strings when the screen is created, so
				// each key is always sent.
				List<String> params=new ArrayList<String>();
				params.add("name:"+name);
				params.add("owner_file_id:"+owner_file_id);
				params.add("certificat_file_id:"+certificat_file_id);
				params.add("inspect_file_id:"+inspect_file_id);
				params.add("seaworthness_file_id:"+seaworthness_file_id);
				params.add("operation_file_id:"+operation_file_id);
				params.add("transportation_file_id:"+transportation_file_id);
				params.add("id_front_file_id:"+id_front_file_id);
				params.add("id_end_file_id:"+id_end_file_id);
				params.add("ship_id:"+ship_id);
				params.add("ship_owner_name:"+ship_owner_name);
				params.add("ship_owner_id_no:"+ship_owner_id_no);
				ThreadPoolUtils.execute(new HttpPostThread(submithand,nethand,APIAdress.ShipAuthClass,APIAdress.SubmitShipAuthenticationMethod,params));		
				break;
			}
		case R.id.typeLinearLayout://选择船舶类型
			
			// The dialog is built once, on the first tap after the type list has loaded, and later
			// taps reuse it together with its OK listener.
			if (shipTypeDialog== null) {
				if(shipTypeList.size()>0)
				{
					shipTypeDialog = new ActionListViewDialog(this).builder(shipTypeList);
			  		shipTypeDialog.setTitle("类型");
					// Pre-marks the current type so the dialog opens on it.
					if(selectTypeId!=null&&!selectTypeId.equalsIgnoreCase("")){
						shipTypeDialog.setSelectId(selectTypeId);
						shipTypeDialog.setSelectedValue(txtType.getText().toString());
					}
					// Takes the picked text if there is one, but updates selectTypeId and closes
					// the dialog only when the picked id is non-empty; otherwise the dialog stays
					// open with a toast.
					shipTypeDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(shipTypeDialog.getSelectedValue()!=null){
									selectTypeName=shipTypeDialog.getSelectedValue();
								}
								String selectedId=shipTypeDialog.getSelectedId();
								if(selectedId!=null&&!selectedId.equalsIgnoreCase("")){
									selectTypeId=selectedId;
									txtType.setText(selectTypeName);	
									shipTypeDialog.dismiss();
								}
								else{
									Toast.makeText(getApplicationContext(), "请您选择船舶类型!", Toast.LENGTH_SHORT).show();
								}
								
							}
						});
				}
				else
					Toast.makeText(getApplicationContext(), "网络数据加载异常,请您退出重试!", Toast.LENGTH_SHORT).show();
	  	
			}
			// Runs on every tap, so the dialog shows whenever it exists; with an empty list only
			// the toast above appears.
			if (shipTypeDialog != null) {
				shipTypeDialog.show();
			}
			
			break;
		case R.id.upload_img:
			// Request code 200 routes the picked image to the certificate photo and the
			// certificat_file_id slot.
			new ActionSheetDialog(this)
            .builder()
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gray,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // 相机拍摄
                            doPicture(0, 200);
                        }
                    })
            .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Gray,
                    new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            // 本地图片作为认证照片
                            doPicture(1, 200);
                        }
                    }).show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * type goes to PhotoHelper as the "type" extra; the request code alone decides in
	 * onActivityResult which view and which upload slot get the image.
	 */
	private void doPicture(int type,int requestCode) {
		Intent intent = new Intent(AddBoatActivity.this,
				PhotoHelper.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * The bitmap is compressed to JPEG at quality 100 in memory and sent as a stream to the "auth"
	 * folder. Both the ship picture and the certificate photo go through here, and uploadhand
	 * stores the returned id in ImagId, or in certificat_file_id for the certificate photo.
	 */
	private void upload(Bitmap bitmap) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", accessToken);
		params.put("folder", "auth");
		params.put("realName", "IdentityFront.jpg");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		// The slot is fixed now, so a reply that arrives after the next pick still fills its own slot.
		final int slot = certificatUpload ? 1 : 0;
		// Wraps uploadhand so each reply carries the slot fixed above in arg1 before uploadhand
		// reads it.
		ThreadPoolUtils.execute(new HttpUploadThread(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				msg.arg1 = slot;
				uploadhand.handleMessage(msg);
			}
		},APIAdress.MediaClass,APIAdress.UploadMothod,params,is));}
    //新建或更新船舶信息回调
	Handler addBoartHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==200){
				String result=String.valueOf(msg.obj);
				
				try {
					JSONObject jsonObject=new JSONObject(result);
					JSONObject resultJson=jsonObject.getJSONObject("result");
					boolean statusJson=resultJson.getBoolean("status");
		
					if(statusJson){
						if(!selected){
							if(shipId==null){
								// The new ship's id is kept in ship_id, which the certification
								// submit also sends.
								ship_id=resultJson.getString("id");
								Toast.makeText(getApplicationContext(), "添加船舶成功！", Toast.LENGTH_SHORT).show();
								//调用该单个船舶信息需要传ship_id；
								preferences=getSharedPreferences(ship_id,MODE_PRIVATE);
								editor=preferences.edit();
								editor.putBoolean(ship_id, true);
								editor.commit();
								Intent intent=new Intent(getApplicationContext(),BoatManageActivity.class);
								intent.putExtra("shipId",ship_id);
								startActivity(intent);
							}else{
								
								Toast.makeText(getApplicationContext(), "更新船舶成功！", Toast.LENGTH_SHORT).show();
								// In edit mode the caller gets RESULT_OK with the edited id under
								// "ship_id".
								Intent intent=new Intent();
								intent.putExtra("ship_id", shipId);
								setResult(RESULT_OK,intent);
							}
							
						}
						else
							if(toMyShipManager){
								Intent intent=new Intent(getApplicationContext(),MyAllShipActivity.class);
								startActivity(intent);
							}
					   finish();
					}
					else{
						// A status of false shows the server's msg text for a long time.
						Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else if(msg.what==600){
				netError();
			}
			super.handleMessage(msg);
		}
	};
	//上传图片会回调
		Handler uploadhand=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==200){
					String result=String.valueOf(msg.obj);
					
					try {
						JSONObject jsonObject=new JSONObject(result);
			
						boolean statusJson=jsonObject.getBoolean("status");
						
						if(statusJson){
							// This id is what the next ship submit sends as image_id, or the
							// certification submit sends as certificat_file_id.
							if(msg.arg1==1){
								certificat_file_id=jsonObject.getString("id");
							}else{
								ImagId=jsonObject.getString("id");
							}
						}
						else{
							// Any upload with status false, including the certificate photo, shows
							// this same toast, and the slot keeps its previous value.
							Toast.makeText(getApplicationContext(), "修改头像失败！", Toast.LENGTH_LONG).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else if(msg.what==600){
					netError();
				}
			}
		};
	   //获取船信息的回调
	   Handler getShipInfo=new Handler(){
		   @Override
		   public void handleMessage(Message msg) {
			   if(msg.what==200){
					String result=String.valueOf(msg.obj);
					try {
						JSONObject jsonObject=new JSONObject(result);
						JSONObject resultJson=jsonObject.getJSONObject("result");
						boolean statusJson=resultJson.getBoolean("status");
						if(statusJson){
							
							BoatModel boatModel= JsonHelper.fromJsonToJava(resultJson.getJSONObject("ship"),BoatModel.class);
							deadweightText.setText(boatModel.getDeadweight());
							nationalityText.setText(boatModel.getRegistry());
							selectTypeId=boatModel.getType_id();
							//遍历所有业务船舶类型
							for(int i=0;i<shipTypeList.size();i++)
							{
								if(shipTypeList.get(i).getItemId().equalsIgnoreCase(selectTypeId))
								{
									shipTypeList.get(i).setSelectedState(true);
									txtType.setText(shipTypeList.get(i).getItemText());
									break;
								}
							}
							lengthText.setText(boatModel.getLength());
							widthText.setText(boatModel.getWidth());
							//值为"1"表示有
							Boolean ishas_cover=boatModel.getHas_cover().equals("1");
							has_cover.setChecked(ishas_cover);
							Boolean ishas_crane=boatModel.getHas_crane().equals("1");
							has_crane.setChecked(ishas_crane);
							String imageUrl = boatModel.getImage_url();
							if(!StringHelper.IsEmpty(imageUrl)) {
								AsynImageLoader asynImageLoader = new AsynImageLoader();
				                asynImageLoader.showImageAsyn(boatImg, imageUrl,
					                    R.drawable.defaultboat);
								
							}
							String boatName=boatModel.getName();
							nameText.setText(boatName);
							// Keeps the existing picture id, so an update without a new picture
							// sends it back unchanged.
							ImagId=boatModel.getImage_id();
							//显示船舶图片
							showUploadImg.setVisibility(View.GONE);
							boatImg.setVisibility(View.VISIBLE);
							if(!StringHelper.IsEmpty(boatModel.getImage_url())) {
								  //立即展示头像
								AsynImageLoader asynImageLoader = new AsynImageLoader();
					            asynImageLoader.showImageAsyn(boatImg, boatModel.getImage_url(),
					                    R.drawable.defaultboat);//异步load完之前默认图片
							}else {
								boatImg.setImageResource(R.drawable.defaultboat);
							}
							
							List<String> params=new ArrayList<String>();
							   ThreadPoolUtils.execute(
										new HttpPostThread(shipTypeMapHand, APIAdress.DataClass,
												APIAdress.GetShipTypeMapMothod, params));
							
						}else{
							Toast.makeText(getApplicationContext(), "获取船舶信息出错", Toast.LENGTH_SHORT).show();		
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else if(msg.what==600){
					netError();
				}
			super.handleMessage(msg);
		   }
	   };
	   //提交船舶认证的回调
		Handler submithand=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==200){
					String result=String.valueOf(msg.obj);
					Log.e("result", result);
					try {
						JSONObject jsonObject=new JSONObject(result);
						boolean statusJson=jsonObject.getJSONObject("result").getBoolean("status");
						if(statusJson){
							Toast.makeText(getApplicationContext(), "船舶认证上传成功！", Toast.LENGTH_LONG).show();
							invitecodefailView.setVisibility(View.GONE);
						}
						else{
							Toast.makeText(getApplicationContext(), "船舶认证上传失败！", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else if(msg.what==600){
					netError();
				}
			}
		};
	   //得到要填充的船舶类型
	   Handler shipTypeMapHand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==200){
				String result=String.valueOf(msg.obj);
				try {
					JSONObject jsonObject=new JSONObject(result);
					 JSONObject  resultJson=jsonObject.getJSONObject("result");
					boolean statusJson=resultJson.getBoolean("status");
					
					if(statusJson){
						String resultlist=resultJson.getString("list");
						// Drops the first and last characters, then splits on commas and colons:
						// for {"1":"A","2":"B"} the entries are "1":"A" and "2":"B".
						resultlist=resultlist.substring(1,resultlist.length()-1);
						String[] businessTypes=resultlist.split(",");
						for (int i=0;i<businessTypes.length;i++) {
							String[] businessTypesitem=businessTypes[i].split(":");
							// Drops the quote at each end of both parts, so "1":"A" gives id 1 and
							// text A.
							String id=businessTypesitem[0].substring(1, businessTypesitem[0].length()-1);
							String name=businessTypesitem[1].substring(1,businessTypesitem[1].length()-1);
							DialgItemModel model= new DialgItemModel();
							model.setItemId(id);
							model.setItemText(name);
							// In add mode the first entry becomes the selection; in edit mode the
							// entry whose id matches the loaded selectTypeId does, ignoring case.
							if(shipId==null)
							{
								if(i==0)
								{
									model.setSelectedState(true);
									selectTypeId=model.getItemId();
									txtType.setText(model.getItemText());
								}
							}
							else{
								if(id.equalsIgnoreCase(selectTypeId)){
									model.setSelectedState(true);
									selectTypeId=model.getItemId();
									txtType.setText(model.getItemText());
								}
							}
							// Entries are appended, so every reply that arrives adds to the list.
							shipTypeList.add(model);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * A result other than RESULT_OK is ignored, so a cancelled pick leaves the views and ids as
	 * they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch(requestCode){
			case 100://船头像图片
				showUploadImg.setVisibility(View.GONE);
				boatImg.setVisibility(View.VISIBLE);
	           // PhotoHelper returns the picture as a Bitmap under the "image" extra.
	           bitmap= (Bitmap) data.getParcelableExtra("image");
	           boatImg.setImageBitmap(bitmap);
	           // Cleared before upload so the reply fills ImagId rather than certificat_file_id.
	           certificatUpload=false;
	           upload(bitmap);//上传图片信息
				break;
			case 200://船舶认证
				bitmap= (Bitmap) data.getParcelableExtra("image");
				upload_img.setImageBitmap(bitmap);
				//将图片上传到文件服务器
				certificatUpload=true;
				upload(bitmap);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
