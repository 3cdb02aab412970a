/*
 * Lets the user choose between a common and a special invoice and, for the common one, which of
 * two names becomes the invoice title, then returns the choice to the caller. init binds the
 * views, registers this activity as the click listener, reads "id" and "type" from the launching
 * intent and posts a detail request. getDetailHandler receives the reply on the UI thread, fills
 * both names, makes the holder name the default title and may switch to the special tab. onClick
 * keeps isSelectHolder, selectTitle and selectTitleType in step with taps, and either next button
 * returns them with RESULT_OK.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.InsuredModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险发票
 * @ClassName: InvoiceActivity
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtCommenInvoice;
    private TextView txtSpecInvoice;

    private ImageView commentImage;
    private ImageView specImage;

    private LinearLayout commentInvoiceLinearlayout;
    private LinearLayout specInvoiceLinearlayout;


    private ImageView holderImage;
    private ImageView recognizeImage;

    private TextView txtHolderName;
    private TextView txtRecognizeName;

    private Button nextButton;
    private Button specNextButton;

    private TextView txtInfo;

    /**
     * Insurance record id from the launching intent, sent as insurance_id in the detail request.
     */
    private String id;

    /**
     * True while the common-invoice tab is selected, false for the special tab. It is sent as
     * invoice_type "1" or "2".
     */
    private boolean isSelectHolder=true;

    private ScrollView showScrollView;

    private LinearLayout rootView;
    private LinearLayout mainLinearlayout;

    private LinearLayout typeLinearlayout;
    /**
     * The "1" default is replaced in init by the "type" extra; once the detail reply arrives, any
     * value other than "1" (compared case-insensitively) opens the special tab.
     */
    private String type="1";

    private HeadTitle headTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        init();
    }

    private void init(){
        txtCommenInvoice=(TextView)findViewById(R.id.txtCommenInvoice);
        txtSpecInvoice=(TextView)findViewById(R.id.txtSpecInvoice);
        commentImage=(ImageView) findViewById(R.id.commentImage);
        specImage=(ImageView)findViewById(R.id.specImage);
        commentInvoiceLinearlayout=(LinearLayout)findViewById(R.id.commentInvoiceLinearlayout);
        specInvoiceLinearlayout=(LinearLayout)findViewById(R.id.specInvoiceLinearlayout);
        holderImage=(ImageView) findViewById(R.id.holderImage);
        recognizeImage=(ImageView)findViewById(R.id.recognizeImage);
        txtHolderName=(TextView)findViewById(R.id.txtHolderName);
        txtRecognizeName=(TextView)findViewById(R.id.txtRecognizeName);
        nextButton=(Button) findViewById(R.id.nextButton);
        specNextButton=(Button)findViewById(R.id.specNextButton);
        txtInfo=(TextView)findViewById(R.id.txtInfo);
        showScrollView=(ScrollView)findViewById(R.id.showScrollView);
        rootView=(LinearLayout)findViewById(R.id.rootView);
        mainLinearlayout=(LinearLayout)findViewById(R.id.mainLinearlayout);
        typeLinearlayout=(LinearLayout)findViewById(R.id.typeLinearLayout);
        headTitle=(HeadTitle)findViewById(R.id.headTitle);

        // Only the appended sentence is red: the span starts at msg.length() and ends at
        // builder.length(), and EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
        // uncoloured.
        ForegroundColorSpan colorRed = new ForegroundColorSpan(Color.parseColor("#fe5558"));
        String msg="如需开具增值税发票请提供以下信息，";
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        builder.append("保险专员将第一时间联系您!");
        builder.setSpan(colorRed, msg.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtInfo.setText(builder);

        txtCommenInvoice.setOnClickListener(this);
        txtSpecInvoice.setOnClickListener(this);
        holderImage.setOnClickListener(this);
        recognizeImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        specNextButton.setOnClickListener(this);
        txtHolderName.setOnClickListener(this);
        txtRecognizeName.setOnClickListener(this);
        // Both extras are read before the request is built, because id goes into the params and
        // type is checked in the reply handler.
        id=getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");

        // Params are "key:value" strings handed to HttpPostThread, which reports the reply to
        // getDetailHandler.
        List<String> paramList=new ArrayList<String>();
        paramList.add("insurance_id:"+id);
        paramList.add("access_token:"+getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass,
                APIAdress.GetInsurance,paramList));


        //屏幕适配
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screens at most 800 pixels tall get the scroll view fixed at 360; both values are raw
        // pixels, not dp.
        if(metric.heightPixels<=800){
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)showScrollView.getLayoutParams();
            params.height=360;
            showScrollView.setLayoutParams(params);
        }




    }





    //通过id获得详情数据
    private Handler getDetailHandler=new Handler(){
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            // Only code 200 is parsed; any other code is dropped without a message.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // The reply is expected as {result: {status, data}}, and data is mapped to
                    // InsuredModel.
                    JSONObject resultJson=jsonObject.getJSONObject("result");
                    boolean flag= resultJson.getBoolean("status");
                    if(flag){
                        JSONObject jsonData=resultJson.getJSONObject("data");
                        InsuredModel model=JsonHelper.fromJsonToJava(jsonData, InsuredModel.class);
                        if(model!=null){
                            txtHolderName.setText(model.getHolder_name());
                            txtRecognizeName.setText(model.getRecognizee_name());
                            // Makes the holder name the default title, as if it had been tapped;
                            // until this runs or a name is tapped, selectTitle is unset.
                            selectTitle=txtHolderName.getText().toString().trim();
                            selectTitleType="holder_name";
                            // Repeats the txtSpecInvoice branch of onClick so the screen opens on
                            // the special tab.
                            if(!type.equalsIgnoreCase("1")){
                                commentInvoiceLinearlayout.setVisibility(View.GONE);
                                specInvoiceLinearlayout.setVisibility(View.VISIBLE);

                                txtSpecInvoice.setBackgroundResource(R.drawable.invoice_textview_select_bg);
                                txtSpecInvoice.setTextColor(Color.parseColor("#4097e6"));
                                specImage.setVisibility(View.VISIBLE);

                                txtCommenInvoice.setBackgroundResource(R.drawable.invoice_common_bg);
                                txtCommenInvoice.setTextColor(Color.parseColor("#666666"));
                                commentImage.setVisibility(View.GONE);
                                isSelectHolder=false;
                            }
                        }
                    }
                    else{
                        // The error text is read from the top-level object, not from result.
                        Toast.makeText(getApplicationContext(),  jsonObject.getString("error"), Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException jsonEx) {
                    jsonEx.printStackTrace();
                    Toast.makeText(getApplicationContext(), "数据获取失败", Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Trimmed text of the tapped name, returned as the "title" extra by nextButton.
     */
    private String selectTitle;

    /**
     * The model field the chosen name came from: holder_name or recognizee_name.
     */
    private String selectTitleType="holder_name";

    @Override
    public void onClick(View v) {
        // Tab taps swap the visible layout, highlight and flag; name taps move the check mark and
        // title; the two buttons return the result.
        switch (v.getId()){
            case  R.id.txtCommenInvoice:
                commentInvoiceLinearlayout.setVisibility(View.VISIBLE);
                specInvoiceLinearlayout.setVisibility(View.GONE);

                txtCommenInvoice.setBackgroundResource(R.drawable.invoice_textview_select_bg);
                txtCommenInvoice.setTextColor(Color.parseColor("#4097e6"));
                commentImage.setVisibility(View.VISIBLE);

                txtSpecInvoice.setBackgroundResource(R.drawable.invoice_common_bg);
                txtSpecInvoice.setTextColor(Color.parseColor("#666666"));
                specImage.setVisibility(View.GONE);
                isSelectHolder=true;
                break;
            case  R.id.txtSpecInvoice:
                commentInvoiceLinearlayout.setVisibility(View.GONE);
                specInvoiceLinearlayout.setVisibility(View.VISIBLE);

                txtSpecInvoice.setBackgroundResource(R.drawable.invoice_textview_select_bg);
                txtSpecInvoice.setTextColor(Color.parseColor("#4097e6"));
                specImage.setVisibility(View.VISIBLE);

                txtCommenInvoice.setBackgroundResource(R.drawable.invoice_common_bg);
                txtCommenInvoice.setTextColor(Color.parseColor("#666666"));
                commentImage.setVisibility(View.GONE);
                isSelectHolder=false;
                break;
            // The check image and the name text both select the same entry.
            case  R.id.holderImage:
            case  R.id.txtHolderName:
                holderImage.setImageResource(R.drawable.form_choose_yes);
                recognizeImage.setImageResource(R.drawable.form_choose_no);
                selectTitle=txtHolderName.getText().toString().trim();
                selectTitleType="holder_name";
                break;
            case  R.id.recognizeImage:
            case  R.id.txtRecognizeName:
                recognizeImage.setImageResource(R.drawable.form_choose_yes);
                holderImage.setImageResource(R.drawable.form_choose_no);
                selectTitle=txtRecognizeName.getText().toString().trim();
                selectTitleType="recognizee_name";
                break;
            case  R.id.nextButton:
                Intent intent=new Intent();
                // The tab flag maps true to "1" and false to "2"; it records the tab, not which
                // name was picked.
                intent.putExtra("invoice_type",isSelectHolder?"1":"2");
                intent.putExtra("title",selectTitle);
                intent.putExtra("title_type",selectTitleType);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Sends empty title fields, while invoice_type is still taken from the current tab.
            case  R.id.specNextButton:
                Intent intent2=new Intent();
                intent2.putExtra("invoice_type",isSelectHolder?"1":"2");
                intent2.putExtra("title","");
                intent2.putExtra("title_type","");
                setResult(RESULT_OK, intent2);
                finish();
                break;
        }
    }
}
