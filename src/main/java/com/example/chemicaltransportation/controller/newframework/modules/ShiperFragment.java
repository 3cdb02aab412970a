/*
 * Shows a paged, pull-to-refresh list of recommended cargo offers and lets the user narrow it by
 * start port, picked in another activity, and by three choice groups for weight, bond and pay
 * type. Each search builds a list of "name:value" strings, adds a freshly built access token and
 * runs an HttpPostThread on the thread pool. The reply returns as a Message to one of several
 * Handlers, which treat what == 200 as a reply whose obj is JSON text. getRecommandListHandler
 * appends pages or starts a new list, while getRecommandListHandler2 always replaces the list
 * after a filter change. A row's phone icon starts a handler chain that checks the review state
 * before showing call info or an authentication prompt.
 */
package com.example.chemicaltransportation.controller.newframework.modules;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.ShipAuthActivity;
import com.example.chemicaltransportation.controller.newframework.modules.change.GoodsDetailActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.MyGoodBoartActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.SelectPositionActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.ShippingDetailActivity;
import com.example.chemicaltransportation.model.GoodBoartModel;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.myChange.myActivity.AuthenticationActivity;
import com.example.chemicaltransportation.myChange.mythirdUtil.ChoiceGroup;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AppLogEvent;
import com.example.chemicaltransportation.utils.Crypt;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.MD5;
import com.example.chemicaltransportation.utils.ShowCallInfo;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;
import com.mobile.develop.framework.receiver.NetWorkChangeReceiver;
import com.mobile.develop.framework.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself with NetWorkChangeReceiver in onCreateView and removes itself in
 * onDestroyView, so doNetworkChange reaches it only while its view exists.
 */
public class ShiperFragment extends Fragment implements NetWorkChangeReceiver.NetworkChangeInterface {
    private Context context;
    /**
     * Set in onCreateView and refreshed by doNetworkChange. In onCreateView it decides whether the
     * progress bar is hidden at once.
     */
    private boolean networkIsAvailable;
    /**
     * Filled by ButterKnife.bind in onCreateView and released in onDestroyView. Unbinding twice
     * throws IllegalStateException.
     */
    Unbinder unbinder;
    @BindView(R.id.choiceGroup)
    ChoiceGroup choiceGroup;
    @BindView(R.id.choiceGroup2)
    ChoiceGroup choiceGroup2;
    @BindView(R.id.choiceGroup3)
    ChoiceGroup choiceGroup3;
    @BindView(R.id.llChoice)
    LinearLayout llChoice;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvSure)
    TextView tvSure;
    /**
     * These hold the row whose phone icon was tapped last; authCompanyHand and joinAuthHand read
     * them when the asynchronous checks finish.
     */
    String mobile;
    String mId;
    private PullToRefreshListView cargoListView;
    private TextView tvLeft, tvRight;
    private final int PAGESIZE = 10;
    /**
     * This is the page of the last list request. A pull-up raises it before asking, and
     * getRecommandListHandler lowers it again on failure, so the next pull asks for the same page.
     */
    private int pageIndex = 1;
    private RelativeLayout mLeft;
    private RelativeLayout mRight;
    /**
     * Filter panel state: 1 means llChoice is hidden and 2 means it is shown. Every toggle flips
     * both the visibility and this value.
     */
    private int sx = 1;
    /**
     * These filter values are sent as b_port, weight, bond and pay_type. An empty string sends the
     * key with no value, which is the unfiltered choice.
     */
    private String sPlace = "";
    private String weight = "";
    private String bond = "";
    private String payType = "";
    /**
     * Both are set from the port picker's result. beginPortId falls back to parent_id when the
     * picked value is empty.
     */
    private String beginPortId, parentBeginPortId;
    private ShowRecommandItemViewAdapter adapter;
    /**
     * This is the list the adapter shows. null tells getRecommandListHandler to build a new list
     * and adapter from the next reply; non-null tells it to append.
     */
    private List<GoodModel> goodData;
    private ProgressBar progressBar;
    private UserInfoModel userInfoModel;
    /**
     * Read from LocalData in the authentication handlers to choose between the call popup and the
     * login popup.
     */
    private String uid;

    public ShiperFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shiper, container, false);
        // This fills the @BindView fields and wires the cancel and confirm clicks. It must run
        // before the choice groups and llChoice are used below.
        unbinder = ButterKnife.bind(this, view);
        cargoListView = (PullToRefreshListView) view.findViewById(R.id.cargoListView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        tvLeft = (TextView) view.findViewById(R.id.top_left);
        tvRight = (TextView) view.findViewById(R.id.top_right);
        mLeft = (RelativeLayout) view.findViewById(R.id.rl_top_left);
        mRight = (RelativeLayout) view.findViewById(R.id.rl_top_right);
        pageIndex = 1;
        // getSearchList touches progressBar, so it has to follow the findViewById calls above. Its
        // reply arrives later through getRecommandListHandler, after the setup below has finished.
        getSearchList(pageIndex);
        // These are the option lists for the three groups. Index 0 in each is the no-limit entry,
        // which onViewClicked turns into an empty filter; the other entries are sent as they
        // stand. The list sizes, 5, 3 and 3, match the counts passed to clearSelected on cancel.
        List<String> list = new ArrayList<>();
        list.add("不限");
        list.add("0-1000");
        list.add("1000-3000");
        list.add("3000-5000");
        list.add("5000以上");
        List<String> list2 = new ArrayList<>();
        list2.add("不限");
        list2.add("无需支付");
        list2.add("双方支付");
        List<String> list3 = new ArrayList<>();
        list3.add("不限");
        list3.add("平台结算");
        list3.add("线下结算");
        choiceGroup.setColumn(3);
        choiceGroup.setValues(list);
        choiceGroup.setView(getContext());
        choiceGroup.setInitChecked(0);
        choiceGroup2.setColumn(3);
        choiceGroup2.setValues(list2);
        choiceGroup2.setView(getContext());
        choiceGroup2.setInitChecked(0);
        choiceGroup3.setColumn(3);
        choiceGroup3.setValues(list3);
        choiceGroup3.setView(getContext());
        choiceGroup3.setInitChecked(0);
        // The panel starts hidden, which matches the initial sx of 1.
        llChoice.setVisibility(View.GONE);
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The port picker opens with request code 0, the only code onActivityResult
                // handles itself.
                Intent intent = new Intent(getContext(), SelectPositionActivity.class);
                intent.putExtra("where", "have");
                intent.putExtra("www", "hhh");
                startActivityForResult(intent, 0);
            }
        });
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the panel when sx is 1 and closes it when sx is 2. It only toggles; the
                // filters change only when the confirm button is pressed.
                if (sx == 1) {
                    llChoice.setVisibility(View.VISIBLE);
                    sx = 2;
                } else if (sx == 2) {
                    llChoice.setVisibility(View.GONE);
                    sx = 1;
                }
                Log.e("xxxx", choiceGroup.getCurrentValue());
            }
        });
        // The application context is kept for connectivity checks, toasts and the adapter, so it
        // does not depend on the current activity instance.
        context = getActivity().getApplicationContext();
        networkIsAvailable = NetworkUtils.isNetworkAvailable(context);
        NetWorkChangeReceiver.setNetworkChangeInterface(this);
        // BOTH enables pull-down to reload and pull-up to load the next page; the refresh listener
        // below answers both gestures.
        cargoListView
                .setMode(PullToRefreshBase.Mode.BOTH);
        // The proxy for (true, false) relabels the header shown on pull-down, and the one for
        // (false, true) below relabels the footer shown on pull-up.
        ILoadingLayout startLabels = cargoListView.getLoadingLayoutProxy(
                true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = cargoListView.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        endLabels.setReleaseLabel("放开刷新数据");// 上拉达到一定距离时，显示的提示
        cargoListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    // Pull-down always asks for page 1, and getSearchList(1) nulls goodData, so
                    // the reply replaces the list instead of appending to it.
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 刷新时回调
                        getSearchList(1);
                    }

                    // The page is raised before the request. Example: on page 2, a pull-up asks
                    // for page 3; if the reply has a false status or is not 200, the handler sets
                    // pageIndex back to 2.
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 加载时回调
                        pageIndex++;
                        getSearchList(pageIndex);
                    }
                });

        // When the device is offline at creation the bar is hidden at once; otherwise it stays
        // until a list handler hides it.
        if (!networkIsAvailable)
            progressBar.setVisibility(View.GONE);

        return view;
    }


    /**
     * Called by NetWorkChangeReceiver while this fragment is registered. It stores a fresh
     * connectivity check.
     */
    @Override
    public void doNetworkChange() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            networkIsAvailable = false;
        } else {
            networkIsAvailable = true;
        }
    }

    /**
     * Requests page index of the recommended list with the current filters, and the reply goes to
     * getRecommandListHandler. Index 1 nulls goodData, so that reply builds a new list and
     * adapter.
     */
    private void getSearchList(int index) {
        pageIndex = index;
        if (index == 1) {
            goodData = null;
        }
        // This resets the bar's progress value but does not change its visibility.
        progressBar.setProgress(0);
        ArrayList<String> parames = new ArrayList<>();
        parames.add("b_port:" + sPlace);
        parames.add("e_port:");
        parames.add("weight:" + weight);
        parames.add("valid_day:");
        parames.add("pay_type:" + payType);
        parames.add("bond:" + bond);
        // Every request sends max:20 with the page number, while e_port and valid_day always go
        // out empty.
        parames.add("max:" + 20);
        parames.add("page:" + pageIndex);
        parames.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler, APIAdress.CargoClass, APIAdress.GetRecommendedCargoList, parames));
    }

    /**
     * Unregisters from network changes before the view goes away. unbind then nulls the bound
     * fields and detaches the two click listeners.
     */
    @Override
    public void onDestroyView() {
        NetWorkChangeReceiver.removeNetworkChangeInterface(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tvCancel, R.id.tvSure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel unchecks each group, using each group's option count (5, 3, 3), and checks
            // index 0 again. It toggles the panel but leaves weight, bond and payType as they were
            // and sends no request.
            case R.id.tvCancel:
                //清空
                choiceGroup.clearSelected(5);
                choiceGroup2.clearSelected(3);
                choiceGroup3.clearSelected(3);
                choiceGroup.setInitChecked(0);
                choiceGroup2.setInitChecked(0);
                choiceGroup3.setInitChecked(0);
                if (sx == 1) {
                    llChoice.setVisibility(View.VISIBLE);
                    sx = 2;
                } else if (sx == 2) {
                    llChoice.setVisibility(View.GONE);
                    sx = 1;
                }
                Log.e("xxxx", choiceGroup.getCurrentValue());
                break;
            // Confirm toggles the panel, copies each group's choice into a filter and reloads page
            // 1. Example: picking "1000-3000" and leaving the other groups on the no-limit entry
            // gives weight "1000-3000", bond "" and payType "".
            case R.id.tvSure:
                //确定
                if (sx == 1) {
                    llChoice.setVisibility(View.VISIBLE);
                    sx = 2;
                } else if (sx == 2) {
                    llChoice.setVisibility(View.GONE);
                    sx = 1;
                }
                // The no-limit entry maps to an empty string, so that key is sent with no value.
                if (choiceGroup.getCurrentValue().equals("不限")) {
                    weight = "";
                } else {
                    weight = choiceGroup.getCurrentValue();
                }
                if (choiceGroup2.getCurrentValue().equals("不限")) {
                    bond = "";
                } else {
                    bond = choiceGroup2.getCurrentValue();
                }
                if (choiceGroup3.getCurrentValue().equals("不限")) {
                    payType = "";
                } else {
                    payType = choiceGroup3.getCurrentValue();
                }
                Log.e("筛选重量=", weight + " 保证金=" + bond + " 支付方式=" + payType);
                // The page is reset so that a later pull-up continues from page 2 of the new
                // result.
                pageIndex = 1;
                progressBar.setProgress(0);
                ArrayList<String> parames = new ArrayList<>();
                parames.add("b_port:" + sPlace);
                parames.add("e_port:");
                parames.add("weight:" + weight);
                parames.add("valid_day:");
                parames.add("pay_type:" + payType);
                parames.add("bond:" + bond);
                parames.add("max:" + 20);
                parames.add("page:" + pageIndex);
                parames.add("access_token:" + getAccessToken());
                // The reply goes to getRecommandListHandler2, which replaces goodData and the
                // adapter instead of appending.
                ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler2, APIAdress.CargoClass, APIAdress.GetRecommendedCargoList, parames));
                break;
            default:
                break;
        }
    }

    /**
     * Every call builds a new token. An id shorter than 10 characters is padded with '*' to 10 and
     * then gets "456" appended; ids of 10 or more characters are used unchanged. Example: id "42"
     * becomes "42" + 8 '*' + "456", 13 characters in all.
     */
    protected String getAccessToken() {
        // 访问令牌：加密的用户id + 加密的当前时间 + MD5摘要
        String key = "YOUR_KEY";
        String uid = new LocalData().GetStringData(getActivity(), "id");
        String username = uid;
        int useridLength = username.length();
        if (useridLength < 10) {
            int othermi = 10 - useridLength;
            for (int i = 0; i < othermi; i++) {
                username += "*";
            }
            username += "456";
        }
        // 用户id进行AppKey加密
        Crypt crypt = new Crypt(key);
        // If encryption throws, the part stays null and string concatenation writes it into the
        // token as the text "null".
        String useridencode = null;
        try {
            useridencode = crypt.encrypt(username);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("用户名加密前", username);

        // 当前时间进行AppKey加密
        String timeinput = System.currentTimeMillis() + "";
        // The same millisecond string goes into both the encrypted time and the digest input, so
        // the two parts of a token refer to the same moment.
        String timeencode = null;
        try {
            timeencode = crypt.encrypt(timeinput);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        Log.e("时间加密前", timeinput);

        // 一次MD5加密
        MD5 md = new MD5();
        // The digest input uses the raw stored id, not the padded name, followed by the timestamp
        // and a constant suffix. The result comes from the static GetMD5Code.
        String md5 = uid + timeinput + "YOUR_MD5_SALT";
        String md5result= com.example.chemicaltransportation.utils.MD5.GetMD5Code(md5);
        // The three parts are joined with no separator.
        String sAccess = useridencode + timeencode + md5result;
        return sAccess;
    }


    /**
     * Handles only the port picker, meaning request code 0 with RESULT_OK; any other result goes
     * to the superclass. It expects a data intent carrying "value", "parent_id" and "text" extras,
     * because value is read without a null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK
                && requestCode == 0) {
            String parent_id = data.getStringExtra("parent_id");
            beginPortId = data.getStringExtra("value");
            sPlace = data.getStringExtra("value");
            if (!beginPortId.equalsIgnoreCase("")) {
                beginPortId = beginPortId;
            } else {
                beginPortId = parent_id;
            }
            parentBeginPortId = parent_id;

            String fromPosition = data.getStringExtra("text");
            tvLeft.setText(fromPosition);
            progressBar.setProgress(0);
            ArrayList<String> parames = new ArrayList<>();
            // An empty picked value resets the label to the default start-port text, and b_port is
            // sent empty, which removes the port filter.
            if ("".equals(sPlace)) {
                sPlace = "";
                tvLeft.setText("起运港");
            }
            parames.add("b_port:" + sPlace);
            parames.add("e_port:");
            parames.add("weight:" + weight);
            parames.add("valid_day:");
            parames.add("pay_type:" + payType);
            parames.add("bond:" + bond);
            parames.add("max:" + 20);
            // The new filter starts again at page 1, and the reply goes to
            // getRecommandListHandler2, which replaces the list.
            pageIndex = 1;
            parames.add("page:" + pageIndex);
            parames.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler2, APIAdress.CargoClass, APIAdress.GetRecommendedCargoList, parames));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private Handler getRecommandListHandler = new Handler() {
        //在handleMessage 方法中获取从子线程中发送过来的消息
        public void handleMessage(Message msg) {
            // Replies other than 200 go to the else branch at the end. For a 200 reply,
            // result.status decides between loading the list and the no-data messages.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONObject resultJson = resultObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Object object = resultJson.get("list");
                        if (object instanceof JSONArray) {
                            // goodData is null only after getSearchList(1), so this branch builds
                            // a new list and adapter. Later pages take the append branch.
                            if(goodData == null) {
                                goodData = JsonHelper.fromJsonToJava((JSONArray) object, GoodModel.class);
                                adapter = new ShowRecommandItemViewAdapter(context, goodData);
                                cargoListView.setAdapter(adapter);
                            }else{
                                if (object instanceof JSONArray) {
                                    List<GoodModel> list = JsonHelper.fromJsonToJava((JSONArray) object, GoodModel.class);
                                    if (list!=null && list.size()>0){
                                        for (int i = 0; i < list.size(); i++) {
                                            goodData.add(list.get(i));
                                        }
                                    }
                                    // The adapter holds the same list object as goodData, so the
                                    // appended rows appear after this notification.
                                    adapter.notifyDataSetChanged();
                                }else{
                                    Toast.makeText(context, "数据已全部加载完成!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // A false status on page 1 means there is no data at all; on a later page
                        // it means the previous page was the last one.
                        if (pageIndex == 1) {
                            Toast.makeText(context, "当前不存在货盘数据!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // The finally block ends the refresh at once, and this runnable ends
                            // it again one second later.
                            cargoListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cargoListView.onRefreshComplete();
                                }
                            }, 1000);

                            // Stepping back keeps pageIndex on the last page that loaded, so
                            // another pull-up asks for the same next page.
                            pageIndex--;
                        }
                    }
                } catch (JSONException e1) {
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(context, "当前不存在货盘数据!", Toast.LENGTH_SHORT).show();
                } finally {
                    // This runs for every 200 reply, including parse failures: the bar is hidden
                    // and the pull gesture ends.
                    progressBar.setVisibility(View.GONE);
                    cargoListView.onRefreshComplete();
                }
            } else {
                // A failed request also ends the gesture and undoes the pull-up increment. The
                // guard keeps pageIndex at 1 or higher.
                progressBar.setVisibility(View.GONE);
                cargoListView.onRefreshComplete();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
            super.handleMessage(msg);
        }
    };


    //我的认证搜索货盘
    Handler getMyShipHandler = new Handler() {
        //在handleMessage 方法中获取从子线程中发送过来的消息
        public void handleMessage(Message msg) {
            // Chooses a screen from the first ship in the reply. A false status, a list that is
            // not an array, or an empty array opens ShipAuthActivity with isBaokong set to true.
            // Otherwise the first ship's shipping object is checked further, and a shipping value
            // that is not a JSONObject leads to no action.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONObject resultJson = resultObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Object object = resultJson.get("list");
                        if (object instanceof JSONArray) {
                            List<GoodBoartModel> data = JsonHelper.fromJsonToJava((JSONArray) object, GoodBoartModel.class);
                            if (data == null || data.size() == 0) {
                                //未认证或未发布,调认证界面
                                Intent intentuserauth = new Intent(getContext(), ShipAuthActivity.class);
                                intentuserauth.putExtra("isBaokong", true);
                                startActivity(intentuserauth);
                            } else {
                                // Only the first ship in the list decides where to go; any other
                                // ships are ignored.
                                Object objectshipping = data.get(0).getShipping();
                                if (objectshipping != null) {
                                    if (objectshipping instanceof JSONObject) {
                                        // A shipping status name equal to "预约中" opens
                                        // ShippingDetailActivity for that shipping id. Any other
                                        // status opens MyGoodBoartActivity with the ship's fields.
                                        if (((JSONObject) objectshipping).getString("shipping_status_name").equalsIgnoreCase("预约中")) {
                                            String shipping_id = ((JSONObject) objectshipping).getString("id");
                                            Intent intent = new Intent(getActivity().getApplicationContext(), ShippingDetailActivity.class);
                                            intent.putExtra("shipping_id", shipping_id);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getContext(), MyGoodBoartActivity.class);
                                            intent.putExtra("ship_id", data.get(0).getId());
                                            intent.putExtra("has_monitor", data.get(0).getHas_monitor());
                                            intent.putExtra("has_cover", data.get(0).getHas_cover());
                                            intent.putExtra("has_crane", data.get(0).getHas_crane());
                                            intent.putExtra("review", data.get(0).getReview());
                                            // When the ship has no dead weight, the shipping
                                            // object's cargo_ton is sent instead.
                                            intent.putExtra("dead_weight", data.get(0).getDeadweight() == null ?
                                                    ((JSONObject) objectshipping).getString("cargo_ton") : data.get(0).getDeadweight());
                                            intent.putExtra("ship_name", data.get(0).getName());
                                            startActivity(intent);
                                        }

                                    }
                                }
                            }
                        } else {
                            //未认证或未发布,调认证界面
                            Intent intentuserauth = new Intent(getContext(), ShipAuthActivity.class);
                            intentuserauth.putExtra("isBaokong", true);
                            startActivity(intentuserauth);

                        }
                    } else {
                        //未认证或未发布,调认证界面
                        Intent intentuserauth = new Intent(getContext(), ShipAuthActivity.class);
                        intentuserauth.putExtra("isBaokong", true);
                        startActivity(intentuserauth);
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, so nothing opens and nothing is shown.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    //条件搜索货盘
    private Handler getRecommandListHandler2 = new Handler() {
        //在handleMessage 方法中获取从子线程中发送过来的消息
        public void handleMessage(Message msg) {
            // Handles filtered searches from onViewClicked and onActivityResult, and ignores
            // replies other than 200. Unlike getRecommandListHandler, it neither ends the pull
            // gesture nor changes pageIndex.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("货盘搜索====", result);
                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONObject resultJson = resultObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Object object = resultJson.get("list");
                        if (object instanceof JSONArray) {
                            // A JSONArray list always replaces goodData and installs a new
                            // adapter, so the view starts again from the first page.
                            goodData = JsonHelper.fromJsonToJava((JSONArray) object, GoodModel.class);
                            adapter = new ShowRecommandItemViewAdapter(context, goodData);
                            cargoListView.setAdapter(adapter);
                        } else if(object.equals(null)) {
                                    goodData.clear();
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(context, "当前不存在货盘数据!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Only page 1 clears the rows on a false status. The filtered requests
                        // always send page 1, so this branch is the one reached.
                        if (pageIndex == 1) {
                            goodData.clear();
                            adapter.notifyDataSetChanged();
                            Toast.makeText(context, "当前不存在货盘数据!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e1) {
                    // This parse-error path checks that both goodData and adapter exist before
                    // clearing them.
                    if (goodData != null && adapter != null) {
                        goodData.clear();
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(context, "当前不存在货盘数据!", Toast.LENGTH_SHORT).show();
                    Toast.makeText(context, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(context, "数据解析异常!", Toast.LENGTH_SHORT).show();
                } finally {

                    // Only the progress bar is hidden here; the pull-to-refresh state is left as
                    // it is.
                    progressBar.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    //openping查询认证状态后弹出弹窗
    Handler authHand = new Handler() {
        //在handleMessage 方法中获取从子线程中发送过来的消息
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This is the first step of the check started by a row's phone icon. A what of 600
            // shows the timeout toast, and a false status shows the server's msg.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONObject resultJson = resultObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson == true) {
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("users_authentication"), UserInfoModel.class);
                        // Review "2" moves on to the enterprise check in authCompanyHand, and the
                        // progress bar stays visible until a later step hides it. Any other review
                        // hides the bar and offers the authentication dialog.
                        if (userInfoModel.getReview().equals("2")) {
                            //已通过
                            List<String> params1 = new ArrayList<>();
                            params1.add("access_token:" + getAccessToken());
                            ThreadPoolUtils.execute(new HttpPostThread(authCompanyHand, APIAdress.EnterpriseClass, APIAdress.GetEnterpriseInfoMethod, params1));
                        } else {
                            //openping没有，调认证页面
                            progressBar.setVisibility(View.GONE);
                            // Confirming opens AuthenticationActivity with the ship-owner role in
                            // SHIPorGOODS; cancelling only dismisses the dialog.
                            final BaseDialog dialog = BaseDialogManager.getInstance(getActivity());
                            dialog.setMessage("示例平台是实名制平台，请认证，谢谢！");
                            dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                                    String shipORgoods = "船东";
                                    intent.putExtra("SHIPorGOODS", shipORgoods);
                                    startActivity(intent);
                                }
                            });
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(getActivity(), resultObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getActivity(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //openping认证首次查询后
    Handler authCompanyHand = new Handler() {
        //在handleMessage 方法中获取从子线程中发送过来的消息
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This is the second step: it reads the enterprise record from the reply and, like
            // authHand, handles what 600 and false-status replies with toasts.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONObject resultJson = resultObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson == true) {
                        // The enterprise record is parsed into the same UserInfoModel field,
                        // replacing the user record stored by authHand.
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("enterprise"), UserInfoModel.class);
                        if (userInfoModel.getReview().equals("2")) {
                            //已通过
                            progressBar.setVisibility(View.GONE);
                            // With a stored user id, the call popup gets the last-tapped row's
                            // mobile and mId, a fresh token and the cargo-phone event; without
                            // one, the login popup is shown instead.
                            uid = new LocalData().GetStringData(context, "id");
                            if (!StringHelper.IsEmpty(uid)) {
                                //显示弹窗
                                ShowCallInfo showCallInfo = new ShowCallInfo();
                                showCallInfo.showInfo(getContext(), mobile, getAccessToken(), AppLogEvent.CARGOPHONE, mId);
                            } else {
                                //弹出登录弹窗
                                ShowCallInfo showCallInfo = new ShowCallInfo();
                                showCallInfo.showInfo(getContext());
                            }
                        } else {
                            //openping中没有
                            List<String> params1 = new ArrayList<>();
                            params1.add("access_token:" + getAccessToken());
                            // An enterprise review other than "2" moves on to joinAuthHand through
                            // the JoinAuth request, and the bar stays visible until that step.
                            ThreadPoolUtils.execute(new HttpPostThread(joinAuthHand, APIAdress.EnterpriseClass, APIAdress.JoinAuth, params1));
                        }
                    } else {
                        Toast.makeText(getActivity(), resultObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getActivity(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //openping认证认证首次查询
    Handler joinAuthHand = new Handler() {
        //在handleMessage 方法中获取从子线程中发送过来的消息
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This is the last step. Instead of a review code it compares result.msg with "已通过".
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultObject = new JSONObject(result);
                    JSONObject resultJson = resultObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson == true) {
                        // A matching msg leads to the same call-or-login choice as
                        // authCompanyHand.
                        if (resultJson.getString("msg").equals("已通过")) {
                            //已通过
                            progressBar.setVisibility(View.GONE);
                            uid = new LocalData().GetStringData(context, "id");
                            if (!StringHelper.IsEmpty(uid)) {
                                //显示弹窗
                                ShowCallInfo showCallInfo = new ShowCallInfo();
                                showCallInfo.showInfo(getContext(), mobile, getAccessToken(), AppLogEvent.CARGOPHONE, mId);
                            } else {
                                //弹出登录弹窗
                                ShowCallInfo showCallInfo = new ShowCallInfo();
                                showCallInfo.showInfo(getContext());
                            }
                        } else {
                            //openping中没有
                            progressBar.setVisibility(View.GONE);
                            // Any other msg shows the same authentication dialog as authHand, with
                            // a different label on the positive button.
                            final BaseDialog dialog = BaseDialogManager.getInstance(getActivity());
                            dialog.setMessage("示例平台是实名制平台，请认证，谢谢！");
                            dialog.setPositiveButton("认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                                    String shipORgoods = "船东";
                                    intent.putExtra("SHIPorGOODS", shipORgoods);
                                    startActivity(intent);
                                }
                            });
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(getActivity(), resultObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getActivity(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The adapter keeps the list it is given without copying it. The fragment passes goodData
     * itself, so later appends show after notifyDataSetChanged. Rows reuse views through a Holder
     * stored in the view's tag.
     */
    public final class ShowRecommandItemViewAdapter extends BaseAdapter {
        List<GoodModel> data;
        Context context;
        LayoutInflater inflater;

        /**
         * The inflater comes from the given context, which here is the fragment's application
         * context.
         */
        public ShowRecommandItemViewAdapter(Context context, List<GoodModel> models) {
            data = models;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // The list must be non-null, because its size is read directly.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id, so ids change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A row view is inflated only when no recycled view is offered. Its child lookups are
            // then cached in a Holder and read back through getTag on reuse.
            if (convertView == null) {

                convertView = inflater.inflate(
                        R.layout.new_version_cargo_item, null);

                holder = new Holder();
                holder.itemshowv = (LinearLayout) convertView
                        .findViewById(R.id.itemshow);
                holder.allLinearlayout = (LinearLayout) convertView
                        .findViewById(R.id.allLinearlayout);

                holder.first = (TextView) convertView
                        .findViewById(R.id.first_name);
                holder.name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.score = (TextView) convertView
                        .findViewById(R.id.score);
                holder.txtGoodName = (TextView) convertView
                        .findViewById(R.id.txtGoodName);
                holder.txtGoodCount = (TextView) convertView
                        .findViewById(R.id.txtGoodCount);
                holder.txtDateFlag = (TextView) convertView
                        .findViewById(R.id.txtDateFlag);

                holder.txtBeginPlace = (TextView) convertView
                        .findViewById(R.id.txtBeginPlace);
                holder.txtEndPlace = (TextView) convertView
                        .findViewById(R.id.txtEndPlace);
                holder.txtGoodPrice = (TextView) convertView
                        .findViewById(R.id.txtGoodPrice);
                holder.txtGoodUnit = (TextView) convertView
                        .findViewById(R.id.txtGoodUnit);
                holder.txtGoodDate = (TextView) convertView
                        .findViewById(R.id.txtGoodDate);
                holder.txtGoodDateRange = (TextView) convertView
                        .findViewById(R.id.txtGoodDateRange);
                holder.phonecall = (ImageView) convertView
                        .findViewById(R.id.phonecall);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            GoodModel model = data.get(position);
            // A show value of "0" hides the itemshow block, and any other value shows it. Both
            // cases are set because a recycled view may still carry the other state.
            if (model.getShow().equals("0")) {
                holder.itemshowv.setVisibility(View.GONE);
            } else {
                holder.itemshowv.setVisibility(View.VISIBLE);
            }
            holder.txtGoodName.setText(model.getCargo_type_name());
            holder.first.setText(model.getUsername());
            holder.name.setText(model.getUsername());
            holder.score.setText("信任值" +model.getScore());
            // The weight is shown in tons in the txtGoodPrice view, and the weight tolerance
            // follows it in txtGoodUnit.
            holder.txtGoodPrice.setText(model.getWeight() + "吨");

            holder.txtGoodDate.setText(UnitTool.formatTime(model.getB_time(),
                    "yyyy-MM-dd"));
            holder.txtGoodDateRange.setText("至   "
                    + UnitTool.formatTime(model.getE_time(), "yyyy-MM-dd"));
            // The tolerance is shown as a plus-or-minus percent; for example, a weight_num of 5
            // gives "±5%".
            holder.txtGoodUnit.setText("±" + model.getWeight_num()+"%");
            UnitTool.setLine(model, holder.txtBeginPlace, holder.txtEndPlace);
            holder.txtDateFlag.setText(model.getShow_time());

            // The phone icon is made visible on every bind, so a reused view always shows it.
            holder.phonecall.setVisibility(View.VISIBLE);
            // The listener is created again on each bind so that it refers to this row's model,
            // not to the model of the row the view was recycled from.
            final GoodModel finalmodel = model;
            holder.phonecall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //openping
                    mId = finalmodel.getId();
                    mobile = finalmodel.getA_cargo_owner_mobile();
                    // When the cargo owner's mobile is empty, the user object's mobile is used
                    // instead; this cast expects getUser() to return a JSONObject.
                    if (StringUtil.isEmpty(mobile)) {
                        try {
                            mobile = ((JSONObject) finalmodel.getUser()).getString("mobile");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The bar is shown and the authHand chain starts; the step that ends the chain
                    // hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    List<String> params1 = new ArrayList<>();
                    params1.add("access_token:" + getAccessToken());
                    ThreadPoolUtils.execute(new HttpPostThread(authHand, APIAdress.UserAuthClass, APIAdress.GetUsersAuthenticationAutoMethod, params1));
                }
            });

            // The id is taken out ahead of time so the click listener below can send it as a
            // string extra.
            final String cargo_id = model.getId();
            holder.allLinearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the row's fields as extras, with type set to
                    // "all".
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("cargo_id", String.valueOf(cargo_id));
                    intent.putExtra("type", "all");
                    intent.putExtra("person_name", model.getUsername());
                    intent.putExtra("person_score", model.getTotal_comment_sroce());
                    intent.putExtra("person_phone", model.getMobile());
                    intent.putExtra("cons_type", model.getCons_type());
                    intent.putExtra("goods_name", model.getCargo_type_name());
                    intent.putExtra("goods_weight", model.getWeight());
                    intent.putExtra("goods_weight_num", model.getWeight_num());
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
                    intent.putExtra("qyjj",model.getB_hand_type());
                    intent.putExtra("mdjj",model.getE_hand_type());
                    intent.putExtra("demurrage_unit",model.getDemurrage_unit());

                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * This caches the row's child views so getView can avoid repeating findViewById on
         * recycled rows.
         */
        private class Holder {
            TextView first, name;
            TextView score;
            LinearLayout allLinearlayout;
            ImageView phonecall;
            TextView txtGoodName, txtGoodCount, txtDateFlag, txtBeginPlace,
                    txtEndPlace, txtGoodPrice, txtGoodUnit, txtGoodDateRange,
                    txtGoodDate;
            LinearLayout itemshowv;
        }

    }
}
