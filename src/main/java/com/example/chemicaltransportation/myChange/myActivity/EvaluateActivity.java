/*
 * Collects a star score and optional text about a deal and posts them to the server. onCreate
 * reads bussiness_type and ID from the intent and listens to the rating bar, which updates score,
 * txtScore and a descriptive line in txtShowInfo. onViewClicked refuses to submit while
 * txtShowInfo shows the zero-star prompt. Otherwise it sends the token, score, deal id, type and
 * text, and submithand closes the screen when the server reports success.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity {

    @BindView(R.id.headTitle)   //标题栏
            HeadTitle headTitle;
    @BindView(R.id.ratingBar)  //星星的数量
            RatingBar ratingBar;
    @BindView(R.id.txtScore)   //分数
            TextView txtScore;
    @BindView(R.id.txtInfo)    //满意左边的文字
            TextView txtInfo;
    @BindView(R.id.txtShowInfo)   //状态分数对应的词句
            TextView txtShowInfo;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.txtSubmit)  //提交按钮
            TextView txtSubmit;
    @BindView(R.id.etWord)
    EditText etWord;
    /**
     * Rounded rating last chosen by the user; it stays 0 until the user touches the rating bar.
     */
    private int score = 0;//得分
    private String ID;  //收发货的id
    /**
     * Sent as a type parameter only when it is "1" or "2"; any other value leaves type out of the
     * request.
     */
    String bussiness_type;  //收发货标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);

        bussiness_type = getIntent().getStringExtra("bussiness_type");
        ID = getIntent().getStringExtra("ID");


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user gestures update score and the texts, so rating changes made in code
                // leave them untouched.
                if (fromUser) {
                    String msg = "";

                    // Math.round turns half stars into whole scores, e.g. 3.5 becomes 4 and shows
                    // the fourth message, while 0.4 rounds to 0 and restores the prompt.
                    score = Math.round(rating);
                    switch (score) {
                        case 0:
                            msg = "请点击星星评价对方";
                            break;
                        case 1:
                            msg = "非常不满意,合作不愉快";
                            break;
                        case 2:
                            msg = "不满意,比较差";
                            break;
                        case 3:
                            msg = "一般,需要改善";
                            break;
                        case 4:
                            msg = "合作较满意,但仍可改善";
                            break;
                        case 5:
                            msg = "合作很满意,无可挑剔";
                            break;
                    }
                    txtScore.setText(score + "");
                    txtShowInfo.setText(msg);
                }
            }
        });
    }

    @OnClick(R.id.txtSubmit)
    public void onViewClicked() {
        // Compares against the exact zero-star prompt set in the rating listener, so that string
        // and this check must change together.
        if (txtShowInfo.getText().toString().equals("请点击星星评价对方")){
            Toast.makeText(this,"请选择评分",Toast.LENGTH_SHORT).show();
        }else {
            List<String> params = new ArrayList<>();
            params.add("access_token:" + getAccessToken());
            params.add("score:" + score);
            params.add("deal_id:" + ID);
            if (bussiness_type.equals("1")) {
                params.add("type:1");   //发货
            } else if (bussiness_type.equals("2")) {
                params.add("type:2");   //收货
            }
            params.add("evaluate:" + etWord.getText().toString());
            Log.e("EvaluateActivity===", String.valueOf(params));
            ThreadPoolUtils.execute(new HttpPostThread(submithand, nethand, APIAdress.DealClass, APIAdress.upLoadEvaluate, params));
        }
    }

    Handler submithand = new Handler() {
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
                        // finish runs before the toast, which uses the application context so it
                        // still appears after the activity closes.
                        finish();
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after every reply, making the submit view clickable again whatever the status
            // or parse outcome.
            txtSubmit.setClickable(true);
        }
    };
}
