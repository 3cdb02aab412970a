/*
 * Shows one shipping listing, chosen by the shipping_id intent extra, with a paged pull-to-refresh
 * list of cargo offers under it. Loading runs as a chain on the main thread. getSearchList sets
 * pageIndex and posts the listing request. getShippingInfoHandler fills the header, stores ship_id
 * and n_port, and then posts the cargo request. getRecommandListHandler either rebuilds goodData
 * for page 1 or appends to it. The fields pageIndex, goodData and order are shared across these
 * steps, and a sort popup, edit, refresh and delete actions, and the row adapter all feed back
 * into them.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.DialgListViewAdapterWhite;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.controller.newframework.modules.change.GoodsDetailActivity;
import com.example.chemicaltransportation.database.UserInfoDatabase;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AppLogEvent;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.utils.ShowCallInfo;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.example.chemicaltransportation.widget.CustomDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick picks the action by view id for every view
 * registered in init.
 */
public class ShippingDetailActivity extends BaseActivity implements View.OnClickListener {					//船盘详情
    //船盘详情（头部）
    @BindView(R.id.txtShipName)
    TextView txtShipName;
    @BindView(R.id.txtShipWeight)
    TextView txtShipWeight;
    @BindView(R.id.txtShipType)
    TextView txtShipType;
    @BindView(R.id.txtPosition)
    TextView txtPosition;
    @BindView(R.id.txtShipDate)
    TextView txtShipDate;
    @BindView(R.id.txtShipDateRange)
    TextView txtShipDateRange;

    //船基本信息
    @BindView(R.id.tvWeightWant)
    TextView tvWeightWant;
    @BindView(R.id.tvPC)
    TextView tvPC;
    @BindView(R.id.tvGoogs)
    TextView tvGoogs;
    @BindView(R.id.tvBZ)
    TextView tvBZ;
    @BindView(R.id.llMore)
    LinearLayout llMore;
    @BindView(R.id.ivJT)
    ImageView ivJT;
    @BindView(R.id.llShow)
    LinearLayout llShow;

    private String shipping_id;										            //船盘id
    private String ship_id;														//船id
    /**
     * This is the sort key picked in the popup. It stays null until a choice is made, and the
     * cargo request then sends an empty order value.
     */
    private String order;
    private String shipPortName,n_port;
    /**
     * Read from LocalData in init and read again when a row's phone icon is tapped. SetUserImage
     * and the call button check it for emptiness.
     */
    private String uid;
    private PullToRefreshListView goodListView;

    private LinearLayout brainSortLinearlayout;									//布局,智能排序
    private LinearLayout noDataLinearlayout;									//布局,无数据

    private TextView txtShow;													//智能排序显示文字
    private PopupWindow popupWindow;											//弹窗

    private DialgListViewAdapterWhite adapter;
    private ArrayList<DialgItemModel> data;
    private ListView searchListView;

    private ProgressBar loadProcess;

    private Button findCargo;
    private RelativeLayout hasDataLinearlayout;
    private RelativeLayout mokeRelative;
    private ShowRecommandItemViewAdapter showRecommandItemViewAdapter;
    private List<GoodModel> goodData;											//数据
    /**
     * PAGESIZE is sent as the max parameter, and pageIndex is the 1-based page number that the
     * cargo request sends.
     */
    private final int PAGESIZE = 10;
    private int pageIndex = 1;

    //修改、刷新、删除
    @BindView(R.id.txtChange)
    TextView txtChange;
    private TextView txtRefresh, txtDelete;

    private Context mContext = this;											//上下文
    private CustomDialog.Builder ibuilder;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView because the fields are looked up in that
        // layout. llMore starts hidden and only onViewClicked toggles it.
        setContentView(R.layout.activity_shipping_detail);
        ButterKnife.bind(this);
        llMore.setVisibility(View.GONE);
        init();
    }

    private void init() {
        //初始化
        uid = new LocalData().GetStringData(getApplicationContext(), "id");
        brainSortLinearlayout = (LinearLayout) findViewById(R.id.brainSortLinearlayout);
        goodListView = (PullToRefreshListView) findViewById(R.id.goodListView);

        txtShow = (TextView) findViewById(R.id.txtShow);
        mokeRelative = (RelativeLayout) findViewById(R.id.mokeRelative);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);

        brainSortLinearlayout.setOnClickListener(this);
        mokeRelative.setOnClickListener(this);

        hasDataLinearlayout = (RelativeLayout) findViewById(R.id.hasDataLinearlayout);
        noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);
        findCargo = (Button) findViewById(R.id.findCargo);

        txtChange.setOnClickListener(this);

        txtRefresh = (TextView) findViewById(R.id.txtRefresh);
        txtRefresh.setOnClickListener(this);

        txtDelete = (TextView) findViewById(R.id.txtDelete);
        txtDelete.setOnClickListener(this);

        findCargo.setOnClickListener(new View.OnClickListener() {								//找货主
            @Override
            public void onClick(View view) {

                // Closes the activities tracked by ScreenManager before opening NewFrameActivity,
                // so the new screen does not sit on top of them.
                ScreenManager.getScreenManager().popAllActivity();
                Intent intent = new Intent(getApplicationContext(), NewFrameActivity.class);
                intent.putExtra("ship_port_name", shipPortName);
                startActivity(intent);

            }
        });

        // The id must be read before PullListViewFresh runs, because that method's first
        // getSearchList(1) sends it in the request.
        shipping_id = getIntent().getStringExtra("shipping_id");
        goodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), NeedStowageActivity.class);
                intent.putExtra("shipping_id", shipping_id);
                // The pull-to-refresh list counts its own header as position 0, so row n maps to
                // goodData index n - 1. For example, tapping position 1 opens the first cargo.
                intent.putExtra("cargo_id", goodData.get(position - 1).getId());
                startActivity(intent);
            }
        });

        PullListViewFresh();

    }

    private void PullListViewFresh() {
        // BOTH enables pulling down to reload and pulling up to load the next page. The two label
        // proxies set the texts shown at the top and at the bottom.
        goodListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = goodListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");
        startLabels.setRefreshingLabel("正在加载数据...");
        startLabels.setReleaseLabel("放开刷新数据");
        ILoadingLayout endLabels = goodListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");
        endLabels.setRefreshingLabel("正在加载数据...");
        endLabels.setReleaseLabel("放开刷新数据");

        goodListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull down always restarts at page 1, which makes getSearchList drop goodData
                // so the next result replaces the list.
                getSearchList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request. If the server then reports no more
                // data, getRecommandListHandler lowers it again.
                pageIndex += 1;
                getSearchList(pageIndex);
            }
        });

        getSearchList(1);
    }

    /**
     * Every load, including a next-page pull, first fetches the listing again. The cargo request
     * that follows reads pageIndex and order at that point. For example, pulling up from page 1
     * sets pageIndex to 2, the info reply sends page:2, and the rows are appended. Setting
     * goodData to null for page 1 makes the list handler build a new adapter instead of appending.
     */
    private void getSearchList(int index) {
        pageIndex = index;
        if (index == 1)
            goodData = null;
        ArrayList<String> parames = new ArrayList<>();

        parames.add("shipping_id:" + shipping_id);
        parames.add("source:" + 1);
        parames.add("access_token:" + getAccessToken());

        // HttpPostThread runs on the pool and reports to getShippingInfoHandler, which only acts
        // on messages whose what is 200.
        ThreadPoolUtils.execute(new HttpPostThread(getShippingInfoHandler, APIAdress.ShippingClass, APIAdress.ShippingIsOrder, parames));
    }

    @Override
    public void onClick(View view) {
        // Only views given this listener in init reach these cases.
        switch (view.getId()) {
            // Tapping mokeRelative closes an open sort popup and hides mokeRelative. Otherwise the
            // tap does nothing.
            case R.id.mokeRelative:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    mokeRelative.setVisibility(View.GONE);
                }
                break;
            case R.id.showAllGoods:
                Intent intent = new Intent(getApplicationContext(), HighQualityGoodActivity.class);            // 全程好货

                startActivity(intent);
                break;
            case R.id.txtOrders:    // 预约记录
                Intent intentOrders = new Intent(getApplicationContext(), MyShippingDetailsActivity.class);
                intentOrders.putExtra("shipping_id", shipping_id);
                startActivity(intentOrders);
                break;

            // ship_id is set only after the listing loads successfully, so a tap before that sends
            // a null ship_id.
            case R.id.txtChange:
                Intent intent1 = new Intent(getApplicationContext(), MyGoodBoartActivity.class);
                intent1.putExtra("shipping_ids", shipping_id);
                intent1.putExtra("ship_id", ship_id);
                startActivity(intent1);
                break;
            // This sends only the listing id and token. refreshShippingInfoHandler shows the
            // server's message or a failure toast.
            case R.id.txtRefresh:
                ArrayList<String> parames = new ArrayList<>();

                parames.add("shipping_id:" + shipping_id);
                parames.add("access_token:" + getAccessToken());

                ThreadPoolUtils.execute(new HttpPostThread(refreshShippingInfoHandler, APIAdress.ShippingClass, APIAdress.RefreshShipping, parames));

                break;
            // This case and txtDelete build the same confirmation dialog. The delete request is
            // sent only from the positive button, and deleteShippingHandler closes the screen when
            // it succeeds.
            case R.id.deleteLinearlayout:  //删除
                ibuilder = new CustomDialog.Builder(mContext);
                ibuilder.setTitle("您确认要删除该船盘吗?");

                ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ArrayList<String> parames = new ArrayList<>();
                        parames.add("shipping_id:" + shipping_id);
                        parames.add("access_token:" + getAccessToken());

                        ThreadPoolUtils.execute(new HttpPostThread(deleteShippingHandler, APIAdress.ShippingClass, APIAdress.DeleteShipping, parames));

                        dialogInterface.dismiss();
                    }
                });

                ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                });

                dialog = ibuilder.create();
                dialog.show();

                break;
            case R.id.txtDelete:
                ibuilder = new CustomDialog.Builder(mContext);
                ibuilder.setTitle("您确认要删除该船盘吗?");

                ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ArrayList<String> parames = new ArrayList<>();
                        parames.add("shipping_id:" + shipping_id);
                        parames.add("access_token:" + getAccessToken());

                        ThreadPoolUtils.execute(new HttpPostThread(deleteShippingHandler, APIAdress.ShippingClass, APIAdress.DeleteShipping, parames));

                        dialogInterface.dismiss();
                    }
                });

                ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                });

                dialog = ibuilder.create();
                dialog.show();
                break;
        }
    }

    /**
     * Returns without changing the image when no user id is stored or the user is not in
     * UserInfoDatabase. An image_url shorter than 2 characters counts as no picture, and a local
     * drawable is used (girl_l when sex is "2", otherwise user). A longer URL is loaded
     * asynchronously, with the user drawable as the fallback.
     */
    private void SetUserImage(CircleImageView imageView) {
        if ((uid == null) || StringHelper.IsEmpty(uid)) {
            return;
        }
        UserInfoDatabase userInfoDatabase = new UserInfoDatabase(getApplicationContext());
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

    /**
     * Builds the sort dropdown. Labels and values pair by index, so label i sends values[i] as
     * order. For example, the fourth label sends "price", and the first sends an empty order.
     */
    public void initmPopupWindowView() {						//智能排序下拉菜单
        ArrayList<String> textList = new ArrayList<String>();
        textList.add("智能排序");
        textList.add("货量最合适");
        textList.add("装载日期最早");
        textList.add("运价最高");
        textList.add("认证货主优先");
        textList.add("发布时间最新");

        String values[] = {"", "suitable", "b_time", "price", "review", "u_time"};

        final int height = 728;

        // # 自定义布局
        View customView = getLayoutInflater().inflate(R.layout.popue_window_select_date_style1, null, false);
        searchListView = (ListView) customView.findViewById(R.id.listView);

        // # 新建popupWindow，并设置背景
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        customView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        data = new ArrayList<>();

        for (int i = 0; i < textList.size(); i++) {
            DialgItemModel model = new DialgItemModel();
            // Only the first entry starts out marked as selected, matching the default text shown
            // in txtShow.
            if (i == 0)
                model.setSelectedState(true);
            model.setItemId(values[i]);
            model.setItemText(textList.get(i));
            data.add(model);
        }

        adapter = new DialgListViewAdapterWhite(getApplicationContext(), data);
        searchListView.setAdapter(adapter);

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // All entries are cleared before one is marked, so exactly one stays selected.
                // Choosing the first entry also greys txtShow back to its default color.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelectedState(false);
                }

                if (position != 0)
                    data.get(position).setSelectedState(true);
                else {
                    data.get(0).setSelectedState(true);
                    txtShow.setTextColor(Color.parseColor("#999999"));
                }

                adapter.notifyDataSetChanged();

                popupWindow.dismiss();
                mokeRelative.setVisibility(View.GONE);

                // order must be set before getSearchList(1), because the chained cargo request
                // reads it only after the listing reply arrives.
                order = data.get(position).getItemId();
                getSearchList(1);

                txtShow.setText(data.get(position).getItemText());
            }
        });
    }

    /**
     * Handles the cargo list reply. A JSON array in list shows the list area. If goodData is null
     * (page 1), the array becomes a new list and a new adapter; otherwise its rows are appended. A
     * list that is not an array shows the empty view. When status is false, page 1 shows the empty
     * view and later pages toast that the end is reached.
     */
    private Handler getRecommandListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");

                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {
                        Object object = resultJson.get("list");

                        if (object instanceof JSONArray) {
                            hasDataLinearlayout.setVisibility(View.VISIBLE);
                            noDataLinearlayout.setVisibility(View.GONE);

                            if (goodData == null) {
                                goodData = JsonHelper.fromJsonToJava((JSONArray) object, GoodModel.class);

                                showRecommandItemViewAdapter = new ShowRecommandItemViewAdapter(getApplicationContext(), goodData);
                                goodListView.setAdapter(showRecommandItemViewAdapter);
                            } else {
                                if (object instanceof JSONArray) {
                                    List<GoodModel> list = JsonHelper.fromJsonToJava((JSONArray) object, GoodModel.class);

                                    // A null or empty page appends nothing, but the adapter is
                                    // still notified.
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            goodData.add(list.get(i));
                                        }
                                    }

                                    showRecommandItemViewAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            hasDataLinearlayout.setVisibility(View.GONE);
                            noDataLinearlayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (pageIndex == 1) {
                            hasDataLinearlayout.setVisibility(View.GONE);
                            noDataLinearlayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            goodListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goodListView.onRefreshComplete();
                                }
                            }, 1000);
                            // Undoes the increment from the pull-up, so the next pull-up asks for
                            // the same page again. For example, a failed page 3 leaves pageIndex
                            // at 2, and the next pull-up requests 3.
                            pageIndex -= 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Whatever the outcome, including a parse failure, the refresh indicator stops
                    // and the progress bar hides, provided the reply had what 200.
                    goodListView.onRefreshComplete();
                    loadProcess.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fills the header from result.info and then sends the cargo request. Any missing key throws a
     * JSONException, which is caught below, so the header may be left partly filled and no cargo
     * request is sent.
     */
    private Handler getShippingInfoHandler = new Handler() {			//查看船盘详情
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {

                        JSONObject object = (JSONObject) resultJson.get("info");

                        //船盘详情头部
                        ship_id = object.getString("ship_id");					//船id
                        txtShipName.setText(object.getString("name"));			//船名
                        // The tonnage values get the ton unit appended, and cargo_ton_num gets a
                        // percent sign.
                        txtShipWeight.setText(object.getString("deadweight") + "吨");	//船重量
                        //获取开始合适：n_port
                        txtPosition.setText(object.getString("n_port"));//合适航区域
                        // Both times are formatted as yyyy-MM-dd by UnitTool. The start date
                        // carries the "至" separator so the two fields read as one range.
                        txtShipDate.setText(UnitTool.formatTime(object.getString("n_time"), "yyyy-MM-dd") + "  至  ");//开始时间
                        txtShipDateRange.setText(UnitTool.formatTime(object.getString("e_n_time"), "yyyy-MM-dd"));//结束时间


                        //船基本信息
                        tvWeightWant.setText(object.getString("cargo_ton") + "吨");						//装载意愿
                        tvPC.setText(object.getString("cargo_ton_num") + "%");						//正负上限
                        tvGoogs.setText(object.getString("before_cargo"));							//上一个装载货物
                        tvBZ.setText(object.getString("remark"));									//备注

                        // n_port holds the f_port_id value, an id rather than a name, and it is
                        // sent as b_port to filter the cargo list.
                        n_port=object.getString("f_port_id");
                        // ship is read as a string and parsed again, which works whether the
                        // server sends it as a nested object or as JSON text.
                        String ship = object.getString("ship");
                        JSONObject jsonObject1 = new JSONObject(ship);
                        txtShipType.setText(jsonObject1.getString("type_name"));			//船类型


                        // The progress bar stays visible until the finally block in
                        // getRecommandListHandler hides it.
                        loadProcess.setVisibility(View.VISIBLE);
                        ArrayList<String> parames = new ArrayList<>();
                        // Only the departure port, the sort order and paging are set; the other
                        // filters go out empty.
                        parames.add("b_port:" + n_port);
                        parames.add("e_port:");
                        parames.add("weight:");
                        parames.add("valid_day:");
                        parames.add("pay_type:");
                        parames.add("bond:");
                        parames.add("order:" + (order == null ? "" : order));
                        parames.add("max:" + PAGESIZE);
                        // This is the page that getSearchList stored before the listing request
                        // went out.
                        parames.add("page:" + pageIndex);
                        parames.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler, APIAdress.CargoClass, APIAdress.GetRecommendedCargoList, parames));
                    } else {
                        // When the listing fails, the cargo request is never sent, so the pull
                        // indicator has to be stopped here.
                        goodListView.onRefreshComplete();
                        Toast.makeText(getApplicationContext(), "获取船盘信息失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    goodListView.onRefreshComplete();
                    Toast.makeText(getApplicationContext(), "获取船盘信息失败!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    goodListView.onRefreshComplete();
                    Toast.makeText(getApplicationContext(), "获取船盘信息失败!", Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Closes the screen only when the server reports success. A failed status shows a toast, and
     * parse errors are only logged.
     */
    private Handler deleteShippingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");

                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * On success the server's own msg text is shown as the toast.
     */
    private Handler refreshShippingInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "刷新船盘信息失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The adapter keeps a reference to the list it receives rather than a copy. Appending to
     * goodData and calling notifyDataSetChanged therefore shows the new rows.
     */
    public final class ShowRecommandItemViewAdapter extends BaseAdapter		//自定义适配器(外部)
    {
        Context context;
        List<GoodModel> data;
        LayoutInflater inflater;

        public ShowRecommandItemViewAdapter(Context context, List<GoodModel> data) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return this.data.size();
        }

        public Object getItem(int item) {
            return this.data.get(item);
        }

        /**
         * The row position itself serves as the item id.
         */
        public long getItemId(int view) {
            return (long) view;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {
            Holder viewHolder;

            // A new row inflates the layout and stores its view lookups in a Holder tag. A
            // recycled row reuses that tag, so every field below must be set again for the current
            // model.
            if (view == null) {
                view = this.inflater.inflate(R.layout.new_version_cargo_item, null);

                viewHolder = new Holder();

                viewHolder.allLinearlayout = (LinearLayout) view.findViewById(R.id.allLinearlayout);
                viewHolder.first = (TextView) view.findViewById(R.id.first_name);
                viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.score = (TextView) view.findViewById(R.id.score);
                viewHolder.txtGoodName = (TextView) view.findViewById(R.id.txtGoodName);
                viewHolder.txtGoodCount = (TextView) view.findViewById(R.id.txtGoodCount);
                viewHolder.txtDateFlag = (TextView) view.findViewById(R.id.txtDateFlag);
                viewHolder.txtBeginPlace = (TextView) view.findViewById(R.id.txtBeginPlace);
                viewHolder.txtEndPlace = (TextView) view.findViewById(R.id.txtEndPlace);
                viewHolder.txtGoodPrice = (TextView) view.findViewById(R.id.txtGoodPrice);

                viewHolder.txtGoodUnit = (TextView) view.findViewById(R.id.txtGoodUnit);
                viewHolder.txtGoodDate = (TextView) view.findViewById(R.id.txtGoodDate);
                viewHolder.txtGoodDateRange = (TextView) view.findViewById(R.id.txtGoodDateRange);
                viewHolder.phonecall = (ImageView) view.findViewById(R.id.phonecall);

                view.setTag(viewHolder);
            } else
                viewHolder = (Holder) view.getTag();
            final GoodModel model = this.data.get(i);
            viewHolder.txtGoodName.setText(model.getCargo_type_name());
            viewHolder.first.setText(model.getUsername());
            viewHolder.name.setText(model.getUsername());


            viewHolder.score.setText("信任值" + model.getScore());

            viewHolder.txtGoodPrice.setText(model.getWeight() + "吨");
            viewHolder.txtGoodDate.setText(UnitTool.formatTime(model.getC_time(), "yyyy-MM-dd"));
            viewHolder.txtGoodDateRange.setText("至   " + UnitTool.formatTime(model.getValid_time(), "yyyy-MM-dd"));
            viewHolder.txtGoodUnit.setText("±" + model.getWeight_num() + "%");

            // A model whose show value is "0" hides its whole content layout, but the row still
            // takes its position in the list.
            if (model.getShow().equals("0") == true)
                viewHolder.allLinearlayout.setVisibility(View.GONE);
            else
                viewHolder.allLinearlayout.setVisibility(View.VISIBLE);

            UnitTool.setLine(model, viewHolder.txtBeginPlace, viewHolder.txtEndPlace);

            viewHolder.txtDateFlag.setText(model.getShow_time());

            viewHolder.phonecall.setVisibility(View.VISIBLE);
            // The listeners are set again on every bind, so a recycled row acts on its current
            // model rather than an earlier one.
            viewHolder.phonecall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored id is read at tap time, so a login made after the screen opened
                    // is picked up. Without an id, the static showInfo is called with the context
                    // instead of placing the call.
                    uid = new LocalData().GetStringData(context, "id");
                    if (!StringHelper.IsEmpty(uid)) {
                        try {
                            String mobile = model.getA_cargo_owner_mobile();
                            // When the owner mobile is empty, the mobile field of the model's user
                            // JSON is used instead.
                            if (StringUtil.isEmpty(mobile))
                                mobile = ((JSONObject) model.getUser()).getString("mobile");
                            ShowCallInfo showCallInfo = new ShowCallInfo();
                            showCallInfo.showInfo(ShippingDetailActivity.this, mobile, getAccessToken(), AppLogEvent.CARGOPHONE, model.getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        ShowCallInfo.showInfo(getApplicationContext());
                }
            });

            final String cargo_id = model.getId();
            viewHolder.allLinearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("cargo_id", String.valueOf(cargo_id));
                    intent.putExtra("type", "all");

                    intent.putExtra("person_name", model.getUsername());
                    intent.putExtra("person_score", model.getTotal_comment_sroce());
                    intent.putExtra("person_phone", model.getMobile());
                    intent.putExtra("cons_type", model.getCons_type());
                    intent.putExtra("goods_name", model.getCargo_type_name());
                    intent.putExtra("goods_weight", model.getWeight());
                    intent.putExtra("b_port", model.getB_port());
                    intent.putExtra("e_port", model.getE_port());
                    intent.putExtra("b_time", model.getB_time());
                    intent.putExtra("e_time", model.getE_time());
                    intent.putExtra("goods_loss", model.getLoss());
                    intent.putExtra("goods_days", model.getDock_day());
                    intent.putExtra("goods_demarrage", model.getDemurrage());
                    intent.putExtra("goods_bond", model.getBond());
                    intent.putExtra("pay_type", model.getPay_type());
                    intent.putExtra("freight", model.getFreight_name());
                    intent.putExtra("contain_price", model.getContain_price());
                    intent.putExtra("a_cargo_price", model.getA_cargo_price());
                    intent.putExtra("remark", model.getRemark());
                    intent.putExtra("deliver_count", model.getDeliver_count());
                    intent.putExtra("negotia", model.getNegotia());
                    intent.putExtra("open", model.getOpen_time());
                    intent.putExtra("close", model.getValid_time());
                    intent.putExtra("qyjj", model.getB_hand_type());
                    intent.putExtra("mdjj", model.getE_hand_type());


                    startActivity(intent);
                }
            });
            return view;
        }

        private class Holder {
            LinearLayout allLinearlayout;

            TextView first;
            TextView name;
            TextView score;

            TextView txtGoodName;
            TextView txtGoodCount;
            TextView txtDateFlag;
            TextView txtBeginPlace;
            TextView txtEndPlace;
            TextView txtGoodPrice;
            TextView txtGoodUnit;
            TextView txtGoodDate;
            TextView txtGoodDateRange;
            Button callGooder;

            ImageView phonecall;
        }
    }

    /**
     * Toggles the extra info panel by comparing ivJT's current drawable state with the
     * arrow04_gray state. Drawables loaded from the same resource share one constant state. If it
     * matches, the panel is collapsed, so it is shown and the up arrow is set; any other state
     * hides the panel and restores arrow04_gray. onCreate hides llMore, so the first tap expands
     * it if the layout starts ivJT on arrow04_gray.
     */
    @OnClick(R.id.llShow)
    public void onViewClicked() {
        Drawable.ConstantState constantState_more_expand = getResources().getDrawable(R.drawable.arrow04_gray).getConstantState();// 更多
        if (ivJT.getDrawable().getConstantState().equals(constantState_more_expand)) {
            llMore.setVisibility(View.VISIBLE);
            ivJT.setImageDrawable(getResources().getDrawable(R.drawable.up));
        } else {
            llMore.setVisibility(View.GONE);
            ivJT.setImageDrawable(getResources().getDrawable(R.drawable.arrow04_gray));
        }
    }
}
