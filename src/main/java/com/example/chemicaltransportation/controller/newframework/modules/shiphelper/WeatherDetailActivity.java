/*
 * Shows weather details for the place title passed in the launching Intent's "title" extra.
 * onCreate binds the views, then posts that title as a "title:<value>" parameter through an
 * HttpPostThread run by ThreadPoolUtils, handing it getWeatherInfoHandler for the reply. The
 * handler parses the JSON reply and turns its result.list array into TemperatureModel objects. It
 * then gives them to a new ShowTempAdapter on the ListView. The handler reads infoListView and
 * loadProcess directly, so it relies on onCreate having bound them first.
 */
package com.example.chemicaltransportation.controller.newframework.modules.shiphelper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.TemperatureModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:便民服务天气详情界面
 */

public class WeatherDetailActivity extends BaseActivity {

    private HeadTitle headTitle;
    private TextView txtTitle;
    private ListView infoListView;
    private ProgressBar loadProcess;
    private String title;
    private String shareTitle;

    /**
     * Holds the last parsed list. The adapter built from it keeps this same reference, not a copy.
     */
    private List<TemperatureModel> data;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may change views. A what of 200 means msg.obj carries the reply text; any other what only
     * shows the busy toast.
     */
    private Handler getWeatherInfoHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // String.valueOf turns a null obj into the text "null". Parsing that does not
                // yield an object, so it lands in the JSONException branch and shows the failure
                // toast.
                String str = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // A missing result or status key throws JSONException. It shows the failure
                    // toast, and the finally block still hides the progress bar.
                    JSONObject result = jsonObject.getJSONObject("result");
                    Boolean bool = result.getBoolean("status");
                    // A false status is silent: no toast and no new adapter, only the finally
                    // block hiding the progress bar.
                    if (bool) {
                        // get throws JSONException when list is absent, which shows the failure
                        // toast. A list that exists but is not an array, such as a string or JSON
                        // null, takes the else branch and shows the same toast.
                        if (result.get("list") instanceof JSONArray) {
                            JSONArray jsonArray = result.getJSONArray("list");
                            data = JsonHelper.fromJsonToJava(jsonArray, TemperatureModel.class);
                            // A null or empty parse result leaves the ListView without a new
                            // adapter and shows no message.
                            if (data != null && data.size() > 0) {
                                ShowTempAdapter adapter = new ShowTempAdapter(getApplicationContext(), data);
                                infoListView.setAdapter(adapter);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取天气详情失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "获取天气详情失败!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //隐藏进度加载条
                    loadProcess.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请稍后再试!", Toast.LENGTH_LONG).show();
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_detail);

        // These views must be bound before the request is started below, because the reply handler
        // reads infoListView and loadProcess.
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        infoListView = (ListView) findViewById(R.id.infoListView);
        loadProcess = (ProgressBar) findViewById(R.id.loadProcess);

        // A missing extra leaves title null. The header then shows nothing, and the request
        // carries the text "title:null".
        title = this.getIntent().getStringExtra("title");
        txtTitle.setText(title);

        // Each request parameter is a single "name:value" string; here the title is the only one.
        ArrayList<String> parame = new ArrayList<String>();
        parame.add("title:" + title);
        HttpPostThread gridPost = new HttpPostThread(getWeatherInfoHandler, APIAdress.AssistantClass,
                APIAdress.GetWeatherInfo, parame);
        // onCreate returns without waiting; the reply reaches the screen only through
        // getWeatherInfoHandler.
        ThreadPoolUtils.execute(gridPost);

        shareTitle = title;
        headTitle = (HeadTitle) findViewById(R.id.headTitle);
    }


    /**
     * Binds each TemperatureModel to a weather_item row. A row shows either one weather image or a
     * pair of them, depending on whether the model has image_id1.
     */
    public final class ShowTempAdapter extends BaseAdapter {
        List<TemperatureModel> data;
        Context context;
        LayoutInflater inflater;
        /**
         * One loader per adapter, shared by every row this adapter binds.
         */
        AsynImageLoader asynImageLoader;

        public ShowTempAdapter(Context context, List<TemperatureModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.asynImageLoader = new AsynImageLoader();
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the ListView passes one. The looked-up child views are stored as
         * a Holder in the row's tag, so findViewById runs only once per inflated row.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.weather_item, null);
                holder.txtPlace = (TextView) convertView.findViewById(R.id.txtPlace);
                holder.firstImage = (ImageView) convertView.findViewById(R.id.firstImage);
                holder.secondImage = (ImageView) convertView.findViewById(R.id.secondImage);
                holder.showImage = (ImageView) convertView.findViewById(R.id.showImage); //天气图像
                holder.txtWeather = (TextView) convertView.findViewById(R.id.txtWeather);
                holder.txtTem = (TextView) convertView.findViewById(R.id.txtTem);
                holder.txtRemark = (TextView) convertView.findViewById(R.id.txtRemark);
                holder.moreImageLinearlayout = (LinearLayout) convertView.findViewById(R.id.moreImageLinearlayout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            TemperatureModel temmodel = data.get(position);
            holder.txtPlace.setText(temmodel.getPlace());

            // A null image_id1 selects the single image from image_url. Otherwise the two-image
            // strip shows image_url and image_url_to. Both branches set both visibilities because
            // a recycled row may come from the other branch.
            if (temmodel.getImage_id1() == null) {
                holder.moreImageLinearlayout.setVisibility(View.GONE);
                holder.showImage.setVisibility(View.VISIBLE);
                String url = temmodel.getImage_url();
                // The tag is updated before loading starts, so a recycled ImageView always carries
                // the URL of the row it is now bound to.
                holder.showImage.setTag(url);
                this.asynImageLoader.showImageAsyn(holder.showImage, url, R.color.transparent);
            } else {
                holder.moreImageLinearlayout.setVisibility(View.VISIBLE);
                holder.showImage.setVisibility(View.GONE);
                holder.firstImage.setTag(temmodel.getImage_url());
                holder.secondImage.setTag(temmodel.getImage_url_to());
                this.asynImageLoader.showImageAsyn(holder.firstImage, temmodel.getImage_url(), R.color.transparent);
                this.asynImageLoader.showImageAsyn(holder.secondImage, temmodel.getImage_url_to(), R.color.transparent);
            }

            holder.txtWeather.setText(temmodel.getWeather());
            // Each "一" character in the temperature text becomes an ASCII hyphen, so "一3~5"
            // displays as "-3~5".
            holder.txtTem.setText(temmodel.getTemperature().replace("一", "-"));

            // The HTML-stripped remark only decides visibility; the rendered remarks are what
            // gets displayed.
            String remark = Html.fromHtml(temmodel.getRemarks()).toString();
            // A stripped remark of exactly one character hides the remark view and clears its
            // text. Any other length, zero included, shows the rendered HTML.
            if (remark.length() == 1) {
                holder.txtRemark.setVisibility(View.GONE);
                holder.txtRemark.setText("");
            } else {
                holder.txtRemark.setVisibility(View.VISIBLE);
                holder.txtRemark.setText(Html.fromHtml(temmodel.getRemarks()));
            }

            return convertView;
        }

        /**
         * Child views of one inflated row, kept in that row's tag so recycled rows skip the
         * lookups.
         */
        private class Holder {
            TextView txtPlace;
            ImageView firstImage;
            ImageView secondImage;
            TextView txtWeather;
            TextView txtTem;
            TextView txtRemark;
            LinearLayout moreImageLinearlayout;
            ImageView showImage;
        }

    }
}
