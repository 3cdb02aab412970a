/*
 * Shows a company manager a list of members and lets each be passed or rejected. onCreate reads
 * the access token from the launching intent, attaches JoinListViewAdapter to the list view and
 * posts a list request whose reply memberhand turns into rows, hiding the progress bar. Each row's
 * pass and reject buttons post that row's id; passhand and Rejecthand show the server's message
 * and, on success, request the list again through memberhand so the rows follow the server. Every
 * reply reaches the main thread through a Handler built with the activity.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.JoinCompanyModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageActivity extends BaseActivity {


    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    @BindView(R.id.lvMember)
    ListView lvMember;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Read from the intent's "access_token" extra; if absent it is null and requests carry the
     * text "access_token:null".
     */
    String access_token;
    /**
     * One list shared with the adapter; memberhand clears and refills it on every successful
     * reply.
     */
    private List<JoinCompanyModel> data;
    private JoinListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        ButterKnife.bind(this);
        access_token = getIntent().getStringExtra("access_token");
        data = new ArrayList<>();
        adapter = new JoinListViewAdapter(this, data);
        lvMember.setAdapter(adapter);
        List<String> params = new ArrayList<String>();
        params.add("access_token:" + access_token);
        // The first list request; the bar stays visible until memberhand gets a what 200 reply.
        ThreadPoolUtils.execute(new HttpPostThread(memberhand, APIAdress.EnterpriseClass, APIAdress.ManageList, params));
    }

    @Override
    protected void onResume() {

        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);

        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
        super.onResume();
    }

    Handler memberhand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                // Cleared and redrawn before parsing, so a reply that fails to parse leaves an
                // empty list instead of stale rows.
                data.clear();
                adapter.notifyDataSetChanged();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "result" is read as text and parsed again as a JSON array; each element
                    // needs "username", "mobile" and "id", and a missing key ends the loop,
                    // keeping rows already added.
                    String resultJson = jsonObject.getString("result");
                    JSONArray jsonArray = new JSONArray(resultJson);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject mObject= (JSONObject) jsonArray.get(i);
                        String name=mObject.getString("username");
                        String mobile=mObject.getString("mobile");
                        String id=mObject.getString("id");
                        JoinCompanyModel joinCompanyModel=new JoinCompanyModel();
                        joinCompanyModel.setUsername(name);
                        joinCompanyModel.setMobile(mobile);
                        joinCompanyModel.setId(id);
                        data.add(joinCompanyModel);
                        // add hands the adapter this same list object each time, so it sees every
                        // row added so far; with three elements it ends on data holding three
                        // models.
                        adapter.add(data);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not parsing threw, so the bar hides after any what 200
                    // reply; a what 600 reply leaves it showing.
                    progressBar.setVisibility(View.GONE);
                }
            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Reply to a pass request; a true status shows "msg" and posts the list request again so the
     * rows are rebuilt by memberhand.
     */
    Handler passhand = new Handler() {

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
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                        List<String> params = new ArrayList<String>();
                        params.add("access_token:" + access_token);
                        ThreadPoolUtils.execute(new HttpPostThread(memberhand, APIAdress.EnterpriseClass, APIAdress.ManageList, params));
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

    };
    /**
     * Same flow as passhand for reject replies, also refreshing the rows through memberhand.
     */
    Handler Rejecthand = new Handler() {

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
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_LONG).show();
                        List<String> params = new ArrayList<String>();
                        params.add("access_token:" + access_token);
                        ThreadPoolUtils.execute(new HttpPostThread(memberhand, APIAdress.EnterpriseClass, APIAdress.ManageList, params));
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                Toast.makeText(getApplicationContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

    };


    /**
     * Builds one row per model from list, giving each row pass and reject buttons that act on that
     * model's id.
     */
    public class JoinListViewAdapter extends BaseAdapter {

        private Context context;
        private List<JoinCompanyModel> list;

        public JoinListViewAdapter(Context context, List<JoinCompanyModel> data) {
            this.context = context;
            new ArrayList<>();
        }

        /**
         * The adapter reads rows only from the list given here; until the first call list is null.
         */
        public void add(List<JoinCompanyModel> listInfos) {
            this.list = listInfos;
        }

        @Override
        public int getCount() {
            // The null check covers the time before add is first called, when the list view shows
            // no rows.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id; the server's id is kept only for the button
            // requests.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = new ViewHolder();


            // Recycled row views carry their ViewHolder in the tag, so findViewById runs only when
            // a new row is inflated.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_join_company, null);
                viewHolder.allLinearlayout = (LinearLayout) view
                        .findViewById(R.id.ll_join);
                viewHolder.name = (TextView) view
                        .findViewById(R.id.tvName);
                viewHolder.number = (TextView) view
                        .findViewById(R.id.tvNunber);
                viewHolder.pass = (TextView) view
                        .findViewById(R.id.tvPass);
                viewHolder.Reject = (TextView) view
                        .findViewById(R.id.tvReject);

                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            JoinCompanyModel joinCompanyModel=list.get(i);

                viewHolder.name.setText(joinCompanyModel.getUsername());
                viewHolder.number.setText(joinCompanyModel.getMobile());
                // Captured as final for the listeners below; getView sets fresh listeners on each
                // call, so a recycled row always acts on the model it currently shows.
                final String id=joinCompanyModel.getId();
                viewHolder.pass.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<String> params = new ArrayList<String>();
                        // Pass and reject both send a single "Id" parameter holding the row's id;
                        // replies go to passhand or Rejecthand respectively.
                        params.add("Id:" + id);
                        ThreadPoolUtils.execute(new HttpPostThread(passhand, APIAdress.EnterpriseClass, APIAdress.PassMember, params));
                    }
                });
                viewHolder.Reject.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<String> params = new ArrayList<String>();
                        params.add("Id:" + id);
                        ThreadPoolUtils.execute(new HttpPostThread(Rejecthand, APIAdress.EnterpriseClass, APIAdress.RejectMember, params));
                    }
                });


            return view;
        }

        class ViewHolder {

            LinearLayout allLinearlayout;
            TextView name;
            TextView number;
            TextView pass;
            TextView Reject;
        }

    }

}
