/*
 * Shows the signed-in user's profile page and routes taps on its rows to other screens.
 * onCreateView binds the views, then starts two background POST requests, one for the user profile
 * and one for the enterprise record, each with a freshly built access token. Their handlers parse
 * the JSON reply on the Handler's thread and fill text and visibility. The enterprise handler may
 * chain a third request whose handler sets the authentication label. Fields written by the profile
 * handler (authState, shipORgoods) and the label texts are read later by onViewClicked, so a tap
 * before the replies arrive sends empty or null values.
 */
package com.example.chemicaltransportation.myChange.myFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.AccountActivity;
import com.example.chemicaltransportation.controller.initui.SettingActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.AddGoodActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.MyAllShipActivity;
import com.example.chemicaltransportation.controller.newframework.modules.mywallet.MyBankListActivity;
import com.example.chemicaltransportation.controller.newframework.modules.mywallet.MyWalletActivity;
import com.example.chemicaltransportation.database.BusinessTypeDatabase;
import com.example.chemicaltransportation.model.UserInfoModel;
import com.example.chemicaltransportation.myChange.myActivity.AuthenticationActivity;
import com.example.chemicaltransportation.myChange.myActivity.HadOfferActivity;
import com.example.chemicaltransportation.myChange.myActivity.ManageActivity;
import com.example.chemicaltransportation.myChange.myActivity.TrustvalueActivity;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.Crypt;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.MD5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends Fragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.first_name)
    TextView firstName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvIdentity)
    TextView tvIdentity;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvCompany)
    TextView tvCompany;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.llMyInformation)
    LinearLayout llMyInformation;
    @BindView(R.id.tvGo)
    TextView tvGo;
    @BindView(R.id.llAuthentication)
    LinearLayout llAuthentication;
    @BindView(R.id.llMyBoat)
    LinearLayout llMyBoat;
    @BindView(R.id.llBankCard)
    LinearLayout llBankCard;
    @BindView(R.id.llSet)
    LinearLayout llSet;
    @BindView(R.id.llManage)
    LinearLayout llManage;
    @BindView(R.id.llMyADD)
    LinearLayout llMyADD;
    @BindView(R.id.llMyADD2)
    LinearLayout llMyADD2;

    /**
     * Overwritten by both the profile handler and the enterprise handler, so it holds whichever
     * reply was parsed last.
     */
    private UserInfoModel userInfoModel;
    /**
     * Both stay null until the profile reply is parsed; authState takes the review code "0" to "3"
     * and shipORgoods the business type name.
     */
    private String authState, shipORgoods;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_personal_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The wallet row is wired here by hand since it is not among the ButterKnife-bound views.
        view.findViewById(R.id.llMyWallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MyWalletActivity.class));
            }
        });

        new LocalData().GetStringData(getContext(), "accesstoken");

        List<String> params = new ArrayList<>();//传的参数
        // getAccessToken embeds the current time, so each request gets its own token.
        params.add("access_token:" + getAccessToken());
        // HttpPostThread runs on the pool and reports back through the given Handler, using
        // msg.what 200 for a reply and 600 for a timeout.
        ThreadPoolUtils.execute(new HttpPostThread(userhand, APIAdress.UserClass,
                APIAdress.GetUserInfoMethod, params));

        List<String> params1 = new ArrayList<>();//传的参数
        params1.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(authCompanyHand, APIAdress.EnterpriseClass,
                APIAdress.GetEnterpriseInfoMethod, params1));
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which must happen exactly once per onCreateView.
        unbinder.unbind();
    }

    // 获取个人信息
    Handler userhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only codes 200 and 600 are handled; any other code leaves the page unchanged without
            // a message.
            if (msg.what == 200) {//通信成功
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // result中封装了请求结果及其他数据
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    // The success flag sits inside the nested "result" object, not at the top
                    // level.
                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("user"),
                                UserInfoModel.class);
                        if (userInfoModel != null) {

                            // An empty username shows the not-verified label and leaves firstName
                            // at its layout text.
                            if ("".equals(userInfoModel.getUsername())) {
                                tvName.setText("未实名认证");

                            } else {
                                tvName.setText(userInfoModel.getUsername());
                                // firstName and tvName both show the username when one is present.
                                firstName.setText(userInfoModel.getUsername());
                            }

                            tvNumber.setText(userInfoModel.getMobile());
                            tvScore.setText("信任值" + userInfoModel.getScore());

                            // The server uses the fixed text "无" for no company, which is replaced
                            // by the not-certified label.
                            if (userInfoModel.getCompany().equals("无")) {
                                tvCompany.setText("企业未认证");
                            } else {
                                tvCompany.setText(userInfoModel.getCompany());
                            }
                            // Kept for the tvGo click, which passes it to AuthenticationActivity
                            // as SHIPorGOODS.
                            shipORgoods = userInfoModel.getBusiness_type_name();
                            BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getContext());
                            businessTypeDatabase.Get(userInfoModel.getBussiness_type());
                            // Only is_admin "1" shows the identity label and the manage row; "0"
                            // and any other value hide the row.
                            if (userInfoModel.getIs_admin().equals("0")) {
                                tvIdentity.setText("");
                                llManage.setVisibility(View.GONE);

                            } else if (userInfoModel.getIs_admin().equals("1")) {
                                tvIdentity.setText("企业管理员");
                                llManage.setVisibility(View.VISIBLE);
                            } else {
                                tvIdentity.setText("");
                                llManage.setVisibility(View.GONE);
                            }

                            // Type "1" shows the boat row and the second add row; type "2" shows
                            // only the first add row; any other value leaves the layout's
                            // visibility as it was.
                            if (userInfoModel.getBussiness_type().equals("1")) {
                                llMyBoat.setVisibility(View.VISIBLE);
                                llMyADD.setVisibility(View.GONE);
                                llMyADD2.setVisibility(View.VISIBLE);
                            } else if (userInfoModel.getBussiness_type().equals("2")) {
                                llMyBoat.setVisibility(View.GONE);
                                llMyADD.setVisibility(View.VISIBLE);
                                llMyADD2.setVisibility(View.GONE);
                            }

                            // Review codes "0" to "3" are copied into authState and enable tvGo;
                            // any other code leaves both unchanged.
                            switch (userInfoModel.getReview()) {
                                case "0":
                                    tvGo.setEnabled(true);
                                    authState = "0";
                                    break;
                                case "1":
                                    authState = "1";
                                    tvGo.setEnabled(true);
                                    break;
                                case "2":
                                    authState = "2";
                                    tvGo.setEnabled(true);
                                    break;
                                case "3":
                                    authState = "3";
                                    tvGo.setEnabled(true);
                                    break;
                                default:
                                    break;
                            }

                        }
                    } else {
                        // On a false status the message comes from the top-level "msg", not from
                        // inside "result".
                        Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG)
                                .show();
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged; the views keep whatever they showed
                    // before.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // 600为超时标识
                Toast.makeText(getContext(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Reads the enterprise record: review "2" sets the certified label directly, and any other
     * review starts the join-authorization request.
     */
    Handler authCompanyHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 200) {//通信成功
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // result中封装了请求结果及其他数据
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {
                        // The enterprise object is parsed into the same model type and replaces
                        // the profile stored by the profile handler.
                        userInfoModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("enterprise"),
                                UserInfoModel.class);

                        if (userInfoModel.getReview().equals("2")) {
                            tvGo.setText("企业认证通过");
                        } else {
                            List<String> params1 = new ArrayList<>();//传的参数
                            params1.add("access_token:" + getAccessToken());
                            // The third request is handled by joinAuthHand, which also writes the
                            // tvGo label.
                            ThreadPoolUtils.execute(new HttpPostThread(joinAuthHand, APIAdress.EnterpriseClass,
                                    APIAdress.JoinAuth, params1));
                        }
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG)
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // 600为超时标识
                Toast.makeText(getActivity(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sets the tvGo label from the join-authorization reply.
     */
    Handler joinAuthHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 200) {//通信成功
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // result中封装了请求结果及其他数据
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {
                        // Here the success check reads "msg" inside "result", unlike the error
                        // path, which reads the top-level one.
                        if (resultJson.getString("msg").equals("已通过")) {
                            tvGo.setText("加入企业认证通过");
                        } else {
                            tvGo.setText("未认证");
                        }

                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_LONG)
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                // 600为超时标识
                Toast.makeText(getActivity(), "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Builds the token as DES(padded user id) + DES(current millis) + MD5(user id + millis +
     * salt), using the id stored under "id" in local data.
     */
    protected String getAccessToken() {

        //用户名 密码key（DES）
        String KEY_STR = "myKey";
        //用户名
        String uid = new LocalData().GetStringData(getActivity(), "id");
        String username = uid;
        int useridLength = username.length();
        // An id shorter than 10 characters is padded with '*' to 10 and then gets "456", e.g.
        // "123" becomes "123*******456"; an id of 10 or more characters is encrypted unchanged,
        // with no "456".
        if (useridLength < 10) {
            int othermi = 10 - useridLength;
            for (int i = 0; i < othermi; i++) {
                username = username + "*";//不足10位则补*
            }
            username = username + "456";//末尾加456
        }
        //DES加密类
        Crypt crypt = new Crypt(KEY_STR);
        //DES加密后的用户名
        String useridencode = null;
        try {
            // If encryption throws, the value stays null, and the concatenation below inserts the
            // text "null" in its place.
            useridencode = crypt.encrypt(username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("用户名加密前", username);


        //获取系统当前时间
        String timeinput = System.currentTimeMillis() + "";//当前时间毫秒数

        //时间DES加密
        String timeencode = null;
        try {
            // The same timestamp string is encrypted here and hashed below, so both parts of the
            // token refer to one instant.
            timeencode = crypt.encrypt(timeinput);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("时间加密前", timeinput);

        //md5加密的数据，用户名+时间数+盐值组成的32位
        new MD5();
        // The hash uses the raw id, not the padded one that was encrypted.
        String md5 = uid + timeinput + "mySalt";
        // The token is the two DES strings followed by the MD5 string.
        String md5result = MD5.GetMD5Code(md5);

        //access_token组成，用户名+时间+MD5值
        String access_token = useridencode + timeencode + md5result;

        return access_token;
    }

    /**
     * One handler for all ten bound click targets, told apart by view id.
     */
    @OnClick({R.id.tvScore, R.id.llMyInformation, R.id.tvGo, R.id.llAuthentication, R.id.llMyBoat, R.id.llBankCard,
            R.id.llSet, R.id.llManage, R.id.llMyADD, R.id.llMyADD2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvScore:

                Intent intentt = new Intent(getContext(), TrustvalueActivity.class);
                // The trust screen gets the current tvGo label text as "what", so its value
                // depends on which authentication reply has arrived.
                intentt.putExtra("what", tvGo.getText().toString());
                startActivity(intentt);
                break;
            case R.id.tvGo://弹出认证  按钮  认证信息
                Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                intent.putExtra("identity", tvIdentity.getText().toString().trim());
                // authState and shipORgoods are null if the profile reply has not been parsed yet.
                intent.putExtra("authState", authState);
                intent.putExtra("name", tvName.getText().toString());
                intent.putExtra("phone", tvNumber.getText().toString());
                intent.putExtra("company", tvCompany.getText().toString());
                intent.putExtra("SHIPorGOODS", shipORgoods);
                startActivity(intent);
        //跳转到船认证信息,和货运认证信息
                break;
            case R.id.llMyInformation:
                startActivity(new Intent(getContext(), AccountActivity.class));
                break;
            case R.id.llSet:
                Intent intentSet = new Intent(getContext(), SettingActivity.class);
                startActivity(intentSet);
                break;
            case R.id.llBankCard:
                Intent intentBank = new Intent(getContext(), MyBankListActivity.class);
                startActivity(intentBank);
                break;
            case R.id.llManage:
                Intent intentManaage = new Intent(getContext(), ManageActivity.class);
                // The manage screen gets the token saved under "accesstoken" in local data, not
                // one built by getAccessToken.
                String access_token = new LocalData().GetStringData(getContext(), "accesstoken");
                intentManaage.putExtra("access_token", access_token);
                startActivity(intentManaage);
                break;
            case R.id.llMyBoat:
                Intent intentMyShip = new Intent(getContext(), MyAllShipActivity.class);
                startActivity(intentMyShip);
                break;

            case R.id.llMyADD:/*货运ADD*/
                Intent intentAdd = new Intent(getContext(), AddGoodActivity.class);
                // Tells AddGoodActivity which mode to open in through the "type" extra.
                intentAdd.putExtra("type", "000");
                startActivity(intentAdd);
                break;

            case R.id.llMyADD2:/*船运AD*/
                Intent intentAdd2 = new Intent(getContext(), HadOfferActivity.class);
                startActivity(intentAdd2);
                break;

        }
    }
}
