/*
 * Shows one cargo listing, picked by the "cargo_id" extra, along with a paged and sortable list of
 * ships recommended for its start port. Loading is a two-request chain. getSearchList posts a
 * cargo-info request, and getCargoInfoHandler fills the header views and then posts the
 * recommendation request using the cargo's begin port id, the current order and pageIndex.
 * getRBoratHandler then builds or extends shipModels and the inner adapter. First start, pull-down
 * and a sort choice load page 1, while pull-up asks for the next page. All handlers are created on
 * the thread that builds the activity, so they update views on that thread.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.DialgListViewAdapterWhite;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.model.RecommandShipModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AppLogEvent;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.ScreenManager;
import com.example.chemicaltransportation.utils.ShowCallInfo;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.example.chemicaltransportation.widget.CustomDialog;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 货盘详情
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext = this;
    private TextView txtGoodName;//货盘名称
    private TextView txtZF;//正负百分比
    private TextView txtGoodCount;//货盘额度
    private TextView txtBeginPlace;//始发地
    private TextView txtEndPlace;//目的地
    private TextView txtTransTime;//运输时间
    private HeadTitle headTitle;
    private LinearLayout brainSortLinearlayout;//点击展开按钮
    private LinearLayout noDataLinearlayout;
    private PullToRefreshListView shipListView;
    private DialgListViewAdapterWhite adapter;
    private ListView searchListView;
    private PopupWindow popupWindow;
    private TextView txtShow;
    /**
     * Rows of the sort popup; row i carries the order code at index i of the codes built in
     * initmPopupWindowView.
     */
    private ArrayList<DialgItemModel> data;  //条目数据
    /**
     * Sort code sent as the "order" parameter; stays null until a sort row is tapped, and null is
     * sent as an empty value.
     */
    private String order;//排序
    private RelativeLayout hasDataLinearlayout;
    private TextView txtDateRange;//时间范围
    private ProgressBar progressBar;
    /**
     * Replaced by a new instance each time a response arrives while shipModels is null, that is
     * after every page-1 request.
     */
    private ShowRecommandShipListViewAdapter showRecommandShipListViewAdapter;
    /**
     * Sent as the "max" parameter, so each recommendation page asks for up to 10 ships.
     */
    private final int PAGESIZE = 10;
    /**
     * Taken from the launching intent; used for the cargo-info request, the delete request and the
     * SendPalletsActivity extra.
     */
    private String cargo_id;
    private Button findShip;
    private String goods;
    /**
     * Page currently requested. getCargoInfoHandler reads it when it builds the second request,
     * and getRBoratHandler lowers it when a later page comes back empty.
     */
    private int pageIndex = 1;
    private GoodModel model;
    /**
     * Begin port id of the loaded cargo, filled by getCargoInfoHandler and sent as "n_port" to
     * filter recommended ships.
     */
    private String b_port;

    private CustomDialog dialog;
    private CustomDialog.Builder ibuilder;

    /**
     * Read here and read again on each phone tap; an empty value sends the tap down the
     * one-argument ShowCallInfo path.
     */
    private String uid;
    private String beginPortName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        init();
    }

    /**
     * Binds the views and listeners, reads the intent extras and starts the first load.
     */
    private void init() {
        uid = new LocalData().GetStringData(getApplicationContext(), "id");

        txtZF = (TextView) findViewById(R.id.tvZF);
        txtGoodName = (TextView) findViewById(R.id.txtGoodName);
        txtGoodCount = (TextView) findViewById(R.id.txtGoodCount);
        txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
        txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
        txtTransTime = (TextView) findViewById(R.id.txtTransTime);
        brainSortLinearlayout = (LinearLayout) findViewById(R.id.brainSortLinearlayout);
        shipListView = (PullToRefreshListView) findViewById(R.id.shipListView);
        txtShow = (TextView) findViewById(R.id.txtShow);
        txtDateRange = (TextView) findViewById(R.id.txtDateRange);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        hasDataLinearlayout = (RelativeLayout) findViewById(R.id.hasDataLinearlayout);
        noDataLinearlayout = (LinearLayout) findViewById(R.id.noDataLinearlayout);
        findShip = (Button) findViewById(R.id.findShip);
        findShip.setOnClickListener(this);
        brainSortLinearlayout.setOnClickListener(this);

        // A missing extra leaves null, which string concatenation later sends as "cargo_id:null".
        cargo_id = getIntent().getStringExtra("cargo_id");
        goods = getIntent().getStringExtra("goods");
        txtGoodName.setText(goods);

        shipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), SendPalletsActivity.class);//跳到发送货盘界面
                //傳送id
                intent.putExtra("shipping_id", shipModels.get(position - 1).getId());
                intent.putExtra("cargo_id", cargo_id);
                startActivity(intent);
            }
        });

        //设置刷新模式,上下都可以刷新
        shipListView.setMode(PullToRefreshBase.Mode.BOTH);
        //以下都是设置上下拉时显示的提示文字
        ILoadingLayout startLayout = shipListView.getLoadingLayoutProxy(true, false);
        startLayout.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLayout.setRefreshingLabel("正在加载数据...");// 开始刷新时
        startLayout.setReleaseLabel("放开刷新数据");// 下拉到一定距离时，显示的提示
        ILoadingLayout endLayout = shipListView.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的提示
        endLayout.setRefreshingLabel("正在加载数据...");// 开始刷新时
        endLayout.setReleaseLabel("放开刷新数据");// 上拉到一定距离时，显示的提示

        // 下拉刷新和上拉加载更多的监听器，两者监听的其实是同一个Listener，所以通过mode也可以区别监听
        shipListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 resets shipModels, so the response replaces the list instead of appending
                // to it.
                getSearchList(1);
            }

            //加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is raised before the call, and getSearchList stores the same value
                // again; a failed later page lowers it back.
                pageIndex += 1;
                getSearchList(pageIndex);
            }

        });
        // Start of the chain: cargo info first, then page 1 of recommended ships.
        getSearchList(1);
    }

    //获取货盘详情，再据此加载推荐船盘列表
    private void getSearchList(int pageIndex) {
        // The parameter shadows the field, so it is stored here for getCargoInfoHandler to read
        // once the first response arrives.
        this.pageIndex = pageIndex;
        if (pageIndex == 1) {
            // Null tells getRBoratHandler to build a fresh adapter. The old adapter keeps its own
            // reference, so the old rows stay on screen until the new response arrives.
            shipModels = null;  //清除list里面的内容
        }
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<String> parames = new ArrayList<String>();
        parames.add("cargo_id:" + cargo_id);
        Log.e("货盘cargo_id===", cargo_id);
        // Each load, including load-more, fetches the cargo details again before the ship list is
        // requested.
        ThreadPoolUtils.execute(new HttpPostThread(getCargoInfoHandler, APIAdress.CargoClass, APIAdress.GetCargoInfo, parames));
    }

    //根据货盘的b_port获取recommand的列表
    Handler getRBoratHandler=new Handler(){
        // Handles the recommended-ship response; only what 200 is parsed, and any other value
        // leaves the views as they are.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        JSONObject json = resultJson.getJSONObject("result");
                        Boolean statusJson = json.getBoolean("status");
                        // status true with a list array means rows came back. status true with no
                        // array shows the empty view only while no rows are loaded.
                        if (statusJson) {
                            // JSONObject.get throws when "list" is absent, which is caught below
                            // while the finally block still ends the refresh.
                            Object object = json.get("list");
                            if (object instanceof JSONArray) {
                                hasDataLinearlayout.setVisibility(View.VISIBLE);
                                noDataLinearlayout.setVisibility(View.GONE);
                                // Null means a page-1 load, so the parsed list becomes shipModels
                                // and a new adapter; otherwise the new rows are appended.
                                if (shipModels == null) {
                                    // shipModels and the adapter's boatModels are the same list
                                    // object, so later appends show up after notifyDataSetChanged.
                                    shipModels = JsonHelper.fromJsonToJava((JSONArray) object, RecommandShipModel.class);
                                    showRecommandShipListViewAdapter = new ShowRecommandShipListViewAdapter(getApplicationContext(), shipModels);
                                    shipListView.setAdapter(showRecommandShipListViewAdapter);
                                } else if (object instanceof JSONArray) {
                                    // Each parsed row is appended in order; a null or empty parse
                                    // adds nothing, but the adapter is still notified.
                                    List<RecommandShipModel> sModels = JsonHelper.fromJsonToJava((JSONArray) object, RecommandShipModel.class);
                                    if (sModels != null && sModels.size() > 0) {
                                        for (int i = 0; i < sModels.size(); i++) {
                                            shipModels.add(sModels.get(i));
                                        }
                                    }
                                    showRecommandShipListViewAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getApplicationContext(), "数据已全部加载完成!", Toast.LENGTH_SHORT).show();
                                }
                            } else if (shipModels == null) {
                                hasDataLinearlayout.setVisibility(View.GONE);
                                noDataLinearlayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // This pageIndex is the activity field, since Handler has no field of
                            // that name.
                            if (pageIndex == 1) {
                                hasDataLinearlayout.setVisibility(View.GONE);
                                noDataLinearlayout.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(getApplicationContext(), "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                //结束刷新
                                shipListView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        shipListView.onRefreshComplete();
                                    }
                                }, 1000);
                                // Rolls the counter back so the next pull-up asks for the same
                                // page again; a failed page 3 leaves pageIndex at 2, and the next
                                // pull-up requests 3.
                                pageIndex -= 1;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        //结束刷新
                        shipListView.onRefreshComplete();
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }//end case
            super.handleMessage(msg);
        }
    };


    /**
     * Handles the delete response; only what 200 is parsed, and status true counts as success.
     */
    private Handler deleteCargoInfoHandler = new Handler() {  //删除货盘
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        JSONObject json = resultJson.getJSONObject("result");
                        Boolean statusJson = json.getBoolean("status");
                        if (statusJson) {
                            Toast.makeText(getApplicationContext(), "删除货盘成功!", Toast.LENGTH_SHORT).show();
                            // Closes this screen and opens AddGoodActivity in its place.
                            finish();
                            Intent intent = new Intent(getApplicationContext(), AddGoodActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "删除货盘失败!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }// end case
            super.handleMessage(msg);
        }
    };


    /**
     * Handles the cargo-info response: it fills the header and, on success, chains the
     * recommendation request.
     */
    private Handler getCargoInfoHandler = new Handler() {//获取货盘详情
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = String.valueOf(msg.obj);
                    Log.e("xxxxxxxxxxxx", result);
                    // Set only when the second request is posted. The spinner and refresh state
                    // then stay active for getRBoratHandler to clear; otherwise the finally block
                    // clears them here.
                    boolean requested = false;
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        JSONObject json = resultJson.getJSONObject("result");
                        Boolean statusJson = json.getBoolean("status");
                        if (statusJson) {
                            // Casts the "cargo" value, so anything other than a JSON object throws
                            // and is caught by the generic catch below.
                            JSONObject jsonList = (JSONObject) json.get("cargo");
                            model = JsonHelper.fromJsonToJava(jsonList, GoodModel.class);
                            String weightCount = model.getWeight();
                            txtGoodCount.setText(weightCount);
                            // A weight_num of 5 is shown as "±5%".
                            txtZF.setText("±" + model.getWeight_num() + "%");
                            txtBeginPlace.setText(model.getB_port());
                            txtEndPlace.setText(model.getE_port());
                            // The port id, not the displayed port name, is what filters the ship
                            // list.
                            b_port = model.getB_port_id();
                            txtTransTime.setText(UnitTool.formatTime(model.getOpen_time(), "yyyy-MM-dd"));
                            txtDateRange.setText(" 至  " + UnitTool.formatTime(model.getValid_time(), "yyyy-MM-dd"));

                            //获取相关的船盘列表
                            ArrayList<String> parames = new ArrayList<String>();
                            // Parameters are sent as "key:value". The filters below go with an
                            // empty value after the colon, so only the port narrows the result,
                            // in the chosen sort order.
                            parames.add("n_port:" + b_port);
                            parames.add("weight:");
                            parames.add("has_cover:");
                            parames.add("cover_port:");
                            parames.add("ship_type:");
                            parames.add("order:" + (order == null ? "" : order));
                            parames.add("max:" + PAGESIZE);
                            // Uses the field value stored by getSearchList, so the page sent
                            // matches the request that started this chain.
                            parames.add("page:" + pageIndex);
                            parames.add("access_token:" + getAccessToken());
                            Log.e("获取相关的船盘列表===", String.valueOf(parames));
                            // Posted only after the cargo details succeed, because the port filter
                            // comes from them.
                            ThreadPoolUtils.execute(new HttpPostThread(getRBoratHandler, APIAdress.ShippingClass, APIAdress.GetRecommandedShippingWithCargo, parames));
                            requested = true;
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } finally {
                        // Without the second request, nothing else would end the refresh or hide
                        // the spinner.
                        if (!requested) {
                            shipListView.onRefreshComplete();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }//end case
            super.handleMessage(msg);
        }
    };

    /**
     * Dispatches taps from the find-ship button, the sort row and the delete control.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.findShip:
                // Calls ScreenManager.popAllActivity before opening NewFrameActivity.
                ScreenManager.getScreenManager().popAllActivity();
                intent = new Intent(getApplicationContext(), NewFrameActivity.class);
                startActivity(intent);
                break;
            case R.id.brainSortLinearlayout:
                // The popup is built on first use and reused, so its selection state carries over
                // between openings.
                if (popupWindow == null) {
                    initmPopupWindowView();
                }
                popupWindow.showAsDropDown(v);
                break;
            case R.id.deleteLinearlayout:
                // Deletion runs only after the user confirms in the dialog; the cancel button just
                // dismisses it.
                ibuilder = new CustomDialog.Builder(mContext);
                ibuilder.setTitle("您确认要删除该货盘吗?");
                ibuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<String> parames = new ArrayList<String>();
                        parames.add("cargo_id:" + cargo_id);
                        // The access token goes with the delete request; the cargo-info request
                        // sends only cargo_id.
                        parames.add("access_token:" + getAccessToken());
                        ThreadPoolUtils.execute(new HttpPostThread(deleteCargoInfoHandler, APIAdress.CargoClass, APIAdress.DeleteCargo, parames));
                        dialog.dismiss();
                    }
                });
                ibuilder.setNegativeButton(
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog = ibuilder.create();
                dialog.show();
                break;
            default:
                break;
        }
    }

    //初始化排序弹窗
    public void initmPopupWindowView() {
        // Builds the sort popup: four labeled rows whose item ids are the order codes sent to the
        // server.
        ArrayList<String> textList = new ArrayList<String>();
        textList.add("智能排序");
        textList.add("载重最合适");
        textList.add("认证船东优先");
        textList.add("发布时间最新");

        // Parallel to textList by index; the first option's empty code sends "order:" with no
        // value.
        String[] order = {"", "suitable", "review", "u_time"};

        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(
                R.layout.popue_window_select_date_style1, null, false);

        // Sized to fit all rows: if dip2px returns 80 for 40 dp, four rows give 320 and the popup
        // is 324 px tall.
        int hpx = DensityUtil.dip2px(getApplicationContext(), 40);
        int h = hpx * textList.size();
        searchListView = (ListView) customView
                .findViewById(R.id.listView);
        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, h + 4);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        customView.measure(0, 0);
        data = new ArrayList<DialgItemModel>();

        for (int i = 0; i < textList.size(); i++) {
            DialgItemModel model = new DialgItemModel();
            // The first option, with an empty code, starts out marked, matching the null order
            // used before any choice.
            if (i == 0) {
                model.setSelectedState(true);
            }
            model.setItemId(order[i]);
            model.setItemText(textList.get(i));
            data.add(model);
        }
        adapter = new DialgListViewAdapterWhite(getApplicationContext(), data);
        searchListView.setAdapter(adapter);

        // 选择排序方式后重新加载列表
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clears every mark first so that only the tapped row ends up selected.
                for (int i = 0; i < data.size(); i++) {
                    DialgItemModel model = data.get(i);
                    model.setSelectedState(false);
                }
                // Only choosing the first option also turns the label color gray; other choices
                // leave the color as it was.
                if (position != 0) {
                    DialgItemModel model = data.get(position);
                    model.setSelectedState(true);
                } else {
                    DialgItemModel model = data.get(0);
                    model.setSelectedState(true);
                    txtShow.setTextColor(Color.parseColor("#999999"));
                }
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
                // Qualified because the local order array in the enclosing method hides the field
                // of the same name.
                GoodDetailActivity.this.order = data.get(position).getItemId();
                txtShow.setText(data.get(position).getItemText());
                // A new sort restarts at page 1, which discards the loaded rows once the response
                // arrives.
                getSearchList(1);
            }

        });
    }

    /**
     * Loaded recommended ships across pages; null means a page-1 load is pending or nothing has
     * loaded yet.
     */
    private List<RecommandShipModel> shipModels;

    /**
     * Renders recommended-ship rows from the list it was given; it holds that list by reference
     * and does not copy it.
     */
    public final class ShowRecommandShipListViewAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<RecommandShipModel> boatModels;
        Context context;

        public ShowRecommandShipListViewAdapter(Context context, List<RecommandShipModel> boatModels) {
            // Keeps the caller's list, so appends made through shipModels change getCount without
            // a new adapter.
            this.boatModels = boatModels;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            // Throws if constructed with a null list; getRBoratHandler builds it only after a JSON
            // array has been parsed.
            return boatModels.size();
        }

        public Object getItem(int position) {
            return boatModels.get(position);
        }

        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list is rebuilt.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their Holder, so every field that varies between rows must be
            // set on each call.
            Holder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_version_ship_item_style, null);
                holder = new Holder();
                holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);
                holder.firstName = (TextView) convertView.findViewById(R.id.first_name);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.score = (TextView) convertView.findViewById(R.id.score);
                holder.txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
                holder.txtShipWeight = (TextView) convertView.findViewById(R.id.txtShipWeight);
                holder.txtShowTime = (TextView) convertView.findViewById(R.id.txtShowTime);
                holder.txtShipType = (TextView) convertView.findViewById(R.id.txtShipType);
                holder.txtShipDate = (TextView) convertView.findViewById(R.id.txtShipDate);
                holder.txtShipDateRange = (TextView) convertView.findViewById(R.id.txtShipDateRange);
                holder.txtPosition = (TextView) convertView.findViewById(R.id.txtPosition);
                holder.phonecall = (ImageView) convertView.findViewById(R.id.phonecall);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final RecommandShipModel recommandShipModel = boatModels.get(position);
            holder.txtShipDate.setText(UnitTool.formatTime(recommandShipModel.getN_time(), "yyyy-MM-dd"));
            holder.txtShipDateRange.setText("至   " + UnitTool.formatTime(recommandShipModel.getE_n_time(), "yyyy-MM-dd"));
            holder.score.setText("信任值" + recommandShipModel.getScore());

            // Reset on every bind, because a recycled view carries the previous row's state.
            holder.phonecall.setVisibility(View.VISIBLE);
            holder.phonecall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the stored id at tap time and writes it back into the activity
                    // field.
                    uid = new LocalData().GetStringData(ShowRecommandShipListViewAdapter.this.context, "id");
                    if (!StringHelper.IsEmpty(uid)) {
                        try {
                            // Expects the user value to be a JSON object that holds "mobile"; a
                            // missing key throws JSONException, which is only printed.
                            JSONObject json = (JSONObject) recommandShipModel.getUser();
                            String mobile = json.getString("mobile");
                            ShowCallInfo showCallInfo = new ShowCallInfo();
                            showCallInfo.showInfo(GoodDetailActivity.this, mobile,
                                    GoodDetailActivity.this.getAccessToken(),
                                    AppLogEvent.SHIPPINGPHONE,
                                    recommandShipModel.getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The one-argument ShowCallInfo path is taken when no stored id exists.
                        ShowCallInfo.showInfo(GoodDetailActivity.this);
                    }
                }
            });

            // Stays null when the ship value is not a JSON object or its parsing throws, since
            // that exception is swallowed.
            final BoatModel[] model = {null};
            // Cleared first so a recycled row never shows the previous ship's type when parsing
            // fails.
            holder.txtShipType.setText("");
            try {
                JSONObject jsonList = (JSONObject) recommandShipModel.getShip();
                model[0] = JsonHelper.fromJsonToJava(jsonList, BoatModel.class);
                holder.txtShipType.setText(model[0].getType_name());
            } catch (Exception ex) {
            }

            // Both the first-name and name views show the full username.
            holder.firstName.setText(recommandShipModel.getUsername());
            holder.name.setText(recommandShipModel.getUsername());
            holder.txtShipName.setText(recommandShipModel.getName());
            // 船舶信息缺失时不显示载重
            holder.txtShipWeight.setText(model[0] != null ? model[0].getDeadweight() + "吨" : "");
            // A non-null n_port is shown as is. Otherwise the parent port name and n_port_name are
            // joined with a space when the parent name is non-empty, giving "Parent Child", and
            // n_port_name alone is shown when it is not.
            String n_port = recommandShipModel.getN_port();
            if (n_port != null) {
                holder.txtPosition.setText(n_port);
            } else {
                if (recommandShipModel.getParent_n_port_name() != null&&!recommandShipModel.getParent_n_port_name().equalsIgnoreCase("")) {
                    holder.txtPosition.setText(recommandShipModel.getParent_n_port_name()+" "+recommandShipModel.getN_port_name());
                } else {
                    holder.txtPosition.setText(recommandShipModel.getN_port_name());
                }
            }
            // Shown verbatim from the model, unlike the date fields, which go through formatTime.
            holder.txtShowTime.setText(recommandShipModel.getValid_data());
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row view is first
         * inflated.
         */
        private class Holder {
            LinearLayout allLinearlayout;
            TextView firstName;
            TextView name;
            TextView score;
            TextView txtShipName;
            TextView txtShipWeight;
            TextView txtShowTime;
            TextView txtShipType;
            TextView txtShipDate, txtShipDateRange;
            TextView txtPosition;
            ImageView phonecall;
        }

    }

}
