/*
 * Displays one insurance policy fetched from the server, lets the user open a separate screen for
 * each section, and sends the policy to a second endpoint once its required fields are present.
 * init reads the "edit" and "canEdit" extras once, to set up the title bar and, when editing is
 * off, to remove the section click targets. onResume refetches the policy with the "id" extra each
 * time the screen comes back to the foreground. getDetailHandler parses the reply into model and
 * totalPrice and fills the views; the pay click reads those two fields, so it only proceeds after
 * a successful load. checkInsureInfoHandler handles the reply to that submission.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.InsuredModel;
import com.example.chemicaltransportation.model.InvoiceModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditInsuranceInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Text views filled from the detail reply in getDetailHandler; showMailMoney is made visible
     * only when the policy carries an invoice with a recipient.
     */
    private TextView txtHolderName, txtRecognizeeName, txtContactPerson, txtContactPhone, txtType, txtName,
            txtNumber, txtUnit, txtBillNo, txtRage, txtShipName, txtShipAge, txtTransContactPhone,
            txtBeginPlace, txtEndPlace, txtTransDate, txtInsuranceTotal, txtFee, showMailMoney, txtTotalMoney;

    private TextView txtRecePerson, txtPhone, txtAddress, txtInvoiceType,txtMailFee;
    private LinearLayout invoiceLinearLayout, noInvoiceLinearLayout, hasInvoiceLinearLayout;
    private ImageView insuranceImage, goodImage, transportImage, safeImage,invoiceImage;
    private LinearLayout insuranceInfoLinearlayout, goodInfoLinearlayout, transInfoLinearlayout,
            secureInfoLinearlayout, unpayLinearLayout, payLinearLayout;
    private TextView txtPay;
    private ProgressBar progressBar;
    /**
     * Taken from the "edit" extra; when false, the title bar's back area opens the policy list
     * instead of doing its default back handling.
     */
    private boolean isEdit =false;
    /**
     * Stays null until a detail reply with status true has been converted; the pay click treats
     * null as incomplete information.
     */
    private InsuredModel model;
    private HeadTitle headTitle;
    /**
     * Re-read from the intent on every resume and passed to each section screen, so they all act
     * on the same policy.
     */
    private String id;
    /**
     * The raw total_fee string from the last detail reply, kept unformatted because the pay click
     * parses it to reject a zero total.
     */
    private String totalPrice;
    /**
     * Defaults to true when the "canEdit" extra is absent; false turns the screen into a preview
     * and also hides the whole invoice section when the policy has no invoice.
     */
    private boolean canEdit = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_insurance_info);
        // Must run after setContentView, because every findViewById in init looks up views in that
        // layout.
        init();
    }

    @Override
    public void onResume() {
        // Fetching here rather than in onCreate means edits saved on the section screens appear on
        // return, since each resume reloads the whole policy.
        id = getIntent().getStringExtra("id");
        List<String> params = new ArrayList<>();
        params.add("insurance_id:" + id);
        params.add("access_token:" + getAccessToken());
        // The request runs on the thread pool; its reply is handed to getDetailHandler, which acts
        // only on what == 200.
        ThreadPoolUtils.execute(new HttpPostThread(getDetailHandler, APIAdress.InsureClass, APIAdress.GetInsurance, params));
        super.onResume();
    }

    public void init() {
        txtHolderName = (TextView) findViewById(R.id.txtHolderName);
        txtRecognizeeName = (TextView) findViewById(R.id.txtRecognizeeName);
        txtContactPerson = (TextView) findViewById(R.id.txtContactPerson);
        txtContactPhone = (TextView) findViewById(R.id.txtContactPhone);
        txtType = (TextView) findViewById(R.id.txtType);
        txtName = (TextView) findViewById(R.id.txtName);
        txtNumber = (TextView) findViewById(R.id.txtNumber);
        txtUnit = (TextView) findViewById(R.id.txtUnit);
        txtBillNo = (TextView) findViewById(R.id.txtBillNo);
        txtRage = (TextView) findViewById(R.id.txtRage);
        txtShipName = (TextView) findViewById(R.id.txtShipName);
        txtShipAge = (TextView) findViewById(R.id.txtShipAge);
        txtTransContactPhone = (TextView) findViewById(R.id.txtTransContactPhone);
        txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
        txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
        txtTransDate = (TextView) findViewById(R.id.txtTransDate);
        txtInsuranceTotal = (TextView) findViewById(R.id.txtInsuranceTotal);
        txtFee = (TextView) findViewById(R.id.txtFee);
        showMailMoney = (TextView) findViewById(R.id.showMailMoney);
        txtTotalMoney = (TextView) findViewById(R.id.txtTotalMoney);
        txtPay = (TextView) findViewById(R.id.txtPay);
        insuranceImage = (ImageView) findViewById(R.id.insuranceImage);
        goodImage = (ImageView) findViewById(R.id.goodImage);
        transportImage = (ImageView) findViewById(R.id.transportImage);
        safeImage = (ImageView) findViewById(R.id.safeImage);
        unpayLinearLayout = (LinearLayout) findViewById(R.id.unpayLinearLayout);
        payLinearLayout = (LinearLayout) findViewById(R.id.payLinearLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        insuranceInfoLinearlayout = (LinearLayout) findViewById(R.id.insuranceInfoLinearlayout);
        goodInfoLinearlayout = (LinearLayout) findViewById(R.id.goodInfoLinearlayout);
        transInfoLinearlayout = (LinearLayout) findViewById(R.id.transInfoLinearlayout);
        secureInfoLinearlayout = (LinearLayout) findViewById(R.id.secureInfoLinearlayout);
        invoiceImage = (ImageView)findViewById(R.id.invoiceImage);
        invoiceImage.setOnClickListener(this);
        invoiceLinearLayout = (LinearLayout)findViewById(R.id.invoiceLinearLayout);
        noInvoiceLinearLayout = (LinearLayout)findViewById(R.id.noInvoiceLinearLayout);
        hasInvoiceLinearLayout = (LinearLayout)findViewById(R.id.hasInvoiceLinearLayout);
        txtRecePerson =(TextView)findViewById(R.id.txtRecePerson);
        txtPhone =(TextView)findViewById(R.id.txtPhone);
        txtMailFee =(TextView)findViewById(R.id.txtMailFee);
        txtAddress =(TextView)findViewById(R.id.txtAddress);
        txtInvoiceType =(TextView)findViewById(R.id.txtInvoiceType);
        headTitle = (HeadTitle)findViewById(R.id.headTitle);
        isEdit = getIntent().getBooleanExtra("edit",false);
        if (!isEdit){
            // When the screen is not opened for editing, the default back handling is cleared and
            // the back area starts a new list screen instead; this activity is not finished, so it
            // stays in the back stack.
            headTitle.clearBackEvent();
            headTitle.getBackTextView().setText("我的保单");
            headTitle.getBackLinearLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), MyInsuranceListActivity.class);
                    startActivity(intent);
                }
            });
        }

        // Listeners are attached to every section first; the preview branch below must run after
        // this so that its null listeners replace them.
        insuranceImage.setOnClickListener(this);
        goodImage.setOnClickListener(this);
        transportImage.setOnClickListener(this);
        safeImage.setOnClickListener(this);
        txtPay.setOnClickListener(this);
        insuranceInfoLinearlayout.setOnClickListener(this);
        goodInfoLinearlayout.setOnClickListener(this);
        transInfoLinearlayout.setOnClickListener(this);
        secureInfoLinearlayout.setOnClickListener(this);
        invoiceLinearLayout.setOnClickListener(this);

        canEdit=getIntent().getBooleanExtra("canEdit",true);
        // In preview mode the edit icons are hidden, the title changes, and each section row loses
        // its listener, so the rows and icons can no longer open edit screens while txtPay stays
        // clickable.
        if (!canEdit){
            insuranceImage.setVisibility(View.GONE);
            goodImage.setVisibility(View.GONE);
            transportImage.setVisibility(View.GONE);
            safeImage.setVisibility(View.GONE);
            invoiceImage.setVisibility(View.GONE);
            noInvoiceLinearLayout.setOnClickListener(null);
            hasInvoiceLinearLayout.setOnClickListener(null);
            headTitle.getTitleTextView().setText("保单预览");
            insuranceInfoLinearlayout.setOnClickListener(null);
            goodInfoLinearlayout.setOnClickListener(null);
            transInfoLinearlayout.setOnClickListener(null);
            secureInfoLinearlayout.setOnClickListener(null);
            invoiceLinearLayout.setOnClickListener(null);
        }else {
            // In edit mode the right-hand text is shown, and a click on the title bar view itself
            // opens the sample policy screen.
            headTitle.getRightTextView().setVisibility(View.VISIBLE);
            headTitle.getRightTextView().setText("保单样例");
            headTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent insuranceSample=new Intent(EditInsuranceInfoActivity.this,InsuranceSampleActivity.class);
                    startActivity(insuranceSample);
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        // Each icon and its row share a case, so both open the same screen; section screens
        // receive the policy id plus isEdit true, while the invoice screen receives only the id.
        switch (view.getId()) {
            case R.id.insuranceImage:
            case R.id.insuranceInfoLinearlayout:
                Intent intent = new Intent(this, InsuredInfoActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("isEdit", true);
                startActivity(intent);
                break;
            case R.id.goodImage:
            case R.id.goodInfoLinearlayout:
                intent = new Intent(this, GoodActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("isEdit", true);
                startActivity(intent);
                break;
            case R.id.transportImage:
            case R.id.transInfoLinearlayout:
                intent = new Intent(this, TransportActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("isEdit", true);
                startActivity(intent);
                break;
            case R.id.safeImage:
            case R.id.secureInfoLinearlayout:
                intent = new Intent(this, SecureActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("isEdit", true);
                startActivity(intent);
                break;
            case R.id.invoiceImage:
            case R.id.invoiceLinearLayout:
                intent = new Intent(this, InvoiceManagerActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.txtPay:
                // Confirms that a detail reply has loaded and that goods type, holder, insured
                // party, ship name and total fee are all present before anything is sent.
                if (model == null ||
                        model.getGoods_type() == null ||
                        model.getHolder_name() == null ||
                        model.getRecognizee_name() == null ||
                        model.getShip_name() == null ||
                        model.getTotal_fee() == null) {
                    Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // A total that parses to zero, such as "0.00" giving 0.0f, is rejected; a
                        // null or non-numeric totalPrice makes parseFloat throw, and the catch
                        // below shows the same message.
                        if (Float.parseFloat(totalPrice) == 0) {
                            Toast.makeText(getApplicationContext(), "保单金额总计应大于零", Toast.LENGTH_SHORT).show();
                        } else {
                            List<String> parames = new ArrayList<>();
                            parames.add("insurance_id:" + id);
                            Log.e("提交审核id===", String.valueOf(parames));
                            // Only the policy id is posted; the reply goes to
                            // checkInsureInfoHandler.
                            ThreadPoolUtils.execute(new HttpPostThread(checkInsureInfoHandler, APIAdress.InsureClass, APIAdress.ChangeParamsById, parames));
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "保单金额总计应大于零", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created on the main thread during field initialisation, so its messages are handled on the
     * UI thread, where views may be updated. It expects a body shaped like
     * {"result":{"status":...,"data":{...}}}. Any exception while filling the views stops the
     * remaining updates and leaves the progress bar showing.
     */
    private Handler getDetailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored, so the progress bar stays visible.
            if (msg.what == 200){
                String result = String.valueOf(msg.obj);
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    if (resultJson.getBoolean("status")){
                        JSONObject object = resultJson.getJSONObject("data");
                        // model is replaced on every reload, even when conversion returns null; in
                        // that case the views keep their previous text and the pay click treats
                        // the policy as incomplete.
                        model = JsonHelper.fromJsonToJava(object,InsuredModel.class);
                        if (model != null){
                            txtHolderName.setText(model.getHolder_name());
                            txtRecognizeeName.setText(model.getRecognizee_name());
                            txtContactPerson.setText(model.getContact_person());
                            txtContactPhone.setText(model.getContact_phone());
                            txtName.setText(model.getGoods_name());
                            txtNumber.setText(model.getGoods_pack_qty());
                            txtUnit.setText(model.getGoods_pack_unit_show());
                            txtBillNo.setText(model.getWay_bill_no());
                            txtRage.setText(model.getRatio_show());
                            txtShipName.setText(model.getShip_name());
                            txtTransContactPhone.setText(model.getShip_contact_phone());
                            txtBeginPlace.setText(model.getFrom_loc());
                            txtEndPlace.setText(model.getTo_loc());
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String ctime = model.getDeparture_date();
                            if (ctime!=null&&!ctime.isEmpty()){
                                // departure_date holds seconds since the epoch, and multiplying by
                                // 1000 gives the milliseconds SimpleDateFormat expects:
                                // "1700000000" becomes 1700000000000 ms, formatted as
                                // year-month-day in the device time zone. A null or empty value
                                // leaves the date view untouched. Non-numeric text throws
                                // NumberFormatException, which skips the rest of the update.
                                String time = simpleDateFormat.format(Long.valueOf(Long.parseLong(ctime)*1000));
                                txtTransDate.setText(time);
                            }
                            txtInsuranceTotal.setText(model.getInsured_amount_fee());
                            String insurePrice = model.getInsured_fee();
                            //保费
                            if (insurePrice != null){
                                // A fee with no decimal point is reformatted to two places, so
                                // "15" becomes "15.00". The ".00" pattern requires no integer
                                // digit, so "0" becomes ".00". Text that already has a point is
                                // shown as received, and a missing fee shows "0.00".
                                if (!insurePrice.contains(".")){
                                    float price = Float.parseFloat(insurePrice);
                                    DecimalFormat decimalFormat = new DecimalFormat(".00");
                                    txtFee.setText(decimalFormat.format(price));
                                }else {
                                    txtFee.setText(insurePrice);
                                }
                            }else {
                                txtFee.setText("0.00");
                            }
                            txtShipAge.setText(model.getShip_age());
                            // goods_type is expected to arrive as a JSONObject; the shown type
                            // joins its m_name and st_name with a slash. A missing key throws
                            // JSONException and a different type throws ClassCastException; either
                            // one skips the rest of the update.
                            JSONObject goodsType = (JSONObject)model.getGoods_type();
                            if (goodsType != null) {
                                String info = goodsType.get("m_name") + "/" + goodsType.get("st_name");
                                txtType.setText(info);
                            }
                            // Any status other than "0" swaps the unpaid area for the paid area; a
                            // null or "0" status leaves both areas as the layout defines them.
                            if (model.getStatus() != null && !model.getStatus().equalsIgnoreCase("0")) {
                                unpayLinearLayout.setVisibility(View.GONE);
                                payLinearLayout.setVisibility(View.VISIBLE);
                            }
                            //发票
                            Object invoice = model.getInvoice();
                            if (invoice != null){
                                JSONObject invoiceObject = (JSONObject)invoice;
                                InvoiceModel invoiceModel = JsonHelper.fromJsonToJava(invoiceObject,InvoiceModel.class);
                                // A recipient is what marks the invoice as filled in. Without one,
                                // the screen shows the no-invoice layout but, unlike the
                                // no-invoice branch, keeps the section visible even in preview
                                // mode.
                                if (invoiceModel != null && invoiceModel.getRecipient() != null){
                                    hasInvoiceLinearLayout.setVisibility(View.VISIBLE);
                                    noInvoiceLinearLayout.setVisibility(View.GONE);
                                    showMailMoney.setVisibility(View.VISIBLE);
                                    txtRecePerson.setText(invoiceModel.getRecipient());
                                    txtPhone.setText(invoiceModel.getRecipient_mobile());
                                    txtAddress.setText(invoiceModel.getRecipient_address()+invoiceModel.getAddress_detail());
                                    txtMailFee.setText(invoiceModel.getFee());
                                    String invoiceType = invoiceModel.getInvoice_type();
                                    // Type "2", compared ignoring case, selects the special VAT
                                    // invoice text; any other value, including null, falls back to
                                    // the ordinary VAT invoice text.
                                    if (invoiceType != null && invoiceType.equalsIgnoreCase("2")){
                                        txtInvoiceType.setText("增值税专用发票");
                                    }else {
                                        txtInvoiceType.setText("增值税普通发票");
                                    }
                                    totalPrice = model.getTotal_fee();
                                    if (totalPrice != null){
                                        // Whole-number text such as "120" becomes "¥120.00"; text
                                        // that contains a point gets a ¥ prefix and is otherwise
                                        // shown as received; a null total shows "¥0.00".
                                        if (!totalPrice.contains(".")){
                                            float price = Float.parseFloat(totalPrice);
                                            DecimalFormat decimalFormat = new DecimalFormat(".00");
                                            txtTotalMoney.setText("¥"+decimalFormat.format(price));
                                        }else {
                                            if (totalPrice.equalsIgnoreCase("0")){
                                                txtTotalMoney.setText("¥0"+totalPrice);
                                            }else {
                                                txtTotalMoney.setText("¥"+totalPrice);
                                            }

                                        }
                                    }else {
                                        txtTotalMoney.setText("¥0.00");
                                    }
                                }else {
                                    hasInvoiceLinearLayout.setVisibility(View.GONE);
                                    noInvoiceLinearLayout.setVisibility(View.VISIBLE);
                                    showMailMoney.setVisibility(View.GONE);
                                    totalPrice = model.getTotal_fee();
                                    if (totalPrice != null){
                                        if (!totalPrice.contains(".")){
                                            float price = Float.parseFloat(totalPrice);
                                            DecimalFormat decimalFormat = new DecimalFormat(".00");
                                            txtTotalMoney.setText("¥"+decimalFormat.format(price));
                                        }else {
                                            if (totalPrice.equalsIgnoreCase("0")){
                                                txtTotalMoney.setText("¥0"+totalPrice);
                                            }else {
                                                txtTotalMoney.setText("¥"+totalPrice);
                                            }
                                        }
                                    }else {
                                        txtTotalMoney.setText("¥0.00");
                                    }
                                }
                            }else {
                                // With no invoice, preview mode hides the invoice section
                                // entirely, while edit mode shows the no-invoice layout inside the
                                // still-clickable invoice section.
                                showMailMoney.setVisibility(View.GONE);
                                if (!canEdit){
                                    invoiceLinearLayout.setVisibility(View.GONE);
                                }else {
                                    hasInvoiceLinearLayout.setVisibility(View.GONE);
                                    noInvoiceLinearLayout.setVisibility(View.VISIBLE);
                                }
                                totalPrice = model.getTotal_fee();
                                if (totalPrice != null){
                                    if (!totalPrice.contains(".")){
                                        float price = Float.parseFloat(totalPrice);
                                        DecimalFormat decimalFormat = new DecimalFormat(".00");
                                        txtTotalMoney.setText("¥"+decimalFormat.format(price));
                                    }else {
                                        if (totalPrice.equalsIgnoreCase("0")){
                                            txtTotalMoney.setText("¥0"+totalPrice);
                                        }else {
                                            txtTotalMoney.setText("¥"+totalPrice);
                                        }

                                    }
                                }else {
                                    txtTotalMoney.setText("¥0.00");
                                }
                            }
                        }
                    }else {
                        // The failure text comes from the top-level "error" key, not from inside
                        // result.
                        Toast.makeText(getApplicationContext(),jsonObject.getString("error"),Toast.LENGTH_LONG).show();
                    }
                    // Reached only when parsing and all view updates finish without an exception.
                    progressBar.setVisibility(View.GONE);
                }catch (JSONException e){
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles the reply to the pay submission on the UI thread. Status true opens the policy list,
     * status false shows result.msg, and replies whose what is not 200 are ignored without
     * feedback.
     */
    Handler checkInsureInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200){
                String result = String.valueOf(msg.obj);
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    if (resultJson.getBoolean("status")){
                        // This activity is not finished, so pressing back from the list returns to
                        // it.
                        Intent intent = new Intent(EditInsuranceInfoActivity.this, MyInsuranceListActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getApplicationContext(),resultJson.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException jsonEx){
                    jsonEx.printStackTrace();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    };
}
