/*
 * Shows one ship's details and lets the user manage it. Each time the screen resumes, and whenever
 * the edit screen returns OK, it posts a ship-info request on the thread pool, and the hand
 * handler fills the views from the JSON reply. That reply also sets state that later clicks read:
 * boatModel, ship_name, hasMonitor and hasAuth decide which rows, badges and tips are visible, and
 * whether edit, delete and monitoring may open. Clicks go through one onClick switch to the
 * certification, monitoring, transport-line, track and edit screens, or to a confirm dialog whose
 * delete reply is handled in deletehand. init must run after setContentView, because it looks up
 * every view the handlers later change.
 */
package com.example.chemicaltransportation.controller.initui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.TransLineActivity;
import com.example.chemicaltransportation.model.BoatModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.HeadTitle;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 船舶管理详情页
 */
public class BoatManageActivity extends BaseActivity implements View.OnClickListener {
    //船头像
    private CircleImageView boatImage;
    //船名
    private TextView boatName;
    //技术参数行
    private TextView deadweight, typeName, propertyTxt;
    //Mmsi
    private String mmsi;
    //认证标识符
    private TextView txtAuth;
    //是否有仓盖
    private TextView txtCover;
    //是否有吊机
    private TextView txtCrame;
    //是否有监控
    private TextView txtMonitor;
    //注册地
    private TextView txtNation;
    //传过来的船ID
    private String ship_id;
    //上下文
    private Context mContext=this;
    //获取到的船
    private BoatModel boatModel;
    private SharedPreferences preferences;//记住本船舶管理的详情页面是否被提示过
    private SharedPreferences.Editor editor;
    /**
     * Read once in init and sent only with the delete request; the info fetches call
     * getAccessToken() again each time.
     */
    private String access_token;
    //位置监控
    private LinearLayout locationMonitoring;
    /**
     * Full, untruncated name from the last successful fetch; it is null until then, which the
     * certification clicks check for.
     */
    private String ship_name;
    private TextView authInfo;
    //是否有监控
    private boolean hasMonitor;
    //现在设置中是否有认证
    private boolean hasAuth;
    /**
     * Dismiss buttons of the two tip overlays: knowImage closes authRelative and opens
     * setLineRelative, and knowImage5 closes setLineRelative.
     */
    private ImageView knowImage, knowImage5;
    private RelativeLayout authRelative, setLineRelative, invitecodefailView;
    private LinearLayout boatDync, editLinearlayout, authingLinearlayout;
    private LinearLayout authLinearlayout,transLineLinearlayout;
    /**
     * @param requestCode 请求码  编辑完成后要重新返回数据
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any screen started for result that returns RESULT_OK with
        // a ship_id extra triggers a refetch. Android delivers this before onResume, so onResume
        // then posts a second fetch for the same new id.
        if (resultCode == RESULT_OK) {
            //新的船ID
            ship_id = data.getStringExtra("ship_id");
            // Each parameter is a single "name:value" string, the form every request in this class
            // uses.
            final List<String> params = new ArrayList<>();
            params.add("ship_id:" + ship_id);
            params.add("access_token:" + getAccessToken());
            ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.ShipClass, APIAdress.GetShipInfoMethod, params));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boat_manage);
        // Views must exist before any handler runs; the fetch itself is left to onResume, which
        // follows onCreate, so ship_id is set in time even though it is read after init.
        init();
        //获取到船舶的ID 去取数据
        ship_id= getIntent().getStringExtra("shipId");

    }

    /**
     * 界面每次恢复时重新获取船舶数据
     */
    @Override
    public void onResume() {
        // Refetching on every resume keeps the page current after returning from the
        // certification, monitoring or other screens; replies arrive in hand.
        final List<String> params = new ArrayList<>();
        params.add("ship_id:" + ship_id);
        params.add("access_token:" + getAccessToken());
        ThreadPoolUtils.execute(new HttpPostThread(hand, nethand, APIAdress.ShipClass, APIAdress.GetShipInfoMethod, params));
        super.onResume();
    }

    /**
     * Handles the delete reply: code 200 carries the response body in msg.obj and 600 signals a
     * network failure. If status is true the activity closes; otherwise the server's msg text is
     * shown. A malformed body is only printed, and the page stays open.
     */
    Handler deletehand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else
                        Toast.makeText(getApplicationContext(), "删除失败！" + "原因：" + resultJson.getString("msg"), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else  if (msg.what== 600){
                netError();
            }


        }

    };

    /**
     * * 服务器获取后 数据处理
     * handler
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A 200 means a body arrived; the status flag inside result still decides whether the
            // fetch succeeded.
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // boatModel is replaced on each successful reply, and the edit and delete
                        // clicks consult it.
                        boatModel = JsonHelper.fromJsonToJava(resultJson.getJSONObject("ship"), BoatModel.class);
                        if (!StringHelper.IsEmpty(boatModel.getImage_url())) {
                            AsynImageLoader asynImageLoader = new AsynImageLoader();
                            asynImageLoader.showImageAsyn(boatImage, boatModel.getImage_url(), R.drawable.defaultboat);
                            boatimage=boatModel.getImage_url();
                        } else {
                            boatimage="";
                        }
                        // Review "2" shows the certified badge and sets authInfo to 已认证. Review
                        // "1" shows the authing row without the badge. Any other value shows the
                        // certify button.
                        String review = boatModel.getReview();
                        //1：审核中；2：已通过
                        if (review.equalsIgnoreCase("2")) {
                            txtAuth.setVisibility(View.VISIBLE);
                            authLinearlayout.setVisibility(View.GONE);
                            hasAuth = true;
                            authRelative.setVisibility(View.GONE);
                            authingLinearlayout.setVisibility(View.VISIBLE);
                            authInfo.setText("已认证");
                        } else {
                            txtAuth.setVisibility(View.GONE);
                            hasAuth = false;
                            // hasAuth is set back to true for review "1", so the one-time tip
                            // below is suppressed for ships already submitted.
                            if (review.equalsIgnoreCase("1")) {
                                authLinearlayout.setVisibility(View.GONE);
                                authingLinearlayout.setVisibility(View.VISIBLE);
                                hasAuth = true;
                            } else {
                                authingLinearlayout.setVisibility(View.GONE);
                                authLinearlayout.setVisibility(View.VISIBLE);
                            }
                            // The preference file and the key are both named after ship_id, so the
                            // flag is kept per ship. When it is true and the ship has no submitted
                            // certification, the tip overlay is shown once and the flag is written
                            // back as false, so later fetches skip it.
                            preferences = getSharedPreferences(ship_id, MODE_PRIVATE);
                            boolean refid = preferences.getBoolean(ship_id, false);
                            if (refid && !hasAuth) {
                                authRelative.setVisibility(View.VISIBLE);
                                editor = preferences.edit();
                                editor.putBoolean(ship_id, false);
                                // commit writes synchronously, so the cleared flag is stored
                                // before the next resume fetch can read it.
                                editor.commit();
                            } else {
                                // Approved ships never reach this block; for them authRelative is
                                // hidden in the approved branch and setLineRelative keeps its
                                // current visibility.
                                authRelative.setVisibility(View.GONE);
                                setLineRelative.setVisibility(View.GONE);
                            }
                        }
                        // Each equipment flag shows its badge only when it equals "1"
                        // (case-insensitive); any other value hides the badge.
                        if (boatModel.getHas_cover().equalsIgnoreCase("1")) {
                            txtCover.setVisibility(View.VISIBLE);
                        } else {
                            txtCover.setVisibility(View.GONE);
                        }
                        if (boatModel.getHas_crane().equalsIgnoreCase("1")) {
                            txtCrame.setVisibility(View.VISIBLE);
                        } else {
                            txtCrame.setVisibility(View.GONE);
                        }
                        // hasMonitor is stored because the monitoring click and the edit/delete
                        // visibility below both depend on it.
                        if (boatModel.getHas_monitor().equalsIgnoreCase("1")) {
                            txtMonitor.setVisibility(View.VISIBLE);
                            hasMonitor = true;
                        } else {
                            txtMonitor.setVisibility(View.GONE);
                            hasMonitor = false;
                        }
                        String boatNmae = boatModel.getName();
                        // Example: a 12-character name is shown as its first 10 characters plus
                        // "...", while ship_name keeps all 12 for the other screens.
                        if (boatNmae.length() > 10) {
                            boatNmae = boatNmae.substring(0, 10) + "...";
                        }
                        boatName.setText(boatNmae);
                        ship_name = boatModel.getName();
                        //注册地
                        txtNation.setText(boatModel.getRegistry());
                        //载重
                        deadweight.setText(boatModel.getDeadweight() + "吨");
                        //船型
                        typeName.setText(boatModel.getType_name());
                        //船的技术参数
                        propertyTxt.setText("长:" + boatModel.getLength() + "米" + "  宽:" + boatModel.getWidth() + "米");
                        //Mmsi
                        mmsi = boatModel.getMmsi();

                        // The edit row and the header's delete text appear only when the server
                        // allows operation and the ship has no monitor. init made the delete text
                        // visible, so it stays shown until a successful reply arrives.
                        if (boatModel.getCan_op() &&!hasMonitor) {
                            editLinearlayout.setVisibility(View.VISIBLE);
                            //删除
                            headTitle.getRightTextView().setVisibility(View.VISIBLE);
                        } else {
                            editLinearlayout.setVisibility(View.GONE);
                            headTitle.getRightTextView().setVisibility(View.GONE);
                        }
                    } else {
                        // The failure text is taken from the top-level error field, not from
                        // result; if that field is absent, the JSONException is caught and only
                        // printed.
                        Toast.makeText(getApplicationContext(), "失败;" + jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 600) {
                netError();
            }
            super.handleMessage(msg);
        }
    };
    private String boatimage;
    /*
     * 头部标题设置

     */
    private HeadTitle headTitle;//船舶详情页头
    private Button failinviteBt;
    /**
     * 初始化控件
     */
    private void init() {
        // 头像
        boatImage = (CircleImageView) findViewById(R.id.boatImage);
        boatImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 船名
        boatName = (TextView) findViewById(R.id.boatName);
        // 载重
        deadweight = (TextView) findViewById(R.id.deadweight);
        //船的类型
        typeName = (TextView) findViewById(R.id.typeName);
        propertyTxt = (TextView) findViewById(R.id.propertyTxt);
        // 认证
        txtAuth = (TextView) findViewById(R.id.txtAuth);
        // 仓盖
        txtCover = (TextView) findViewById(R.id.hasCover);
        //吊机
        txtCrame = (TextView) findViewById(R.id.hasCrame);
        //位置监控
        txtMonitor = (TextView) findViewById(R.id.hasMonitor);

        //认证按钮
        authLinearlayout = (LinearLayout) findViewById(R.id.authLinearlayout);
        authingLinearlayout = (LinearLayout) findViewById(R.id.authingLinearlayout);
        authingLinearlayout.setOnClickListener(this);
        authLinearlayout.setOnClickListener(this);
        // 注册地
        txtNation = (TextView) findViewById(R.id.txtNation);

        authInfo = (TextView) findViewById(R.id.authInfo);
        //提示框布局
        authRelative = (RelativeLayout) findViewById(R.id.authRelative);
        knowImage = (ImageView) findViewById(R.id.knowImage);
        knowImage.setOnClickListener(this);
        //运输设置布局
        setLineRelative = (RelativeLayout) findViewById(R.id.setLineRelative);
        knowImage5 = (ImageView) findViewById(R.id.knowImage5);
        knowImage5.setOnClickListener(this);
        locationMonitoring = (LinearLayout) findViewById(R.id.locationMonitoring);
        locationMonitoring.setOnClickListener(this);//位置监控
        transLineLinearlayout= (LinearLayout) findViewById(R.id.transLineLinearlayout);
        transLineLinearlayout.setOnClickListener(this);//运输线管理
        access_token = getAccessToken();//获取令牌
        boatDync = (LinearLayout) findViewById(R.id.boatDync);
        boatDync.setOnClickListener(this);//船舶动态
        editLinearlayout = (LinearLayout) findViewById(R.id.editLinearlayout);
        editLinearlayout.setOnClickListener(this);//船舶编辑
        invitecodefailView = (RelativeLayout) findViewById(R.id.invitecodefailView);
        failinviteBt = (Button) findViewById(R.id.failinviteBt);
        // The overlay itself is registered too, but only failinviteBt has a case in onClick, so
        // tapping the overlay falls to default and changes nothing.
        invitecodefailView.setOnClickListener(this);
        failinviteBt.setOnClickListener(this);
        headTitle= (HeadTitle) findViewById(R.id.headTitle);
        // Shown from the start; each fetch reply then sets it according to can_op and hasMonitor.
        headTitle.getRightTextView().setVisibility(View.VISIBLE);
        headTitle.getRightTextView().setText("删除");
        //删除
        headTitle.getRightTextView().setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        switch (id) {
            case R.id.authLinearlayout://船舶认证按钮
                intent = new Intent(getApplicationContext(), AuthManagerActivity.class);
                intent.putExtra("ship_id", ship_id);
                // The certification screen receives the full ship name once it has been fetched.
                intent.putExtra("ship_name", ship_name != null ? ship_name : boatName.getText().toString());
                startActivity(intent);
                break;
            case R.id.authingLinearlayout://船舶认证按钮
                intent = new Intent(getApplicationContext(), AuthManagerActivity.class);
                intent.putExtra("ship_id", ship_id);
                // Same target and extras as the certify button, so both states open the
                // certification screen. Before a fetch completes, the name comes from boatName,
                // which may still hold the layout's initial text.
                intent.putExtra("ship_name", ship_name != null ? ship_name : boatName.getText().toString());
                startActivity(intent);
                break;

            case R.id.failinviteBt:

                invitecodefailView.setVisibility(View.GONE);
                break;
            // The tips run in sequence: dismissing the certification tip opens the transport-line
            // tip, and knowImage5 closes that one.
            case R.id.knowImage:
                authRelative.setVisibility(View.GONE);
                setLineRelative.setVisibility(View.VISIBLE);
                break;
            case R.id.knowImage5:
                setLineRelative.setVisibility(View.GONE);

                break;
            case R.id.locationMonitoring:
                // hasMonitor stays false until the first successful fetch, so an early tap shows
                // the no-device toast.
                if (hasMonitor) {
                    intent = new Intent(getApplicationContext(), MonitorManagerActivity.class);

                    intent.putExtra("ship_id", ship_id);

                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "您还没有安装监控设备!", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.transLineLinearlayout:
                intent=new Intent(getApplicationContext(), TransLineActivity.class);
                intent.putExtra("ship_id",ship_id);
                startActivity(intent);
                break;
            case R.id.boatDync://船舶动态
                intent = new Intent(getApplicationContext(), BoatTrackActivity.class);
                // This screen takes camel-case extra names, unlike the ship_id extra the other
                // screens get; shipName is null if no fetch has succeeded yet.
                intent.putExtra("shipId",ship_id);
                intent.putExtra("shipName", ship_name);
                startActivity(intent);
                break;
            case  R.id.editLinearlayout://编辑
                // boatModel is expected to be set here, since only a successful fetch makes this
                // row visible.
                if (boatModel.getCan_op()){
                    Intent updateBoatintent= new Intent(getApplicationContext(), AddBoatActivity.class);
                    updateBoatintent.putExtra("boatId",ship_id);
                    // Request code 0 is not checked on return; a RESULT_OK reply must carry the
                    // possibly new ship_id, which onActivityResult refetches.
                    startActivityForResult(updateBoatintent, 0);
                }else{
                    Toast.makeText(getApplicationContext(),"您不能编辑该船舶!",Toast.LENGTH_SHORT).show();
                }

                break;
            // The delete case matches R.id.rightText, so it fires for the header's right text view
            // only if that view carries this id.
            case R.id.rightText://删除
                // mContext is the activity itself, which the dialog manager receives instead of
                // the application context.
                final BaseDialog dialog=BaseDialogManager.getInstance(mContext);
                dialog.setMessage("您确定要删除该船舶吗?");
                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rechecked at confirm time because the header's delete text is visible
                        // before any fetch has set boatModel; the request is answered in
                        // deletehand, not hand.
                        if (boatModel != null && boatModel.getCan_op()){
                            final List<String> params = new ArrayList<String>();
                            params.add("ship_id:" + ship_id);
                            params.add("access_token:" + access_token);
                            ThreadPoolUtils.execute(new HttpPostThread(deletehand, nethand, APIAdress.ShipClass, APIAdress.DeleteShipMethod, params));
                        }else{
                            Toast.makeText(getApplicationContext(),"不能删除该船舶",Toast.LENGTH_SHORT).show();
                        }


                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }
}
