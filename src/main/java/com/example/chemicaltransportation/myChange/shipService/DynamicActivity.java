/*
 * Lets the user find a ship by name and open its track screen. On resume, and whenever the network
 * comes back, it posts a history query (empty name, up to 100 rows) and shows the reply in the
 * record list. Each non-empty edit of the name box posts a search, and only the reply for the text
 * still in the box reaches the result list. Tapping a row, or pressing the search key, sets shipId
 * and shipName and passes them to BoatTrackActivity. The activity registers itself as the
 * network-change callback in onCreate and removes itself in onDestroy, and it starts the push
 * service on each resume.
 */
package com.example.chemicaltransportation.myChange.shipService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.example.chemicaltransportation.controller.initui.BoatTrackActivity;
import com.example.chemicaltransportation.model.SearchBoatModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.Crypt;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.MD5;
import com.example.chemicaltransportation.utils.StringHelper;
import com.igexin.sdk.PushManager;
import com.mobile.develop.framework.receiver.NetWorkChangeReceiver;
import com.mobile.develop.framework.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :动船
 */
public class DynamicActivity extends BaseActivity implements NetWorkChangeReceiver.NetworkChangeInterface{
    private RelativeLayout searchRecordRelativelayout,searchRelativelayout;
    private ListView searchRecordListView,searchListView;
    private EditText editShipName;
    private ProgressBar progressBar;
    private LinearLayout noRecordLinearLayout;
    /**
     * Each reply replaces these lists, and item clicks index into them by position; each adapter
     * is built on the same list object, so row positions and indexes match.
     */
    private List<SearchBoatModel> searchBoatModels,historyModels;
    /**
     * shipName holds the last trimmed non-empty text from the watcher or a tapped row's name;
     * shipId holds a tapped row's id, or the search-key lookup result, which may be null.
     */
    private String shipName,shipId;
    private Context context;
    /**
     * Cached network state, set here and in doNetworkChange; it decides whether onResume fetches
     * history and whether turnNext navigates.
     */
    private boolean networkIsAvailable;
    private ImageView deleteImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        searchRecordRelativelayout=(RelativeLayout)findViewById(R.id.searchRecordRelativelayout);
        searchRecordListView=(ListView)findViewById(R.id.searchRecordListView);
        searchRelativelayout=(RelativeLayout)findViewById(R.id.searchRelativelayout);
        searchListView=(ListView)findViewById(R.id.searchListView);
        editShipName=(EditText)findViewById(R.id.editShipName);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        noRecordLinearLayout=(LinearLayout)findViewById(R.id.noRecordLinearLayout);
        deleteImage=(ImageView)findViewById(R.id.deleteImage);

        editShipName.addTextChangedListener(watcher);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is the tapped row of the adapter built on searchBoatModels.
                shipId=searchBoatModels.get(i).getId();
                shipName=searchBoatModels.get(i).getName();
                turnNext();
            }
        });
        searchRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shipId=historyModels.get(i).getId();
                shipName=historyModels.get(i).getName();
                turnNext();
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher's empty branch, which shows the history
                // panel again.
                deleteImage.setVisibility(View.GONE);
                editShipName.setText("");
            }
        });
        context=getApplicationContext();
        networkIsAvailable= NetworkUtils.isNetworkAvailable(context);
        // This registration is undone in onDestroy.
        NetWorkChangeReceiver.setNetworkChangeInterface(this);

        editShipName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is handled, and the typed name is matched against the
                // current results; if several rows share the name the last one's id wins, and with
                // no match shipId stays null but turnNext still runs.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    // The typed name goes with the id of the listed ship of that name, or none.
                    shipId=null;
                    for (int i = 0; searchBoatModels != null && i < searchBoatModels.size(); i++) {
                        if (searchBoatModels.get(i).getName().equals(shipName)) {
                            shipId = searchBoatModels.get(i).getId();
                        }
                    }
                    turnNext();
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        // When offline, nothing is requested; the no-record panel replaces history.
        if(!networkIsAvailable){
            progressBar.setVisibility(View.GONE);
            searchRecordRelativelayout.setVisibility(View.GONE);
            noRecordLinearLayout.setVisibility(View.VISIBLE);
        }else {
            //获取历史记录
            String uid=new LocalData().GetStringData(context,"id");
            // History needs a stored user id; without one the panels keep their layout state.
            if (!StringHelper.IsEmpty(uid)){
                getHistories();
            }
        }
        super.onResume();

        // This runs on every resume and routes push messages to DemoIntentService.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    @Override
    protected void onDestroy() {
        NetWorkChangeReceiver.removeNetworkChangeInterface(this);
        super.onDestroy();
    }

    @Override
    public void doNetworkChange() {
        // Going offline only flips the flag; panels already shown stay as they are until the next
        // resume or reconnect.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            networkIsAvailable=false;
        } else {
            networkIsAvailable=true;
            //获取历史记录
            String uid=new LocalData().GetStringData(context,"id");
            if (!StringHelper.IsEmpty(uid)){
                getHistories();
            }
        }
    }
    //获取历史记录
    private void getHistories(){
        // Each parameter is a "key:value" string; an empty name with length 100 asks for up to 100
        // rows.
        progressBar.setVisibility(View.VISIBLE);
        List<String> params=new ArrayList<String>();
        params.add("name:");
        String accessToken=getAccessToken();
        params.add("access_token:" + accessToken);
        params.add("length:100");
        // The post runs on a pool thread, and its reply comes back to Historyhand on the main
        // thread.
        ThreadPoolUtils.execute(new HttpPostThread(Historyhand, APIAdress.ShipClass, APIAdress.QueryShipByName, params));
    }
    Handler Historyhand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Only code 200 is parsed; any other message goes straight to the base Handler.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    // The expected reply is {"result":{"status":boolean,"data":[...]}}; a missing
                    // key throws and is caught below.
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Object object=resultJson.get("data");
                        // data that is not an array, such as an empty object, counts as no
                        // history.
                        if (object instanceof JSONArray){
                            searchRecordRelativelayout.setVisibility(View.VISIBLE);
                            noRecordLinearLayout.setVisibility(View.GONE);
                            JSONArray array = (JSONArray) object;
                            historyModels = JsonHelper.fromJsonToJava(array, SearchBoatModel.class);
                            CustomerSimpleAdapter adapter = new CustomerSimpleAdapter(getApplicationContext().getApplicationContext(), historyModels);
                            searchRecordListView.setAdapter(adapter);

                            searchRecordRelativelayout.setVisibility(View.VISIBLE);
                            noRecordLinearLayout.setVisibility(View.GONE);
                        }else {
                            searchRecordRelativelayout.setVisibility(View.GONE);
                            noRecordLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        searchRecordRelativelayout.setVisibility(View.GONE);
                        noRecordLinearLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                } finally{
                    // The spinner is hidden after any parse outcome of a 200 reply, including
                    // exceptions.
                    progressBar.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Whitespace-only text counts as empty, so "  " shows history instead of searching.
            if(!s.toString().trim().equalsIgnoreCase("")){
                //查找
                progressBar.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.VISIBLE);
                shipName=s.toString().trim();
                List<String> params=new ArrayList<String>();
                params.add("name:"+shipName);
                // Each request captures its own query text. Its handler forwards the reply only if
                // the box still holds that text, so stale replies are dropped. For example, typing
                // "A" then "AB" sends two requests; if the "A" reply arrives last, it is discarded
                // and the "AB" reply stays shown.
                final String query=shipName;
                Handler queryHand = new Handler() {
                    public void handleMessage(Message msg) {
                        if (query.equals(editShipName.getText().toString().trim())) {
                            Searchhand.handleMessage(msg);
                        }
                    }
                };
                // This search sends only the name, with no access token.
                ThreadPoolUtils.execute(new HttpPostThread(queryHand, APIAdress.ShipClass, APIAdress.QueryShipListWithPageMethod, params));
            }else {
                //历史
                // 未返回的查找结果不再显示，进度条在这里收起
                progressBar.setVisibility(View.GONE);
                deleteImage.setVisibility(View.GONE);
                // The no-record panel is not touched here, so it keeps whatever state an earlier
                // reply left.
                searchRecordRelativelayout.setVisibility(View.VISIBLE);
                searchRelativelayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before,
                                      int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    Handler Searchhand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Object object=resultJson.get("data");
                        if (object instanceof JSONArray){
                            JSONArray array = (JSONArray) object;
                            // The list is replaced before the adapter is set, so row clicks
                            // resolve against the rows shown.
                            searchBoatModels = JsonHelper.fromJsonToJava(array, SearchBoatModel.class);
                            CustomerSearchSimpleAdapter adapter = new CustomerSearchSimpleAdapter(getApplicationContext().getApplicationContext(), searchBoatModels, true);
                            searchListView.setAdapter(adapter);

                            // If the box was emptied while the reply was in flight, the list is
                            // refreshed but the history panel stays in front.
                            if (!editShipName.getText().toString().trim().equalsIgnoreCase("")) {
                                searchRecordRelativelayout.setVisibility(View.GONE);
                                searchRelativelayout.setVisibility(View.VISIBLE);
                                noRecordLinearLayout.setVisibility(View.GONE);
                            }
                        }else {
                            // A non-array data value hides the search panel and shows the
                            // no-record panel.
                            searchRelativelayout.setVisibility(View.GONE);
                            noRecordLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        searchRelativelayout.setVisibility(View.GONE);
                        noRecordLinearLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                } finally{
                    progressBar.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Adapter for history rows: each row shows the ship name and, when present, its time_standard
     * value.
     */
    public final class CustomerSimpleAdapter extends BaseAdapter{
        List<SearchBoatModel> data;
        Context context;
        LayoutInflater inflater;

        public CustomerSimpleAdapter(Context context, List<SearchBoatModel> data) {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are inflated once with a Holder in the tag; recycled rows reuse that Holder
            // instead of looking up views again.
            if(convertView==null){
                holder = new Holder();
                convertView = inflater.inflate(R.layout.dync_ship_item_style, null);

                holder.txtShipName = (TextView)convertView.findViewById(R.id.txtShipName);
                holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);

                convertView.setTag(holder);
            }else{
                holder=(Holder)convertView.getTag();
            }

            SearchBoatModel model=data.get(position);
            holder.txtShipName.setText(model.getName());
            String time=model.getTime_standard();
            if(time!=null){
                holder.txtDate.setVisibility(View.VISIBLE);
                holder.txtDate.setText(time);
            }else{
                // The text is cleared as well as hidden, so a recycled row keeps no earlier ship's
                // date.
                holder.txtDate.setVisibility(View.GONE);
                holder.txtDate.setText("");
            }

            return convertView;
        }

        private class Holder{
            TextView txtShipName;
            TextView txtDate;
        }
    }
    /**
     * Adapter for search results: each row shows the name followed by the MMSI, so name "Alpha"
     * with MMSI 412 reads "Alpha [MMSI: 412]".
     */
    public final class CustomerSearchSimpleAdapter extends BaseAdapter{
        List<SearchBoatModel> data;
        Context context;
        LayoutInflater inflater;
        boolean showDate;

        public CustomerSearchSimpleAdapter(Context context, List<SearchBoatModel> data, boolean showDate) {
            this.data=data;
            this.context=context;
            inflater= LayoutInflater.from(this.context);
            this.showDate=showDate;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if(convertView==null){
                holder = new Holder();
                convertView = inflater.inflate(R.layout.dync_ship_item_style, null);

                holder.txtShipName = (TextView)convertView.findViewById(R.id.txtShipName);
                holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);

                convertView.setTag(holder);
            }else{
                holder=(Holder)convertView.getTag();
            }

            SearchBoatModel model=data.get(position);
            holder.txtShipName.setText(model.getName()+" [MMSI: " + model.getMmsi() +"]");

            // Only the date view's visibility is set here; its text is never assigned by this
            // adapter.
            if (showDate){
                holder.txtDate.setVisibility(View.VISIBLE);
            }else {
                holder.txtDate.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class Holder{
            TextView txtShipName;
            TextView txtDate;
        }
    }
    /**
     * This uses the cached flag rather than checking the network again, and it passes shipId even
     * when it is null.
     */
    private void turnNext(){
        if (!networkIsAvailable){
            Toast.makeText(context, "网络连接不可用,请检查网络设置!", Toast.LENGTH_LONG).show();
        }else {
            Intent intent=new Intent(getApplicationContext().getApplicationContext(),BoatTrackActivity.class);
            intent.putExtra("shipId",shipId);
            intent.putExtra("shipName",shipName);
            startActivity(intent);
        }
    }

    @Override
    protected String getAccessToken(){
        String key="KEY_HERE";
        String uid=new LocalData().GetStringData(getApplicationContext().getApplicationContext(),"id");
        String username=uid;
        int useridLength=username.length();
        // 不足10位的用户id用*补齐，并追加456
        if(useridLength<10){
            int othermi=10-useridLength;
            for(int i=0;i<othermi;i++){
                username=username+"*";
            }
            username=username+"456";
        }
        Crypt crypt = new Crypt(key);
        String useridencode = null;
        try {
            useridencode = crypt.encrypt(username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("用户名加密前", username);

        // The same time string goes into both the encrypted part and the MD5 input, which ties the
        // two parts together.
        String timeinput=System.currentTimeMillis()+"";
        String timeencode = null;
        try {
            timeencode = crypt.encrypt(timeinput);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("时间加密前", timeinput);

        new MD5();
        String md5=uid+timeinput+"SALT_HERE";
        String md5result= MD5.GetMD5Code(md5);

        // The parts are concatenated with no separator, in the order user, time, digest.
        String access_token=useridencode+timeencode+md5result;
        return access_token;
    }
}
