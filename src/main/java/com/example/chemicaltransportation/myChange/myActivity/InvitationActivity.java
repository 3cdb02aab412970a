/*
 * Lets the user invite someone by phone number to one cargo and shows who has already been
 * invited. Each network call runs as an HttpPostThread on a thread pool and reports back as a
 * Message to one of three main-thread Handlers, which parse the JSON "result" field. The history
 * request in onCreate fills a picker of past contacts, which can also trigger an invite. The
 * invite list is fetched on every resume, and onResume nulls goodData so the list handler rebuilds
 * the adapter instead of appending. A successful invite calls onResume again to refresh the list.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.InvitationModel;
import com.example.chemicaltransportation.model.InvivationModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationActivity extends BaseActivity {


    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.llList)
    LinearLayout llList;
    @BindView(R.id.lvInvitation)
    ListView lvInvitation;

    @BindView(R.id.headTitle)
    HeadTitle headTitle;
    /**
     * Read from the "cargo_id" intent extra in onResume, and sent as a "cargo_id:value" string
     * with every request.
     */
    private String cargo_id;
    private Context context;


    /**
     * Rows behind lvInvitation; when null, the next list reply creates a new list and adapter,
     * otherwise reply rows are appended.
     */
    private List<InvitationModel> goodData;

    private HasInvitationItemViewAdapter adapter;
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        // Must precede any use of the bound fields, such as headTitle just below.
        ButterKnife.bind(this);
        //历史邀请记录
        List<String> params = new ArrayList<>();
        params.add("cargo_id" + ":" + cargo_id);
        params.add("access_token" + ":" + getAccessToken());
        Log.e("历史记录列表parms===", params + "");
        // The reply goes to getInvitationHistoryListHandler, which fills options1Items and
        // options1Itemss for the picker. This request is sent only here, so those lists are loaded
        // once per activity instance.
        ThreadPoolUtils.execute(new HttpPostThread(getInvitationHistoryListHandler, APIAdress.QuotePriceClass, APIAdress.InvitationUser, params));


        headTitle.getRightTextView().setVisibility(View.VISIBLE);
        headTitle.getRightTextView().setText("历史邀请");
        headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until at least one history entry has arrived, so an empty picker
                // is never shown.
                if (options1Items.size() == 0) {
                } else {
                    pvOptions.show();
                }

            }
        });

        // options1 is the picked row; it indexes options1Itemss because the history handler
        // appends to both lists in step, so the shown text and the model share the same index.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                String mobile = options1Itemss.get(options1).getMobile();
                Log.e("xxxxxxxxxxxx", mobile);

                // Cleared so that the reload triggered by a successful invite rebuilds the list
                // rather than appending to it.
                goodData = null;
                //邀请
                List<String> params = new ArrayList<>();
                params.add("mobile" + ":" + mobile);
                params.add("cargo_id" + ":" + cargo_id);
                Log.e("parms===", params + "");
                ThreadPoolUtils.execute(new HttpPostThread(getInvitationHandler, APIAdress.QuotePriceClass, APIAdress.ApponitPrice, params));

            }
        }).setTitleText("历史邀请记录").build();

        // The picker shows the display strings, one per history entry, in the order they were
        // appended.
        pvOptions.setPicker(options1Items);
    }


    @Override
    protected void onResume() {

        goodData = new ArrayList<>();

        // Re-read on each resume, so the list request and any later invite use the current
        // intent's cargo.
        cargo_id = getIntent().getStringExtra("cargo_id");


        // Nulling here makes getInvitationListHandler build a fresh adapter from the reply.
        // Otherwise every resume, including the one called after an invite, would append the full
        // list again and duplicate rows.
        goodData = null;

        //邀请列表
        List<String> params = new ArrayList<>();
        params.add("cargo_id" + ":" + cargo_id);
        Log.e("邀请列表parms===", params + "");
        ThreadPoolUtils.execute(new HttpPostThread(getInvitationListHandler, APIAdress.QuotePriceClass, APIAdress.InvitationUser, params));


        super.onResume();

        //个推
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);


    }

    @OnClick(R.id.tvCommit)
    public void onViewClicked() {


        // On an invalid number valiPhone has already shown the reason in a toast, so nothing else
        // happens here.
        if (valiPhone(etPhone.getText().toString())) {

            goodData = null;
            //邀请
            List<String> params = new ArrayList<>();
            params.add("mobile" + ":" + etPhone.getText().toString().trim());
            params.add("cargo_id" + ":" + cargo_id);
            Log.e("parms===", params + "");
            ThreadPoolUtils.execute(new HttpPostThread(getInvitationHandler, APIAdress.QuotePriceClass, APIAdress.ApponitPrice, params));

        }


    }

    OptionsPickerView pvOptions;
    List<String> options1Items = new ArrayList<>();
    List<InvivationModel> options1Itemss = new ArrayList<>();


    /**
     * 判断手机是否合法;
     */
    private boolean valiPhone(String phone) {

        // An empty string gives one toast and false; any other value is judged by
        // StringHelper.isMobile. Each false path shows exactly one toast, so callers show none of
        // their own.
        if (phone.equalsIgnoreCase("")) {

            Toast.makeText(getApplicationContext(), "\"手机号码\"不能为空!", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (!StringHelper.isMobile(phone)) {

                Toast.makeText(getApplicationContext(), "\"手机号码\"格式不正确!", Toast.LENGTH_SHORT).show();
                return false;

            }
            return true;
        }


    }

    /**
     * For each history entry it appends the display text "username   mobile" (three spaces) to
     * options1Items and a model holding only those two fields to options1Itemss. For example, two
     * entries give two strings and two models at indexes 0 and 1.
     */
    private Handler getInvitationHistoryListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            /* 服务端返回成功的话 */
            if (msg.what == 200) {
                // String.valueOf turns a null obj into "null", which fails JSON parsing and ends
                // in the catch below.
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject dataJson01 = new JSONObject(result);
                    JSONArray resultJson = dataJson01.getJSONArray("result");

                    List<InvivationModel> data = JsonHelper.fromJsonToJava(resultJson, InvivationModel.class);

                    for (int i = 0; i < data.size(); i++) {

                        String mobile = data.get(i).getMobile();
                        String name = data.get(i).getUsername();
                        InvivationModel model = new InvivationModel();
                        model.setMobile(mobile);
                        model.setUsername(name);
                        options1Items.add(data.get(i).getUsername() + "   " + data.get(i).getMobile());
                        options1Itemss.add(model);
                    }


                } catch (JSONException e1) {
                    // Parse failures are only printed. Entries appended before the failure stay in
                    // the picker lists.
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Handles an invite reply whose "result" object carries a boolean "status" and a "msg" string.
     * The msg is toasted whether or not the invite succeeded.
     */
    private Handler getInvitationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            /* 服务端返回成功的话 */
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject dataJson01 = new JSONObject(result);
                    JSONObject resultJson = dataJson01.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // Calling onResume directly re-reads cargo_id and re-sends the list
                        // request with goodData nulled, so the new invitee appears. It also
                        // repeats the push registration.
                        InvitationActivity.this.onResume();
                        etPhone.setText("");
                    }
                    Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();

                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    private Handler getInvitationListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            /* 服务端返回成功的话 */
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject dataJson01 = new JSONObject(result);
                    JSONArray resultJson = dataJson01.getJSONArray("result");
                    if (resultJson instanceof JSONArray) {
                        // Null means a fresh load: the parsed rows become the adapter's list.
                        // Otherwise the rows are appended, so 3 existing rows plus a 2-row reply
                        // give 5.
                        if (goodData == null) {
                            goodData = JsonHelper.fromJsonToJava(resultJson, InvitationModel.class);
                            adapter = new HasInvitationItemViewAdapter(InvitationActivity.this, goodData);
                            lvInvitation.setAdapter(adapter);
                        } else {

                            if (resultJson instanceof JSONArray) {
                                List<InvitationModel> data = JsonHelper.fromJsonToJava(resultJson, InvitationModel.class);
                                if (data != null && data.size() > 0) {
                                    for (int i = 0; i < data.size(); i++) {
                                        goodData.add(data.get(i));
                                    }
                                }
                                // The adapter holds the goodData list itself, so appended rows
                                // appear once it is notified; this runs even when the reply was
                                // empty.
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Renders each InvitationModel as name, mobile and time using item_has_invitation. It reads
     * the list passed in, so later changes to that list show after notifyDataSetChanged.
     */
    public final class HasInvitationItemViewAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<InvitationModel> data;
        Context context;

        public HasInvitationItemViewAdapter(Context context, List<InvitationModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * 返回列表的项数
         */
        @Override
        public int getCount() {
            return data.size();  //获取列表项数
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever rows are inserted before them.
            return position;
        }

        /**
         * 初始化每一项
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A recycled row keeps its Holder in the view tag, which avoids repeating the
            // findViewById lookups; a new row is inflated and tagged once.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_has_invitation, null);
                holder = new Holder();
                holder.allLinearlayout = (LinearLayout) convertView.findViewById(R.id.ll);
                holder.name = (TextView) convertView.findViewById(R.id.tvName);
                holder.number = (TextView) convertView.findViewById(R.id.tvNumber);
                holder.time = (TextView) convertView.findViewById(R.id.tvData);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Every row, new or recycled, is rebound from its model, so a recycled view never
            // shows stale text.
            InvitationModel model = data.get(position);

            holder.name.setText(model.getUsername());
            holder.number.setText(model.getMobile());
            holder.time.setText(model.getC_time());
            return convertView;
        }

        /**
         * Holds the looked-up child views of one row and lives in that row's tag.
         */
        private class Holder {
            LinearLayout allLinearlayout;
            TextView name, number, time;

        }


    }


}
