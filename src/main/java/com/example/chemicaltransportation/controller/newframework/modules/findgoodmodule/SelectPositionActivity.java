/*
 * Lets the user pick a port location from a two-level list, with provinces in one pane and their
 * child entries in the other, and hands the choice back to the caller through setResult. onCreate
 * requests the province list. Its handler builds and selects the province rows, then requests the
 * children of the selected province through a wrapper handler that drops replies for a province
 * that is no longer selected. Successful child responses are cached per province id, so revisiting
 * a province reuses its list instead of sending a new request. The clear action, a search row
 * click and a city row click all return the same three extras (value, parent_id and text) and then
 * finish.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.SelectPosItemListViewAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.PortModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPositionActivity extends BaseActivity {

    /**
     * Container of the two-pane picker; the search handler hides it while search results or the
     * no-record view are shown.
     */
    private LinearLayout showPorts;
    private ListView provinceListView;// 省级listview
    private ListView cityListView;// 市级listview
    /**
     * Last parsed server list; the province and city handlers both overwrite it, so it holds
     * whichever response was parsed last.
     */
    private List<PortModel> data;// 返回值
    private List<DialgItemModel> oneLevelList;// 省级集合
    private List<DialgItemModel> twoLevelList;// 市级集合
    private SelectPosItemListViewAdapter oneLevelAdapter;// 省级adapter
    private SelectPosItemListViewAdapter twoLevelAdapter;// 市级adapter
    private ListView searchListView;
    private RelativeLayout searchRelative;
    /**
     * Intent extra that decides how the city list is built: "no" drops the first entry of each
     * response, "have" keeps all of them, and any other value leaves the city list empty.
     */
    private String where;
    /**
     * Intent extra; "hhh" and "ccc" both turn the title's right text into a clear action.
     */
    private String www;


    /**
     * Maps a province id to the city list built for it; the city handler fills it and the province
     * click listener reads it.
     */
    private Map<String, List<DialgItemModel>> oneLevelCache;
    private Map<String, List<DialgItemModel>> twoLevelCache;
    // 是否是初始化界面，初始化默认显示省级第一条和市级第一条被选中的状态
    private boolean isFirst = true;

    private ProgressBar progressBar1;
    private ProgressBar progressBar2;

    /**
     * Currently selected province; the city-response guard compares against it, so it must be
     * updated before a new city request is sent.
     */
    private String provinceId;
    private String provinceName;// 省级
    /**
     * Preselection from the caller, matched against server ids ignoring case.
     */
    private String cityId;
    private String cityName;// 市级
    private RelativeLayout noRecordRelative;
    /**
     * Search results after entries without a parent name are removed; positions in searchListView
     * index straight into this list.
     */
    private List<PortModel> searchData;
    private CustomerSearchSimpleAdapter adapter;
    HeadTitle headTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_position);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        oneLevelCache = new HashMap<String, List<DialgItemModel>>();
        twoLevelCache = new HashMap<String, List<DialgItemModel>>();
        provinceListView = (ListView) findViewById(R.id.provinceListView);
        cityListView = (ListView) findViewById(R.id.cityListView);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        showPorts = (LinearLayout) findViewById(R.id.showPorts);
        searchRelative = (RelativeLayout) findViewById(R.id.searchRelative);
        searchListView = (ListView) findViewById(R.id.searchListView);
        noRecordRelative = (RelativeLayout) findViewById(R.id.noRecordRelative);
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
        Intent intent = getIntent();
        // Either id may be null; the first entry of each list is then preselected instead.
        provinceId = intent.getStringExtra("province_id");
        cityId = intent.getStringExtra("city_id");
        where = intent.getStringExtra("where");
        www = intent.getStringExtra("www");

        // Clear returns RESULT_OK with empty strings for all three extras, so the caller gets an
        // emptied choice rather than a canceled result.
        if ( www.equals("hhh")){
            headTitle.getRightTextView().setText("清空");
            headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("value", "");
                    intent.putExtra("parent_id", "");
                    intent.putExtra("text", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }else if (www.equals("ccc")){
            headTitle.getRightTextView().setText("清空");
            headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("value", "");
                    intent.putExtra("parent_id", "");
                    intent.putExtra("text", "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }


        // 开线程获取省级数据
        ThreadPoolUtils.execute(new HttpPostThread(getProvinceListHandler, APIAdress.DataClass, APIAdress.GetProvincePorts, null));
        // Listeners are attached now but act on oneLevelList and twoLevelList, which the handlers
        // fill once the responses arrive.
        initDialogEvent();
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Result text is "parentName-name"; for example, parent "A" and area "B" give
                // "A-B", with the area id as value and the parent id as parent_id.
                StringBuilder address = new StringBuilder(64);
                PortModel model = searchData.get(position);
                cityId = model.getParent_id();
                cityName = model.getParent_name();
                String areaId = model.getId();
                String areaName = model.getName();
                Intent intent = new Intent();
                address.append(cityName);
                address.append("-");
                address.append(areaName);
                intent.putExtra("value", areaId);
                intent.putExtra("parent_id", cityId);
                intent.putExtra("text", address.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Handles a search response. A non-empty list swaps the picker for the result list, and a
     * false status shows the no-record view instead. A true status with an empty list changes no
     * visibility.
     */
    private Handler getPortsListHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only what == 200 counts as success; any other code only shows a busy toast.
            if (msg.what == 200) {
                // 取得数据并解析为PortModel对象
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject resultObj = obj.getJSONObject("result");
                    if (resultObj.getBoolean("status")) {
                        JSONArray jsonArray = resultObj.getJSONArray("list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            noRecordRelative.setVisibility(View.GONE);
                            showPorts.setVisibility(View.GONE);
                            searchRelative.setVisibility(View.VISIBLE);
                            searchData = JsonHelper.fromJsonToJava(jsonArray, PortModel.class);
                            if (searchData != null && searchData.size() > 0) {
                                searchRelative.setVisibility(View.VISIBLE);
                                // Walks backwards so that removing an entry does not shift the
                                // entries still to be checked; rows without a parent name would
                                // otherwise display as "null-name".
                                for (int i = searchData.size() - 1; i >= 0; i--) {
                                    if (searchData.get(i).getParent_name() == null) {
                                        searchData.remove(i);
                                    }
                                }
                                adapter = new CustomerSearchSimpleAdapter(getApplicationContext(), searchData, false);
                                searchListView.setAdapter(adapter);
                            }
                        }

                    } else {
                        showPorts.setVisibility(View.GONE);
                        noRecordRelative.setVisibility(View.VISIBLE);
                        searchRelative.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The spinner is hidden whether parsing succeeded or threw.
                    progressBar1.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 获取省级数据
     */
    private Handler getProvinceListHandler = new Handler() {
        // Parses the province response, builds and selects the left-hand rows, then starts the
        // city request for the selected province.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // 取得数据并解析为PortModel对象
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject resultObj = obj.getJSONObject("result");
                    if (resultObj.getBoolean("status")) {
                        JSONArray jsonArray = resultObj.getJSONArray("list");
                        // An empty list leaves both panes empty and sends no city request.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            data = JsonHelper.fromJsonToJava(jsonArray, PortModel.class);
                            Log.e("jsonArray====", String.valueOf(data));
                            // Province rows are built only once; a later response reuses the
                            // existing list and its selection.
                            if (oneLevelList == null) {
                                oneLevelList = new ArrayList<DialgItemModel>();
                                DialgItemModel model;
                                for (int i = 0; i < data.size(); i++) {
                                    model = new DialgItemModel();
                                    model.setItemId(data.get(i).getId());
                                    model.setItemText(data.get(i).getName());
                                    if (provinceId != null){
                                        // Matching ignores case, and provinceId then takes the
                                        // server's spelling, so the cache key and the guard use
                                        // the same string as the rows.
                                        if (data.get(i).getId().equalsIgnoreCase(provinceId)){
                                            model.setSelectedState(true);
                                            provinceId = data.get(i).getId();
                                            provinceName = data.get(i).getName();
                                        }
                                    }else {
                                        // 判断是否是初始化界面，初始化默认会第一条被选中
                                        if (isFirst && i == 0) {
                                            model.setSelectedState(true);
                                            provinceId = model.getItemId();
                                            provinceName = model.getItemText();
                                        }
                                    }

                                    oneLevelList.add(model);
                                }
                            }
                            // The adapter is created once and bound to oneLevelList, so later
                            // selection changes only need notifyDataSetChanged.
                            if (oneLevelAdapter == null) {
                                oneLevelAdapter = new SelectPosItemListViewAdapter(getApplicationContext(), oneLevelList, true);
                            }
                            provinceListView.setAdapter(oneLevelAdapter);

                            // A null id here asks for the children of the first row; the guard is
                            // built with null, so the reply is accepted only while no province has
                            // been picked.
                            if (provinceId == null){
                                // 开线程获取市级数据
                                if (oneLevelList.size() >= 1) {
                                    ArrayList<String> parames = new ArrayList<String>();
                                    parames.add("port_id:" + oneLevelList.get(0).getItemId());
                                    ThreadPoolUtils.execute(new HttpPostThread(cityHandlerFor(provinceId), APIAdress.DataClass, APIAdress.GetNextPorts, parames));
                                }
                            }else {
                                // 开线程获取市级数据
                                ArrayList<String> parames = new ArrayList<String>();
                                parames.add("port_id:" + provinceId);
                                ThreadPoolUtils.execute(new HttpPostThread(cityHandlerFor(provinceId), APIAdress.DataClass, APIAdress.GetNextPorts, parames));
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressBar1.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 获取市级数据
     */
    private Handler getCityListHandler = new Handler() {
        // Builds the right-hand list from a city response. It is reached through cityHandlerFor,
        // so provinceId still names the province the response belongs to.
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // 取得数据并解析为PortModel对象
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject resultObj = obj.getJSONObject("result");
                    if (resultObj.getBoolean("status")) {
                        JSONArray jsonArray = resultObj.getJSONArray("list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            data = JsonHelper.fromJsonToJava(jsonArray, PortModel.class);
                            // Builds a fresh list for each response, so cached lists for other
                            // provinces are not touched.
                            twoLevelList = new ArrayList<DialgItemModel>();
                            DialgItemModel model;

                            // In "no" mode, index 0 of the response is skipped and the default
                            // selection moves to index 1; for example, a response of [X, Y, Z]
                            // shows Y and Z with Y selected.
                            if (where.equals("no")){
                                for (int i = 1; i < data.size(); i++) {
                                    model = new DialgItemModel();
                                    model.setItemId(data.get(i).getId());
                                    model.setItemText(data.get(i).getName());
                                    // Same case-insensitive matching as for provinces; cityId
                                    // takes the server's spelling.
                                    if (cityId != null){
                                        if (data.get(i).getId().equalsIgnoreCase(cityId)){
                                            model.setSelectedState(true);
                                            cityId = data.get(i).getId();
                                            cityName = data.get(i).getName();
                                        }
                                    }else {
                                        if (isFirst && i == 1) {
                                            model.setSelectedState(true);
                                            cityId = model.getItemId();
                                            cityName = model.getItemText();
                                        }
                                    }
                                    twoLevelList.add(model);
                                }
                            }else if (where.equals("have")){
                                // In "have" mode every entry is kept, and with no preselected city
                                // the first one is selected.
                                for (int i = 0; i < data.size(); i++) {
                                    model = new DialgItemModel();
                                    model.setItemId(data.get(i).getId());
                                    model.setItemText(data.get(i).getName());
                                    if (cityId != null){
                                        if (data.get(i).getId().equalsIgnoreCase(cityId)){
                                            model.setSelectedState(true);
                                            cityId = data.get(i).getId();
                                            cityName = data.get(i).getName();
                                        }
                                    }else {
                                        if (isFirst && i == 0) {
                                            model.setSelectedState(true);
                                            cityId = model.getItemId();
                                            cityName = model.getItemText();
                                        }
                                    }
                                    twoLevelList.add(model);
                                }
                            }
                            twoLevelAdapter = new SelectPosItemListViewAdapter(getApplicationContext(), twoLevelList, false);
                            cityListView.setAdapter(twoLevelAdapter);
                            // Cached under the current province id, which the guard guarantees is
                            // the one requested; a later click on this province reads this list
                            // instead of requesting again.
                            oneLevelCache.put(provinceId, twoLevelList);


                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Hides the city spinner on success, on a false status and when parsing
                    // throws.
                    progressBar2.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Passes a city response on only while the province it was requested for is still selected.
     */
    private Handler cityHandlerFor(final String requestedId) {
        // The no-argument Handler binds to the calling thread's looper, and it passes the message
        // straight to getCityListHandler.handleMessage, which processes it at once on that thread.
        return new Handler() {
            public void handleMessage(Message msg) {
                // Null-aware comparison. For example, a request for province A is sent and the
                // user then taps B; when A's reply arrives provinceId is B, so the reply is
                // dropped and can neither replace B's list nor be cached under B.
                if (requestedId == null ? provinceId == null : requestedId.equals(provinceId)) {
                    getCityListHandler.handleMessage(msg);
                }
            }
        };
    }

    // Listview列表点击事件
    private void initDialogEvent() {
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 判断状态值，刷新界面，修改当前被选中的值为true
                for (int i = 0; i < oneLevelList.size(); i++) {
                    oneLevelList.get(i).setSelectedState(false);
                }
                oneLevelList.get(position).setSelectedState(true);
                oneLevelAdapter.notifyDataSetChanged();

                // Must be set before the cache lookup and the request, because both the cache key
                // and the response guard read it.
                provinceId = oneLevelList.get(position).getItemId();
                provinceName = oneLevelList.get(position).getItemText();

                List<DialgItemModel> data = oneLevelCache.get(provinceId);
                if (data == null) {
                    // 开线程获取市级数据
                    ArrayList<String> parames = new ArrayList<String>();
                    parames.add("port_id:" + provinceId);
                    ThreadPoolUtils.execute(new HttpPostThread(cityHandlerFor(provinceId), APIAdress.DataClass, APIAdress.GetNextPorts, parames));
                } else {
                    // Cached lists keep their item objects, so the earlier city selection is
                    // cleared before reuse; twoLevelList must point at the shown list because the
                    // city click listener indexes into it.
                    twoLevelList = data;
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setSelectedState(false);
                    }
                    twoLevelAdapter = new SelectPosItemListViewAdapter(getApplicationContext(), data, false);
                    cityListView.setAdapter(twoLevelAdapter);
                }
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-selection reset as the province list, on the currently shown city
                // list.
                for (int i = 0; i < twoLevelList.size(); i++) {
                    twoLevelList.get(i).setSelectedState(false);
                }
                twoLevelList.get(position).setSelectedState(true);
                twoLevelAdapter.notifyDataSetChanged();
                cityId = twoLevelList.get(position).getItemId();
                cityName = twoLevelList.get(position).getItemText();

                // Result text is "province-city"; for example, "P" and "C" give "P-C", with the
                // city id as value and the province id as parent_id. The activity finishes right
                // after, so the caller receives it at once.
                StringBuilder address = new StringBuilder(64);
                Intent intent = new Intent();
                address.append(provinceName);
                address.append("-");
                address.append(cityName);
                intent.putExtra("value", cityId);
                intent.putExtra("parent_id", provinceId);
                intent.putExtra("text", address.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Adapter for the search result rows; each row shows "parentName-name" in dark grey.
     */
    public final class CustomerSearchSimpleAdapter extends BaseAdapter {
        List<PortModel> data;
        Context context;
        LayoutInflater inflater;
        boolean showDate;

        public CustomerSearchSimpleAdapter(Context context, List<PortModel> data, boolean showDate) {
            this.data = data;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.showDate = showDate;
        }

        /**
         * Reads the list it was given, so entries removed before setAdapter are not counted.
         */
        public int getCount() {
            return data.size();
        }

        public Object getItem(int positon) {
            return data.get(positon);
        }

        /**
         * Row id is simply the row position.
         */
        public long getItemId(int positon) {
            return positon;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Reuses a recycled row through the Holder kept in its tag and inflates a new row only
            // when none is offered.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.dync_ship_item_style, null);
                holder.txtShipName = (TextView) convertView.findViewById(R.id.txtShipName);
                holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            PortModel model = data.get(position);
            holder.txtShipName.setText(model.getParent_name() + "-" + model.getName());

            holder.txtShipName.setTextColor(Color.parseColor("#333333"));
            // showDate toggles only the visibility of the date field; this adapter never sets its
            // text.
            if (showDate) {
                holder.txtDate.setVisibility(View.VISIBLE);
            } else {
                holder.txtDate.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Keeps the two row views so findViewById runs once per inflated row.
         */
        private class Holder {
            TextView txtShipName;
            TextView txtDate;
        }

    }


}
