/*
 * Loads the goods-type catalogue and shows its top level in the first of three lists. onCreate
 * binds the views and then posts a request with an empty parameter list on the shared thread pool.
 * The reply comes back to goodsHandler, which turns the JSON array into GoodsTypeBean objects and
 * gives them to a SelectPosItemGoodsTypeAdapter on firstListView. After a reply with code 200, all
 * three progress bars are hidden.
 */
package com.example.chemicaltransportation.controller.initui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.SelectPosItemGoodsTypeAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.bean.GoodsTypeBean;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsTypeActivity extends BaseActivity {

    private String firstId;
    private String secondId;
    private String thirdId;
    private String firstName;
    private String secondName;
    private String thirdName;
    private ListView firstListView;
    private ListView secondListView;
    private ListView thirdListView;
    private SelectPosItemGoodsTypeAdapter oneLevelAdapter;

    private List<GoodsTypeBean> firstListBean;
    private List<GoodsTypeBean.SecondDataBean> secondListBean;
    private List<GoodsTypeBean.SecondDataBean.ThirdDataBean> thirdListBean;

    /**
     * Handler() with no arguments binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread and may touch views. Only code 200 is handled. Any other
     * code leaves the progress bars showing.
     */
    private Handler goodsHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==200){
                String result= String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // "result" and then "data" are read as strings and parsed again, so each one
                    // must hold valid JSON text. Otherwise a JSONException is thrown and caught
                    // below.
                    String result1=jsonObject.getString("result");
                    JSONObject resultJS=new JSONObject(result1);
                    String data=resultJS.getString("data");
                    JSONArray jsonArray=new JSONArray(data);
                    firstListBean = new ArrayList<>();
                    firstListBean = JsonHelper.fromJsonToJava(jsonArray,GoodsTypeBean.class);
                    for (int i = 0; i < firstListBean.size(); i++) {
                        GoodsTypeBean leftBean = new GoodsTypeBean();
                        leftBean.setName(firstListBean.get(i).getName());
                    }
                    // firstListBean is replaced on every reply, so a new adapter is built over the
                    // latest list rather than the old one being updated.
                    oneLevelAdapter = new SelectPosItemGoodsTypeAdapter(getApplicationContext(), firstListBean,true);
                    firstListView.setAdapter(oneLevelAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    progressBar1.setVisibility(View.GONE);
                    progressBar2.setVisibility(View.GONE);
                    progressBar3.setVisibility(View.GONE);
                }

            }
            super.handleMessage(msg);
        }
    };

    private ProgressBar progressBar1;
    private ProgressBar progressBar2;
    private ProgressBar progressBar3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_type);
        // init() must run before the request is posted, because the handler uses firstListView and
        // the progress bars.
        init();

        ArrayList<String> parames=new ArrayList<>();

        // The network call runs off the main thread, and its outcome arrives only through
        // goodsHandler.
        ThreadPoolUtils.execute(new HttpPostThread(goodsHandler, APIAdress.DataClass,APIAdress.getGoodsTypeList,parames));

    }

    private void init() {
        firstListView = (ListView) findViewById(R.id.firstListView);
        secondListView = (ListView) findViewById(R.id.secondListView);
        thirdListView = (ListView) findViewById(R.id.thirdListView);
        progressBar1= (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2= (ProgressBar) findViewById(R.id.progressBar2);
        progressBar3= (ProgressBar) findViewById(R.id.progressBar3);
    }
}
