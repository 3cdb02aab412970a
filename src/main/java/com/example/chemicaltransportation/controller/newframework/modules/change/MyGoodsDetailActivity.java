/*
 * Builds the detail out of plain TextView lines. onCreate appends one label–value line per intent
 * extra into llInfo once, and onResume requests the offers for cargo_id every time the screen
 * comes back. getOfferHandler clears llOffer and appends one line per offer, so repeated resumes
 * replace the list rather than duplicate it. Both paths share addLine, which shows only the label
 * when the value is null.
 */
package com.example.chemicaltransportation.controller.newframework.modules.change;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.myChange.myActivity.InvitationActivity;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.UnitTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的货盘详情（我的货盘列表中“报价中”的货盘）：显示发布时填写的货盘信息（来自 intent extras）
 * 和船东对该货盘的报价；指定询价的货盘可以继续邀请报价。
 */
public class MyGoodsDetailActivity extends BaseActivity {

    private LinearLayout llInfo;
    private LinearLayout llOffer;
    private TextView txtCount;
    private String cargo_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_goods_detail);
        llInfo = (LinearLayout) findViewById(R.id.llInfo);
        llOffer = (LinearLayout) findViewById(R.id.llOffer);
        txtCount = (TextView) findViewById(R.id.txtCount);
        Intent intent = getIntent();
        cargo_id = intent.getStringExtra("cargo_id");
        String consType = intent.getStringExtra("cons_type");

        // "0" displays as designated inquiry. Any other value, including a missing extra, displays
        // as public.
        addLine(llInfo, "询价类型", "0".equals(consType) ? "指定询价" : "公开询价");
        addLine(llInfo, "货物名称", intent.getStringExtra("goods_name"));
        // Extras are concatenated as strings, so a missing one appears as "null". A weight of 500
        // with tolerance 5 shows "500吨  ±5%".
        addLine(llInfo, "货量", intent.getStringExtra("goods_weight") + "吨  ±" + intent.getStringExtra("weight_num") + "%");
        // The parent region and the port are joined without a separator.
        addLine(llInfo, "起运港", intent.getStringExtra("parent_b") + intent.getStringExtra("b_port"));
        addLine(llInfo, "目的港", intent.getStringExtra("parent_e") + intent.getStringExtra("e_port"));
        // The load window is formatted with a date-only pattern, while the bid open and close
        // times go through UnitTool.timedate.
        addLine(llInfo, "受载期", UnitTool.formatTime(intent.getStringExtra("b_time"), "yyyy-MM-dd")
                + "  至  " + UnitTool.formatTime(intent.getStringExtra("e_time"), "yyyy-MM-dd"));
        addLine(llInfo, "开标时间", UnitTool.timedate(intent.getStringExtra("open")));
        addLine(llInfo, "开标截止时间", UnitTool.timedate(intent.getStringExtra("close")));
        addLine(llInfo, "起运港交接方式", intent.getStringExtra("qyjj"));
        addLine(llInfo, "目的港交接方式", intent.getStringExtra("mdjj"));
        addLine(llInfo, "合理损耗", intent.getStringExtra("goods_loss"));
        addLine(llInfo, "装卸作业时间", intent.getStringExtra("goods_days"));
        addLine(llInfo, "滞期费用", intent.getStringExtra("goods_demarrage") + intent.getStringExtra("demurrage_unit"));
        // Bond "1" shows that both parties pay and pay_type "1" shows platform settlement. Every
        // other value falls to the alternative label.
        addLine(llInfo, "履约保证金", "1".equals(intent.getStringExtra("goods_bond")) ? "双方支付" : "无需支付");
        addLine(llInfo, "结算方式", "1".equals(intent.getStringExtra("pay_type")) ? "平台结算" : "线下结算");
        addLine(llInfo, "运费组成", intent.getStringExtra("freight"));
        addLine(llInfo, "包含费用", intent.getStringExtra("contain_price"));
        addLine(llInfo, "参考价格", intent.getStringExtra("a_cargo_price") + "元/吨");
        addLine(llInfo, "备注", intent.getStringExtra("remark"));
        // Passing null as the value makes addLine print the composed count text alone, without a
        // colon.
        addLine(llInfo, "累计发货" + intent.getStringExtra("all") + "次/本单洽谈" + intent.getStringExtra("this") + "次", null);
        txtCount.setText("已有" + intent.getStringExtra("many") + "人报价");

        // 只有指定询价可以邀请船东报价（与货盘列表的“邀请”按钮相同）
        Button btnInvite = (Button) findViewById(R.id.btnInvite);
        // Visibility follows consType by the same "0" rule as the inquiry-type line.
        btnInvite.setVisibility("0".equals(consType) ? View.VISIBLE : View.GONE);
        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent invite = new Intent(MyGoodsDetailActivity.this, InvitationActivity.class);
                invite.putExtra("cargo_id", cargo_id);
                startActivity(invite);
            }
        });
    }

    @Override
    protected void onResume() {
        // Requested in onResume rather than onCreate, so the offers refresh whenever the screen
        // returns, for example from the invite screen.
        super.onResume();
        // 货主身份（business_type 2）按货盘取报价列表
        List<String> params = new ArrayList<String>();
        params.add("access_token:" + getAccessToken());
        params.add("max:100");
        params.add("page:1");
        // Asks for page 1 with max 100, so at most 100 offers are listed, and no further pages are
        // requested.
        params.add("business_type:2");
        params.add("cargo_id:" + cargo_id);
        ThreadPoolUtils.execute(new HttpPostThread(getOfferHandler, APIAdress.QuotePriceClass, APIAdress.MyOfferList, params));
    }

    private void addLine(LinearLayout parent, String label, String value) {
        TextView line = new TextView(this);
        // A non-null value gives "label：value", while a null value leaves only the label.
        line.setText(value == null ? label : label + "：" + value);
        parent.addView(line);
    }

    /**
     * 报价列表：result 为数组时每行显示 船名 报价 状态；不是数组表示还没有报价
     */
    private Handler getOfferHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                try {
                    // Cleared before parsing so each reply replaces the previous list. If parsing
                    // then fails, the list stays empty.
                    llOffer.removeAllViews();
                    Object result = new JSONObject(String.valueOf(msg.obj)).get("result");
                    // A result that is not an array means there are no offers, and llOffer stays
                    // empty.
                    if (result instanceof JSONArray) {
                        JSONArray offers = (JSONArray) result;
                        for (int i = 0; i < offers.length(); i++) {
                            JSONObject offer = offers.getJSONObject(i);
                            // The ship name becomes the label, and the price per ton plus the
                            // status name become the value. optString yields empty text for any
                            // missing key.
                            addLine(llOffer, offer.optString("ship_name"), offer.optString("money") + "元/吨  " + offer.optString("type_name"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
}
