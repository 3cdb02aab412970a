/*
 * Loads and shows the details of one waybill, given by a cargo_id intent extra. onCreate binds the
 * views, shows a progress bar and posts a user-info request on a thread pool, with userhand
 * receiving the reply. userhand stores the user's business type and only then posts the
 * waybill-detail request, so bussiness_type is set before getMyWayBillDetailHandler reads it. That
 * handler fills the text fields, rating bars and receipt images, builds the two contract-image
 * grids and picks the phone number for the contact button. handler then hands the grid lists to
 * their adapters. mobile stays null until the detail reply arrives, and the contact button reads
 * it.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.myChange.adapter.GridView2Adapter;
import com.example.chemicaltransportation.myChange.adapter.GridViewAdapter;
import com.example.chemicaltransportation.myChange.bean.GridInfo;
import com.example.chemicaltransportation.myview.GridViewForScrollView;
import com.example.chemicaltransportation.myview.MyZoomImageView;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AppLogEvent;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ShowCallInfo;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getAccessToken, used for every request and for the contact action, is inherited, since it is not
 * declared here.
 */
public class ShipOrderGoodActivity extends BaseActivity
{
    @BindView(R.id.txtOrderStatu)
    TextView txtOrderStatu;
    @BindView(R.id.txtOrderId)
    TextView txtOrderId;
    @BindView(R.id.txtTransPrice)
    TextView txtTransPrice;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.orderInfoLinearlayout)
    LinearLayout orderInfoLinearlayout;
    @BindView(R.id.txtGoodName)                     //货物名称
    TextView txtGoodName;
    @BindView(R.id.txtGoodDeadWeight)               //装货量
    TextView txtGoodDeadWeight;
    @BindView(R.id.txtStartPlace)                   //起运港名字
    TextView txtStartPlace;
    @BindView(R.id.txtEndPlace)                     //目的地名字
    TextView txtEndPlace;
    @BindView(R.id.txtBeginDate)                    //装货日期
    TextView txtBeginDate;
    @BindView(R.id.tvLoss)                          //损耗
    TextView tvLoss;
    @BindView(R.id.zxData)                          //装卸车具体天数
    TextView zxData;
    @BindView(R.id.tvZqMoney)                       //滞期费
    TextView tvZqMoney;
    @BindView(R.id.tvBond)                          //保证金
    TextView tvBond;
    @BindView(R.id.tvJSType)                          //结算方式
            TextView tvJSType;
    @BindView(R.id.tvPayType)                           //运价方式
            TextView tvPayType;
    @BindView(R.id.tvIncloud)                           //是否含装卸费
            TextView tvIncloud;
    @BindView(R.id.txtShipName)                     //船舶名称
    TextView txtShipName;
    @BindView(R.id.txtShipType)                     //船舶类型
    TextView txtShipType;
    @BindView(R.id.txtShipBefore)                   //船旗
    TextView txtShipBefore;
    @BindView(R.id.txtShipDeadWeight)               //船舶载重
    TextView txtShipDeadWeight;
    @BindView(R.id.tvCKG)                           //船舶长宽高
    TextView tvCKG;
    @BindView(R.id.txtShipBuild)                    //建造时间
    TextView txtShipBuild;
    @BindView(R.id.dealsscrollView)
    ScrollView dealsscrollView;
    @BindView(R.id.lines)
    View lines;
    @BindView(R.id.storegeGoodButton)
    Button storegeGoodButton;
    @BindView(R.id.haveLoadedButton)
    Button haveLoadedButton;
    @BindView(R.id.haveUnLoadedButton)
    Button haveUnLoadedButton;
    @BindView(R.id.rateGooderButton)
    Button rateGooderButton;
    @BindView(R.id.ContactGoodUserButton)
    Button ContactGoodUserButton;
    @BindView(R.id.showActionLinearlayout)
    LinearLayout showActionLinearlayout;
    @BindView(R.id.showProcess)
    ProgressBar showProcess;

    @BindView(R.id.txtStorage)          //仓库
    TextView txtStorage;
    @BindView(R.id.tvQYJJ)              //起运交接方式
    TextView tvQYJJ;
    @BindView(R.id.tvMDJJ)              //目的交接方式
    TextView tvMDJJ;
    @BindView(R.id.tvDW)                //滞期天数单位
    TextView tvDW;

    @BindView(R.id.ivCDHT)              //船东合同
    GridViewForScrollView ivCDHT;
    @BindView(R.id.ivHZHT)              //货主合同
    GridViewForScrollView ivHZHT;
    @BindView(R.id.ivFHD)               //发货单据
    ImageView ivFHD;
    @BindView(R.id.ivSHD)               //收货单据
    ImageView ivSHD;
    @BindView(R.id.tvCDPJ)              //船东评价
    TextView tvCDPJ;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    @BindView(R.id.tvHZPJ)              //货主评价
    TextView tvHZPJ;
    @BindView(R.id.ratingBar2)
    RatingBar ratingBar2;


    /**
     * Read from the intent and sent as the detail request's "cargo_id:" parameter. If the extra is
     * absent, string concatenation sends "cargo_id:null".
     */
    private String cargo_id;
    /**
     * Set from the user-info reply. "1" makes the contact button use c_mobile and "2" makes it use
     * s_mobile; any other value changes neither the button text nor mobile.
     */
    private String bussiness_type;
    /**
     * Phone number passed to ShowCallInfo. It is null until the detail reply is parsed, and it
     * stays null if the business type is neither "1" nor "2".
     */
    private String mobile;

    /**
     * Created in onCreate before either request is sent, so the detail handler can always append
     * to them. The grids have no adapter until the detail reply arrives.
     */
    private List<GridInfo> mList = null;
    private List<GridInfo> mList2 = null;
    private GridViewAdapter mGridViewAdapter;
    private GridView2Adapter mGridView2Adapter;

    private UserInfoModel userInfoModel;
    /**
     * Tolerance percentage from the intent, shown after the weight. For example, weight "500" and
     * weight_num "5" display as "500 吨  ±5%"; an absent extra shows "null".
     */
    private String weight_num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks the views up inside
        // it; showProcess can be used only after bind.
        setContentView(R.layout.activity_ship_order_good);
        ButterKnife.bind(this);
        cargo_id = getIntent().getStringExtra("cargo_id");
        weight_num=getIntent().getStringExtra("weight_num");
        showProcess.setVisibility(View.VISIBLE);
        //没有评价都是灰色的，不能点击
        List<String> params = new ArrayList<String>();
        // Parameters are "name:value" strings, the form every request in this class uses.
        params.add("access_token:" + getAccessToken());
        // Runs off the main thread. The reply comes back through userhand, which triggers the
        // second request, so the two requests always run in this order.
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));
        // The stars only display scores from the detail reply, so user input is turned off.
        ratingBar.setEnabled(false);
        ratingBar2.setEnabled(false);
        mList = new ArrayList<GridInfo>();
        mList2 = new ArrayList<GridInfo>();
        // Opens the tapped contract image in a zoomable dialog. The grid has no items until the
        // detail reply sets its adapter, so mGridViewAdapter is set whenever this runs.
        ivCDHT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final GridInfo item = (GridInfo) mGridViewAdapter
                        .getItem(position);
                // Entries parsed from an empty array come out as "", so this check keeps them from
                // opening an empty dialog.
                if (!item.getS_contract_file().trim().equals("")) {
                    View imgEntryView = LayoutInflater.from(ShipOrderGoodActivity.this).inflate(
                            R.layout.dialog_photo_entry, null);
                    final AlertDialog dialog = new AlertDialog.Builder(ShipOrderGoodActivity.this).create();
                    MyZoomImageView img1 = (MyZoomImageView) imgEntryView.findViewById(R.id.large_image);
                    Picasso.with(getApplicationContext()).load(item.getS_contract_file()).into(img1);
                    dialog.setView(imgEntryView);
                    dialog.show();
                    // A tap anywhere on the dialog's content closes it.
                    imgEntryView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View paramView) {
                            dialog.cancel();
                        }
                    });
                }
            }
        });
        // Same behaviour for the cargo-owner contract grid, which reads c_contract_file from
        // mGridView2Adapter instead.
        ivHZHT.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final GridInfo item = (GridInfo) mGridView2Adapter
                        .getItem(position);
                if (!item.getC_contract_file().trim().equals("")) {
                    View imgEntryView = LayoutInflater.from(ShipOrderGoodActivity.this).inflate(
                            R.layout.dialog_photo_entry, null);
                    final AlertDialog dialog = new AlertDialog.Builder(ShipOrderGoodActivity.this).create();
                    MyZoomImageView img1 = (MyZoomImageView) imgEntryView.findViewById(R.id.large_image);
                    Picasso.with(getApplicationContext()).load(item.getC_contract_file()).into(img1);
                    dialog.setView(imgEntryView);
                    dialog.show();
                    imgEntryView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View paramView) {
                            dialog.cancel();
                        }
                    });
                }
            }
        });


    }

    /**
     * ButterKnife routes all five action buttons here. Only the stowage (info fee) and contact buttons act.
     */
    @OnClick({R.id.storegeGoodButton, R.id.haveLoadedButton,R.id.haveUnLoadedButton, R.id.rateGooderButton, R.id.ContactGoodUserButton})
    public void onViewClicked(View view) {
        // The three loaded, unloaded and rate ids fall through with no action.
        switch (view.getId()) {
            case R.id.storegeGoodButton:
                // 支付信息费：运单的 deal_id 等随原 Intent 交给支付页
                startActivity(new Intent(this, PayInfoFeeActivity.class).putExtras(getIntent()));
                break;
            case R.id.haveLoadedButton:
                break;
            case R.id.haveUnLoadedButton:
                break;
            case R.id.rateGooderButton:
                break;
            case R.id.ContactGoodUserButton:
                // A non-empty stored "id" selects the call overload that takes mobile, the token
                // and a log event. Otherwise the one-argument static overload runs. Tapping before
                // the detail reply passes mobile as null.
                String uid = new LocalData().GetStringData(this,"id");
                if (!StringHelper.IsEmpty(uid))
                {
                    ShowCallInfo showCallInfo = new ShowCallInfo();
                    showCallInfo.showInfo(ShipOrderGoodActivity.this, mobile, getAccessToken(), AppLogEvent.CARGOPHONE,"");
                } else
                {
                    ShowCallInfo.showInfo(ShipOrderGoodActivity.this);
                }
                break;
        }
    }

    /**
     * The Handler is created while the activity is built on the main thread, so handleMessage runs
     * there and may touch views. 200 means a reply arrived; any other code means none did (a
     * timeout or no network).
     */
    Handler userhand=new Handler(){

      @Override
      public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // Any code other than 200 hides the progress bar and shows a timeout toast.
          if (msg.what == 200) {
              String result = String.valueOf(msg.obj);
              try {
                  JSONObject jsonObject=new JSONObject(result);
                  // getJSONObject and getBoolean throw JSONException if the key is missing or the
                  // wrong type. The catch below then only hides the progress bar.
                  JSONObject resultJson = jsonObject.getJSONObject("result");
                  boolean statusJson = resultJson.getBoolean("status");
                  // When status is false, the toast shows the top-level "msg" and no detail
                  // request is sent.
                  if (statusJson) {
                      userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"),
                              UserInfoModel.class);
                      if (userInfoModel != null) {
                          // Stored before the detail request is sent, so the detail handler can
                          // rely on it having been assigned.
                          bussiness_type = userInfoModel.getBussiness_type();

                          List<String> parames1 = new ArrayList<String>();
                          parames1.add("cargo_id:" + cargo_id);
                          parames1.add("access_token:" + getAccessToken());
                          Log.e("我的运单详情parms===", "cargo_id:" + cargo_id);
                          // The progress bar is left visible here. getMyWayBillDetailHandler hides
                          // it in its finally block once the detail reply with code 200 is
                          // handled.
                          ThreadPoolUtils.execute(new HttpPostThread(
                                  getMyWayBillDetailHandler, APIAdress.DealClass,
                                  APIAdress.MyWayBillDetail, parames1));

                      }
                  } else {
                      Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                  }
              } catch (JSONException e) {
                  e.printStackTrace();
                  showProcess.setVisibility(View.GONE);
              }
              catch (Exception e){
                  e.printStackTrace();
                  showProcess.setVisibility(View.GONE);
              }
          } else {
              showProcess.setVisibility(View.GONE);
              Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
          }

      }
  };


    private Handler getMyWayBillDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 200 is handled. For other codes only the base handleMessage runs below.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // Rebuilt from its string form into a final local, so the click listeners
                        // created further down can still read the image URLs after this method
                        // returns.
                        final JSONObject jsonObject1 = new JSONObject(String.valueOf(resultJson.getJSONObject("info")));


                        // org.json returns the text "null" from getString for a JSON null, which
                        // is why the check compares against that string.
                        if(!jsonObject1.getString("s_contract_file").equals("null")){
                            // Flattens the array text into URLs. For example,
                            // ["a\/1.jpg","a\/2.jpg"] becomes "a\/1.jpg","a\/2.jpg", is split on
                            // commas, and has its backslashes and quotes removed, giving a/1.jpg
                            // and a/2.jpg. An empty array "[]" yields one "" entry. A comma inside
                            // a URL would split that URL in two.
                            String Slist=(jsonObject1.getString("s_contract_file").replace("[", ""))
                                    .replace("]", "");
                            StringBuilder strBuilder = new StringBuilder(Slist);
                            String[] arr = strBuilder.toString().split(",");
                            for (int i = 0; i < arr.length; i++) {
                                String xx = arr[i].replaceAll("\\\\", "")
                                        .replace("\"", "");
                                GridInfo gridInfo = new GridInfo();
                                gridInfo.setS_contract_file(xx);
                                mList.add(gridInfo);
                                // A new adapter over the same growing list is set on each pass.
                                // After the loop the grid shows the last one, which covers every
                                // entry.
                                mGridViewAdapter = new GridViewAdapter(ShipOrderGoodActivity.this, mList);
                                ivCDHT.setAdapter(mGridViewAdapter);
                            }
                            // Queued on the main thread, so handler runs case 1 only after this
                            // method returns and the final adapter is in place.
                            handler.sendEmptyMessage(1);
                        }
                        if(!jsonObject1.getString("c_contract_file").equals("null")){
                            String Slist=(jsonObject1.getString("c_contract_file").replace("[", ""))
                                    .replace("]", "");
                            StringBuilder strBuilder = new StringBuilder(Slist);
                            String[] arr = strBuilder.toString().split(",");
                            for (int i = 0; i < arr.length; i++) {
                                String xx = arr[i].replaceAll("\\\\", "")
                                        .replace("\"", "");
                                GridInfo gridInfo = new GridInfo();
                                gridInfo.setC_contract_file(xx);
                                mList2.add(gridInfo);
                                mGridView2Adapter = new GridView2Adapter(ShipOrderGoodActivity.this, mList2);
                                ivHZHT.setAdapter(mGridView2Adapter);
                            }
                            // Message 3 is the counterpart of 1 for the cargo-owner grid and
                            // mList2.
                            handler.sendEmptyMessage(3);
                        }


                        txtOrderId.setText(jsonObject1.getString("deal_no"));           //运单编号
                        txtOrderStatu.setText(jsonObject1.getString("status_name"));    //单据状态
                        txtTransPrice.setText(jsonObject1.getString("first_money"));    //运费
                        txtGoodName.setText(jsonObject1.getString("cargo_type_name"));  //货物名称
                        // weight is in tonnes; weight_num comes from the intent, not from this
                        // reply.
                        txtGoodDeadWeight.setText(jsonObject1.getString("weight") + " 吨  ±"+weight_num+"%");
                        txtStartPlace.setText(jsonObject1.getString("b_port"));         //起始港
                        txtEndPlace.setText(jsonObject1.getString("e_port"));           //停靠港
                        // Both timestamps are formatted to dates and joined as a range, for
                        // example "2019-03-01 至 2019-03-05" (the dates here are only an example).
                        txtBeginDate.setText(UnitTool.formatTime(jsonObject1.getString("b_time"), "yyyy-MM-dd") + " 至 " + UnitTool.formatTime(jsonObject1.getString("e_time"), "yyyy-MM-dd"));
                        // loss is shown in per mille.
                        tvLoss.setText(jsonObject1.getString("loss") + "‰");
                        zxData.setText(jsonObject1.getString("dock_day") + "天");
                        tvZqMoney.setText(jsonObject1.getString("demurrage"));
                        // Only "0" and "1" are mapped. Any other bond value leaves whatever text
                        // the layout gave the view; pay_type below follows the same rule.
                        if (jsonObject1.getString("bond").equals("0")) {
                            tvBond.setText("无需支付");
                        } else if (jsonObject1.getString("bond").equals("1")) {
                            tvBond.setText("双方支付");
                        }
                        if (jsonObject1.getString("pay_type").equals("0")) {
                            tvJSType.setText("线下结算");
                        } else if (jsonObject1.getString("pay_type").equals("1")) {
                            tvJSType.setText("平台结算");
                        }
                        tvQYJJ.setText(jsonObject1.getString("b_hand_type"));     //起运交接
                        tvMDJJ.setText(jsonObject1.getString("e_hand_type"));     //目的交接

                        tvDW.setText(jsonObject1.getString("demurrage_unit"));    //滞期天数单位

                        // getInt also accepts a numeric string. The score sets the whole number of
                        // stars on the disabled bar.
                        if(!jsonObject1.getString("req_comment_score").equals("null")){   //船东评价
                            ratingBar2.setRating(jsonObject1.getInt("req_comment_score"));
                        }

                        if(!jsonObject1.getString("confirm_comment_score").equals("null")){   //货主评价
                            ratingBar.setRating(jsonObject1.getInt("confirm_comment_score"));
                        }
                        // With no receipt image the view is hidden. Otherwise a 300x300 thumbnail
                        // is loaded and the full image opens in a dialog on tap.
                        if(jsonObject1.getString("loading_image").equals("null")){        //发货单据
                            ivFHD.setVisibility(View.GONE);
                        }else{
                            Picasso.with(ShipOrderGoodActivity.this).load(jsonObject1.getString("loading_image"))
                                    .resize(300,300)
                                    .into(ivFHD);
                        }

                        if(jsonObject1.getString("unloading_image").equals("null")){        //收货单据
                            ivSHD.setVisibility(View.GONE);
                        }else{
                            Picasso.with(ShipOrderGoodActivity.this).load(jsonObject1.getString("unloading_image"))
                                    .resize(300,300)
                                    .into(ivSHD);
                        }

                        txtStorage.setText(jsonObject1.getString("storage"));
                        tvPayType.setText(jsonObject1.getString("freight_show"));
                        tvIncloud.setText(jsonObject1.getString("contain_price"));

                        txtShipName.setText(jsonObject1.getString("name"));
                        txtShipType.setText(jsonObject1.getString("ship_type_name"));
                        txtShipDeadWeight.setText(jsonObject1.getString("deadweight"));
                        tvCKG.setText("船长:"+jsonObject1.getString("length")+"米 船宽:"+jsonObject1.getString("width")+"米 满载吃水:"+
                                jsonObject1.getString("draught")+"米");
                        txtShipBuild.setText(UnitTool.formatTime(jsonObject1.getString("complete_time"), "yyyy-MM-dd"));

                        // bussiness_type comes from userhand. The button text and mobile are set
                        // together, so the button label matches the number it will dial.
                        if (bussiness_type.equals("1")) {
                            ContactGoodUserButton.setText("联系货主");
                            mobile = jsonObject1.getString("c_mobile");

                        } else if(bussiness_type.equals("2")) {
                            ContactGoodUserButton.setText("联系船东");
                            mobile = jsonObject1.getString("s_mobile");
                        }
                        // Reads the URL again from jsonObject1 when tapped. The key was already
                        // read above, so the JSONException path is not reached once this listener
                        // exists. A hidden ivFHD gets no taps.
                        ivFHD.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                View imgEntryView = LayoutInflater.from(ShipOrderGoodActivity.this).inflate(
                                        R.layout.dialog_photo_entry, null);
                                final AlertDialog dialog = new AlertDialog.Builder(ShipOrderGoodActivity.this).create();
                                ImageView img1 = (ImageView) imgEntryView.findViewById(R.id.large_image);
                                try {
                                    Picasso.with(getApplicationContext()).load(jsonObject1.getString("loading_image")).into(img1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dialog.setView(imgEntryView);
                                dialog.show();
                                imgEntryView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View paramView) {
                                        dialog.cancel();
                                    }
                                });
                            }
                        });
                        // Same full-size viewer for the unloading receipt, reading
                        // unloading_image.
                        ivSHD.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                View imgEntryView = LayoutInflater.from(ShipOrderGoodActivity.this).inflate(
                                        R.layout.dialog_photo_entry, null);
                                final AlertDialog dialog = new AlertDialog.Builder(ShipOrderGoodActivity.this).create();
                                ImageView img1 = (ImageView) imgEntryView.findViewById(R.id.large_image);
                                try {
                                    Picasso.with(getApplicationContext()).load(jsonObject1.getString("unloading_image")).into(img1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dialog.setView(imgEntryView);
                                dialog.show();
                                imgEntryView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View paramView) {
                                        dialog.cancel();
                                    }
                                });
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // Runs on success, on a parse failure and when status is false, so the
                    // progress bar is hidden after every reply with code 200.
                    showProcess.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Handles messages for this activity on the main thread. Within this class only 1 and 3 are
     * sent, each after its grid's adapter has been set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 网络异常的提示
                    Toast.makeText(ShipOrderGoodActivity.this, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // Gives mList to the current adapter and redraws the grid; mGridViewAdapter is
                    // non-null because message 1 is sent only after the loop that sets it.
                    mGridViewAdapter.add(mList);
                    mGridViewAdapter.notifyDataSetChanged();
                    Log.e("lists.size", mList.size() + "个");
                    break;
                case 3:
                    // Same as case 1 for the cargo-owner grid, using mList2 and mGridView2Adapter.
                    mGridView2Adapter.add(mList2);
                    mGridView2Adapter.notifyDataSetChanged();
                    Log.e("lists.size", mList2.size() + "个");
                    break;

            }
        }

    };

}
