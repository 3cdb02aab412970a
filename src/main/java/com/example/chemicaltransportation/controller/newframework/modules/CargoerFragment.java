/*
 * Shows a paged, filterable list of empty ships fetched from the server, and checks verification
 * before a row's call button reveals contact details. Requests run as HttpPostThread jobs on
 * ThreadPoolUtils, and their replies come back as messages to Handlers on the main thread.
 * getSearchList pairs with getRecommandListHandler, which appends pages; filter and port changes
 * pair with getRecommandListHandler2, which replaces the list. The filters in bPlace, weight and
 * shipType are reused by every list request, and pageIndex, shipData and adapter are shared by
 * both list paths. Tapping a phone icon stores uid, mobile and mId, then runs authHand,
 * authCompanyHand and joinAuthHand in turn, each handler starting the next request.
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
import android.widget.AdapterView;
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

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.SelectPositionActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.SendPalletsActivity;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.RecommandShipModel;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.myChange.myActivity.AuthenticationActivity;
import com.example.chemicaltransportation.myChange.mythirdUtil.ChoiceGroup;
import com.example.chemicaltransportation.myChange.mythirdUtil.ChoiceGroupTwo;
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
 * 空载界面
 */
public class CargoerFragment extends Fragment implements NetWorkChangeReceiver.NetworkChangeInterface {
    /**
     * Page size, sent as max in every list request.
     */
    private final int PAGESIZE = 10;

    private PullToRefreshListView shipListView;
    private ProgressBar progressBar;
    /**
     * The 1-based page last requested. Pull-up raises it, a failed later page lowers it back, and
     * filter or port changes reset it to 1.
     */
    private int pageIndex = 1;
    private Context context;
    /**
     * Read only when the view is created, to hide the progress bar. doNetworkChange keeps it
     * current.
     */
    private boolean networkIsAvailable;

    private ShowRecommandShipListViewAdapter adapter;
    /**
     * Rows behind adapter. When it is null, the next getRecommandListHandler reply builds a fresh
     * list and adapter instead of appending.
     */
    private List<RecommandShipModel> shipData;

    /**
     * uid, mobile and mId are set by a row's phone tap and read at the end of the auth chain. A
     * second tap before the chain ends overwrites them.
     */
    private String uid;
    String mobile;
    String mId;


    /**
     * Set from the port picker result: either the parent id alone, or the parent id and the value
     * joined by a dash. bPlace carries the value that is sent as n_port.
     */
    private String beginPortId, parentBeginPortId;

    private TextView tvLeft, tvRight;


    /**
     * Filter values sent with every list request. An empty string means no filter, and the choice
     * "不限" maps to empty.
     */
    private String bPlace = "";//起运地
    private String weight = "";
    private String shipType = "";

    private RelativeLayout mLeft, mRight;
    private UserInfoModel userInfoModel;

    @BindView(R.id.choiceGroup)
    ChoiceGroup choiceGroup;
    @BindView(R.id.choiceGroup2)
    ChoiceGroupTwo choiceGroup2;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvSure)
    TextView tvSure;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_choice)
    LinearLayout llChoice;
    /**
     * Filter panel state: 1 means llChoice is hidden, 2 means it is shown. The top-right button,
     * tvCancel and tvSure each flip it.
     */
    private int sx = 1;

    /**
     * Builds the list screen, registers for network changes (undone in onDestroyView) and loads
     * page 1 before wiring the list's listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cargoer, container, false);
        // Binding must happen before initView, which uses choiceGroup and llChoice.
        unbinder = ButterKnife.bind(this, view);
        shipListView = (PullToRefreshListView) view.findViewById(R.id.shipListView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // The application context is used for toasts, the adapter and the network check, and it
        // outlives the fragment.
        context = this.getActivity().getApplicationContext();
        networkIsAvailable = NetworkUtils.isNetworkAvailable(context);
        NetWorkChangeReceiver.setNetworkChangeInterface(CargoerFragment.this);

        tvLeft = (TextView) view.findViewById(R.id.top_left);
        tvRight= (TextView) view.findViewById(R.id.top_right);
        mLeft=(RelativeLayout) view.findViewById(R.id.rl_top_left);
        mRight=(RelativeLayout) view.findViewById(R.id.rl_top_right);

        initView();
        pageIndex = 1;
        getSearchList(pageIndex);

        shipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SendPalletsActivity.class);
                // Taps are ignored before the first reply arrives, and after a pull-down has
                // dropped the list.
                if (shipData == null) {
                    return;
                }
                // PullToRefreshListView puts its refresh header at position 0, so position - 1
                // indexes shipData.
                RecommandShipModel recommandShipModel = shipData.get(position - 1);
                if (recommandShipModel != null) {
                    intent.putExtra("shipping_id", recommandShipModel.getId());
                    intent.putExtra("weight", recommandShipModel.getDeadweight());
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "数据异常,请您重新刷新列表,更新数据!", Toast.LENGTH_SHORT).show();
                }
            }

        });
        //设置下拉刷新
        shipListView.setMode(PullToRefreshBase.Mode.BOTH);

        // 刷新时提示文字
        //-得到此LoadingLayout布局
        ILoadingLayout startLabels = shipListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("放开刷新数据");// 下拉大于一定距离时释放后显示的提示
        //结束时
        ILoadingLayout endLabels = shipListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("滑动加载下一页数据");// 刚上拉时显示的提示
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        endLabels.setReleaseLabel("放开刷新数据");// 上拉大于一定距离时释放后显示的提示

        shipListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getSearchList with page 1 drops shipData, so the reply rebuilds the list instead
                // of appending.
                getSearchList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request. If the server has no such page,
                // getRecommandListHandler lowers it again.
                pageIndex++;
                getSearchList(pageIndex);
            }

        });

        // Without network, the spinner that getSearchList started is hidden right away.
        if (!networkIsAvailable)
            progressBar.setVisibility(View.GONE);
        return view;
    }

    /**
     * 初始化筛选条件与顶部按钮
     */
    private void initView() {
        // Weight choices. The first entry, "不限", is the no-filter choice that onViewClicked maps
        // to an empty weight.
        List<String> list = new ArrayList<>();
        list.add("不限");
        list.add("0-1000");
        list.add("1000-3000");
        list.add("3000-5000");
        list.add("5000以上");
        choiceGroup.setColumn(3);
        choiceGroup.setValues(list);
        choiceGroup.setView(CargoerFragment.this.getContext());
        choiceGroup.setInitChecked(0);

        List<String> params1 = new ArrayList<>();
        // Ship type choices arrive later: shipTypeMapHand fills choiceGroup2 from this reply.
        ThreadPoolUtils.execute(new HttpPostThread(shipTypeMapHand, APIAdress.DataClass, APIAdress.getShipTypeList, params1));

        // The filter panel starts hidden, which matches sx == 1.
        llChoice.setVisibility(View.GONE);

        //跳转至列表选择
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SelectPositionActivity.class);
                intent.putExtra("where", "have");
                intent.putExtra("www", "ccc");
                // onActivityResult applies the picked port only for request code 0, through the
                // constant RESULT_CANCELED.
                startActivityForResult(intent, 0);
            }
        });

        //筛选
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the panel is toggled here. The chosen filters apply only when tvSure is
                // tapped.
                if (sx == 1) {
                    llChoice.setVisibility(View.VISIBLE);
                    sx =2;
                } else if (sx == 2) {
                    llChoice.setVisibility(View.GONE);
                    sx =1;
                }
                Log.e("xxxx", choiceGroup.getCurrentValue());
            }
        });
    }

    @Override
    public void doNetworkChange() {
        // Called by NetWorkChangeReceiver while this fragment is registered. It re-reads the
        // current state rather than trusting the event.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            networkIsAvailable = false;
        } else {
            networkIsAvailable = true;
        }
    }

    /**
     * Handles replies to getSearchList. On a true status with a JSON array list, a null shipData
     * gets a new list and adapter; otherwise the page is appended in place. On a false status,
     * page 1 means there are no ships at all, and a later page means the end was passed. Messages
     * other than 200 are ignored, and the spinner stays visible.
     */
    private Handler getRecommandListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("CargoerFragment====", result);
                try {
                    // Expected reply shape: an object whose result holds a boolean status and a
                    // list.
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Object object = resultJson.get("list");
                        if (object instanceof JSONArray) {
                            if (shipData == null) {
                                shipData = JsonHelper.fromJsonToJava((JSONArray) object, RecommandShipModel.class);
                                adapter = new ShowRecommandShipListViewAdapter(context, shipData);
                                shipListView.setAdapter(adapter);
                            } else if (object instanceof JSONArray) {
                                List<RecommandShipModel> list = JsonHelper.fromJsonToJava((JSONArray) object, RecommandShipModel.class);
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++)
                                        shipData.add(list.get(i));
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(CargoerFragment.this.context, "数据已全部加载完成!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (pageIndex == 1) {
                            Toast.makeText(CargoerFragment.this.context, "当前不存在船盘数据!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CargoerFragment.this.context, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // onRefreshComplete also runs in finally. This delayed call repeats it
                            // one second later.
                            shipListView.postDelayed(new Runnable() {
                                public void run() {
                                    shipListView.onRefreshComplete();
                                }
                            }, 1000);
                            // Undoes the pull-up increment, so the next pull-up asks for the same
                            // page again. Example: pages 1 and 2 are loaded, pull-up asks for 3,
                            // the status is false, and pageIndex goes back to 2.
                            pageIndex--;
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON shows a network message. Any other
                    // failure, such as inside JsonHelper, shows a parse message.
                    Toast.makeText(CargoerFragment.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(CargoerFragment.this.context, "数据解析异常!", Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs on every 200 reply, whether it parsed or not, so the spinner and the
                    // refresh indicator always end.
                    progressBar.setVisibility(View.GONE);
                    shipListView.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Handles replies to filter and port-picker requests. Unlike getRecommandListHandler, it never
     * appends. A JSON array replaces shipData and the adapter, while a JSON null list, or a false
     * status on page 1, empties the current list. It hides the spinner but leaves the
     * pull-to-refresh state as it is.
     */
    private Handler getRecommandListHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                Log.e("船盘搜索====", result);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Object object = resultJson.get("list");
                        if (object instanceof JSONArray) {
                            // The result always replaces the list with a new adapter.
                            shipData = JsonHelper.fromJsonToJava((JSONArray) object, RecommandShipModel.class);
                            adapter = new ShowRecommandShipListViewAdapter(context, shipData);
                            shipListView.setAdapter(adapter);
                        } else {
                            // In org.json, a JSON null parses to JSONObject.NULL, whose
                            // equals(null) is true. This branch therefore catches a null list.
                            if (object.equals(null)) {
                                shipData.clear();
                                adapter.notifyDataSetChanged();
                                Toast.makeText(CargoerFragment.this.context, "当前不存在船盘数据!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (pageIndex == 1) {
                            shipData.clear();
                            adapter.notifyDataSetChanged();
                            Toast.makeText(CargoerFragment.this.context, "当前不存在船盘数据!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(CargoerFragment.this.context, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Any failure other than bad JSON, including an empty list with no adapter
                    // yet, is shown as "no ship data".
                    Toast.makeText(CargoerFragment.this.context, "当前不存在船盘数据!", Toast.LENGTH_SHORT).show();
                } finally {
                    progressBar.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }

    };


    /**
     * Requests one page with the current filters; getRecommandListHandler answers. Index 1 drops
     * shipData so the reply starts a new list, and higher indexes keep it for appending.
     * Parameters are "key:value" strings, and has_cover and cover_port are always sent empty.
     */
    private void getSearchList(int index) {
        pageIndex = index;
        if (index == 1) {
            shipData = null;
        }
        progressBar.setVisibility(View.VISIBLE);
        List<String> params = new ArrayList<String>();
        params.add("n_port:" + bPlace);//空载
        params.add("weight:" + weight);
        params.add("has_cover:");
        params.add("cover_port:");
        params.add("ship_type:" + shipType);
        params.add("max:" + PAGESIZE);
        params.add("page:" + pageIndex);
        params.add("access_token:" + getAccessToken());

        // subList drops the last entry, so the access token is not logged.
        Log.e("CargoerFragment==",String.valueOf(params.subList(0, params.size() - 1)));
        ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler, APIAdress.ShippingClass, APIAdress.GetRecommandedShippingWithCargo, params));
    }

    /**
     * Unregisters the network callback and clears the ButterKnife bindings. After unbind, the
     * bound fields are null, and unbinding again would throw.
     */
    @Override
    public void onDestroyView() {
        NetWorkChangeReceiver.removeNetworkChangeInterface(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * tvCancel resets both choice groups and toggles the panel without reloading. tvSure toggles
     * the panel, turns the chosen entries into weight and shipType, and reloads page 1 through
     * getRecommandListHandler2.
     */
    @OnClick({R.id.tvCancel, R.id.tvSure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                choiceGroup.clearSelected(5);
                choiceGroup2.clearSelected(20);

                // Both groups go back to index 0, the "不限" entry. weight and shipType keep their
                // last applied values until tvSure is tapped.
                choiceGroup.setInitChecked(0);
                choiceGroup2.setInitChecked(0);

                if (sx == 1) {
                    llChoice.setVisibility(View.VISIBLE);
                    sx =2;
                } else if (sx == 2) {
                    llChoice.setVisibility(View.GONE);
                    sx =1;
                }
                Log.e("xxxx", choiceGroup.getCurrentValue());

                break;
            case R.id.tvSure:
                if (sx == 1) {
                    llChoice.setVisibility(View.VISIBLE);
                    sx =2;
                } else if (sx == 2) {
                    llChoice.setVisibility(View.GONE);
                    sx =1;
                }

                // Example: choosing "1000-3000" sends weight:1000-3000, while choosing "不限" sends
                // weight: with nothing after the colon.
                if (choiceGroup.getCurrentValue().equals("不限")) {
                    weight = "";
                } else {
                    weight = choiceGroup.getCurrentValue();
                }

                if (choiceGroup2.getCurrentValue().equals("不限")) {
                    shipType = "";
                } else {
                    shipType = choiceGroup2.getCurrentValue();
                }
                Log.e("筛选重量=", weight + " 船舶类型=" + shipType);

                progressBar.setVisibility(View.VISIBLE);
                List<String> params = new ArrayList<String>();

                params.add("n_port:" + bPlace);
                params.add("weight:" + weight);
                params.add("has_cover:");
                params.add("cover_port:");
                params.add("ship_type:" + shipType);
                params.add("max:" + PAGESIZE);
                // A new filter starts again from page 1.
                pageIndex = 1;
                params.add("page:" + pageIndex);
                params.add("access_token:" + getAccessToken());
                Log.e("空载地===", String.valueOf(params.subList(0, params.size() - 1)));
                // The shown list is emptied while the new result loads.
                if (shipData!=null) {
                    shipData.clear();
                    adapter.notifyDataSetChanged();
                }
                ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler2, APIAdress.ShippingClass, APIAdress.GetRecommandedShippingWithCargo, params));
                break;
        }
    }

    /**
     * Builds the ship type choices for choiceGroup2 from the getShipTypeList reply. The list value
     * is read as text and split by hand: the outer brackets are cut off, entries are split at
     * commas, each entry is split at its colon, and the quote pair around each side is removed.
     * Example: {"1":"A","2":"B"} gives the entries "1":"A" and "2":"B", then the names A and B,
     * and list2 becomes 不限, A, B. Errors are printed, and a failure before setValues leaves the
     * group unset.
     */
    Handler shipTypeMapHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {

                        String resultlist = resultJson.getString("list");
                        String[] businessTypes = resultlist.substring(1, resultlist.length() - 1).split(",");

                        list2 = new ArrayList<>();
                        list2.add("不限");
                        for (int i = 0; i < businessTypes.length; i++) {
                            String[] businessTypesitem = businessTypes[i].split(":");
                            String id = businessTypesitem[0].substring(1, businessTypesitem[0].length() - 1);
                            String name = businessTypesitem[1].substring(1, businessTypesitem[1].length() - 1);
                            DialgItemModel model = new DialgItemModel();
                            model.setItemId(id);
                            model.setItemText(name);
                            list2.add(model.getItemText());
                        }
                        Log.e("list2===", String.valueOf(list2));
                        choiceGroup2.setColumn(3);
                        choiceGroup2.setValues(list2);
                        choiceGroup2.setView(CargoerFragment.this.getContext());
                        choiceGroup2.setInitChecked(0);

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
     * Ship type names shown in choiceGroup2, with "不限" at index 0. Only shipTypeMapHand fills it.
     */
    List<String> list2;


    /**
     * Renders shipData rows. It holds the same list object the fragment adds to and clears, so
     * notifyDataSetChanged after such a change shows it.
     */
    public final class ShowRecommandShipListViewAdapter extends BaseAdapter {
        List<RecommandShipModel> boatModels;
        LayoutInflater inflater;
        Context context;

        public ShowRecommandShipListViewAdapter(Context context, List<RecommandShipModel> models) {
            this.boatModels = models;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return boatModels.size();
        }

        public Object getItem(int position) {
            return boatModels.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows reuse the Holder stored in the view's tag. Every field must therefore be
         * set on each call, or text from an earlier row would remain.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            JSONObject json1;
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
            holder.phonecall.setVisibility(View.VISIBLE);

            // Each call attaches a fresh listener that captures this row's model, replacing the
            // listener from the row's earlier use.
            holder.phonecall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the signed-in user's id and this ship's id in fragment fields.
                    // authCompanyHand or joinAuthHand reads them at the end of the auth chain.
                    uid = new LocalData().GetStringData(context, "id");
                    mId = recommandShipModel.getId();
                    try {
                        // If the user object has no mobile, the exception is printed and no call
                        // info is shown.
                        mobile = ((JSONObject) recommandShipModel.getUser()).getString("mobile");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "数据异常,请您重新刷新列表,更新数据!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    progressBar.setVisibility(View.VISIBLE);
                    List<String> params1 = new ArrayList<String>();
                    params1.add("access_token:" + getAccessToken());
                    // Starts the chain: authHand checks personal verification first.
                    ThreadPoolUtils.execute(new HttpPostThread(authHand, APIAdress.UserAuthClass, APIAdress.GetUsersAuthenticationAutoMethod, params1));
                }
            });

            // model stays null when ship is not a JSONObject or fails to convert. The type text is
            // then left empty, also on a recycled row.
            Object object = recommandShipModel.getShip();
            BoatModel model = null;
            holder.txtShipType.setText("");

            try {
                json1 = (JSONObject) object;

                model = JsonHelper.fromJsonToJava(json1, BoatModel.class);
                holder.txtShipType.setText(model.getType_name());
            } catch (Exception e) {

            }
            //名字
            holder.firstName.setText(recommandShipModel.getUsername());
            holder.name.setText(recommandShipModel.getUsername());
            //title
            holder.txtShipName.setText(recommandShipModel.getName());
            //船舶吨位
            holder.txtShipWeight.setText(model != null ? model.getDeadweight() + "吨" : "");
            //空载地
            if (recommandShipModel.getN_port() != null) {
                // n_port is shown when it is not null. Otherwise, a non-empty parent port name is
                // joined to the port name with a space, or else the port name is shown alone.
                // Example: with n_port null, parent A and name B, the row shows "A B".
                holder.txtPosition.setText(recommandShipModel.getN_port());
            } else if (recommandShipModel.getParent_n_port_name() != null && !recommandShipModel.getParent_n_port_name().equalsIgnoreCase("")) {
                holder.txtPosition.setText(recommandShipModel.getParent_n_port_name() + " " + recommandShipModel.getN_port_name());
            } else {
                holder.txtPosition.setText(recommandShipModel.getN_port_name());
            }
            //有效运输时间
            holder.txtShowTime.setText(recommandShipModel.getValid_data());

            return convertView;
        }

        /**
         * Views found once per inflated row and kept in the row's tag.
         */
        private class Holder {
            LinearLayout allLinearlayout;
            TextView firstName;//render user info name
            TextView name;//render user info name
            TextView score;
            TextView txtShipName;
            TextView txtShipWeight;
            TextView txtShowTime;
            TextView txtShipType;
            TextView txtShipDate;
            TextView txtShipDateRange;

            TextView txtPosition;
            ImageView phonecall;
        }
    }

    /**
     * 认证
     */
    Handler authHand = new Handler() {


        // First step of the phone-tap chain. A true status with review "2" moves on to the
        // enterprise check. Any other review value asks the user to verify and opens
        // AuthenticationActivity on confirm. A false status shows the server's top-level msg.
        // Every path that ends the chain here hides the spinner.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("users_authentication"), UserInfoModel.class);
                        // "2" is the review value that both this handler and authCompanyHand treat
                        // as passed.
                        if (userInfoModel.getReview().equals("2")) {
                            //已通过
                            List<String> params1 = new ArrayList<String>();
                            params1.add("access_token:" + getAccessToken());
                            ThreadPoolUtils.execute(new HttpPostThread(authCompanyHand, APIAdress.EnterpriseClass, APIAdress.GetEnterpriseInfoMethod, params1));
                        } else {
                            progressBar.setVisibility(View.GONE);
                            final BaseDialog dialog = BaseDialogManager.getInstance(getActivity());
                            dialog.setMessage("星河平台是实名制平台，请认证，谢谢！");
                            dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                                    String shipORgoods = "货主";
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
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (Exception e) {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                // Any code besides 200 is reported as a timeout: 0 is what HttpPostThread sends
                // after a failed request when no netHand is given.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 企业
     */
    Handler authCompanyHand = new Handler() {
        // Second step, which hides the spinner first. On a passed enterprise review, a signed-in
        // user (non-empty uid) gets call info for the ship's mobile with the token and a
        // SHIPPINGPHONE log event; otherwise the static ShowCallInfo.showInfo is used. An unpassed
        // review sends JoinAuth, answered by joinAuthHand, and shows the spinner again. Code 600
        // reports a timeout, and other codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("enterprise"), UserInfoModel.class);
                        if (userInfoModel.getReview().equals("2")) {
                            //已通过

                            progressBar.setVisibility(View.GONE);
                            if (!StringHelper.IsEmpty(uid)) {

                                ShowCallInfo showCallInfo = new ShowCallInfo();
                                showCallInfo.showInfo(getContext(), mobile, getAccessToken(), AppLogEvent.SHIPPINGPHONE, mId);
                            } else {

                                ShowCallInfo.showInfo(getContext());

                            }

                        } else {
                            List<String> params1 = new ArrayList<String>();
                            params1.add("access_token:" + getAccessToken());
                            progressBar.setVisibility(View.VISIBLE);
                            ThreadPoolUtils.execute(new HttpPostThread(joinAuthHand, APIAdress.EnterpriseClass, APIAdress.JoinAuth, params1));

                        }
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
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
     * Last step. When the result msg is "已通过", it shows call info the same way authCompanyHand
     * does; otherwise it asks the user to verify. Unlike the earlier steps, the outcome here is
     * read from the msg text rather than a review code.
     */
    Handler joinAuthHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        if (resultJson.getString("msg").equals("已通过")) {
                            progressBar.setVisibility(View.GONE);
                            if (!StringHelper.IsEmpty(uid)) {

                                ShowCallInfo showCallInfo = new ShowCallInfo();
                                showCallInfo.showInfo(getContext(), mobile, getAccessToken(), AppLogEvent.SHIPPINGPHONE, mId);
                            } else {

                                ShowCallInfo.showInfo(getContext());

                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            final BaseDialog dialog = BaseDialogManager.getInstance(getActivity());
                            dialog.setMessage("星河平台是实名制平台，请认证，谢谢！");
                            dialog.setPositiveButton("认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                                    String shipORgoods = "货主";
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
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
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
     * Builds the token sent with the list and auth requests. It joins the encrypted padded user
     * id, the encrypted current time in milliseconds, and the MD5 of the raw id, that same time
     * and a fixed string. Ids shorter than 10 characters are padded with '*' to 10 and then get
     * "456" appended; longer ids are used as they are. Example: id "123" becomes "123*******456"
     * before encryption, while the MD5 input still starts with "123".
     */
    protected String getAccessToken() {
        String userid = "";
        String timeinput = "";

        String key = "YOUR_CRYPT_KEY";
        String uid = new LocalData().GetStringData(getActivity(), "id");
        userid = uid;
        int useridLength = userid.length();

        if (useridLength < 10) {
            int othermi = 10 - useridLength;
            for (int i = 0; i < othermi; i++) {
                userid += "*";
            }
            userid += "456";
        }
        Crypt crypt = new Crypt(key);
        String useridencode = null;
        try {
            useridencode = crypt.encrypt(userid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("用户名加密前", userid);
        timeinput = System.currentTimeMillis() + "";

        String timeencode = null;
        try {
            timeencode = crypt.encrypt(timeinput);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("时间加密前", timeinput);

        MD5 md5 = new MD5();
        String md5input = uid + timeinput + "YOUR_MD5_SALT";
        String md5result = MD5.GetMD5Code(md5input);
        return useridencode + timeencode + md5result;
    }

    /**
     * Used as the request code 0 that initView passes when it starts the port picker.
     */
    private static final int RESULT_CANCELED    = 0;
    /**
     * Applies a port picked in SelectPositionActivity. bPlace takes the picked value and the left
     * label takes its text, then page 1 is reloaded through getRecommandListHandler2 with the
     * weight and ship type filters kept. Any other result goes to the superclass.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CANCELED)
        {
            String parent_id = data.getStringExtra("parent_id");
            beginPortId = data.getStringExtra("value");
            bPlace = data.getStringExtra("value");
            if (!beginPortId.equalsIgnoreCase(""))
            {
                // Example: parent_id "5" and value "12" give beginPortId "5-12". An empty value
                // leaves just "5".
                beginPortId = parent_id + "-" + beginPortId;
            }
            else
            {
                beginPortId = parent_id;
            }
            parentBeginPortId = parent_id;
            String fromPosition = data.getStringExtra("text");
            tvLeft.setText(fromPosition);

            progressBar.setVisibility(View.VISIBLE);
            List<String> params = new ArrayList<String>();

            // An empty pick clears the port filter, and the label goes back to the default "空载港"
            // instead of the picked text.
            if ("".equals(bPlace)) {
                bPlace = "";
                tvLeft.setText("空载港");
            }
            params.add("n_port:" + bPlace);//空载
            params.add("weight:" + weight);
            params.add("has_cover:");
            params.add("cover_port:");
            params.add("ship_type:" + shipType);
            params.add("max:" + PAGESIZE);
            pageIndex = 1;
            params.add("page:" + pageIndex);
            params.add("access_token:" + getAccessToken());
            Log.e("空载地===", String.valueOf(params.subList(0, params.size() - 1)));

            // As in onViewClicked, the shown list is emptied while the new result loads.
            if (shipData != null) {
                shipData.clear();
                adapter.notifyDataSetChanged();
            }
            ThreadPoolUtils.execute(new HttpPostThread(getRecommandListHandler2, APIAdress.ShippingClass,
                    APIAdress.GetRecommandedShippingWithCargo, params));
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
