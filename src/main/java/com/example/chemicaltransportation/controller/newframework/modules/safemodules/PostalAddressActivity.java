/*
 * Collects a mailing address (recipient, mobile number, a province/city/area region, street
 * detail, express company and an is-current flag) and either creates a new record or, when started
 * with isEdit, loads, updates or deletes an existing one. Each server call runs on ThreadPoolUtils
 * through an HttpPostThread that is given a list of "key:value" strings. Each reply comes back to
 * one of the Handler fields, which parse the "result" object and act only when its status is true.
 * The express and province pickers can only open after their lists arrive, because the handlers
 * for those lists attach the click listeners. Region selection walks three levels: a province
 * click loads or reuses its city list from oneLevelCache, and a city click loads or reuses its
 * area list from twoLevelCache. Changing the region or express text triggers a fee lookup, and the
 * formatted fee fills txtFee and is sent with the save.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.AddressModel;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.MailAddressModel;
import com.example.chemicaltransportation.model.SimpleModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.ActionListViewDialog;
import com.example.chemicaltransportation.widget.ActionMutiViewDialog;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*邮寄地址*/
public class PostalAddressActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent as is_current "Y" or "N" on save. It is toggled by currentLinearLayout, set from the
	 * loaded record in edit mode, and mirrored by the noBillImage icon.
	 */
	private boolean isCurrent=false;
	private EditText editRecvPerson,editPhone,editDetailsAddress;
	private TextView txtAddress,txtExpressCompany,txtFee;
	private LinearLayout selectAddressLinearLayout,expressLinearLayout,currentLinearLayout;
	private RelativeLayout rootView,conformRelative;
	private ImageView noBillImage;
	private Button nextButton;
	private ActionListViewDialog expressDialog;
	private ActionMutiViewDialog mutiViewDialog;
	private ListView oneLevelListView,twoLevelListView,threeLevelListView;
	//快递公司
	private List<DialgItemModel> expressDialogList;
	private HeadTitle headTitle;
	private ProgressBar progressBar;
	/**
	 * hasData and selEc are one-shot guards. Edit mode sets them so that the first text change of
	 * txtAddress and of txtExpressCompany, caused by filling in the loaded record, does not fire a
	 * fee request. Each watcher clears its own flag on that first change.
	 */
	private boolean isEdit=false,hasData=false,selEc=false;
	/**
	 * addressId comes from the intent and, in edit mode, enables the delete action and the update
	 * call. expressId holds the chosen company id, taken from the dialog or from the loaded
	 * record. uid is read from LocalData under "id" and goes only into the fee request.
	 */
	private String addressId,expressId,insuranceId,uid;
	private MailAddressModel addressModelInfo;
	/**
	 * Filled on save in add mode and handed back with RESULT_OK once the server confirms.
	 */
	private Intent saveIntent;
	private TextView txtSubmit,txtCancle;
	
	/**
	 * Keyed by province id and holding that province's city list, so reselecting a province reuses
	 * the list instead of sending a request.
	 */
	private Map<String, List<DialgItemModel>> oneLevelCache;
	private Map<String, List<DialgItemModel>> twoLevelCache;//按市缓存区列表
	/**
	 * Scratch list that each region handler overwrites with its latest parsed response.
	 */
	private List<AddressModel> data;
	private List<DialgItemModel> oneLevelList,twoLevelList,threeLevelList;
	/**
	 * These ids and names hold the current region choice. All three names must be non-null before
	 * the picker's OK accepts, and the ids are sent as province_id, city_id and area_id on save.
	 */
	private String provinceName,provinceId;
	private String cityName,cityId;
	private String areaName,areaId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postal_address);
		init();
	}
	
	private void init()
	{
		editRecvPerson=(EditText)findViewById(R.id.editRecvPerson);
		editPhone=(EditText)findViewById(R.id.editPhone);
		txtAddress=(TextView)findViewById(R.id.txtAddress);
		editDetailsAddress=(EditText)findViewById(R.id.editDetailAddress);
		txtExpressCompany=(TextView)findViewById(R.id.txtExpressCompany);
		txtFee=(TextView)findViewById(R.id.txtFee);
		selectAddressLinearLayout=(LinearLayout)findViewById(R.id.selectAddressLinearLayout);
		expressLinearLayout=(LinearLayout)findViewById(R.id.expressLinearLayout);
		currentLinearLayout=(LinearLayout)findViewById(R.id.currentLinearLayout);
		nextButton=(Button)findViewById(R.id.nextButton);
		noBillImage=(ImageView)findViewById(R.id.noBillImage);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		conformRelative=(RelativeLayout)findViewById(R.id.conformRelative);
		txtSubmit=(TextView)findViewById(R.id.txtSubmit);
		txtCancle=(TextView)findViewById(R.id.txtCancle);
		rootView=(RelativeLayout)findViewById(R.id.rootView);
		/*设置界面监听隐藏键盘*/
		setupUI(rootView);
		
		
		conformRelative.setOnClickListener(this);
		txtSubmit.setOnClickListener(this);
		txtCancle.setOnClickListener(this);
		
		currentLinearLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		oneLevelCache = new HashMap<String, List<DialgItemModel>>();
		twoLevelCache=new HashMap<String, List<DialgItemModel>>();
		
		Intent intent=getIntent();
		// Missing extras give isEdit false and null ids, which selects the add flow.
		isEdit=intent.getBooleanExtra("isEdit", false);
		addressId=intent.getStringExtra("addressId");
		insuranceId=intent.getStringExtra("insuranceId");
		uid=new LocalData().GetStringData(getApplicationContext(), "id");
		
		// In add mode there is no record to load, so the progress bar is hidden at once and both
		// lists are requested. In edit mode the lists are requested only after the record arrives,
		// so the saved ids are known when their items are marked selected.
		if(!isEdit)
		{
			progressBar.setVisibility(View.GONE);
			
			/*快递公司*/
			ThreadPoolUtils.execute(new HttpPostThread(getExpressListHandler,APIAdress.InsureClass,APIAdress.GetExpressTypeList,null));
			/*省市*/
			ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler,APIAdress.DataClass,APIAdress.GetProvinceList,null));
		}else
		{
			// Both flags absorb the text changes caused by filling in the loaded record, so no fee
			// lookup runs until the user changes the region or the express company.
			hasData=true;
			selEc=true;
			if(addressId!=null)
			{
				// A delete action appears only when an existing record id was passed in.
				headTitle=(HeadTitle)findViewById(R.id.headTitle);
				TextView rightTextView=headTitle.getRightTextView();
				rightTextView.setVisibility(View.VISIBLE);
				rightTextView.setText("删除");
				rightTextView.setOnClickListener(this);
				/*地址详情*/
				ArrayList<String> parame=new ArrayList<String>();
				parame.add("id:"+addressId);
				ThreadPoolUtils.execute(new HttpPostThread(getMailAddressInfoHandler,APIAdress.InsureClass,APIAdress.GetMailAddressInfo,parame));
			}
			// Only the presence of insuranceId matters: when it is set, the is-current toggle is
			// hidden.
			if(insuranceId!=null)
			{
				currentLinearLayout.setVisibility(View.GONE);
			}
		}
		
		txtAddress.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,	int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The first change after edit-mode loading only clears the flag. After that, a fee
				// lookup runs once both the region text and the express company are non-empty. The
				// address parameter carries only the province name, while address_detail1 carries
				// the full region text and address_detail2 the street detail.
				if(hasData)
				{
					hasData=false;
				}else
				{
					String address=txtAddress.getText().toString().trim();
					String expressCompany=txtExpressCompany.getText().toString().trim();
					if(!address.equalsIgnoreCase("")&&!expressCompany.equalsIgnoreCase(""))
					{
						List<String> params=new ArrayList<String>();
						params.add("address:"+provinceName);
						params.add("ec_id:"+expressId);
						params.add("address_detail1:"+txtAddress.getText().toString());
						params.add("address_detail2:"+editDetailsAddress.getText().toString().trim());
						params.add("uid:"+uid);
						ThreadPoolUtils.execute(new HttpPostThread(getFeeHandler,nethand,APIAdress.InsureClass,APIAdress.GetFeeWithAddress,params));
					}
				}
				
			}
		});
		
		txtExpressCompany.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Same as the region watcher but guarded by selEc. Picking a company in the dialog
				// sets this text and so requests the fee for the current region.
				if(selEc)
				{
					selEc=false;
				}else
				{
					String address=txtAddress.getText().toString().trim();
					String expressCompany=txtExpressCompany.getText().toString().trim();
					if(!address.equalsIgnoreCase("")&&!expressCompany.equalsIgnoreCase(""))
					{
						List<String> params=new ArrayList<String>();
						params.add("address:"+provinceName);
						params.add("ec_id:"+expressId);
						params.add("address_detail1:"+txtAddress.getText().toString());
						params.add("address_detail2:"+editDetailsAddress.getText().toString().trim());
						params.add("uid:"+uid);
						ThreadPoolUtils.execute(new HttpPostThread(getFeeHandler,nethand,APIAdress.InsureClass,APIAdress.GetFeeWithAddress,params));
					}
				}
				
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tap flips the is-current flag and swaps the check icon to match.
		case R.id.currentLinearLayout:
			if(!isCurrent)
			{
				isCurrent=true;
				noBillImage.setImageResource(R.drawable.form_choose_yes);
			}else
			{
				isCurrent=false;
				noBillImage.setImageResource(R.drawable.form_choose_no);
			}
			break;
		case R.id.expressLinearLayout:
			// The dialog is built once from expressDialogList, which is already loaded because
			// this row has no click listener until the express handler has filled the list.
			if(expressDialog==null){
				expressDialog=new ActionListViewDialog(PostalAddressActivity.this).builder(expressDialogList);
				expressDialog.setTitle("选择快递公司");
				expressDialog.getOkTextView().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// A null id means nothing was picked, so a prompt is shown and the dialog
						// stays open.
						expressId=expressDialog.getSelectedId();
						if(expressId==null)
						{
							Toast.makeText(getApplicationContext(),"请您选择快递公司",Toast.LENGTH_SHORT).show();
						}else
						{
							// Setting this text fires the express watcher, which requests the fee.
							txtExpressCompany.setText(expressDialog.getSelectedValue());
							expressDialog.dismiss();
						}
					}
				});
			}
			expressDialog.show();
			break;
		case R.id.selectAddressLinearLayout:
			// Built once from oneLevelList, the province list. That list exists here because this
			// row only gets its listener after the province handler has run.
			if (mutiViewDialog == null) {
				mutiViewDialog = new ActionMutiViewDialog(PostalAddressActivity.this).builder(oneLevelList);
				mutiViewDialog.setTitle("选择城市");
				initDialogEvent();
				mutiViewDialog.getOkText().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 判断地址层级选择
						if (provinceName == null) {
							Toast.makeText(getApplicationContext(), "请您先选择省", Toast.LENGTH_SHORT).show();
						} else if (cityName == null) {
							Toast.makeText(getApplicationContext(), "请您先选择市", Toast.LENGTH_SHORT).show();
						} else if (areaName == null) {
							Toast.makeText(getApplicationContext(), "请您先选择区", Toast.LENGTH_SHORT).show();
						} else {
							StringBuilder address = new StringBuilder(64);
							address.append(provinceName);
							address.append(" ");
							address.append(cityName);
							address.append(" ");
							address.append(areaName);

							// The three names are joined with single spaces. Writing them here
							// fires the region watcher and so the fee lookup.
							txtAddress.setText(address);
							mutiViewDialog.dismiss();
						}
					}
				});
				// In edit mode the saved province and city count as already selected, so the
				// dialog can show the cached lower levels.
				if (isEdit) {
					mutiViewDialog.setOneLevelSelectState(true);
					mutiViewDialog.setTwoLevelSelectState(true);
				}
			}
			mutiViewDialog.show();
			break;
		case R.id.nextButton:
			// Fields are checked in screen order. The first empty or invalid one shows a toast and
			// ends the save through break.
			String receivePerson=editRecvPerson.getText().toString().trim();
			if(receivePerson.equalsIgnoreCase(""))
			{
				Toast.makeText(getApplicationContext(), "\"收件人\"不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String phone=editPhone.getText().toString().trim();
			if(phone.equalsIgnoreCase(""))
			{
				Toast.makeText(getApplicationContext(), "\"电话\"不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// Beyond being non-empty, the number must pass StringHelper.isMobileNO.
			if(!StringHelper.isMobileNO(phone))
			{
				Toast.makeText(getApplicationContext(), "\"电话\"格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			String address=txtAddress.getText().toString().trim();
			if(address.equalsIgnoreCase(""))
			{
				Toast.makeText(getApplicationContext(), "\"所在区域\"不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String addressDetail=editDetailsAddress.getText().toString().trim();
			if(addressDetail.equalsIgnoreCase(""))
			{
				Toast.makeText(getApplicationContext(), "\"详细地址\"不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String expressCompany=txtExpressCompany.getText().toString().trim();
			if(expressCompany.equalsIgnoreCase(""))
			{
				Toast.makeText(getApplicationContext(), "\"快递公司\"不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// The fee text is sent as shown: formatted to two decimals, or still empty if no fee
			// lookup has succeeded.
			String fee=txtFee.getText().toString();
			if(!isEdit)
			{
				ArrayList<String> params=new ArrayList<String>();
				params.add("addressee:"+receivePerson);
				params.add("mobile:"+phone);
				params.add("address:"+address);
				params.add("detail_address:"+addressDetail);
				params.add("expresscompany:"+expressId);
				params.add("invoice_fee:"+fee);
				params.add("is_current:"+(isCurrent?"Y":"N"));
				params.add("province_id:"+provinceId);
				params.add("city_id:"+cityId);
				params.add("area_id:"+areaId);
				params.add("access_token:"+getAccessToken());
				// saveIntent is filled after the request is queued. The reply is handled on the
				// main-thread handler only after this click returns, so the intent is ready by
				// then.
				ThreadPoolUtils.execute(new HttpPostThread(addMailAddressHandler,nethand,APIAdress.InsureClass,APIAdress.AddMailAddress,params));
				saveIntent=new Intent();
				saveIntent.putExtra("recipient", receivePerson);
				saveIntent.putExtra("mobile", phone);
				saveIntent.putExtra("address", address);
				saveIntent.putExtra("detail_address", addressDetail);
				saveIntent.putExtra("invoice_fee", fee);
				saveIntent.putExtra("expresscompany", expressId);
			}else
			{
				// An update needs the record id, so without addressId nothing is sent. The reply
				// goes to the same handler as an add, and that handler picks its message from
				// isEdit.
				if(addressId!=null)
				{
					ArrayList<String> params=new ArrayList<String>();
					params.add("id:"+addressId);
					params.add("addressee:"+receivePerson);
					params.add("mobile:"+phone);
					params.add("address:"+address);
					params.add("detail_address:"+addressDetail);
					params.add("expresscompany:"+expressId);
					params.add("invoice_fee:"+fee);
					params.add("is_current:"+(isCurrent?"Y":"N"));
					params.add("province_id:"+provinceId);
					params.add("city_id:"+cityId);
					params.add("area_id:"+areaId);
					params.add("access_token:"+getAccessToken());
					ThreadPoolUtils.execute(new HttpPostThread(addMailAddressHandler,nethand,APIAdress.InsureClass,APIAdress.UpdateMailAddress,params));
				}
			}
			break;
		case R.id.rightText:
			// The header action only opens the confirmation overlay. Nothing is deleted until
			// txtSubmit is tapped.
			conformRelative.setVisibility(View.VISIBLE);
			break;
		case R.id.txtCancle:
			conformRelative.setVisibility(View.GONE);
			break;
		case R.id.txtSubmit:
			// Deletes by addressId. The handler closes the screen only on a true status; otherwise
			// the overlay stays shown.
			ArrayList<String> parames=new ArrayList<String>();
			parames.add("id:"+addressId);
			parames.add("access_token:"+getAccessToken());
			ThreadPoolUtils.execute(new HttpPostThread(deleteMailAddressHandler,APIAdress.InsureClass,APIAdress.DeleteMailAddress,parames));
			break;
		default:
			break;
		}
		
	}
	
	//快递公司列表
	private Handler getExpressListHandler=new Handler()
	{
		// Only messages whose what is 200 are parsed. The list arrives as an object keyed by
		// entry, and each value is mapped to a SimpleModel, with the item matching expressId
		// preselected. The list is built only on the first successful reply, and only then does
		// the express row get its click listener.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 200) 
			{
				String result=String.valueOf(msg.obj);
				try
				{
					JSONObject jsonObject=new JSONObject(result);
					JSONObject resultJson=jsonObject.getJSONObject("result");
					boolean status=resultJson.getBoolean("status");
					if(status)
					{
						Object object=resultJson.get("list");
						// If list is not a JSON object, for example an array, nothing is built and
						// the express picker stays unreachable.
						if(object instanceof JSONObject)
						{
							JSONObject list=(JSONObject)object;
							if(expressDialogList==null)
							{
								expressDialogList=new ArrayList<DialgItemModel>();
								Iterator<String> keys=list.keys();
								while(keys.hasNext())
								{
									String key=keys.next();
									JSONObject obj=list.getJSONObject(key);
									SimpleModel simpleModel=JsonHelper.fromJsonToJava(obj, SimpleModel.class);
									DialgItemModel model=new DialgItemModel();
									model.setItemId(simpleModel.getId());
									model.setItemText(simpleModel.getName());
									if(model.getItemId().equalsIgnoreCase(expressId))
									{
										model.setSelectedState(true);
									}
									expressDialogList.add(model);
								}
								expressLinearLayout.setOnClickListener(PostalAddressActivity.this);
							}
							
						}
					}else {
						// On a false status the message is read from the top-level "error" key,
						// not from inside "result".
						Toast.makeText(getApplicationContext(), jsonObject.getString("error"), Toast.LENGTH_LONG).show();
					}
				}catch (JSONException jsonEx) {
					jsonEx.printStackTrace();
				}catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};
	
	private Handler getMailAddressInfoHandler=new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			// Fills the form from the saved record, then requests the express and province lists
			// so their handlers can mark expressId and provinceId as selected. The text writes
			// here use up the hasData and selEc guards.
			if (msg.what == 200) 
			{
				String result=String.valueOf(msg.obj);
				try
				{
					JSONObject resultJson=new JSONObject(result).getJSONObject("result");
					boolean status=resultJson.getBoolean("status");
					if(status)
					{
						JSONObject infoObject=resultJson.getJSONObject("info");
						addressModelInfo=JsonHelper.fromJsonToJava(infoObject, MailAddressModel.class);
						if(addressModelInfo!=null)
						{
							editRecvPerson.setText(addressModelInfo.getAddressee());
							editPhone.setText(addressModelInfo.getMobile());
							txtAddress.setText(addressModelInfo.getAddress());
							editDetailsAddress.setText(addressModelInfo.getDetail_address());
							expressId=addressModelInfo.getExpress_company();
							txtExpressCompany.setText(addressModelInfo.getEc_name());
							String fee=addressModelInfo.getInvoice_fee();
							// An unparseable fee leaves the fee text empty. The lines below still
							// run, including the region ids and the list requests.
							try
							{
								float price=Float.parseFloat(fee);
								// The pattern keeps one integer digit. For example, 12.5 becomes "12.50"
								// and 0.5 becomes "0.50".
								DecimalFormat decimalFormat = new DecimalFormat("0.00");
								txtFee.setText(decimalFormat.format(price));
							}catch (Exception feeEx) {
								feeEx.printStackTrace();
							}
							// getIs_current must be non-null here. A null would throw, land in the
							// catch below, and skip the list requests and the hiding of the
							// progress bar.
							if(addressModelInfo.getIs_current().equalsIgnoreCase("Y"))
							{
								isCurrent=true;
								noBillImage.setImageResource(R.drawable.form_choose_yes);
							}else
							{
								isCurrent=false;
								noBillImage.setImageResource(R.drawable.form_choose_no);
							}
							// Only the ids are restored. The province, city and area names are
							// filled in when their lists arrive and an item matches.
							provinceId=addressModelInfo.getProvince_id();
							cityId = addressModelInfo.getCity_id();
							areaId = addressModelInfo.getArea_id();
							/*快递公司*/
							ThreadPoolUtils.execute(new HttpPostThread(getExpressListHandler,APIAdress.InsureClass,APIAdress.GetExpressTypeList,null));
							/*省市*/
							ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler,APIAdress.DataClass,APIAdress.GetProvinceList,null));
						}
						// Hidden only on a true status, so a false or non-200 reply leaves the
						// spinner showing.
						progressBar.setVisibility(View.GONE);
					}
				}catch (JSONException jsonEx) {
					jsonEx.printStackTrace();
				}catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};
	
	private Handler deleteMailAddressHandler=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			// Closes the screen only when the delete reports a true status; any other reply leaves
			// the screen as it is.
			if (msg.what == 200) 
			{
				String result=String.valueOf(msg.obj);
				try
				{
					JSONObject resultJson=new JSONObject(result).getJSONObject("result");
					boolean status=resultJson.getBoolean("status");
					if(status)
					{
						finish();
					}
				}catch (JSONException jsonEx) {
					jsonEx.printStackTrace();
				}catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};
	
	private Handler addMailAddressHandler=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			// Only a true status closes the screen. In add mode the fields in saveIntent go back
			// to the caller with RESULT_OK; in edit mode the screen just closes with a toast.
			if (msg.what == 200) 
			{
				String result=String.valueOf(msg.obj);
				try
				{
					JSONObject resultJson=new JSONObject(result).getJSONObject("result");
					boolean status=resultJson.getBoolean("status");
					if(status)
					{
						if(!isEdit)
						{
							Toast.makeText(getApplicationContext(), "邮寄地址保存成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK, saveIntent);
							finish();
						}else
						{
							Toast.makeText(getApplicationContext(), "更新邮寄地址成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}catch (JSONException jsonEx) {
					jsonEx.printStackTrace();
				}catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};
	
	/*获取运送费*/
	private Handler getFeeHandler=new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			// A fee that is not a number throws in parseFloat and is caught, which leaves txtFee
			// unchanged.
			if (msg.what == 200) 
			{
				String result=String.valueOf(msg.obj);
				try
				{
					JSONObject resultJson=new JSONObject(result).getJSONObject("result");
					boolean status=resultJson.getBoolean("status");
					if(status)
					{
						String fee=resultJson.getString("fee");
						// Zero is shown as "0.00" directly. A nonzero fee such as 3 shows as
						// "3.00", and 0.8 as "0.80".
						if(fee.equalsIgnoreCase("0"))
						{
							txtFee.setText("0.00");
						}else
						{
							float price=Float.parseFloat(fee);
							DecimalFormat decimalFormat = new DecimalFormat("0.00");
							txtFee.setText(decimalFormat.format(price));
						}
					}
				}catch (JSONException jsonEx) {
					jsonEx.printStackTrace();
				}catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 * 获取省级地址
	 */
	private Handler getProvinceListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handles the province list requested from init or from the edit-mode record load.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(result).getJSONObject("result");
					boolean status = resultJson.getBoolean("status");
					if (status) {
						JSONArray array = resultJson.getJSONArray("list");
						// An empty list leaves oneLevelList null, so the region row never gets its
						// listener.
						if (array != null && array.length() > 0) {
							data = JsonHelper.fromJsonToJava(array, AddressModel.class);
							// Built only once per screen. Later province replies still refresh
							// data but not the list.
							if (oneLevelList == null) {
								oneLevelList = new ArrayList<DialgItemModel>();
								for (int i = 0; i < data.size(); i++) {
									DialgItemModel model = new DialgItemModel();
									model.setItemId(data.get(i).getId());
									model.setItemText(data.get(i).getArea_name());
									// Marks the saved province and restores its name. In add mode
									// provinceId is null, so nothing is marked.
									if (provinceId != null && data.get(i).getId().equalsIgnoreCase(provinceId)) {
										model.setSelectedState(true);
										provinceId = data.get(i).getId();
										provinceName = data.get(i).getArea_name();
									}
									oneLevelList.add(model);
								}
								selectAddressLinearLayout.setOnClickListener(PostalAddressActivity.this);
							}
							// In edit mode the chain continues to the saved province's cities,
							// using getCityListHandler directly without the stale-reply check.
							if (isEdit) {
								if (provinceId != null) {
									ArrayList<String> parames = new ArrayList<>();
									parames.add("province_id:" + provinceId);
									ThreadPoolUtils.execute(new HttpPostThread(getCityListHandler, APIAdress.DataClass, APIAdress.GetCityListByProvinceId, parames));
								} else {
									Toast.makeText(getApplicationContext(), "您的地址不完整,请您删除该地址后，重新添加!", Toast.LENGTH_LONG).show();
								}
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException jsonEx) {
					jsonEx.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 * Passes a city response on only while the province it was requested for is still selected.
	 */
	private Handler cityHandlerFor(final String requestedId) {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Both ids being null also counts as a match. For example, if the user clicks
				// province A and then B before A's cities arrive, A's reply is dropped, so B's
				// list is not replaced and A's list is not cached under B.
				if (requestedId == null ? provinceId == null : requestedId.equals(provinceId)) {
					getCityListHandler.handleMessage(msg);
				}
			}
		};
	}

	/**
	 * 获取市级地址
	 */
	private Handler getCityListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Builds the city level from a reply, shows it in the dialog if one exists, and caches
			// it under the selected province.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(result).getJSONObject("result");
					boolean status = resultJson.getBoolean("status");
					if (status) {
						JSONArray array = resultJson.getJSONArray("list");
						if (array != null && array.length() > 0) {
							data = JsonHelper.fromJsonToJava(array, AddressModel.class);
							// A new list is made on each reply, even for a province seen before,
							// because the previous list may still be held in oneLevelCache.
							twoLevelList = new ArrayList<DialgItemModel>();
							for (int i = 0; i < data.size(); i++) {
								DialgItemModel model = new DialgItemModel();
								model.setItemId(data.get(i).getId());
								model.setItemText(data.get(i).getArea_name());
								// Only a saved cityId is matched, which restores cityName in edit
								// mode. After a province click cityName is null, so OK is refused
								// until a city is tapped.
								if (cityId != null && data.get(i).getId().equalsIgnoreCase(cityId)) {
									model.setSelectedState(true);
									cityId = data.get(i).getId();
									cityName = data.get(i).getArea_name();
								}
								twoLevelList.add(model);
							}
							// The dialog may not exist yet, as in edit-mode loading before the
							// user opens it. In that case the list only goes into the cache, and
							// initDialogEvent binds it later.
							if (mutiViewDialog != null) {
								mutiViewDialog.bindTwoLevelList(twoLevelList);
								mutiViewDialog.setLoadProcessVisibility(false);
							}

							// Cached under whichever province is selected when the reply is
							// handled.
							oneLevelCache.put(provinceId, twoLevelList);
							if (isEdit) {
								if (cityId != null) {
									ArrayList<String> parames = new ArrayList<>();
									parames.add("city_id:" + cityId);
									ThreadPoolUtils.execute(new HttpPostThread(getAreaListHandler, APIAdress.DataClass, APIAdress.GetAreaListByCityId, parames));
								} else {
									Toast.makeText(getApplicationContext(), "您的地址不完整,请您删除该地址后，重新添加!", Toast.LENGTH_LONG).show();
								}
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException jsonEx) {
					jsonEx.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 * 获取区级地址
	 */
	private Handler getAreaListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Builds the area level the same way as the city level, caching it by city instead of
			// by province.
			if (msg.what == 200) {
				String result = String.valueOf(msg.obj);
				try {
					JSONObject resultJson = new JSONObject(result).getJSONObject("result");
					boolean status = resultJson.getBoolean("status");
					if (status) {
						JSONArray array = resultJson.getJSONArray("list");
						if (array != null && array.length() > 0) {
							data = JsonHelper.fromJsonToJava(array, AddressModel.class);
							threeLevelList = new ArrayList<DialgItemModel>();
							for (int i = 0; i < data.size(); i++) {
								DialgItemModel model = new DialgItemModel();
								model.setItemId(data.get(i).getId());
								model.setItemText(data.get(i).getArea_name());
								// Marks the area whose id equals the saved areaId.
								// equalsIgnoreCase with a null areaId returns false, so nothing is
								// marked when no area is saved.
								if (cityId != null && data.get(i).getId().equalsIgnoreCase(areaId)) {
									model.setSelectedState(true);
									areaId = data.get(i).getId();
									areaName = data.get(i).getArea_name();
								}
								threeLevelList.add(model);
							}
							if (mutiViewDialog != null) {
								mutiViewDialog.bindThreeLevelList(threeLevelList);
								mutiViewDialog.setLoadProcessVisibility(false);
							}
							// Cached under the city selected when the reply is handled, for reuse
							// by later city clicks.
							twoLevelCache.put(cityId, threeLevelList);
						}
					} else {
						Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException jsonEx) {
					jsonEx.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	};

	/**
	 * 初始化省市区列表的单击事件
	 */
	private void initDialogEvent() {
		// Must run after mutiViewDialog is built, since it takes the three list views from it. It
		// runs once, on the first click of the region row.
		oneLevelListView = mutiViewDialog.getOneLevelListView();
		twoLevelListView = mutiViewDialog.getTwoLevelListView();
		threeLevelListView = mutiViewDialog.getThreeLevelListView();
		/*省 单击*/
		oneLevelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears every province's mark, marks the tapped one and moves the dialog to the
				// city level. It also drops the old city name and the area, so OK is refused until
				// a city and an area are picked again.
				for (int i = 0; i < oneLevelList.size(); i++) {
					oneLevelList.get(i).setSelectedState(false);
				}
				DialgItemModel getModel = oneLevelList.get(position);
				getModel.setSelectedState(true);
				mutiViewDialog.getOneLevelAdapter().notifyDataSetChanged();
				mutiViewDialog.skipToTwoLevel();
				provinceId = oneLevelList.get(position).getItemId();
				provinceName = oneLevelList.get(position).getItemText();
				cityName = null;
				areaId = null;
				areaName = null;
				mutiViewDialog.setOneLevelSelectState(true);

				// A cached city list is reused with its marks cleared. Otherwise a spinner shows
				// and the request goes through cityHandlerFor, so a reply for a province that is
				// no longer selected is dropped.
				List<DialgItemModel> data = oneLevelCache.get(provinceId);
				if (data == null) {
					mutiViewDialog.setLoadProcessVisibility(true);
					ArrayList<String> parames = new ArrayList<String>();
					parames.add("province_id:" + provinceId);
					ThreadPoolUtils.execute(new HttpPostThread(cityHandlerFor(provinceId), APIAdress.DataClass, APIAdress.GetCityListByProvinceId, parames));
				}else{
					mutiViewDialog.setLoadProcessVisibility(false);
					twoLevelList = data;
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setSelectedState(false);
					}
					mutiViewDialog.bindTwoLevelList(data);
				}
				mutiViewDialog.getProvinceTextView().setText(provinceName);
			}
		});

		/*市，单击*/
		twoLevelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same pattern one level down: mark the tapped city, move to the area level, then
				// reuse the area list cached under cityId or request it.
				for (int i = 0; i < twoLevelList.size(); i++) {
					twoLevelList.get(i).setSelectedState(false);
				}
				DialgItemModel getModel = twoLevelList.get(position);
				getModel.setSelectedState(true);
				mutiViewDialog.getTwoLevelAdapter().notifyDataSetChanged();
				mutiViewDialog.skipToThreeLevel();
				cityId = twoLevelList.get(position).getItemId();
				cityName = twoLevelList.get(position).getItemText();
				mutiViewDialog.setTwoLevelSelectState(true);
				List<DialgItemModel> data = twoLevelCache.get(cityId);
				if (data == null) {
					mutiViewDialog.setLoadProcessVisibility(true);
					ArrayList<String> parames = new ArrayList<String>();
					parames.add("city_id:" + cityId);
					ThreadPoolUtils.execute(new HttpPostThread(getAreaListHandler, APIAdress.DataClass, APIAdress.GetAreaListByCityId, parames));
				}else{
					threeLevelList = data;
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setSelectedState(false);
					}
					mutiViewDialog.bindThreeLevelList(data);
				}
				mutiViewDialog.getCityTextView().setText(cityName);
			}
		});

		/*区*/
		threeLevelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing an area only records it and shows its name. The OK button is what
				// commits the address text.
				for (int i = 0; i < threeLevelList.size(); i++) {
					threeLevelList.get(i).setSelectedState(false);
				}
				DialgItemModel getModel = threeLevelList.get(position);
				getModel.setSelectedState(true);
				mutiViewDialog.getThreeLevelAdapter().notifyDataSetChanged();
				areaId = threeLevelList.get(position).getItemId();
				areaName =threeLevelList.get(position).getItemText();
				mutiViewDialog.getAreaTextView().setText(areaName);
			}
		});

		
		// In edit mode the dialog opens already showing the saved province's cities and the saved
		// city's areas from the caches. If those replies have not arrived yet, get returns null
		// and null is what gets bound.
		if (isEdit) {
			List<DialgItemModel> data = oneLevelCache.get(provinceId);
			mutiViewDialog.bindTwoLevelList(data);
			List<DialgItemModel> data1 = twoLevelCache.get(cityId);
			mutiViewDialog.bindThreeLevelList(data1);
		}
	}
}
