/*
 * Shows a paged list of wallet change records for a chosen date window, with a filter popup for
 * picking the window. onResume and each filter choice reset the paging state, set startDate and
 * endDate through getSarchDate, then call init to post the first page request on ThreadPoolUtils.
 * HttpPostThread delivers the reply to getWalletLogHandler, which parses it and either builds
 * walletLogModels and a new adapter or appends to them. Scrolling to the last row while idle
 * requests the next page with the same dates. pageIndex, hasNext, walletLogModels, startDate and
 * endDate are shared by the scroll listener, the popup, onResume and the handler.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.DialgListViewAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.WalletLogModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/// <summary>
///
/// 零钱明细
///
/// </summary>
public class BalanceLisActivity extends BaseActivity implements View.OnClickListener{

    private HeadTitle headTitle;
    private ListView walletLogListView;
    private WalletLogListViewAdapter walletListViewAdapter;
    private ProgressBar loadProcess;
    private RelativeLayout mainContent;
    private RelativeLayout noRecordLinearLayout;
    /**
     * One-based page number sent as "page"; the handler steps it back after a failed request for a
     * page above 1.
     */
    private int pageIndex=1;
    /**
     * Null means no page has been loaded for the current window; the handler then makes a new list
     * and adapter instead of appending.
     */
    private List<WalletLogModel> walletLogModels;
    private final int pageSize=10;
    private ListView searchListView;
    private DialgListViewAdapter adapter;
    private ArrayList<DialgItemModel> data;
    /**
     * Cleared when a page returns fewer than pageSize rows; while false, scrolling to the end
     * shows a toast and sends no request.
     */
    private boolean hasNext=true;
    private PopupWindow popupWindow;
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared by every getSarchDate call, which resets it to the current time first so earlier
     * month offsets do not add up.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Holds "yyyy-MM-dd" after getSarchDate and the full timestamp after init appends the time of
     * day.
     */
    private String startDate;
    private String endDate;

    /**
     * Wires the views and listeners only; the first data request is made in onResume, which runs
     * after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_lis);
        walletLogListView=(ListView) findViewById(R.id.walletLogListView);
        loadProcess=(ProgressBar) findViewById(R.id.loadProcess);
        mainContent=(RelativeLayout) findViewById(R.id.mainContent);
        noRecordLinearLayout=(RelativeLayout) findViewById(R.id.noRecordLinearLayout);
        headTitle=(HeadTitle) findViewById(R.id.headTitle);
        headTitle.setOnClickListener(this);
        noRecordLinearLayout.setOnClickListener(this);
        // Returns false so the touch still reaches the list and scrolls it while any open filter
        // popup is closed.
        walletLogListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popupWindow!=null)
                {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        walletLogListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // The next page is requested only when the last adapter row is visible and
                        // scrolling has stopped.
                        if(view.getLastVisiblePosition()==view.getCount()-1) {
                            if(hasNext) {
                                // Incremented before the request; if the request fails, the
                                // handler decrements it so the next scroll asks for the same page
                                // again.
                                pageIndex++;
                                List<String> parmes = new ArrayList<String>();
                                parmes.add("access_token:" + getAccessToken());
                                parmes.add("starttime:" + startDate);//开始时间
                                parmes.add("endtime:" + endDate);//结束时间
                                // The type filter is sent with an empty value.
                                parmes.add("type:");
                                parmes.add("max:" + pageSize);
                                parmes.add("page:" + pageIndex);
                                ThreadPoolUtils.execute(new HttpPostThread(
                                        getWalletLogHandler, APIAdress.AccountClass,
                                        APIAdress.GetWalletLogList, parmes));
                            }else{
                                Toast.makeText(getApplicationContext(),"数据已经全部加载完!",Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The header's right control becomes the filter button; its click toggles the popup and
        // builds it on first use.
        headTitle.showRightControl();
        headTitle.getLinearRightText().setText("筛选");
        headTitle.getRightImage().setImageResource(R.drawable.wallet_icon_sx);
        headTitle.getRightLinearlayout().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(popupWindow!=null)
                        {
                            if(popupWindow.isShowing())
                            {
                                popupWindow.dismiss();
                            }else{
                                popupWindow.showAsDropDown(v, 0, 0);
                            }
                        }else{
                            initmPopupWindowView();
                            popupWindow.showAsDropDown(v, 0, 0);
                        }

                    }
                });

    }

    /**
     * Builds the date filter popup once and keeps it in popupWindow; later header clicks only show
     * or dismiss it.
     */
    public  void initmPopupWindowView() {
        ArrayList<String> textList = new ArrayList<String>();
        textList.add("3个月以内");
        textList.add("3-6个月");
        textList.add("6-12个月");
        textList.add("1年以上");

        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popue_window_select_date_style, null, false);
        // 创建PopupWindow实例,宽度铺满,高度按条目数计算
        int itemPx = DensityUtil.dip2px(getApplicationContext(),44);
        // Height fits exactly the four rows, so the popup is four times itemPx tall.
        int totalHeight=itemPx*textList.size();
        searchListView=(ListView) customView.findViewById(R.id.listView);
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,totalHeight);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 作用为根据PopupWindow的大小,显示全部布局内容
        customView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        data = new ArrayList<DialgItemModel>();
        for (int i = 0; i < textList.size(); i++) {
            DialgItemModel model = new DialgItemModel();
            // Ids run from "1" to "4"; the first entry starts selected to match the window that
            // onResume loads.
            model.setItemId(String.valueOf(i + 1));
            model.setItemText(textList.get(i));
            if (i == 0) {
                model.setSelectedState(true);
            }
            data.add(model);
        }
        adapter = new DialgListViewAdapter(getApplicationContext(),data);
        searchListView.setAdapter(adapter);
        // Marks only the tapped row, then reloads from the first page for the matching window.
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelectedState(false);
                }
                data.get(position).setSelectedState(true);
                adapter.notifyDataSetChanged();
                // These resets must come before init so the reply is treated as a first page and
                // replaces the adapter instead of appending.
                pageIndex=1;
                hasNext=true;
                walletLogModels=null;
                getSarchDate(position);
                init();
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Sets startDate and endDate as "yyyy-MM-dd" for a popup position from 0 to 3; any other
     * position leaves both unchanged.
     */
    private void getSarchDate(int position){
        Date currDated = new Date(System.currentTimeMillis());
        // Each case measures months back from now; for example, from month 6, case 1 gives an end
        // in month 3 and a start in month 12 of the year before.
        calendar.setTime(currDated);
        switch (position) {
            case 0://3个月
                endDate = df.format(currDated);
                calendar.add(Calendar.MONTH, -3);
                startDate= df.format(calendar.getTime());
                break;
            // Moves back three months for the end, then three more for the start, so the window is
            // three to six months old.
            case 1://3-6个月
                calendar.add(Calendar.MONTH, -3);
                endDate = df.format(calendar.getTime());
                calendar.add(Calendar.MONTH, -3);
                startDate= df.format(calendar.getTime());
                break;
            case 2://6-12个月
                calendar.add(Calendar.MONTH, -6);
                endDate = df.format(calendar.getTime());
                calendar.add(Calendar.MONTH, -6);
                startDate= df.format(calendar.getTime());
                break;
            // Runs from the epoch up to one year before today.
            case 3://1年以上
                startDate="1970-01-01";
                calendar.add(Calendar.YEAR, -1);
                endDate= df.format(calendar.getTime());
                break;
        }

    }



    /**
     * Posts a request for pageIndex with the stored dates; it must run once after each
     * getSarchDate, because it appends the time of day to the values already stored.
     */
    public void init(){
        // Widens the window to whole days, from the start of the first day to the last second of
        // the final day.
        startDate=startDate+" 00:00:00";
        endDate=endDate+" 23:59:59";
        List<String> parmes=new ArrayList<String>();
        parmes.add("access_token:"+getAccessToken());
        parmes.add("starttime:"+startDate);//开始时间
        parmes.add("endtime:"+endDate);//结束时间
        parmes.add("type:");
        parmes.add("max:"+pageSize);
        parmes.add("page:"+pageIndex);
        ThreadPoolUtils.execute(new HttpPostThread(
                getWalletLogHandler, APIAdress.AccountClass,APIAdress.GetWalletLogList, parmes));
    }

    /**
     * Each return to the screen reloads the last three months from page 1, whatever window the
     * popup last chose.
     */
    @Override
    public void onResume(){
        pageIndex=1;
        hasNext=true;
        walletLogModels=null;
        getSarchDate(0);
        init();
        super.onResume();

    }

    /**
     * Reads rows from the same list object the handler appends to, so notifyDataSetChanged is
     * enough to show new pages.
     */
    class WalletLogListViewAdapter extends BaseAdapter{
        List<WalletLogModel> data;
        Context context;
        LayoutInflater inflater;

        public WalletLogListViewAdapter (Context context,List<WalletLogModel> data){
            this.data=data;
            this.context=context;
            inflater= LayoutInflater.from(this.context);
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row and its Holder when convertView is given, so the four TextViews are
         * looked up only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder=null;
            if(convertView==null){
                holder=new Holder();
                convertView=inflater.inflate(R.layout.wallet_log_item,null);
                holder.txtTypeName = (TextView) convertView.findViewById(R.id.txtTypeName);
                holder.txtPayType = (TextView) convertView.findViewById(R.id.txtPayType);
                holder.txtChangeMoney = (TextView) convertView.findViewById(R.id.txtChangeMoney);
                holder.txtTime= (TextView) convertView.findViewById(R.id.txtTime);
                convertView.setTag(holder);
            }else{
                holder=(Holder) convertView.getTag();
            }
            WalletLogModel model=data.get(position);
            holder.txtTypeName.setText(model.getType_name());
            holder.txtPayType.setText(model.getType_name()+"方式:"+model.getPay_type_name());
            String changeMoney=model.getChange_money();
            // A value with no minus sign gets a plus sign: "12.5" shows as "+12.5", while "-3" is
            // shown as it is.
            if(!changeMoney.contains("-")){
                holder.txtChangeMoney.setText("+"+changeMoney);
            }else {
                holder.txtChangeMoney.setText(changeMoney);
            }
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String ctime=model.getC_time();
            String time="";
            if(!(ctime==null||ctime.isEmpty())){
                // c_time is in seconds
                long data=Long.parseLong(ctime) * 1000;
                // Milliseconds go straight to the formatter, which reads them as a Date in the
                // device time zone.
                time=simpleDateFormat.format(data);
                holder.txtTime.setText(time);
            }

            return convertView;
        }

        /**
         * Caches the row's TextViews in the view tag for reuse.
         */
        private class Holder{
            TextView txtTypeName;
            TextView txtPayType;
            TextView txtChangeMoney;
            TextView txtTime;

        }
    }

    /**
     * Runs on the main thread, so it can update the list, the layouts and toasts directly.
     */
    private Handler getWalletLogHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A what value of 200 means the request succeeded and obj holds the response body.
            // Anything else steps a next page back and shows a busy-network toast; the progress bar
            // keeps its state.
            if(msg.what!=200&&pageIndex>1){
                // Undoes the increment made by the scroll listener so the failed page is asked for
                // again.
                pageIndex--;
            }
            // Expects a body shaped like {"result":{"status":…,"list":[…]}}; when status is false,
            // only the progress bar changes.
            if(msg.what==200){
                String result=String.valueOf(msg.obj);
                JSONObject json=null;
                try {
                    json=new JSONObject(result);
                    JSONObject resultJson=json.getJSONObject("result");
                    boolean status=resultJson.getBoolean("status");
                    if(status){
                        Object obj=resultJson.get("list");
                        if(obj instanceof JSONArray){
                            JSONArray jsonArrayBanks=(JSONArray)obj;
                            List<WalletLogModel> dataList= JsonHelper.fromJsonToJava(
                                    jsonArrayBanks,WalletLogModel.class);
                            if(dataList!=null){
                                // A first page, after onResume or a filter choice, copies the rows
                                // into a new list and binds a new adapter to it.
                                if(walletLogModels==null){
                                    walletLogModels=new ArrayList<WalletLogModel>();
                                    for(int i=0;i<dataList.size();i++){
                                        walletLogModels.add(dataList.get(i));
                                    }
                                    // A short page ends paging: with pageSize 10, a reply of 7
                                    // rows sets hasNext to false, while a full page of 10 leaves
                                    // it true so one more request is sent.
                                    if(dataList.size()<pageSize){
                                        hasNext=false;
                                    }
                                    walletListViewAdapter=new WalletLogListViewAdapter(BalanceLisActivity.this,walletLogModels);
                                    walletLogListView.setAdapter(walletListViewAdapter);
                                }else{
                                    // A later page appends to the existing list that the current
                                    // adapter already holds.
                                    if(dataList!=null){
                                        for(int i=0;i<dataList.size();i++){
                                            walletLogModels.add(dataList.get(i));
                                        }
                                    }
                                    if(dataList.size()<pageSize){
                                        hasNext=false;
                                    }
                                    walletListViewAdapter.notifyDataSetChanged();
                                }

                            }
                            mainContent.setVisibility(View.VISIBLE);
                            noRecordLinearLayout.setVisibility(View.GONE);
                        }else {
                            // When list is not an array, an empty first page shows the no-record
                            // layout; a later page only reports that all data is loaded.
                            if(pageIndex==1||walletLogModels==null){
                                mainContent.setVisibility(View.GONE);
                                noRecordLinearLayout.setVisibility(View.VISIBLE);
                            }else {
                                Toast.makeText(getApplicationContext(), "数据已经全部加载完!", Toast.LENGTH_SHORT).show();

                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Hides the progress bar after any 200 reply, even one that fails to parse or
                    // has a false status.
                    loadProcess.setVisibility(View.GONE);
                }
            }else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * A tap on the header or on the no-record area closes the filter popup if it has been built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.headTitle:
                if(popupWindow!=null){popupWindow.dismiss();}
            case R.id.noRecordLinearLayout:
                if(popupWindow!=null){popupWindow.dismiss();}
                break;

        }
    }
}
