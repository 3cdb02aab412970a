/*
 * Shows the user's waybills in five tabbed pull-to-refresh lists, one for each deal_status value
 * from 0 to 4, and lets each row open the deal's detail screen or the screen for its next step. A
 * tab click, onResume and each pull gesture post a paged request through ThreadPoolUtils and
 * HttpPostThread, and the reply goes to that tab's own Handler, which either replaces or appends
 * to the shared data list. Only one list is visible at a time and myTF names it; each handler
 * drops replies for a tab that is no longer selected. A separate user-info request fills
 * bussiness_type, which decides the status and button labels that WayBillLoadingAdapter draws for
 * each row.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.ShippingDealStatusManagerActivity;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.model.WayBillModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies getAccessToken() for every request here. The fields below
 * are read and written only from lifecycle callbacks, click and refresh listeners and the
 * Handlers, so all access stays on the main thread.
 */
public class WaybillActivity extends BaseActivity {

    /**
     * Page counter of the "all" tab (myTF "0"). Each fresh load sets it back to 1 and each pull-up
     * raises it by one. A reply for a later page that carries no list lowers it again, so the next
     * pull-up asks for the same page once more.
     */
    private int pageIndex = 1;
    /**
     * Same page counter for tab "1" (lvLoading, getLoadingListHandler).
     */
    private int pageIndex2 = 1;
    /**
     * Same page counter for tab "2" (lvDischarge, getDischargeListHandler).
     */
    private int pageIndex3 = 1;
    /**
     * Same page counter for tab "3" (lvSettlement, getSettlementListHandler).
     */
    private int pageIndex4 = 1;
    /**
     * Same page counter for tab "4" (lvEvaluate, getEvaluateListHandler).
     */
    private int pageIndex5 = 1;

    /**
     * Rows of the list shown now. One field serves all five tabs. When it is null, the next
     * accepted reply replaces the rows with a new adapter; when it holds a list, the reply's rows
     * are appended to it.
     */
    private List<WayBillModel> data;
    /**
     * Adapter of the current tab. It is rebuilt whenever a first page or an empty first page
     * arrives, and it wraps the same list object as data. userhand also calls notifyDataSetChanged
     * on it to redraw labels once the user side is known.
     */
    private WayBillLoadingAdapter adapter;

    /**
     * The selected tab as a string from "0" to "4", equal to the deal_status that tab requests.
     * Every list handler compares it before touching data or adapter. It is set in onCreate and
     * onViewClicked, and onResume needs it to be non-null.
     */
    private String myTF;

    /**
     * User side taken from the user-info reply and compared with "1" and "2" in getView. It stays
     * null until userhand has processed a successful reply, and it is also passed on to
     * EvaluateActivity.
     */
    private String bussiness_type;
    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.llAll)
    LinearLayout llAll;
    @BindView(R.id.llLoading)
    LinearLayout llLoading;
    @BindView(R.id.llDischarge)
    LinearLayout llDischarge;
    @BindView(R.id.llSettlement)
    LinearLayout llSettlement;
    @BindView(R.id.llEvaluate)
    LinearLayout llEvaluate;
    /**
     * Underline bars under the tabs. The selected tab's bar is colored colorPrimary and the others
     * gray, in onViewClicked.
     */
    @BindView(R.id.viewAll)
    View viewAll;
    @BindView(R.id.viewLoading)
    View viewLoading;
    @BindView(R.id.viewDischarge)
    View viewDischarge;
    @BindView(R.id.viewSettlement)
    View viewSettlement;
    @BindView(R.id.viewEvaluate)
    View viewEvaluate;

    /**
     * Shown when a list request starts from onResume or a tab click. It is hidden in the finally
     * block of a list handler once a 200 reply arrives, whatever that reply held.
     */
    @BindView(R.id.loadProcess)
    ProgressBar loadProcess;
    /**
     * One list per deal_status, from 0 to 4 in declaration order. Only the list that matches myTF
     * is VISIBLE, so a pull gesture can start only on the selected tab.
     */
    @BindView(R.id.lvAll)
    PullToRefreshListView lvAll;
    @BindView(R.id.lvLoading)
    PullToRefreshListView lvLoading;
    @BindView(R.id.lvDischarge)
    PullToRefreshListView lvDischarge;
    @BindView(R.id.lvSettlement)
    PullToRefreshListView lvSettlement;
    @BindView(R.id.lvEvaluate)
    PullToRefreshListView lvEvaluate;

    /**
     * Receives the user-info reply asked for in onCreate. It records bussiness_type and redraws
     * the current rows. It does not touch the progress bar or any list's refresh state.
     */
    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what 200 carries the reply body in obj. String.valueOf turns a null obj into the
            // text "null", which the JSONObject constructor rejects, so that case ends in the
            // catch.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);

                    // getJSONObject throws when result is missing or is not an object, so such a
                    // reply lands in the JSONException catch and nothing changes.
                    JSONObject resultJson = jsonObject.getJSONObject("result");

                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {
                        // The user object is converted with JsonHelper. Its bussiness_type selects
                        // the branch of getView that draws status and button labels.
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"), UserInfoModel.class);
                        if (userInfoModel != null) {
                            // Rows drawn before this point have their status and button left
                            // unset, because getView tests bussiness_type. The redraw below fills
                            // them in.
                            bussiness_type = userInfoModel.getBussiness_type();
                            // 运单列表可能先于个人信息返回：按身份重新显示各行
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // The message is read from the top-level object, not from result. If msg
                        // is absent, getString throws, the catch swallows it, and no toast
                        // appears.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e) {

                    // Parse failures are only printed. bussiness_type keeps its previous value,
                    // which is null on first load.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(),
                        "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();

            }
        }
    };

    /**
     * Last converted user object. Only its bussiness_type is read in this class.
     */
    private UserInfoModel userInfoModel;
    /**
     * Binds the views, selects the "all" tab and asks for the user info. The first waybill request
     * is left to onResume, which the platform calls right after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill);
        ButterKnife.bind(this);

        // myTF must be non-null before onResume calls myTF.equals. "0" matches the lists made
        // visible below.
        myTF = "0";

        viewAll.getResources().getColor(R.color.colorPrimary);
        viewLoading.getResources().getColor(R.color.gray);
        viewDischarge.getResources().getColor(R.color.gray);
        viewSettlement.getResources().getColor(R.color.gray);
        viewEvaluate.getResources().getColor(R.color.gray);

        // The initial visibility matches myTF "0". Only lvAll is shown, so only its pull gestures
        // can fire.
        lvAll.setVisibility(View.VISIBLE);
        lvLoading.setVisibility(View.GONE);
        lvDischarge.setVisibility(View.GONE);
        lvSettlement.setVisibility(View.GONE);
        lvEvaluate.setVisibility(View.GONE);

        loadProcess.setVisibility(View.VISIBLE);

        List<String> params = new ArrayList<String>();
        // Every request parameter in this class is a "name:value" string, and the token comes from
        // BaseActivity.getAccessToken().
        params.add("access_token:" + getAccessToken());
        // Runs on a ThreadPoolUtils worker. The reply goes to userhand, independently of the list
        // requests, so it may arrive before or after the first page of waybills.
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass, APIAdress.GetUserInfoMethod, params));

        // The refresh listeners must be attached after ButterKnife.bind, because the list fields
        // are null until then.
        setPullToRefesh();


    }


    @Override
    protected void onResume() {
        // Reloads page 1 of the selected tab every time the screen comes back, and that tab's
        // counter starts again from 1. A waybill changed on a screen opened from a row is then
        // shown in its new state. data is set to null first, so the reply replaces the list
        // instead of appending to it.
        if (myTF.equals("0")) {
            final ArrayList<String> parames = new ArrayList<>();


            // The bar stays visible until the handler's finally block hides it when the 200 reply
            // arrives.
            loadProcess.setVisibility(View.VISIBLE);

            data = new ArrayList<>();
            data = null;
            pageIndex = 1;

            // deal_status equals myTF, so getAllListHandler's "0".equals(myTF) check passes when
            // this reply arrives, unless the user switches tabs first.
            parames.add("deal_status:" + 0);
            // max:10 asks for ten waybills per page; page is 1 because the counter was just reset.
            parames.add("max:" + 10);
            parames.add("page:" + 1);
            parames.add("access_token:" + getAccessToken());

            Log.e("我的运单全部parms===", String.valueOf(parames));
            //请求网络数据
            ThreadPoolUtils.execute(new HttpPostThread(getAllListHandler, APIAdress.DealClass,
                    APIAdress.MyLoadingList, parames));

        } else if (myTF.equals("1")) {
            final ArrayList<String> parames1 = new ArrayList<>();


            loadProcess.setVisibility(View.VISIBLE);

            data = new ArrayList<>();
            data = null;
            // pageIndex2 is reset here, so a pull-up after this reload asks for page 2.
            pageIndex2 = 1;

            // Tab "1" requests deal_status 1 and sends the reply to getLoadingListHandler, whose
            // check needs myTF "1".
            parames1.add("deal_status:" + 1);
            parames1.add("max:" + 10);
            parames1.add("page:" + 1);
            parames1.add("access_token:" + getAccessToken());

            Log.e("我的运单待装货parms===", String.valueOf(parames1));
            //请求网络数据
            ThreadPoolUtils.execute(new HttpPostThread(getLoadingListHandler, APIAdress.DealClass,
                    APIAdress.MyLoadingList, parames1));

        } else if (myTF.equals("2")) {
            final ArrayList<String> parames2 = new ArrayList<>();


            loadProcess.setVisibility(View.VISIBLE);

            data = new ArrayList<>();
            data = null;
            pageIndex3 = 1;

            // Tab "2" requests deal_status 2 and sends the reply to getDischargeListHandler.
            parames2.add("deal_status:" + 2);
            parames2.add("max:" + 10);
            parames2.add("page:" + 1);
            parames2.add("access_token:" + getAccessToken());

            Log.e("我的运单待卸货parms===", String.valueOf(parames2));
            //请求网络数据
            ThreadPoolUtils.execute(new HttpPostThread(getDischargeListHandler, APIAdress.DealClass,
                    APIAdress.MyLoadingList, parames2));
        } else if (myTF.equals("3")) {
            final ArrayList<String> parames3 = new ArrayList<>();


            loadProcess.setVisibility(View.VISIBLE);

            data = new ArrayList<>();
            data = null;
            pageIndex4 = 1;

            // Tab "3" requests deal_status 3 and sends the reply to getSettlementListHandler.
            parames3.add("deal_status:" + 3);
            parames3.add("max:" + 10);
            parames3.add("page:" + 1);
            parames3.add("access_token:" + getAccessToken());

            Log.e("我的运单待结算parms===", String.valueOf(parames3));
            //请求网络数据
            ThreadPoolUtils.execute(new HttpPostThread(getSettlementListHandler, APIAdress.DealClass,
                    APIAdress.MyLoadingList, parames3));
        } else if (myTF.equals("4")) {
            final ArrayList<String> parames3 = new ArrayList<>();


            loadProcess.setVisibility(View.VISIBLE);

            data = new ArrayList<>();
            data = null;
            pageIndex5 = 1;

            // Tab "4" requests deal_status 4 and sends the reply to getEvaluateListHandler; the
            // local name is reused from the branch above.
            parames3.add("deal_status:" + 4);
            parames3.add("max:" + 10);
            parames3.add("page:" + 1);
            parames3.add("access_token:" + getAccessToken());

            Log.e("我的运单待评价parms===", String.valueOf(parames3));
            //请求网络数据
            ThreadPoolUtils.execute(new HttpPostThread(getEvaluateListHandler, APIAdress.DealClass,
                    APIAdress.MyLoadingList, parames3));
        }



        super.onResume();

        // The push SDK is initialized with the application context on every resume, not only on
        // first creation.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);

        // Registers DemoIntentService with the push SDK right after initialization, again on each
        // resume.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }


    /**
     * Sets up all five lists the same way: both pull directions, header and footer labels, and an
     * OnRefreshListener2. Its pull-down reloads page 1 and its pull-up asks for the next page,
     * each with that tab's own counter, deal_status and handler. Pull gestures do not show
     * loadProcess; only the list's own refresh indicator runs.
     */
    private void setPullToRefesh() {
        // BOTH enables pulling down from the top to refresh and pulling up from the bottom to load
        // more. OnRefreshListener2 gets a separate callback for each direction.
        lvAll.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉时的文字显示
        ILoadingLayout startLayout = lvAll.getLoadingLayoutProxy(true, false);
        startLayout.setPullLabel("下拉刷新数据");
        startLayout.setRefreshingLabel("正在加载数据...");
        startLayout.setReleaseLabel("放开刷新数据");
        // getLoadingLayoutProxy(false, true) addresses only the footer layout, shown while pulling
        // up ("slide to load the next page").
        ILoadingLayout endLayout = lvAll.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel("滑动加载下一页数据");
        endLayout.setRefreshingLabel("正在加载数据...");
        endLayout.setReleaseLabel("放开刷新数据");
        //添加事件监听
        lvAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Resets like a tab click but leaves myTF alone. The gesture can only start on the
            // visible list, which is the one matching myTF, so the reply passes
            // getAllListHandler's tab check and, with data null, replaces the rows.
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                final ArrayList<String> parames = new ArrayList<>();

                data = new ArrayList<>();
                data = null;
                pageIndex = 1;


                parames.add("deal_status:" + 0);
                parames.add("max:" + 10);
                parames.add("page:" + 1);
                parames.add("access_token:" + getAccessToken());

                Log.e("我的运单全部parms===", String.valueOf(parames));
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getAllListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames));
            }

            // Example: the first page loaded with pageIndex 1. One pull-up makes it 2 and asks for
            // page 2, whose rows the handler appends, because data is no longer null after page 1
            // filled it.
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 滑动到底部加载更多
                ++pageIndex;
                final ArrayList<String> parames = new ArrayList<>();

                parames.add("deal_status:" + 0);
                parames.add("max:" + 10);
                parames.add("page:" + pageIndex);
                parames.add("access_token:" + getAccessToken());

                Log.e("我的运单全部parms===", String.valueOf(parames));
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getAllListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames));

            }
        });


        // Same set-up for lvLoading: deal_status 1, counter pageIndex2, replies to
        // getLoadingListHandler.
        lvLoading.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉时的文字显示
        ILoadingLayout startLayout2 = lvLoading.getLoadingLayoutProxy(true, false);
        startLayout2.setPullLabel("下拉刷新数据");
        startLayout2.setRefreshingLabel("正在加载数据...");
        startLayout2.setReleaseLabel("放开刷新数据");
        ILoadingLayout endLayout2 = lvLoading.getLoadingLayoutProxy(false, true);
        endLayout2.setPullLabel("滑动加载下一页数据");
        endLayout2.setRefreshingLabel("正在加载数据...");
        endLayout2.setReleaseLabel("放开刷新数据");
        //添加事件监听
        lvLoading.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Pull-down on tab "1": data to null and pageIndex2 to 1, so the reply replaces the
            // rows with page 1.
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                final ArrayList<String> parames1 = new ArrayList<>();

                data = new ArrayList<>();
                data = null;
                pageIndex2 = 1;


                parames1.add("deal_status:" + 1);
                parames1.add("max:" + 10);
                parames1.add("page:" + 1);
                parames1.add("access_token:" + getAccessToken());

                Log.e("我的运单待装货parms===", String.valueOf(parames1));
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getLoadingListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames1));
            }

            // pageIndex2 is raised before the parameters are built, so the request carries the new
            // page number. The handler lowers it again if that page has no list.
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 滑动到底部加载更多
                ++pageIndex2;


                final ArrayList<String> parames1 = new ArrayList<>();

                parames1.add("deal_status:" + 1);
                parames1.add("max:" + 10);
                parames1.add("page:" + pageIndex2);
                parames1.add("access_token:" + getAccessToken());

                Log.e("我的运单待装货parms===", String.valueOf(parames1));
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getLoadingListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames1));

            }
        });

        // Same set-up for lvDischarge: deal_status 2, counter pageIndex3, replies to
        // getDischargeListHandler.
        lvDischarge.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉时的文字显示
        ILoadingLayout startLayout3 = lvDischarge.getLoadingLayoutProxy(true, false);
        startLayout3.setPullLabel("下拉刷新数据");
        startLayout3.setRefreshingLabel("正在加载数据...");
        startLayout3.setReleaseLabel("放开刷新数据");
        ILoadingLayout endLayout3 = lvDischarge.getLoadingLayoutProxy(false, true);
        endLayout3.setPullLabel("滑动加载下一页数据");
        endLayout3.setRefreshingLabel("正在加载数据...");
        endLayout3.setReleaseLabel("放开刷新数据");
        //添加事件监听
        lvDischarge.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Pull-down on tab "2" clears data and resets pageIndex3, so the reply replaces the
            // rows.
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                final ArrayList<String> parames2 = new ArrayList<>();

                data = new ArrayList<>();
                data = null;
                pageIndex3 = 1;


                parames2.add("deal_status:" + 2);
                parames2.add("max:" + 10);
                parames2.add("page:" + 1);
                parames2.add("access_token:" + getAccessToken());

                Log.e("我的运单待卸货parms===", String.valueOf(parames2));
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getDischargeListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames2));
            }

            // Pull-up on tab "2": pageIndex3 goes up by one, and that page number is sent.
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 滑动到底部加载更多
                ++pageIndex3;

                final ArrayList<String> parames2 = new ArrayList<>();

                parames2.add("deal_status:" + 2);
                parames2.add("max:" + 10);
                parames2.add("page:" + pageIndex3);
                parames2.add("access_token:" + getAccessToken());

                Log.e("我的运单待卸货parms===", String.valueOf(parames2));
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getDischargeListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames2));

            }
        });

        // Same set-up for lvSettlement: deal_status 3, counter pageIndex4, replies to
        // getSettlementListHandler.
        lvSettlement.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉时的文字显示
        ILoadingLayout startLayout4 = lvSettlement.getLoadingLayoutProxy(true, false);
        startLayout4.setPullLabel("下拉刷新数据");
        startLayout4.setRefreshingLabel("正在加载数据...");
        startLayout4.setReleaseLabel("放开刷新数据");
        ILoadingLayout endLayout4 = lvSettlement.getLoadingLayoutProxy(false, true);
        endLayout4.setPullLabel("滑动加载下一页数据");
        endLayout4.setRefreshingLabel("正在加载数据...");
        endLayout4.setReleaseLabel("放开刷新数据");
        //添加事件监听
        lvSettlement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Pull-down on tab "3" clears data and resets pageIndex4 before asking for page 1.
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                final ArrayList<String> parames3 = new ArrayList<>();

                data = new ArrayList<>();
                data = null;
                pageIndex4 = 1;


                parames3.add("deal_status:" + 3);
                parames3.add("max:" + 10);
                parames3.add("page:" + 1);
                parames3.add("access_token:" + getAccessToken());

                Log.e("我的运单待结算parms===", String.valueOf(parames3));
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getSettlementListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames3));
            }

            // Pull-up on tab "3": pageIndex4 goes up by one, and that page number is sent.
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 滑动到底部加载更多
                ++pageIndex4;
                final ArrayList<String> parames3 = new ArrayList<>();

                parames3.add("deal_status:" + 3);
                parames3.add("max:" + 10);
                parames3.add("page:" + pageIndex4);
                parames3.add("access_token:" + getAccessToken());

                Log.e("我的运单待结算parms===", String.valueOf(parames3));
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getSettlementListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames3));

            }
        });


        // Same set-up for lvEvaluate: deal_status 4, counter pageIndex5, replies to
        // getEvaluateListHandler.
        lvEvaluate.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉时的文字显示
        ILoadingLayout startLayout5 = lvEvaluate.getLoadingLayoutProxy(true, false);
        startLayout5.setPullLabel("下拉刷新数据");
        startLayout5.setRefreshingLabel("正在加载数据...");
        startLayout5.setReleaseLabel("放开刷新数据");
        ILoadingLayout endLayout5 = lvEvaluate.getLoadingLayoutProxy(false, true);
        endLayout5.setPullLabel("滑动加载下一页数据");
        endLayout5.setRefreshingLabel("正在加载数据...");
        endLayout5.setReleaseLabel("放开刷新数据");
        //添加事件监听
        lvEvaluate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Pull-down on tab "4" clears data and resets pageIndex5 before asking for page 1.
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                final ArrayList<String> parames4 = new ArrayList<>();

                data = new ArrayList<>();
                data = null;
                pageIndex5 = 1;


                parames4.add("deal_status:" + 4);
                parames4.add("max:" + 10);
                parames4.add("page:" + 1);
                parames4.add("access_token:" + getAccessToken());

                Log.e("我的运单待评价parms===", String.valueOf(parames4));
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getEvaluateListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames4));
            }

            // Pull-up on tab "4": pageIndex5 goes up by one, and that page number is sent.
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 滑动到底部加载更多
                ++pageIndex5;
                final ArrayList<String> parames4 = new ArrayList<>();

                parames4.add("deal_status:" + 4);
                parames4.add("max:" + 10);
                parames4.add("page:" + pageIndex5);
                parames4.add("access_token:" + getAccessToken());

                Log.e("我的运单待评价parms===", String.valueOf(parames4));
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getEvaluateListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames4));

            }
        });
    }



    /**
     * 获取全部运单
     */
    private Handler getAllListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a message whose what is 200 is handled. Any other value goes straight to super
            // and leaves loadProcess and lvAll's refresh state as they were.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    // The myTF check drops an "all" reply that arrives after the user switched
                    // tabs, because data and adapter now belong to the other list. The finally
                    // block still runs for it.
                    if (statusJson && "0".equals(myTF)) {
                        // get throws JSONException when result has no list key, so such a reply is
                        // handled as a parse failure rather than as an empty page.
                        Object object = resultJson.get("list");

                        // A JSONArray list means rows came back. Any other value of list is
                        // handled in the else below as a page with no rows.
                        if (object instanceof JSONArray) {
                            // data is null right after a reset from a tab click, onResume or a
                            // pull-down, so this reply is page 1 and replaces the rows through a
                            // new adapter. Otherwise it is a later page and is appended.
                            if (data == null) {
                                data = JsonHelper.fromJsonToJava(((JSONArray) object), WayBillModel.class);
                                // When conversion gives null or no rows, no new adapter is set and
                                // lvAll keeps the adapter it already had.
                                if (data != null && data.size() > 0) {
                                    adapter = new WayBillLoadingAdapter(WaybillActivity.this, data);
                                    lvAll.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {

                                if (object instanceof JSONArray) {
                                    List<WayBillModel> list = JsonHelper.fromJsonToJava((JSONArray) object, WayBillModel.class);
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            // Rows go into data itself, the same list object the
                                            // adapter was built with, so notifyDataSetChanged is
                                            // enough to show them. Example: page 1 gave 10 rows
                                            // and page 2 gives 4, so the list shows 14.
                                            data.add(list.get(i));
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(WaybillActivity.this, "数据已全部加载完成!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            // No list in the reply. On page 1 the tab has no waybills, so an empty
                            // adapter replaces any old rows and a toast says none exist. On a
                            // later page the pull-up went past the end.
                            if (pageIndex == 1) {
                                Toast.makeText(WaybillActivity.this, "当前不存在运单!", Toast.LENGTH_SHORT).show();
                                // data becomes an empty list rather than null, and the new adapter
                                // wraps it.
                                data = new ArrayList<>();
                                adapter = new WayBillLoadingAdapter(WaybillActivity.this, data);
                                lvAll.setAdapter(adapter);
                            } else {
                                Toast.makeText(WaybillActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                // Besides the immediate onRefreshComplete in finally, the footer
                                // refresh is ended again one second later.
                                lvAll.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        lvAll.onRefreshComplete();
                                    }
                                }, 1000);
                                // Undoes the pull-up increment. Example: pageIndex 3, a pull-up
                                // makes it 4, page 4 has no list, so it returns to 3 and the next
                                // pull-up asks for page 4 again.
                                --pageIndex;
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs for every 200 reply, including one dropped by the myTF check or one
                    // that failed to parse, so the bar is hidden and lvAll leaves its refreshing
                    // state in each of these cases.
                    loadProcess.setVisibility(View.GONE);
                    lvAll.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 获取待装货运单
     */
    private Handler getLoadingListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same flow as getAllListHandler for deal_status 1. It acts only while myTF is "1",
            // fills lvLoading and steps pageIndex2 back when a later page has no list.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    // A tab "1" reply that arrives after a switch to another tab is ignored here;
                    // its finally block still ends lvLoading's refresh.
                    if (statusJson && "1".equals(myTF)) {
                        Object object = resultJson.get("list");

                        if (object instanceof JSONArray) {
                            // With data null this reply is page 1 of tab "1" and gets a fresh
                            // adapter on lvLoading; otherwise its rows are appended.
                            if (data == null) {
                                data = JsonHelper.fromJsonToJava(((JSONArray) object), WayBillModel.class);
                                if (data != null && data.size() > 0) {
                                    adapter = new WayBillLoadingAdapter(WaybillActivity.this, data);
                                    lvLoading.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {

                                if (object instanceof JSONArray) {
                                    List<WayBillModel> list = JsonHelper.fromJsonToJava((JSONArray) object, WayBillModel.class);
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            data.add(list.get(i));
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(WaybillActivity.this, "数据已全部加载完成!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            // pageIndex2 of 1 means tab "1" has no waybills, so lvLoading gets an
                            // empty adapter.
                            if (pageIndex2 == 1) {
                                Toast.makeText(WaybillActivity.this, "当前不存在运单!", Toast.LENGTH_SHORT).show();
                                data = new ArrayList<>();
                                adapter = new WayBillLoadingAdapter(WaybillActivity.this, data);
                                lvLoading.setAdapter(adapter);
                            } else {
                                Toast.makeText(WaybillActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                lvLoading.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        lvLoading.onRefreshComplete();
                                    }
                                }, 1000);
                                // The tab "1" counter goes back to the last page that had a list.
                                --pageIndex2;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    loadProcess.setVisibility(View.GONE);
                    lvLoading.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取待卸货运单
     */
    private Handler getDischargeListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same flow for deal_status 2. It acts only while myTF is "2", fills lvDischarge and
            // steps pageIndex3 back when a later page has no list.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson && "2".equals(myTF)) {
                        Object object = resultJson.get("list");

                        if (object instanceof JSONArray) {
                            // With data null this reply replaces lvDischarge's rows through a new
                            // adapter; otherwise it appends to data.
                            if (data == null) {
                                data = JsonHelper.fromJsonToJava(((JSONArray) object), WayBillModel.class);
                                if (data != null && data.size() > 0) {
                                    adapter = new WayBillLoadingAdapter(WaybillActivity.this, data);
                                    lvDischarge.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {

                                if (object instanceof JSONArray) {
                                    List<WayBillModel> list = JsonHelper.fromJsonToJava((JSONArray) object, WayBillModel.class);
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            data.add(list.get(i));
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(WaybillActivity.this, "数据已全部加载完成!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            if (pageIndex3 == 1) {
                                Toast.makeText(WaybillActivity.this, "当前不存在运单!", Toast.LENGTH_SHORT).show();
                                data = new ArrayList<>();
                                adapter = new WayBillLoadingAdapter(WaybillActivity.this, data);
                                lvDischarge.setAdapter(adapter);
                            } else {
                                Toast.makeText(WaybillActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                lvDischarge.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        lvDischarge.onRefreshComplete();
                                    }
                                }, 1000);
                                // The tab "2" counter is lowered, so a repeated pull-up asks for
                                // the same page.
                                --pageIndex3;
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    loadProcess.setVisibility(View.GONE);
                    lvDischarge.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取待结算运单
     */
    private Handler getSettlementListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same flow for deal_status 3. It acts only while myTF is "3", fills lvSettlement and
            // steps pageIndex4 back when a later page has no list.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson && "3".equals(myTF)) {
                        Object object = resultJson.get("list");

                        if (object instanceof JSONArray) {
                            // With data null this reply replaces lvSettlement's rows through a new
                            // adapter; otherwise it appends to data.
                            if (data == null) {
                                data = JsonHelper.fromJsonToJava(((JSONArray) object), WayBillModel.class);
                                if (data != null && data.size() > 0) {
                                    adapter = new WayBillLoadingAdapter(WaybillActivity.this, data);
                                    lvSettlement.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {

                                if (object instanceof JSONArray) {
                                    List<WayBillModel> list = JsonHelper.fromJsonToJava((JSONArray) object, WayBillModel.class);
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            data.add(list.get(i));
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(WaybillActivity.this, "数据已全部加载完成!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            if (pageIndex4 == 1) {
                                Toast.makeText(WaybillActivity.this, "当前不存在运单!", Toast.LENGTH_SHORT).show();
                                data = new ArrayList<>();
                                adapter = new WayBillLoadingAdapter(WaybillActivity.this, data);
                                lvSettlement.setAdapter(adapter);
                            } else {
                                Toast.makeText(WaybillActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                lvSettlement.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        lvSettlement.onRefreshComplete();
                                    }
                                }, 1000);
                                // The tab "3" counter is lowered after a page without a list.
                                --pageIndex4;
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    loadProcess.setVisibility(View.GONE);
                    lvSettlement.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取待评价运单
     */
    private Handler getEvaluateListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same flow for deal_status 4. It acts only while myTF is "4", fills lvEvaluate and
            // steps pageIndex5 back when a later page has no list.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson && "4".equals(myTF)) {
                        Object object = resultJson.get("list");

                        if (object instanceof JSONArray) {
                            // With data null this reply replaces lvEvaluate's rows through a new
                            // adapter; otherwise it appends to data.
                            if (data == null) {
                                data = JsonHelper.fromJsonToJava(((JSONArray) object), WayBillModel.class);
                                if (data != null && data.size() > 0) {
                                    adapter = new WayBillLoadingAdapter(WaybillActivity.this, data);
                                    lvEvaluate.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {

                                if (object instanceof JSONArray) {
                                    List<WayBillModel> list = JsonHelper.fromJsonToJava((JSONArray) object, WayBillModel.class);
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            data.add(list.get(i));
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(WaybillActivity.this, "数据已全部加载完成!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            if (pageIndex5 == 1) {
                                Toast.makeText(WaybillActivity.this, "当前不存在运单!", Toast.LENGTH_SHORT).show();
                                data = new ArrayList<>();
                                adapter = new WayBillLoadingAdapter(WaybillActivity.this, data);
                                lvEvaluate.setAdapter(adapter);
                            } else {
                                Toast.makeText(WaybillActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                                lvEvaluate.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        lvEvaluate.onRefreshComplete();
                                    }
                                }, 1000);
                                // The tab "4" counter is lowered after a page without a list.
                                --pageIndex5;
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    loadProcess.setVisibility(View.GONE);
                    lvEvaluate.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 运单数据适配器
     */
    public final class WayBillLoadingAdapter extends BaseAdapter {
        /**
         * The rows. Every construction here passes the activity's data field, so rows appended to
         * data by a handler appear here after notifyDataSetChanged.
         */
        List<WayBillModel> boatModels;
        Context context;
        LayoutInflater inflater;

        /**
         * Every caller passes WaybillActivity.this, so the inflater and the Intents below use the
         * activity as their context.
         */
        public WayBillLoadingAdapter(Context context, List<WayBillModel> models) {
            this.boatModels = models;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // The count is read from the list on each call, so it follows appends without building
            // a new adapter.
            return boatModels.size();
        }

        @Override
        public Object getItem(int position) {
            return boatModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; rows carry no stable id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // View holder pattern. A new row view is inflated and its child views are looked up
            // once, then kept in the tag. A recycled convertView reuses the stored holder.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_loading, null);

                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
                holder.tvStartPlace = (TextView) convertView.findViewById(R.id.tvStartPlace);
                holder.tvEndPlace = (TextView) convertView.findViewById(R.id.tvEndPlace);
                holder.tvWaybillNumber = (TextView) convertView.findViewById(R.id.tvWaybillNumber);
                holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
                holder.tvGoodsWeight = (TextView) convertView.findViewById(R.id.tvGoodsWeight);
                holder.tvGoodsDeviation = (TextView) convertView.findViewById(R.id.tvGoodsDeviation);

                holder.tvStartData = (TextView) convertView.findViewById(R.id.tvStartData);
                holder.tvEndData = (TextView) convertView.findViewById(R.id.tvEndData);
                holder.tvPayType = (TextView) convertView.findViewById(R.id.tvPayType);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                holder.tvStatue = (TextView) convertView.findViewById(R.id.tvStatue);
                holder.tvButton = (TextView) convertView.findViewById(R.id.tvButton);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The fields below are set on every call, so a recycled view never keeps the previous
            // row's route, goods or money texts.
            final WayBillModel model = boatModels.get(position);
            holder.tvStartPlace.setText(model.getB_port());
            holder.tvEndPlace.setText(model.getE_port());
            holder.tvWaybillNumber.setText(model.getDeal_no());
            holder.tvGoodsName.setText(model.getCargo_type_name());
            // Example: weight 500 shows as "500吨" (tons), and weight_num 5 shows as "±5%".
            holder.tvGoodsWeight.setText(model.getWeight() + "吨");
            holder.tvGoodsDeviation.setText("±" + model.getWeight_num() + "%");

            holder.tvStartData.setText(model.getB_time());
            holder.tvEndData.setText(model.getE_time());
            // tvPayType shows the freight text. The same text is searched further down for the
            // "预付运费0%" and "结算运费0%" markers (0% advance and 0% settlement freight).
            holder.tvPayType.setText(model.getFreight());
            holder.tvMoney.setText(model.getMoney_show());

            // The listener is replaced on each bind, so a recycled row opens the deal it now
            // shows. The detail screen receives the deal id, the cargo id and weight_num.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WaybillActivity.this, ShippingDealStatusManagerActivity.class);
                    intent.putExtra("deal_id", model.getId());
                    intent.putExtra("cargo_id", model.getCargo_id());
                    intent.putExtra("weight_num", model.getWeight_num());
                    startActivity(intent);
                }
            });


            // The labels depend on the user's side. "1" reads the c_ payment and signing fields
            // and req_comment_time as its own, and "2" the s_ fields and confirm_comment_time.
            // With bussiness_type still null, neither branch runs and the status and button texts
            // are not set here.
            if ("1".equals(bussiness_type)) {//货主
                // deal_status "0" draws the same comment-state labels as "4". A null comment time
                // means that side has not commented yet.
                if (model.getDeal_status().equals("0")) {
                    if (model.getReq_comment_time() == null) {//我未评价
                        if (model.getConfirm_comment_time() == null) {//对方未评价
                            holder.tvStatue.setText("已完成");
                            holder.tvButton.setText("评价对方");
                        } else {//对方已评价
                            holder.tvStatue.setText("已完成");
                            holder.tvButton.setText("等待对方评价");
                        }
                    } else {//我已评价
                        if (model.getConfirm_comment_time() == null) {//对方未评价
                            holder.tvStatue.setText("对方已评价");
                            holder.tvButton.setText("评价对方");
                        } else {//对方已评价
                            holder.tvStatue.setText("运单已完成");
                            holder.tvButton.setText("已完成");
                        }
                    }
                } else if (model.getDeal_status().equals("1")) {//待签合同
                    // pay_type "0" (we pay the freight) checks only the ship side's signature
                    // before the bond steps; pay_type "1" further down checks both signatures.
                    if (model.getPay_type().equals("0")) {//我方结运费
                        // A sign time that is null or the string "0" both count as not signed; the
                        // null test comes first, so equals is never called on null.
                        if (model.getS_sign_time() == null || model.getS_sign_time().equals("0")) {//船方未签订
                            holder.tvStatue.setText("");
                            holder.tvButton.setText("上传合同");
                        } else {//船方已签订
                            // bond "1" adds the performance-bond steps, while "0" goes straight to
                            // "上传发货单" (upload shipping note). Any other bond value sets neither
                            // label.
                            if (model.getBond().equals("1")) {//有履约保证金
                                // Checks run in this order: own payment (c_payment_time), the ship
                                // side's payment (s_payment_time), then the platform's record in
                                // p_c_payment_time. Example: both paid and p_c_payment_time still
                                // null gives the button "等待平台审核" (awaiting platform review).
                                if (model.getC_payment_time() == null) {//我未支付
                                    if (model.getS_payment_time() == null) {//船方未支付
                                        holder.tvStatue.setText("双方未支付履约保证金");
                                        holder.tvButton.setText("支付履约保证金");
                                    } else {//船方已支付
                                        holder.tvStatue.setText("对方未支付履约保证金");
                                        holder.tvButton.setText("等待对方支付");
                                    }
                                } else {//我已支付
                                    if (model.getS_payment_time() == null) {//船方未支付
                                        if (model.getP_c_payment_time() == null) {//平台未确认(我方)
                                            holder.tvStatue.setText("对方已支付履约保证金");
                                            holder.tvButton.setText("等待平台审核");
                                        } else {//平台已确认(我方)
                                            holder.tvStatue.setText("平台已确认对方保证金");
                                            holder.tvButton.setText("支付履约保证金");
                                        }
                                    } else {//船方已支付
                                        if (model.getP_c_payment_time() == null) {//平台未确认(我方)
                                            holder.tvStatue.setText("对方已支付履约保证金");
                                            holder.tvButton.setText("等待平台审核");
                                        } else {//平台已确认(我方)
                                            holder.tvStatue.setText("对方已支付履约保证金");
                                            holder.tvButton.setText("上传发货单");
                                        }
                                    }
                                }
                            } else if (model.getBond().equals("0")) {//无履约保证金
                                holder.tvStatue.setText("");
                                holder.tvButton.setText("上传发货单");
                            }
                        }
                    } else if (model.getPay_type().equals("1")) {//对方结运费
                        // With the other side paying, this side's own signature (c_sign_time) is
                        // tested first, then the ship side's. Only when both are present do the
                        // bond steps follow.
                        if (model.getC_sign_time() == null || model.getC_sign_time().equals("0")) {//我方未签订
                            if (model.getS_sign_time() == null || model.getS_sign_time().equals("0")) {//船方未签订
                                holder.tvStatue.setText("双方未上传合同");
                                holder.tvButton.setText("上传合同");
                            } else {//船方已签订
                                holder.tvStatue.setText("对方未上传合同");
                                holder.tvButton.setText("等待对方上传合同");
                            }
                        } else {//我方已签订
                            if (model.getS_sign_time() == null || model.getS_sign_time().equals("0")) {//船方未签订
                                holder.tvStatue.setText("对方已上传合同");
                                holder.tvButton.setText("上传合同");
                            } else {//船方已签订
                                if (model.getBond().equals("1")) {//有履约保证金
                                    if (model.getC_payment_time() == null) {//我未支付
                                        if (model.getS_payment_time() == null) {//船方未支付
                                            holder.tvStatue.setText("双方未支付履约保证金");
                                            holder.tvButton.setText("支付履约保证金");
                                        } else {//船方已支付
                                            holder.tvStatue.setText("对方未支付履约保证金");
                                            holder.tvButton.setText("等待对方支付");
                                        }
                                    } else {//我已支付
                                        if (model.getS_payment_time() == null) {//船方未支付
                                            if (model.getP_c_payment_time() == null) {//平台未确认(我方)
                                                holder.tvStatue.setText("对方已支付履约保证金");
                                                holder.tvButton.setText("等待平台审核");
                                            } else {//平台已确认(我方)
                                                holder.tvStatue.setText("平台已确认对方保证金");
                                                holder.tvButton.setText("支付履约保证金");
                                            }
                                        } else {//船方已支付
                                            if (model.getP_c_payment_time() == null) {//平台未确认(我方)
                                                holder.tvStatue.setText("对方已支付履约保证金");
                                                holder.tvButton.setText("等待平台审核");
                                            } else {//平台已确认(我方)
                                                holder.tvStatue.setText("平台已确认对方保证金");
                                                holder.tvButton.setText("上传发货单");
                                            }
                                        }
                                    }
                                } else if (model.getBond().equals("0")) {//无履约保证金
                                    holder.tvStatue.setText("");
                                    holder.tvButton.setText("上传发货单");
                                }
                            }
                        }
                    }

                } else if (model.getDeal_status().equals("2")) {//待卸货
                    // A freight text containing "预付运费0%" means no advance freight is due, so the
                    // cargo owner can upload the receipt at once without waiting on
                    // payment_advance_time.
                    if (model.getFreight().contains("预付运费0%")) {
                        holder.tvStatue.setText("预付运费0%");
                        holder.tvButton.setText("上传收货单");
                    } else {
                        // Otherwise payment_advance_time decides: null shows "waiting for the
                        // other side to pay", and a value lets the receipt be uploaded.
                        if (model.getPayment_advance_time() == null) {//对方未支付
                            holder.tvStatue.setText("对方未支付预付运费");
                            holder.tvButton.setText("等待对方支付");
                        } else {//对方已支付
                            holder.tvStatue.setText("对方已支付预付运费");
                            holder.tvButton.setText("上传收货单");
                        }
                    }

                } else if (model.getDeal_status().equals("3")) {//待结算
                    // A freight text containing "结算运费0%" skips the settlement-payment check and
                    // only waits for the platform.
                    if (model.getFreight().contains("结算运费0%")) {//结算运费为0
                        holder.tvStatue.setText("结算运费0%");
                        holder.tvButton.setText("等待平台结算");
                    } else {
                        // payment_settlement_time null means the settlement freight is unpaid;
                        // once set, the row waits for the platform to settle.
                        if (model.getPayment_settlement_time() == null) {//对方未支付
                            holder.tvStatue.setText("对方未支付结算运费");
                            holder.tvButton.setText("等待对方支付");
                        } else {//对方已支付
                            holder.tvStatue.setText("对方已支付预付、结算运费");
                            holder.tvButton.setText("等待平台结算");
                        }
                    }

                } else if (model.getDeal_status().equals("4")) {//待评价
                    if (model.getReq_comment_time() == null) {//我未评价
                        if (model.getConfirm_comment_time() == null) {//对方未评价
                            holder.tvStatue.setText("已完成");
                            holder.tvButton.setText("评价对方");
                        } else {//对方已评价
                            holder.tvStatue.setText("已完成");
                            holder.tvButton.setText("等待对方评价");
                        }
                    } else {//我已评价
                        if (model.getConfirm_comment_time() == null) {//对方未评价
                            holder.tvStatue.setText("对方已评价");
                            holder.tvButton.setText("评价对方");
                        } else {//对方已评价
                            holder.tvStatue.setText("运单已完成");
                            holder.tvButton.setText("已完成");
                        }
                    }

                }
            } else if ("2".equals(bussiness_type)) {//船主
                // Ship owner side. The comment fields swap roles, so confirm_comment_time is this
                // user's comment and req_comment_time is the other side's.
                if (model.getDeal_status().equals("0")) {
                    if (model.getConfirm_comment_time() == null) {//我未评价
                        if (model.getReq_comment_time() == null) {//对方未评价
                            holder.tvStatue.setText("已完成");
                            holder.tvButton.setText("评价对方");
                        } else {//对方已评价
                            holder.tvStatue.setText("已完成");
                            holder.tvButton.setText("等待对方评价");
                        }
                    } else {//我已评价
                        if (model.getReq_comment_time() == null) {//对方未评价
                            holder.tvStatue.setText("对方已评价");
                            holder.tvButton.setText("评价对方");
                        } else {//对方已评价
                            holder.tvStatue.setText("运单已完成");
                            holder.tvButton.setText("已完成");
                        }
                    }

                } else if (model.getDeal_status().equals("1")) {//待签合同
                    // With pay_type "0" only s_sign_time is checked before the bond steps. Without
                    // a signature the ship owner just waits ("等待对方上传").
                    if (model.getPay_type().equals("0")) {//我方结运费
                        if (model.getS_sign_time() == null || model.getS_sign_time().equals("0")) {//船方未签订
                            holder.tvStatue.setText("对方未上传合同");
                            holder.tvButton.setText("等待对方上传");
                        } else {//船方已签订
                            if (model.getBond().equals("1")) {//有履约保证金
                                // The ship owner tests s_payment_time as its own payment,
                                // c_payment_time as the other side's, and p_s_payment_time for the
                                // platform's record. Example: all three set gives "等待对方上传发货单"
                                // (wait for the other side's shipping note).
                                if (model.getS_payment_time() == null) {//我未支付
                                    if (model.getC_payment_time() == null) {//对方未支付
                                        holder.tvStatue.setText("双方未支付履约保证金");
                                        holder.tvButton.setText("支付履约保证金");
                                    } else {//对方已支付
                                        holder.tvStatue.setText("对方未支付履约保证金");
                                        holder.tvButton.setText("等待对方支付");
                                    }
                                } else {//我已支付
                                    if (model.getC_payment_time() == null) {//对方未支付
                                        if (model.getP_s_payment_time() == null) {//平台未确认(我方)
                                            holder.tvStatue.setText("对方已支付履约保证金");
                                            holder.tvButton.setText("等待平台审核");
                                        } else {//平台已确认(我方)
                                            holder.tvStatue.setText("平台已确认对方保证金");
                                            holder.tvButton.setText("支付履约保证金");
                                        }
                                    } else {//对方已支付
                                        if (model.getP_s_payment_time() == null) {//平台未确认(我方)
                                            holder.tvStatue.setText("对方已支付履约保证金");
                                            holder.tvButton.setText("等待平台审核");
                                        } else {//平台已确认(我方)
                                            holder.tvStatue.setText("双方已支付履约保证金");
                                            holder.tvButton.setText("等待对方上传发货单");
                                        }
                                    }
                                }
                            } else if (model.getBond().equals("0")) {//无履约保证金
                                // Without a bond there is no payment step, so the row waits for
                                // the shipping note straight away.
                                holder.tvStatue.setText("对方已上传合同");
                                holder.tvButton.setText("等待对方上传发货单");
                            }
                        }
                    } else if (model.getPay_type().equals("1")) {//对方结运费
                        // pay_type "1" checks s_sign_time first, then c_sign_time, using the same
                        // null-or-"0" rule as above.
                        if (model.getS_sign_time() == null || model.getS_sign_time().equals("0")) {//船方未签订
                            if (model.getC_sign_time() == null || model.getC_sign_time().equals("0")) {//对方未签订
                                holder.tvStatue.setText("双方未上传合同");
                                holder.tvButton.setText("上传合同");
                            } else {//对方已签订
                                holder.tvStatue.setText("对方未上传合同");
                                holder.tvButton.setText("等待对方上传");
                            }
                        } else {//船方已签订
                            if (model.getC_sign_time() == null || model.getC_sign_time().equals("0")) {//对方未签订
                                holder.tvStatue.setText("对方已上传合同");
                                holder.tvButton.setText("上传合同");
                            } else {//对方已签订
                                if (model.getBond().equals("1")) {//有履约保证金
                                    if (model.getS_payment_time() == null) {//我未支付
                                        if (model.getC_payment_time() == null) {//对方未支付
                                            holder.tvStatue.setText("双方未支付履约保证金");
                                            holder.tvButton.setText("支付履约保证金");
                                        } else {//对方已支付
                                            holder.tvStatue.setText("对方未支付履约保证金");
                                            holder.tvButton.setText("等待对方支付");
                                        }
                                    } else {//我已支付
                                        if (model.getC_payment_time() == null) {//对方未支付
                                            if (model.getP_s_payment_time() == null) {//平台未确认(我方)
                                                holder.tvStatue.setText("对方已支付履约保证金");
                                                holder.tvButton.setText("等待平台审核");
                                            } else {//平台已确认(我方)
                                                holder.tvStatue.setText("平台已确认对方保证金");
                                                holder.tvButton.setText("支付履约保证金");
                                            }
                                        } else {//对方已支付
                                            if (model.getP_s_payment_time() == null) {//平台未确认(我方)
                                                holder.tvStatue.setText("对方已支付履约保证金");
                                                holder.tvButton.setText("等待平台审核");
                                            } else {//平台已确认(我方)
                                                holder.tvStatue.setText("双方已支付履约保证金");
                                                holder.tvButton.setText("等待对方上传发货单");
                                            }
                                        }
                                    }
                                } else if (model.getBond().equals("0")) {//无履约保证金
                                    holder.tvStatue.setText("双方已上传合同");
                                    holder.tvButton.setText("等待对方上传发货单");
                                }
                            }
                        }
                    }
                } else if (model.getDeal_status().equals("2")) {//待卸货
                    // The ship owner pays the advance. With payment_advance_time null the button
                    // is "支付预付运费" (pay advance freight), unless the freight text carries the 0%
                    // advance marker; in that case it waits for the receipt.
                    if (model.getPayment_advance_time() == null) {//我方未支付
                        holder.tvStatue.setText("对方已上传发货单");
                        if (model.getFreight().contains("预付运费0%")) {
                            holder.tvButton.setText("等待对方上传收货单");
                        } else {
                            holder.tvButton.setText("支付预付运费");
                        }
                    } else {//我方已支付
                        holder.tvStatue.setText("对方已上传发货单");
                        holder.tvButton.setText("等待对方上传收货单");
                    }

                } else if (model.getDeal_status().equals("3")) {//待结算
                    // Settlement mirrors the advance step. With payment_settlement_time null the
                    // button is "支付结算运费" (pay settlement freight), unless the freight has 0%
                    // settlement, in which case it waits for the platform.
                    if (model.getPayment_settlement_time() == null) {//我方未支付
                        holder.tvStatue.setText("对方已上传收货单");
                        if (model.getFreight().contains("结算运费0%")) {
                            holder.tvButton.setText("等待平台结算");
                        } else {
                            holder.tvButton.setText("支付结算运费");
                        }
                    } else {//我方已支付
                        holder.tvStatue.setText("对方已上传收货单");
                        holder.tvButton.setText("等待平台结算");
                    }

                } else if (model.getDeal_status().equals("4")) {//待评价
                    // deal_status "4" repeats the comment-state logic of "0", with this user's
                    // comment read from confirm_comment_time.
                    if (model.getConfirm_comment_time() == null) {//我未评价
                        if (model.getReq_comment_time() == null) {//对方未评价
                            holder.tvStatue.setText("已完成");
                            holder.tvButton.setText("评价对方");
                        } else {//对方已评价
                            holder.tvStatue.setText("已完成");
                            holder.tvButton.setText("等待对方评价");
                        }
                    } else {//我已评价
                        if (model.getReq_comment_time() == null) {//对方未评价
                            holder.tvStatue.setText("对方已评价");
                            holder.tvButton.setText("评价对方");
                        } else {//对方已评价
                            holder.tvStatue.setText("运单已完成");
                            holder.tvButton.setText("已完成");
                        }
                    }

                }
            }


            // The action is chosen by the button's text at click time, so these strings must match
            // the labels set above exactly. Labels with no case here, such as the waiting labels
            // and "已完成" (completed), do nothing on click. The listener is rebound on each call, so
            // model is the row's current waybill.
            holder.tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "上传合同" (upload contract) opens UpLoadManyPhotoActivity with type "sign" and
                    // the deal id.
                    if (holder.tvButton.getText().toString().equals("上传合同")) {
                        Intent intent = new Intent(WaybillActivity.this, UpLoadManyPhotoActivity.class);
                        intent.putExtra("type", "sign");
                        intent.putExtra("ID", model.getId());
                        startActivity(intent);
                    } else if (holder.tvButton.getText().toString().equals("支付履约保证金")) {
                        // The bond screen receives the deal id, both sides' bond amounts, and the
                        // amounts stored under the platform fields p_s_ and p_c_.
                        Intent intent = new Intent(WaybillActivity.this, UpLoadMoneyActivity.class);
                        intent.putExtra("ID", model.getId());
                        intent.putExtra("type", "bond");
                        intent.putExtra("shipBond", model.getS_payment_bond());
                        intent.putExtra("goodBond", model.getC_payment_bond());
                        intent.putExtra("shipRealBond", model.getP_s_payment_money());
                        intent.putExtra("goodRealBond", model.getP_c_payment_money());
                        startActivity(intent);
                    } else if (holder.tvButton.getText().toString().equals("上传发货单")) {
                        // The shipping note and the receipt use the same SignContractActivity,
                        // told apart by type "send" or "collect".
                        Intent intent = new Intent(WaybillActivity.this, SignContractActivity.class);
                        intent.putExtra("type", "send");
                        intent.putExtra("ID", model.getId());
                        startActivity(intent);
                    } else if (holder.tvButton.getText().toString().equals("上传收货单")) {
                        Intent intent = new Intent(WaybillActivity.this, SignContractActivity.class);
                        intent.putExtra("type", "collect");
                        intent.putExtra("ID", model.getId());
                        startActivity(intent);
                    } else if (holder.tvButton.getText().toString().equals("支付预付运费")) {
                        // Advance and settlement freight reuse UpLoadMoneyActivity with type
                        // "advance" or "settlement" and only the deal id, without the bond
                        // amounts.
                        Intent intent = new Intent(WaybillActivity.this, UpLoadMoneyActivity.class);
                        intent.putExtra("ID", model.getId());
                        intent.putExtra("type", "advance");
                        startActivity(intent);
                    } else if (holder.tvButton.getText().toString().equals("支付结算运费")) {
                        Intent intent = new Intent(WaybillActivity.this, UpLoadMoneyActivity.class);
                        intent.putExtra("ID", model.getId());
                        intent.putExtra("type", "settlement");
                        startActivity(intent);
                    } else if (holder.tvButton.getText().toString().equals("评价对方")) {
                        // EvaluateActivity receives bussiness_type along with the deal id, so the
                        // same screen serves both sides.
                        Intent intent = new Intent(WaybillActivity.this, EvaluateActivity.class);
                        intent.putExtra("ID", model.getId());
                        intent.putExtra("bussiness_type", bussiness_type);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds one row's child views so a recycled row skips findViewById; it is kept in the row
         * view's tag.
         */
        private class Holder {
            RelativeLayout relativeLayout;
            private TextView tvStartPlace, tvEndPlace, tvWaybillNumber, tvGoodsName, tvGoodsWeight, tvGoodsDeviation;
            private TextView tvStartData, tvEndData, tvPayType, tvMoney, tvStatue, tvButton;
        }
    }

    /**
     * Handles a tab header click. It records the tab in myTF, colors its bar, shows its list alone
     * and reloads page 1 of it. Clicking the tab that is already selected reloads it the same way.
     */
    @OnClick({R.id.llAll, R.id.llLoading, R.id.llDischarge, R.id.llSettlement, R.id.llEvaluate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llAll:
                // myTF is set before the request so the reply passes getAllListHandler's tab
                // check. Any reply still pending for the previous tab is then ignored by that
                // tab's handler.
                myTF = "0";
                // The selected bar gets colorPrimary and the other four get gray; each case sets
                // all five, so no bar keeps an old color.
                viewAll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewLoading.setBackgroundColor(getResources().getColor(R.color.gray));
                viewDischarge.setBackgroundColor(getResources().getColor(R.color.gray));
                viewSettlement.setBackgroundColor(getResources().getColor(R.color.gray));
                viewEvaluate.setBackgroundColor(getResources().getColor(R.color.gray));

                // Only the selected list is visible, which keeps pull gestures limited to the tab
                // named by myTF.
                lvAll.setVisibility(View.VISIBLE);
                lvLoading.setVisibility(View.GONE);
                lvDischarge.setVisibility(View.GONE);
                lvSettlement.setVisibility(View.GONE);
                lvEvaluate.setVisibility(View.GONE);

                loadProcess.setVisibility(View.VISIBLE);

                final ArrayList<String> parames = new ArrayList<>();
                parames.add("deal_status:" + 0);
                parames.add("max:" + 10);
                // The counter is reset before it is read into the page parameter, so the request
                // asks for page 1.
                pageIndex = 1;
                parames.add("page:" + pageIndex);
                parames.add("access_token:" + getAccessToken());
                Log.e("我的运单全部parms===", String.valueOf(parames));
                // Clearing data makes the reply replace the rows rather than append them to the
                // previous tab's list.
                data = null;
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getAllListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames));
                break;
            case R.id.llLoading:
                // Tab "1": the same steps with deal_status 1, pageIndex2, lvLoading and
                // getLoadingListHandler.
                myTF = "1";
                viewAll.setBackgroundColor(getResources().getColor(R.color.gray));
                viewLoading.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewDischarge.setBackgroundColor(getResources().getColor(R.color.gray));
                viewSettlement.setBackgroundColor(getResources().getColor(R.color.gray));
                viewEvaluate.setBackgroundColor(getResources().getColor(R.color.gray));

                lvAll.setVisibility(View.GONE);
                lvLoading.setVisibility(View.VISIBLE);
                lvDischarge.setVisibility(View.GONE);
                lvSettlement.setVisibility(View.GONE);
                lvEvaluate.setVisibility(View.GONE);

                loadProcess.setVisibility(View.VISIBLE);

                final ArrayList<String> parames1 = new ArrayList<>();
                parames1.add("deal_status:" + 1);
                parames1.add("max:" + 10);
                pageIndex2 = 1;
                parames1.add("page:" + pageIndex2);
                parames1.add("access_token:" + getAccessToken());
                Log.e("我的运单待装货parms===", String.valueOf(parames1));
                // data is cleared so that getLoadingListHandler builds a fresh adapter for
                // lvLoading.
                data = null;
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getLoadingListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames1));
                break;
            case R.id.llDischarge:
                // Tab "2": the same steps with deal_status 2, pageIndex3, lvDischarge and
                // getDischargeListHandler.
                myTF = "2";
                viewAll.setBackgroundColor(getResources().getColor(R.color.gray));
                viewDischarge.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewLoading.setBackgroundColor(getResources().getColor(R.color.gray));
                viewSettlement.setBackgroundColor(getResources().getColor(R.color.gray));
                viewEvaluate.setBackgroundColor(getResources().getColor(R.color.gray));

                lvAll.setVisibility(View.GONE);
                lvLoading.setVisibility(View.GONE);
                lvDischarge.setVisibility(View.VISIBLE);
                lvSettlement.setVisibility(View.GONE);
                lvEvaluate.setVisibility(View.GONE);

                loadProcess.setVisibility(View.VISIBLE);

                final ArrayList<String> parames2 = new ArrayList<>();
                parames2.add("deal_status:" + 2);
                parames2.add("max:" + 10);
                pageIndex3 = 1;
                parames2.add("page:" + pageIndex3);
                parames2.add("access_token:" + getAccessToken());
                Log.e("我的运单待卸货parms===", String.valueOf(parames2));
                data = null;
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getDischargeListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames2));
                break;
            case R.id.llSettlement:
                // Tab "3": the same steps with deal_status 3, pageIndex4, lvSettlement and
                // getSettlementListHandler.
                myTF = "3";
                viewAll.setBackgroundColor(getResources().getColor(R.color.gray));
                viewSettlement.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewLoading.setBackgroundColor(getResources().getColor(R.color.gray));
                viewDischarge.setBackgroundColor(getResources().getColor(R.color.gray));
                viewEvaluate.setBackgroundColor(getResources().getColor(R.color.gray));

                lvAll.setVisibility(View.GONE);
                lvLoading.setVisibility(View.GONE);
                lvDischarge.setVisibility(View.GONE);
                lvSettlement.setVisibility(View.VISIBLE);
                lvEvaluate.setVisibility(View.GONE);

                loadProcess.setVisibility(View.VISIBLE);

                final ArrayList<String> parames3 = new ArrayList<>();
                parames3.add("deal_status:" + 3);
                parames3.add("max:" + 10);
                pageIndex4 = 1;
                parames3.add("page:" + pageIndex4);
                parames3.add("access_token:" + getAccessToken());
                Log.e("我的运单待结算parms===", String.valueOf(parames3));
                data = null;
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getSettlementListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames3));
                break;
            case R.id.llEvaluate:
                // Tab "4": the same steps with deal_status 4, pageIndex5, lvEvaluate and
                // getEvaluateListHandler.
                myTF = "4";
                viewAll.setBackgroundColor(getResources().getColor(R.color.gray));
                viewEvaluate.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                viewLoading.setBackgroundColor(getResources().getColor(R.color.gray));
                viewDischarge.setBackgroundColor(getResources().getColor(R.color.gray));
                viewSettlement.setBackgroundColor(getResources().getColor(R.color.gray));

                lvAll.setVisibility(View.GONE);
                lvLoading.setVisibility(View.GONE);
                lvDischarge.setVisibility(View.GONE);
                lvSettlement.setVisibility(View.GONE);
                lvEvaluate.setVisibility(View.VISIBLE);

                loadProcess.setVisibility(View.VISIBLE);

                final ArrayList<String> parames4 = new ArrayList<>();
                parames4.add("deal_status:" + 4);
                parames4.add("max:" + 10);
                pageIndex5 = 1;
                parames4.add("page:" + pageIndex5);
                parames4.add("access_token:" + getAccessToken());
                Log.e("我的运单待评价parms===", String.valueOf(parames4));
                data = null;
                //请求网络数据
                ThreadPoolUtils.execute(new HttpPostThread(getEvaluateListHandler, APIAdress.DealClass,
                        APIAdress.MyLoadingList, parames4));
                break;
        }
    }


}
