/*
 * Shows one shipping record, chosen by the "shipping_id" intent extra: a vessel header, a remark,
 * a reservation count and the list of cargo reservations made against it, plus actions to refresh,
 * pause, restart or delete the record. Every server call follows one pattern: a list of
 * "key:value" strings is posted through HttpPostThread on ThreadPoolUtils, and the reply comes
 * back to a dedicated Handler that checks result.status before it changes any view. initView loads
 * the shipping info and the cargo list once, and onResume re-reads the reservation count on each
 * resume. onResume reloads the cargo list only when a child screen has returned refresh=true.
 * Tapping a reservation fetches its deal, and one of two deal handlers, chosen by req_type,
 * decides whether to open ShipOrderGoodActivity with request code 0.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.database.UserInfoDatabase;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.model.DealInfoModel;
import com.example.chemicaltransportation.model.DealModel;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.model.ShippingDetailModel;
import com.example.chemicaltransportation.model.ShippingModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.example.chemicaltransportation.utils.DateToDateNumber;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.example.chemicaltransportation.widget.partcontrol.NVShipHeadControl;
import com.example.chemicaltransportation.widget.partcontrol.NVShipPartInfo;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself listens for the four action texts in cargoInfoControl. The find-cargo
 * button, the header back area and the list rows each get their own anonymous listeners.
 */
public class MyShippingDetailsActivity extends BaseActivity implements View.OnClickListener {
    private NVShipHeadControl userHeadControl;
    private NVShipPartInfo cargoInfoControl;
    private ShippingDetailModel model;
    private HeadTitle headTitle;
    /**
     * Read once from the launching intent and sent with every request. If the extra is absent,
     * Java concatenation puts "shipping_id:null" into each parameter list.
     */
    private String shipping_id;
    /**
     * Holds the last "data" value from the count reply as text, and the handler compares it with
     * "0" as a string.
     */
    private String reqCount;
    private PullToRefreshListView orderListView;
    private ProgressBar loadProcess;
    private RelativeLayout hasDataLinearlayout;
    private LinearLayout noDataLinearlayout;
    /**
     * Replaced as a whole by each successful cargo-list reply. The adapter and the item-click
     * listener read the same list, so index i here is list position i+1, because the
     * pull-to-refresh list counts its header row.
     */
    private List<GoodModel> allData;
    private Context context;
    /**
     * The raw list position of the last tapped row, -1 until a tap. The cargo-list handler
     * restores it only when it is above 0 and refresh is set.
     */
    private int selectedPos = -1;
    private Button findCargo;
    private String uid;
    /**
     * The deal id of the last tapped row. It is set before the deal request is sent and is read by
     * both deal handlers when they open the order screen.
     */
    private String my_deal_id;
    /**
     * refresh is cleared on every row tap and set only from a child screen's "refresh" extra, so
     * onResume reloads the cargo list only after a child asks for it. list comes from the intent
     * and makes both back paths reopen MyAllShipActivity before finishing.
     */
    private boolean refresh,list;
    /**
     * The trimmed location text from the header, captured once shipping info arrives. It stays
     * null until then, so an early find-cargo tap sends a null extra.
     */
    private String shipPortName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shipping_details);
        // initView has to run after setContentView, because it looks up every view by id and fires
        // the first two requests.
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled, so holding the key does not start
        // MyAllShipActivity again and again. Returning true consumes the event, so the default
        // back handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if(list) {
                Intent intent = new Intent(context, MyAllShipActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // uid is read here, not in initView, and SetUserImage reads it when the shipping-info
        // reply arrives. While it is null, the avatar lookup is skipped.
        uid = new LocalData().GetStringData(getApplicationContext(),
                "id");
        List<String> params = new ArrayList<>();
        params.add("shipping_id:" + shipping_id);
        // The count is fetched on every resume because a child screen may have changed the
        // reservations. The request carries no access token, unlike the cargo-list request.
        ThreadPoolUtils.execute(new HttpPostThread(getReqCountHandler, APIAdress.ShippingClass, APIAdress.GetReqCountByShippingId, params));
        // onActivityResult runs before onResume, so the flag is already set here when a child
        // returned refresh=true. The same params object is cleared and refilled with the token
        // added for the cargo-list call.
        if (refresh) {
            params.clear();
            params.add("shipping_id:" + shipping_id);
            params.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(getCargoListHandler, APIAdress.CargoClass,
                    APIAdress.GetCargoListByShippingId, params));
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //TODO: 页面跳转后返回数据后刷新列表
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 0 is handled, and both deal handlers start ShipOrderGoodActivity
            // with 0. A result with closePage=true finishes this screen as well, after refresh has
            // been stored.
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        refresh = data.getBooleanExtra("refresh", false);
                        boolean closePage = data.getBooleanExtra("closePage", false);
                        if (closePage) {
                            finish();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        userHeadControl = (NVShipHeadControl) findViewById(R.id.userHeadControl);
        cargoInfoControl = (NVShipPartInfo) findViewById(R.id.cargoInfoControl);
        hasDataLinearlayout = (RelativeLayout) findViewById(R.id.hasDataLinearlayout);
        orderListView = (PullToRefreshListView) findViewById(R.id.orderListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);
        findCargo = (Button) findViewById(R.id.findCargo);
        context = this;
        // The four action texts share this activity's onClick, which tells them apart by view id.
        cargoInfoControl.txtRefresh.setOnClickListener(this);
        cargoInfoControl.txtPause.setOnClickListener(this);
        cargoInfoControl.txtDelete.setOnClickListener(this);
        cargoInfoControl.txtStart.setOnClickListener(this);
        findCargo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ScreenManager's popAllActivity is called before HighQualityGoodActivity starts.
                // The port name passed along is whatever the shipping-info handler last put in the
                // header.
                ScreenManager.getScreenManager().popAllActivity();
                Intent intent = new Intent(getApplicationContext(), HighQualityGoodActivity.class);
                intent.putExtra("ship_port_name", shipPortName);
                startActivity(intent);
            }
        });

        //TODO:获取进入该页面时传递的船盘ID
        Intent intent = getIntent();
        // shipping_id and list must be read before any of the requests and listeners below use
        // them.
        shipping_id = intent.getStringExtra("shipping_id");
        list = intent.getBooleanExtra("list", false);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        // clearBackEvent is called before a back action is set that mirrors onKeyDown: with list
        // set, reopen MyAllShipActivity, then finish.
        headTitle.clearBackEvent();
        headTitle.getBackLinearLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list) {
                    Intent intent = new Intent(context, MyAllShipActivity.class);
                    startActivity(intent);
                }
                //添加返回button事件
                finish();
            }
        });
        // TODO:列表点击事件
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts the list's header row, so position 1 maps to allData index 0.
                // For example, a tap on the third reservation gives position 3 and reads
                // allData.get(2).
                GoodModel model = allData.get(position - 1);
                selectedPos = position;
                // Cleared so that onResume, after the child screen closes, reloads the cargo list
                // only if the child returns refresh=true.
                refresh = false;
                DealModel dealModel = null;
                try {
                    // The deal JSON is embedded in each GoodModel. A missing deal or a null
                    // req_type throws here and lands in the catch, which shows the "cannot view"
                    // toast.
                    dealModel = JsonHelper.fromJsonToJava((JSONObject) model.getDeal(), DealModel.class);
                    my_deal_id = dealModel.getId();
                    // req_type "s" routes the reply to getGooderDealInfoHandler, and any other
                    // value routes it to getMyDealInfoHandler. Both send the same GetDeal request;
                    // only the reply handling differs.
                    if (dealModel.getReq_type().equalsIgnoreCase("s")) {
                        List<String> params = new ArrayList<String>();
                        params.add("deal_id:" + my_deal_id);
                        params.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(getGooderDealInfoHandler, APIAdress.DealClass, APIAdress.GetDeal, params));
                    } else {
                        List<String> params = new ArrayList<String>();
                        params.add("deal_id:" + my_deal_id);
                        params.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(getMyDealInfoHandler, APIAdress.DealClass, APIAdress.GetDeal, params));
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "该预约信息有误,无法查看!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // TODO:设置ListView加载动画提示
        //下拉刷新
        orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The arguments (true, false) select the labels of the top loading layout only.
        ILoadingLayout startLabels = orderListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The spinner is hidden again in the finally block of getCargoListHandler once the
                // list reply arrives.
                loadProcess.setVisibility(View.VISIBLE);
                List<String> params = new ArrayList<>();
                params.add("shipping_id:" + shipping_id);
                params.add("access_token:" + getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(getCargoListHandler, APIAdress.CargoClass,
                        APIAdress.GetCargoListByShippingId, params));
                // The reservation count is refetched alongside the list, so the two agree after a
                // pull. It uses its own parameter list without a token.
                ArrayList<String> parames = new ArrayList<>();
                parames.add("shipping_id:" + shipping_id);
                ThreadPoolUtils.execute(new HttpPostThread(getReqCountHandler, APIAdress.ShippingClass, APIAdress.GetReqCountByShippingId, parames));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // These are the initial loads. Shipping info fills the header and the pause/start buttons,
        // and the cargo list fills the reservations. Only the cargo-list request carries the
        // access token.
        ArrayList<String> params = new ArrayList<>();
        params.add("shipping_id:" + shipping_id);
        ThreadPoolUtils.execute(new HttpPostThread(getShippingInfoHandler, APIAdress.ShippingClass, APIAdress.GetShippingInfo, params));
        ArrayList<String> params1 = new ArrayList<>();
        params1.add("shipping_id:" + shipping_id);
        params1.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getCargoListHandler, APIAdress.CargoClass,
                APIAdress.GetCargoListByShippingId, params1));
    }

    @Override
    public void onClick(View view) {
        // One list is shared by the three direct actions, and each case clears it and adds the id
        // and token before posting.
        ArrayList<String> params = new ArrayList<>();
        switch (view.getId()) {
            case R.id.txtRefresh:
                params.clear();
                params.add("shipping_id:" + shipping_id);
                params.add("access_token:" + getAccessToken());
                // A successful refresh makes refreshShippingInfoHandler reload the shipping info,
                // so the header shows the server's new values.
                ThreadPoolUtils.execute(new HttpPostThread(refreshShippingInfoHandler, APIAdress.ShippingClass, APIAdress.RefreshShipping, params));
                break;
            case R.id.txtPause:
                params.clear();
                params.add("shipping_id:" + shipping_id);
                params.add("access_token:" + getAccessToken());
                // Pause and start only flip the button pair in their handlers; they do not reload
                // the header.
                ThreadPoolUtils.execute(new HttpPostThread(stopShippingInfoHandler, APIAdress.ShippingClass, APIAdress.StopShipping, params));
                break;
            case R.id.txtStart:
                params.clear();
                params.add("shipping_id:" + shipping_id);
                params.add("access_token:" + getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(startShippingInfoHandler, APIAdress.ShippingClass, APIAdress.StartShipping, params));
                break;
            case R.id.txtDelete:
                // Delete asks for confirmation first. The request is sent only from the positive
                // button, and deleteShippingInfoHandler finishes the activity on success.
                BaseDialog dialog = BaseDialogManager.getInstance(context);
                dialog.setMessage("您确认要删除该船盘吗?");
                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<String> params = new ArrayList<>();
                        params.add("shipping_id:" + shipping_id);
                        params.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(deleteShippingInfoHandler, APIAdress.ShippingClass, APIAdress.DeleteShipping, params));
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Handlers created here bind to the main looper, so handleMessage runs on the UI thread and
     * can update views. Only a message with what 200 is parsed, expecting result.status and then
     * result.info.shipping and result.info.ship. A false status leaves the header unchanged.
     */
    private Handler getShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    JSONObject jsonObject = jsonObject1.getJSONObject("result");
                    boolean statusJson = jsonObject.getBoolean("status");
                    if (statusJson) {
                        JSONObject info = (JSONObject) jsonObject.get("info");
                        ShippingModel shippingModel =
                                JsonHelper.fromJsonToJava((JSONObject) info.get("shipping"), ShippingModel.class);
                        BoatModel boatModel =
                                JsonHelper.fromJsonToJava((JSONObject) info.get("ship"), BoatModel.class);
                        // The parsed ship and shipping parts are kept together in the model field.
                        model = new ShippingDetailModel();
                        model.setShipModel(boatModel);
                        model.setShippingModel(shippingModel);
                        userHeadControl.txtShipName.setText(boatModel.getName());
                        userHeadControl.txtShipWeight.setText(boatModel.getDeadweight() + "吨");
                        //TODO:设置用户头像
                        SetUserImage(userHeadControl.userImage);
                        // The location text is chosen in order: n_port when it is non-null;
                        // otherwise parent name, a space, then n_port_name when the parent name is
                        // non-empty; otherwise n_port_name alone. For example, with n_port null,
                        // parent "A" and name "B", the text is "A B".
                        String nPortName = shippingModel.getN_port();
                        if (nPortName != null) {
                            userHeadControl.txtLocation.setText(nPortName);
                        } else if (shippingModel.getParent_n_port_name() != null && !shippingModel.getParent_n_port_name().equalsIgnoreCase("")) {
                            userHeadControl.txtLocation.setText(shippingModel.getParent_n_port_name() + " " + shippingModel.getN_port_name());
                        } else {
                            userHeadControl.txtLocation.setText(shippingModel.getN_port_name());
                        }
                        //设置发布该船盘城市的名字
                        shipPortName=userHeadControl.txtLocation.getText().toString().trim();
                        //设置详细地址
                        userHeadControl.txtLocationDetail.setText(shippingModel.getN_port_address());
                        //设置日期
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // n_time holds seconds, and multiplying by 1000 gives the milliseconds
                        // SimpleDateFormat expects; "1000" becomes 1000000 ms. A null or empty
                        // time leaves txtDate as it was. Non-numeric text throws
                        // NumberFormatException, which the catch below swallows, skipping the rest
                        // of the header.
                        String ctime = shippingModel.getN_time();
                        if (ctime != null && !ctime.equals("")) {
                            long data = Long.parseLong(ctime) * 1000;
                            String time = simpleDateFormat.format(data);
                            userHeadControl.txtDate.setText(time);
                        }
                        // day_num 3, for example, shows as "±3天".
                        userHeadControl.txtDateRange.setText("±" + shippingModel.getDay_num() + "天");
                        userHeadControl.txtDateFlag.setVisibility(View.VISIBLE);
                        userHeadControl.txtDateFlag.setText(shippingModel.getShow_time());
                        // A null or empty remark hides the remark block and its divider together.
                        if (shippingModel.getRemark() != null && !shippingModel.getRemark().equalsIgnoreCase("")) {
                            cargoInfoControl.bottomLine.setVisibility(View.VISIBLE);
                            cargoInfoControl.showRemarkLinearlayout.setVisibility(View.VISIBLE);
                            cargoInfoControl.txtSayCargo.setText(shippingModel.getRemark());
                        } else {
                            cargoInfoControl.bottomLine.setVisibility(View.GONE);
                            cargoInfoControl.showRemarkLinearlayout.setVisibility(View.GONE);
                        }
                        //判断是否停运
                        if (shippingModel.getIs_stop() != null && shippingModel.getIs_stop().equalsIgnoreCase("0")) {
                            cargoInfoControl.txtStart.setVisibility(View.GONE);
                            cargoInfoControl.txtPause.setVisibility(View.VISIBLE);
                        } else {
                            cargoInfoControl.txtPause.setVisibility(View.GONE);
                            cargoInfoControl.txtStart.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Reads result.data as a string. "0" hides the count block and shows the no-order text, while
     * any other value, such as "3", shows that number. The test is textual, so "00" counts as
     * non-zero.
     */
    private Handler getReqCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    boolean statusJson = jsonObject1.getBoolean("status");
                    if (statusJson) {
                        reqCount = jsonObject1.getString("data");
                        if (!reqCount.equalsIgnoreCase("0")) {
                            cargoInfoControl.hasOrderLinearlayout.setVisibility(View.VISIBLE);
                            cargoInfoControl.txtCount.setText(reqCount);
                            cargoInfoControl.txtNoOrder.setVisibility(View.GONE);
                        } else {
                            cargoInfoControl.hasOrderLinearlayout.setVisibility(View.GONE);
                            cargoInfoControl.txtNoOrder.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Looks the current user up by uid in the local UserInfoDatabase, and leaves the view
     * untouched when uid is empty or no record exists. A URL shorter than 2 characters uses a
     * bundled drawable: user, or girl_l when sex is "2". Otherwise AsynImageLoader loads the URL,
     * with userImg passed as its third argument.
     */
    private void SetUserImage(CircleImageView imageView) {
        if (uid != null && !StringHelper.IsEmpty(uid)) {
            UserInfoDatabase userInfoDatabase = new UserInfoDatabase(
                    getApplicationContext());
            UserInfoModel userInfoModel = userInfoDatabase.Get(uid);
            if (userInfoModel != null) {
                String imageUrl = userInfoModel.getImage_url();
                int userImg = R.drawable.user;
                if (imageUrl.length() < 2) {
                    if (userInfoModel.getSex().equals("2")) {
                        userImg = R.drawable.girl_l;
                    }
                    imageView.setImageResource(userImg);
                } else {
                    AsynImageLoader asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView, imageUrl, userImg);
                }
            }
        }
    }

    /**
     * Handles deals whose req_type is "s". Statuses "8" and "9" stop with the waybill-cancelled
     * toast before the cargo is parsed. The cargo's e_time is then compared with
     * DateToDateNumber.getDateNumber(): a smaller value shows the expired toast, otherwise
     * ShipOrderGoodActivity opens with order_type "shipping_order" whatever the other status. A
     * false status shows the cancelled toast.
     */
    Handler getGooderDealInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        DealInfoModel dealInfoModel = JsonHelper.fromJsonToJava(resultJson, DealInfoModel.class);
                        if (dealInfoModel != null) {
                            DealModel dealModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getDeal(), DealModel.class);
                            if ((dealModel.getDeal_status().equalsIgnoreCase("8") || dealModel.getDeal_status().equalsIgnoreCase("9"))) {
                                Toast.makeText(getApplicationContext(), "运单已取消!", Toast.LENGTH_SHORT).show();
                                // Returning here skips super.handleMessage, which does nothing in
                                // the base Handler, so nothing is lost.
                                return;
                            }
                            GoodModel goodModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo(), GoodModel.class);
                            long currentDateLong = DateToDateNumber.getDateNumber();
                            // Uses the same e_time against getDateNumber comparison as the row
                            // binding in getView, so the list and this check agree on expiry.
                            long reqDateLong = Long.parseLong(goodModel.getE_time());
                            if (reqDateLong < currentDateLong) {
                                Toast.makeText(getApplicationContext(), "该预约已过期!", Toast.LENGTH_SHORT).show();
                            } else {
                                //表示未取消
                                Intent intent = new Intent(getApplicationContext(), ShipOrderGoodActivity.class);
                                intent.putExtra("order_type", "shipping_order");
                                intent.putExtra("deal_id", my_deal_id);
                                intent.putExtra("from_page", "order_page");
                                startActivityForResult(intent, 0);
                            }
                        }
                    } else {
                        // TODO:提示没有预约信息
                        Toast.makeText(getApplicationContext(), "预约已取消!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Handles every deal whose req_type is not "s". It applies the same cancelled and expiry
     * checks as getGooderDealInfoHandler, then reacts to the status itself: "2" and "11" only show
     * a toast, "0" opens the order screen with order_type "my_order", and any other status does
     * nothing visible.
     */
    Handler getMyDealInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        DealInfoModel dealInfoModel = JsonHelper.fromJsonToJava(resultJson, DealInfoModel.class);
                        if (dealInfoModel != null) {
                            DealModel dealModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getDeal(), DealModel.class);
                            if ((dealModel.getDeal_status().equalsIgnoreCase("8") || dealModel.getDeal_status().equalsIgnoreCase("9"))) {
                                Toast.makeText(getApplicationContext(), "运单已取消!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            GoodModel goodModel = JsonHelper.fromJsonToJava((JSONObject) dealInfoModel.getCargo(), GoodModel.class);
                            long currentDateLong = DateToDateNumber.getDateNumber();
                            long reqDateLong = Long.parseLong(goodModel.getE_time());
                            if (reqDateLong < currentDateLong) {
                                Toast.makeText(getApplicationContext(), "该预约已过期!", Toast.LENGTH_SHORT).show();
                            } else {
                                String fee = dealModel.getDeal_fee();
                                // The fee is parsed before the status checks. A non-numeric fee
                                // therefore ends in the catch below with no toast and no
                                // navigation, even for status "0".
                                double doubleFee = Double.parseDouble(fee);
                                String msgInfo = "";
                                // For example, status "2" with fee "5.0" shows "预约已取消,信息费已退回!",
                                // and status "11" with fee "0" shows "预约已过期!".
                                if (dealModel.getDeal_status().equalsIgnoreCase("2") || dealModel.getDeal_status().equalsIgnoreCase("11")) {
                                    if (dealModel.getDeal_status().equalsIgnoreCase("2")) {
                                        msgInfo = "预约已取消";
                                        if (doubleFee > 0) {
                                            msgInfo = msgInfo + ",信息费已退回!";
                                        } else {
                                            msgInfo = msgInfo + "!";
                                        }
                                    }
                                    if (dealModel.getDeal_status().equalsIgnoreCase("11")) {
                                        msgInfo = "预约已过期";
                                        if (doubleFee > 0) {
                                            msgInfo = msgInfo + ",信息费已退回!";
                                        } else {
                                            msgInfo = msgInfo + "!";
                                        }
                                    }
                                    Toast.makeText(getApplicationContext(), msgInfo, Toast.LENGTH_SHORT).show();
                                }
                                // Only status "0" opens ShipOrderGoodActivity; a status such as
                                // "1" falls through both blocks silently.
                                if (dealModel.getDeal_status().equalsIgnoreCase("0")) {
                                    Intent intent = new Intent(getApplicationContext(), ShipOrderGoodActivity.class);
                                    intent.putExtra("order_type", "my_order");
                                    intent.putExtra("deal_id", my_deal_id);
                                    intent.putExtra("from_page", "order_page");
                                    startActivityForResult(intent, 0);
                                }
                            }
                        }
                    } else {
                        // TODO:提示没有预约信息
                        Toast.makeText(getApplicationContext(), "预约已取消!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Expects result.data to be a JSON array. A non-empty array builds a fresh adapter, replacing
     * the previous one instead of updating it. An empty array, non-array data or a false status
     * all show the no-data layout.
     */
    Handler getCargoListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Object object = resultJson.get("data");
                        if (object instanceof JSONArray) {
                            allData = JsonHelper.fromJsonToJava((JSONArray) object, GoodModel.class);
                            if (allData != null && allData.size() > 0) {
                                hasDataLinearlayout.setVisibility(View.VISIBLE);
                                noDataLinearlayout.setVisibility(View.GONE);
                                ShowOrderItemViewAdapter adapter = new ShowOrderItemViewAdapter(context, allData);
                                orderListView.setAdapter(adapter);
                                // selectedPos is a raw position that includes the header row, and
                                // setSelection on the refreshable ListView counts that header too.
                                // The position is restored only after a child screen asked for a
                                // refresh.
                                if (refresh && selectedPos > 0) {
                                    orderListView.getRefreshableView().setSelection(selectedPos);
                                }
                            } else {
                                hasDataLinearlayout.setVisibility(View.GONE);
                                noDataLinearlayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            hasDataLinearlayout.setVisibility(View.GONE);
                            noDataLinearlayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hasDataLinearlayout.setVisibility(View.GONE);
                        noDataLinearlayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // TODO:刷新完成后停止加载动画
                    orderListView.onRefreshComplete();
                    loadProcess.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * On success it shows a toast and re-requests shipping info without a token, so
     * getShippingInfoHandler repaints the header. A false status only shows the failure toast.
     */
    private Handler refreshShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(context, "船盘信息刷新成功!", Toast.LENGTH_SHORT).show();
                        ArrayList<String> params = new ArrayList<>();
                        params.add("shipping_id:" + shipping_id);
                        ThreadPoolUtils.execute(new HttpPostThread(getShippingInfoHandler, APIAdress.ShippingClass, APIAdress.GetShippingInfo, params));
                    } else {
                        Toast.makeText(getApplicationContext(), "刷新船盘信息失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * On success it flips the buttons locally to show Start, matching how getShippingInfoHandler
     * treats a non-"0" is_stop, without refetching.
     */
    private Handler stopShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        cargoInfoControl.txtPause.setVisibility(View.GONE);
                        cargoInfoControl.txtStart.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "该船盘已暂停!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "船盘暂停失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The mirror of the stop handler: on success Pause is shown and Start hidden, as
     * getShippingInfoHandler does for is_stop "0".
     */
    private Handler startShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        cargoInfoControl.txtPause.setVisibility(View.VISIBLE);
                        cargoInfoControl.txtStart.setVisibility(View.GONE);
                        Toast.makeText(context, "该船盘已开启!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "船盘开启失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Only a true status finishes the activity. Any failure keeps the screen open with a toast or
     * a logged exception.
     */
    private Handler deleteShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(context, "该船盘已删除!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, "船盘删除失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * ListView每一项货源内容布局adapter
     */
    public final class ShowOrderItemViewAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        List<GoodModel> data;

        /**
         * The list is held by reference, so the count follows whatever list the cargo handler
         * passed in.
         */
        public ShowOrderItemViewAdapter(Context context, List<GoodModel> models) {
            this.data = models;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        /**
         * The item id is just the position; onItemClick indexes allData directly instead of using
         * it.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // New rows are inflated without a parent. Visibility settings that are the same for
            // every row are applied only once here, and per-row values are set on each bind below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_version_cargo_item, null);
                holder = new Holder();
                //TODO:货名、吨位、始发地、目的地、运价、价格单位、联系货主按钮
                holder.txtGoodName = (TextView) convertView.findViewById(R.id.txtGoodName);
                holder.txtGoodCount = (TextView) convertView.findViewById(R.id.txtGoodCount);
                holder.txtDateFlag = (TextView) convertView.findViewById(R.id.txtDateFlag);
                holder.txtBeginPlace = (TextView) convertView.findViewById(R.id.txtBeginPlace);
                holder.txtEndPlace = (TextView) convertView.findViewById(R.id.txtEndPlace);
                holder.txtGoodPrice = (TextView) convertView.findViewById(R.id.txtGoodPrice);
                holder.txtGoodUnit = (TextView) convertView.findViewById(R.id.txtGoodUnit);
                holder.txtGoodDate = (TextView) convertView.findViewById(R.id.txtGoodDate);
                holder.txtGoodDateRange = (TextView) convertView.findViewById(R.id.txtGoodDateRange);
                holder.callGooder = (Button) convertView.findViewById(R.id.callGooder);
                holder.hasOrderLinearlayout = (LinearLayout) convertView.findViewById(R.id.hasOrderLinearlayout);
                holder.txtNoOrder = (TextView) convertView.findViewById(R.id.txtNoOrder);
                holder.operationLinkLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinkLinearlayout);
                holder.operationLinearlayout = (LinearLayout) convertView.findViewById(R.id.operationLinearlayout);
                holder.hasOrderLinearlayout.setVisibility(View.GONE);
                holder.txtNoOrder.setVisibility(View.GONE);
                holder.operationLinkLinearlayout.setVisibility(View.GONE);
                holder.operationLinearlayout.setVisibility(View.VISIBLE);
                holder.callGooder.setText("联系货主");
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final GoodModel model = data.get(position);
            holder.txtGoodName.setText(model.getName());
            // A weight of exactly "随船装" is shown as is; any other value gets the ton suffix, so
            // "500" becomes "500吨".
            if (model.getShow_weight().equalsIgnoreCase("随船装")) {
                holder.txtGoodCount.setText(model.getShow_weight());
            } else {
                holder.txtGoodCount.setText(model.getShow_weight() + "吨");
            }
            Object object = model.getDeal();
            // Cleared first because a recycled row would otherwise keep the previous row's flag. A
            // deal without req_time_fomation leaves the flag empty.
            holder.txtDateFlag.setText("");
            if (object != null && (object instanceof JSONObject)) {
                try {
                    JSONObject jsonObject = (JSONObject) object;
                    holder.txtDateFlag.setText(jsonObject.getString("req_time_fomation"));
                } catch (JSONException jsonException) {
                    //异常
                }
            }
            //TODO：价格处理
            String price = model.getPrice();
            // A price that parses to 0, such as "0" or "0.00", shows "面议" and hides the unit. Any
            // other value, such as "120", shows "120元" followed by price_unit.
            double doublePrice = Double.parseDouble(price);
            if (doublePrice == 0) {
                holder.txtGoodPrice.setText("面议");
                holder.txtGoodUnit.setVisibility(View.GONE);
            } else {
                holder.txtGoodPrice.setText(model.getPrice() + "元");
                holder.txtGoodUnit.setVisibility(View.VISIBLE);
                holder.txtGoodUnit.setText(model.getPrice_unit());
            }
            holder.txtGoodDate.setText(UnitTool.formatTime(
                    model.getB_time(), "yyyy-MM-dd"));
            holder.txtGoodDateRange.setText("±" + model.getDay_num() + "天");

            // e_time is parsed once here and compared with getDateNumber inside the try below to
            // decide whether the reservation is still current.
            long reqDateLong = Long.parseLong(model.getE_time());
            //TODO:格式化始发地信息和目的地信息
            UnitTool.setLine(model, holder.txtBeginPlace, holder.txtEndPlace);
            long currentDateLong = DateToDateNumber.getDateNumber();
            try {
                // A row without a deal object still reaches the contact-button setup, because the
                // check below requires a non-null dealModel.
                DealModel dealModel = JsonHelper.fromJsonToJava((JSONObject) model.getDeal(), DealModel.class);
                //如果该条预约还未过期
                if (reqDateLong >= currentDateLong && dealModel != null) {
                    String dealStatus = dealModel.getDeal_status();
                    if (dealModel.getReq_type().equalsIgnoreCase("s")) {
                        switch (dealStatus) {
                            case "0":
                                break;
                            case "1":
                                break;
                            case "2":
                                break;
                            case "3":
                                break;
                            case "4":
                                break;
                            case "8"://取消
                                break;
                            case "9":
                                break;
                            case "11"://过期
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (dealStatus) {
                            case "0":
                                break;
                            case "1":
                                break;
                            case "2":
                                if (model.getIs_delete().equalsIgnoreCase("0") && model.getIs_deal().equalsIgnoreCase("false")) {
                                }
                                break;
                            case "3":
                                break;
                            case "4":
                                break;
                            case "8"://取消
                                break;
                            case "9":
                                break;
                            case "11"://过期
                                break;
                            default:
                                break;
                        }
                    }
                }
                //联系货主按钮的点击事件
                holder.callGooder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //拨打货主电话
                        try {
                            // 取得货主电话
                            Object object = model.getUser();
                            if (object != null && (object instanceof JSONObject)) {
                                final String mobile = ((JSONObject) object).getString("mobile");
                                // 电话号码不为空
                                if (mobile != null && !mobile.equalsIgnoreCase("")) {
                                    BaseDialog dialog = BaseDialogManager.getInstance(context);
                                    //如果有后台给予的货主信息，直接拨打给货主
                                    if (model.getA_cargo_owner_name() != null && !model.getA_cargo_owner_name().trim().equalsIgnoreCase("") && model.getA_cargo_owner_mobile() != null && !model.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")) {
                                        String msg = "货主  " + model.getA_cargo_owner_name() + "\n" + model.getA_cargo_owner_mobile();
                                        dialog.setMessage(msg);
                                    } else {
                                        dialog.setMessage(mobile);
                                    }
                                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent;
                                            //如果有后台给予的货主信息，直接拨打给货主
                                            if (model.getA_cargo_owner_name() != null && !model.getA_cargo_owner_name().trim().equalsIgnoreCase("") && model.getA_cargo_owner_mobile() != null && !model.getA_cargo_owner_mobile().trim().equalsIgnoreCase("")) {
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in; it does not place the call and needs no
                                                // call permission.
                                                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getA_cargo_owner_mobile()));
                                            } else {
                                                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                                            }
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                    // 提示电话号码不存在
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "该货主没有预留联系方式!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // 提示电话号码不存在
                                Toast.makeText(getApplicationContext(),
                                        "该货主没有预留联系方式!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Any exception while parsing the deal is logged, and the row is still returned with
            // the fields bound so far.
            return convertView;
        }

        /**
         * Caches the row's view lookups, so findViewById runs only when a row is first inflated.
         */
        private class Holder {
            Button callGooder;//联系货主按钮
            //TODO:货主信息item
            TextView txtGoodName, txtGoodCount, txtDateFlag, txtBeginPlace, txtEndPlace, txtGoodPrice, txtGoodUnit, txtGoodDate, txtGoodDateRange;
            LinearLayout operationLinearlayout, operationLinkLinearlayout;

            TextView txtNoOrder;//未预约
            LinearLayout hasOrderLinearlayout;
        }
    }
}
