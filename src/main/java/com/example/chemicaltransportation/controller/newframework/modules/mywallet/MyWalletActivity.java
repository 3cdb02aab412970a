/*
 * Shows the user's wallet balance and sends the user on to the wallet's other screens. Each time
 * the screen resumes, it posts two requests on the thread pool, one for the balance and one for
 * the pay password, both given the token list in params. Their Handlers parse the JSON replies on
 * the main thread: one writes the balance text and the other sets existPw. onClick later reads
 * existPw to choose between the password manager screen and the password setting screen, so a tap
 * made before the reply arrives gets the false default.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包
 *
 */

public class MyWalletActivity extends BaseActivity implements View.OnClickListener{
    private HeadTitle headTitle;
    private TextView txtMoneyCount;
    private LinearLayout myCardLinearlayout;
    private LinearLayout leftMoneyLinearlayout;
    private LinearLayout getCashLinearlayout;
    private LinearLayout addMoneyLinearlayout;
    //设置支付密码
    private LinearLayout payPasswordLinearlayout;
    /**
     * 判断是否存在支付密码
     */
    private boolean existPw=false;
    /**
     * Receives the pay password reply: msg.what 200 carries the response body in msg.obj, and any
     * other code shows the busy toast. existPw becomes true only when status is true and the
     * password string is non-empty; a false status or a JSON error leaves the previous value in
     * place.
     */
    private Handler getPayPasswordHandler=new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    String result= String.valueOf(msg.obj);
                    try{
                        JSONObject jsonObject=new JSONObject(result);
                        JSONObject resultJson= jsonObject.getJSONObject("result");
                        if (resultJson.getBoolean("status")){
                            String password=resultJson.getString("password");
                            // An empty password string means none has been set yet.
                            if (password.equalsIgnoreCase("")){
                                existPw=false;
                            }else{
                                existPw=true;
                            }
                        }
                    }catch (JSONException jsonEx){
                        jsonEx.printStackTrace();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                default:
                    Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!",Toast.LENGTH_LONG).show();
                    break;
            }
        };
    };

    /**
     * Receives the balance reply and fills txtMoneyCount. On a false status the top-level "error"
     * string is shown instead, and a JSON parse failure shows the busy toast.
     */
    private Handler getMyWalletHandler=new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    String result= String.valueOf(msg.obj);
                    try{
                        JSONObject jsonObject=new JSONObject(result);
                        JSONObject resultJson= jsonObject.getJSONObject("result");
                        if (resultJson.getBoolean("status")){
                            String balance=resultJson.getString("balance");
                            if (balance!=null){
                                // Whole numbers are padded to two decimals, e.g. "15" becomes
                                // "15.00"; a value that already has a point, such as "15.5", is
                                // shown exactly as sent.
                                if (!balance.contains(".")){
                                    BigDecimal price = new BigDecimal(balance);
                                    DecimalFormat decimalFormat=new DecimalFormat("0.00");
                                    //保留2位小数
                                    txtMoneyCount.setText(decimalFormat.format(price));
                                }else{
                                    txtMoneyCount.setText(balance);
                                }
                            }else{
                                txtMoneyCount.setText("0.00");
                            }
                        }else{
                            String errorMessage=jsonObject.getString("error");
                            Toast.makeText(getApplicationContext(),errorMessage,Toast.LENGTH_LONG).show();
                        }
                    }catch (JSONException jsonEx){
                        jsonEx.printStackTrace();
                        Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!",Toast.LENGTH_LONG).show();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    break;
                default:
                    Toast.makeText(getApplicationContext(),"网络繁忙,请稍后再试!",Toast.LENGTH_LONG).show();
                    break;
            }
        };
    };
    /**
     * Parameter list reused by every onResume call; it holds the single access-token entry.
     */
    private ArrayList<String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
    }

    //初始化视图
    private void initView(){
        headTitle=(HeadTitle)findViewById(R.id.headTitle);
        txtMoneyCount=(TextView)findViewById(R.id.txtMoneyCount);
        addMoneyLinearlayout=(LinearLayout)findViewById(R.id.addMoneyLinearlayout);
        getCashLinearlayout=(LinearLayout)findViewById(R.id.getCashLinearlayout);
        leftMoneyLinearlayout=(LinearLayout)findViewById(R.id.leftMoneyLinearlayout);
        myCardLinearlayout=(LinearLayout)findViewById(R.id.myCardLinearlayout);
        //支付密码调整
        payPasswordLinearlayout=(LinearLayout)findViewById(R.id.payPasswordLinearlayout);
        // Shows the header's right-hand control, whose container is wired below to open the common
        // questions screen.
        headTitle.showRightControl();
        addMoneyLinearlayout.setOnClickListener(this);
        getCashLinearlayout.setOnClickListener(this);
        leftMoneyLinearlayout.setOnClickListener(this);
        myCardLinearlayout.setOnClickListener(this);
        //支付密码调整
        payPasswordLinearlayout.setOnClickListener(this);
        headTitle.getRightLinearlayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyWalletActivity.this,CommonQuestionActivity.class);
                startActivity(intent);
            }
        });
        // Created here so that onResume, which runs after onCreate, always finds a non-null list.
        params=new ArrayList<>();
    }

    @Override
    public void onResume(){
        // Cleared first so repeated resumes do not pile up token entries; both requests below are
        // given this same list.
        params.clear();
        params.add("access-token:"+getAccessToken());
        // Refetching on each resume keeps the balance and the password state current after changes
        // made on screens started from here, such as recharge or password setting.
        ThreadPoolUtils.execute(new HttpPostThread(getMyWalletHandler,
                APIAdress.AccountClass,
                APIAdress.GetWalletByUid,
                params));
        ThreadPoolUtils.execute(new HttpPostThread(getPayPasswordHandler,
                APIAdress.AccountClass,
                APIAdress.GetPayPassword,
                params));
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.leftMoneyLinearlayout: //余额流水
                Intent intent=new Intent(MyWalletActivity.this,BalanceLisActivity.class);
                startActivity(intent);
                break;
            case R.id.getCashLinearlayout: //提现
                Intent intent1=new Intent(MyWalletActivity.this,GetCrashActivity.class);
                startActivity(intent1);
                break;
            case R.id.addMoneyLinearlayout://充值
                Intent intent2=new Intent(MyWalletActivity.this,ReChargeActivity.class);
                startActivity(intent2);
                break;
            case R.id.myCardLinearlayout://我的银行卡
                Intent intent3=new Intent(MyWalletActivity.this,MyBankListActivity.class);
                startActivity(intent3);
                break;
            case R.id.payPasswordLinearlayout://管理或设置支付密码
                Intent intent4;
                // existPw holds the result of the last pay password reply, so it stays false until
                // a reply reports a non-empty password.
                if (this.existPw){
                    intent4=new Intent(MyWalletActivity.this,PayPasswordManagerActivity.class);
                }else{
                    intent4=new Intent(MyWalletActivity.this,SetingPayPasswordActivity.class);
                }
                startActivity(intent4);
                break;
        }
    }

}
