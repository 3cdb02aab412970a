/*
 * Shows a timeline of notice groups fetched from the server. initView posts a request with a
 * "time_length:100" parameter on the thread pool. The reply comes back through
 * getNoticeListHandler, which parses the JSON, switches between the data and no-data layouts and
 * hides the progress bar. Each parsed NoticeListModel becomes one timeline row in
 * FlowWaterAdapter, which shows the group's date and up to its first two notice titles. Tapping a
 * title opens NoticeDetailActivity with that notice's id, and onResume sets up the push SDK
 * whenever the screen returns to the foreground.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.NoticeListModel;
import com.example.chemicaltransportation.model.NoticeModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity {
    private ListView infoListView;
    private ProgressBar loadProcess;
    private RelativeLayout hasDataRelative;
    private RelativeLayout hasNoDataRelative;
    /**
     * Parsed notice groups; the adapter is handed this same list reference, so both read the same
     * items.
     */
    private List<NoticeListModel> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume rather than once in onCreate, so the push service and intent
        // service registration run each time the screen comes back.
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    private void initView() {
        infoListView = (ListView) findViewById(R.id.infoListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);
        hasDataRelative = (RelativeLayout) findViewById(R.id.hasDataRelative);
        hasNoDataRelative = (RelativeLayout) findViewById(R.id.hasNoDataRelative);
        // Request parameters are plain strings in key:value form; the request runs off the main
        // thread and reports back to getNoticeListHandler.
        List<String> params = new ArrayList<String>();
        params.add("time_length:100");
        ThreadPoolUtils.execute(new HttpPostThread(getNoticeListHandler, APIAdress.AssistantClass, APIAdress.GetNoticeList, params));
    }

    /**
     * Created as an activity field on the main thread, so it uses the main looper and
     * handleMessage can touch views directly.
     */
    private Handler getNoticeListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any what other than 200 counts as a failed request: a toast shows and the progress
            // bar is hidden.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    // Expected shape is an object holding a result object with a boolean status
                    // and a list; a missing key throws JSONException, which is only printed.
                    JSONObject jsonObj = new JSONObject(result);
                    JSONObject jsonRes = jsonObj.getJSONObject("result");
                    if (jsonRes.getBoolean("status")) {
                        Object obj = jsonRes.get("list");
                        // Only an array counts as data; a true status with a non-array list, such
                        // as JSON null, shows the no-data layout just like a false status.
                        if (obj instanceof JSONArray) {
                            hasDataRelative.setVisibility(View.VISIBLE);
                            hasNoDataRelative.setVisibility(View.GONE);
                            data = JsonHelper.fromJsonToJava(((JSONArray) obj), NoticeListModel.class);
                            // If conversion yields null, the data layout is still visible but no
                            // adapter is set, so the list stays empty.
                            if (data != null) {
                                FlowWaterAdapter adapter = new FlowWaterAdapter(getApplicationContext(), data);
                                infoListView.setAdapter(adapter);
                            }
                        } else {
                            hasDataRelative.setVisibility(View.GONE);
                            hasNoDataRelative.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hasDataRelative.setVisibility(View.GONE);
                        hasNoDataRelative.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whatever the parse outcome, including both exception paths, so the
                    // progress bar never stays visible after a 200 reply.
                    loadProcess.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
                loadProcess.setVisibility(View.GONE);
            }
        }
    };

    /**
     * One row per notice group, with item ids equal to row positions.
     */
    public final class FlowWaterAdapter extends BaseAdapter {
        List<NoticeListModel> data;
        Context context;
        LayoutInflater inflater;

        public FlowWaterAdapter(Context context, List<NoticeListModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // New rows look up their child views once and cache them in a Holder stored as the
            // view's tag; recycled rows reuse that Holder instead of calling findViewById again.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.flow_water_item, null);
                holder.txtFirst = (TextView) convertView.findViewById(R.id.txtFirst);
                holder.txtSecond = (TextView) convertView.findViewById(R.id.txtSecond);
                holder.txtThird = (TextView) convertView.findViewById(R.id.txtThird);
                holder.txtYear = (TextView) convertView.findViewById(R.id.txtYear);
                holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                holder.topImage = (ImageView) convertView.findViewById(R.id.topImage);
                holder.firstLinearlayout = (LinearLayout) convertView.findViewById(R.id.firstLinearlayout);
                holder.secondLinearlayout = (LinearLayout) convertView.findViewById(R.id.secondLinearlayout);
                holder.lengthImage = (ImageView) convertView.findViewById(R.id.lengthImage);
                holder.thirdLinearlayout = (LinearLayout) convertView.findViewById(R.id.thirdLinearlayout);
                holder.firstLine = convertView.findViewById(R.id.firstLine);
                holder.secondLine = convertView.findViewById(R.id.secondLine);
                holder.thirdLine = convertView.findViewById(R.id.thirdLine);
                // Default timeline bar height of 84 dp, replaced below by a per-row value when the
                // group's list parses.
                ViewGroup.LayoutParams para = holder.lengthImage.getLayoutParams();
                para.height = DensityUtil.dip2px(getApplicationContext(), 84);
                holder.lengthImage.setLayoutParams(para);
                // The third title slot is never filled, so it is hidden once when the row is
                // created and stays hidden on reuse.
                holder.thirdLinearlayout.setVisibility(View.GONE);
                holder.thirdLine.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            final NoticeListModel model = data.get(position);

            // The date is split on '-' and the first three pieces become the year text and the
            // month/day text.
            String[] time = model.getDate().split("-");
            if (time != null && time.length > 0) {
                holder.txtYear.setText(time[0] + "年");
                holder.txtDate.setText(time[1] + "月" + time[2] + "日");
            }

            Object o = model.getList();
            if (o != null) {
                try {
                    if (o instanceof JSONArray) {
                        final List<NoticeModel> list = JsonHelper.fromJsonToJava(((JSONArray) o), NoticeModel.class);
                        ViewGroup.LayoutParams param = holder.lengthImage.getLayoutParams();
                        // Two or more notices show only the first two titles. The bar height is
                        // the pixel value of 36 dp (72 / 2 in integer math) times the count, so
                        // three notices give three times that value.
                        if (list.size() > 1) {
                            holder.txtFirst.setText(list.get(0).getTitle());
                            holder.txtSecond.setText(list.get(1).getTitle());
                            holder.secondLinearlayout.setVisibility(View.VISIBLE);
                            holder.secondLine.setVisibility(View.VISIBLE);
                            // setOnClickListener replaces the listener left from the row's
                            // previous item, so the captured list matches the titles now shown.
                            holder.txtSecond.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent noticeDetailActivity = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                                    noticeDetailActivity.putExtra("id", list.get(1).getId());
                                    startActivity(noticeDetailActivity);
                                }
                            });
                            holder.lengthImage.setImageResource(R.drawable.aide_line_time02b);
                            param.height = DensityUtil.dip2px(getApplicationContext(), 72 / 2) * list.size();
                            holder.lengthImage.setLayoutParams(param);
                        } else {
                            holder.txtFirst.setText(list.get(0).getTitle());
                            holder.secondLinearlayout.setVisibility(View.GONE);
                            holder.txtSecond.setText("");
                            holder.secondLine.setVisibility(View.GONE);
                            holder.lengthImage.setImageResource(R.drawable.aide_line_time02a);
                            param.height = DensityUtil.dip2px(getApplicationContext(), 56 / 2) * list.size();
                            holder.lengthImage.setLayoutParams(param);
                        }
                        holder.txtFirst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent noticeDetailActivity = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                                noticeDetailActivity.putExtra("id", list.get(0).getId());
                                startActivity(noticeDetailActivity);
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }

            // The first row gets a plain white top segment and every other row a connector image,
            // so the timeline line starts at the first entry.
            if (position != 0) {
                holder.topImage.setImageResource(R.drawable.aide_line_time02);
            } else {
                holder.topImage.setImageResource(R.color.colorWhite);
            }
            return convertView;
        }

        private class Holder {
            TextView txtFirst, txtSecond, txtThird, txtYear, txtDate;
            ImageView lengthImage, topImage;
            View firstLine, secondLine, thirdLine;
            LinearLayout firstLinearlayout, secondLinearlayout, thirdLinearlayout;
        }
    }
}
