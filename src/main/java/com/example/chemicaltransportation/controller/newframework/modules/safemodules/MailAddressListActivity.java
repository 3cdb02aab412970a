/*
 * Lists the user's mailing addresses, returns a tapped one to the caller and reports through the
 * result code whether the default address still exists. init reads uid and default_address_id, and
 * onResume posts the list request each time the screen comes to the front. getMailAddressHandler
 * parses the reply into mailAddressData and a new ShowAddressAdapter. Tapping a row returns its
 * fields with RESULT_OK; the add button and each row's edit area open PostalAddressActivity.
 * Leaving through the header back text or the hardware back key sets 0 when no addresses are
 * loaded, 1 when default_address_id is given but not in the list, and 100 otherwise.
 */
package com.example.chemicaltransportation.controller.newframework.modules.safemodules;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.MailAddressModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MailAddressListActivity
 * @Description: 邮寄地址列表
 */
public class MailAddressListActivity extends BaseActivity implements View.OnClickListener {

    private ListView mailAddressListView;
    private ProgressBar loadProcessBar;
    private Button addAddressButton;

    /**
     * Rebuilt on each reply that holds an array; mailAddressData and this adapter are assigned
     * together, so whenever the list is non-null the adapter exists for notifyDataSetChanged.
     */
    ShowAddressAdapter addressAdapter;
    private List<MailAddressModel> mailAddressData;

    /**
     * Row last tapped, whose fields are returned.
     */
    private MailAddressModel currentModel;
    private String uid;
    /**
     * May be null; when leaving, it is compared case-insensitively with each row id to decide
     * between result codes 1 and 100.
     */
    private String default_address_id;

    private HeadTitle headTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_address_list);
        init();
    }

    @Override
    public void onResume() {
        // Reloads every time the screen returns to the front. This way, additions and edits made
        // in PostalAddressActivity show up without passing a result back. The bar is hidden in the
        // handler, for every reply code.
        loadProcessBar.setVisibility(View.VISIBLE);
        // The list request carries only the uid parameter.
        List<String> paramList=new ArrayList<String>();
        paramList.add("uid:"+uid);
        ThreadPoolUtils.execute(new HttpPostThread(getMailAddressHandler, APIAdress.InsureClass,
                APIAdress.GetUserECList,paramList));
        super.onResume();
    }



    private void init(){
        mailAddressListView=(ListView)findViewById(R.id.mailAddressListView);
        loadProcessBar=(ProgressBar)findViewById(R.id.loadProcessBar);
        addAddressButton=(Button)findViewById(R.id.addAddressButton);
        headTitle=(HeadTitle)findViewById(R.id.headTitle);
        addAddressButton.setOnClickListener(this);


        uid=getIntent().getStringExtra("uid");
        default_address_id=getIntent().getStringExtra("default_address_id");
        mailAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mailAddressData directly, which is the same list the
                // adapter shows, so rows and models line up.
                currentModel=mailAddressData.get(position);
                Intent saveIntent=new Intent();
                saveIntent.putExtra("recipient",currentModel.getAddressee());
                saveIntent.putExtra("mobile",currentModel.getMobile());
                saveIntent.putExtra("address", currentModel.getAddress());
                saveIntent.putExtra("detail_address", currentModel.getDetail_address());
                // Fee and express company are returned along with the address fields.
                saveIntent.putExtra("invoice_fee",currentModel.getInvoice_fee());
                saveIntent.putExtra("expresscompany", currentModel.getExpress_company());
                setResult(RESULT_OK, saveIntent);
                finish();
            }
        });

        // The header's default back action is cleared so that the header back text follows the
        // same result-code rules as the hardware back key.
        headTitle.clearBackEvent();
        headTitle.getBackTextView().setOnClickListener(new View.OnClickListener() {
             // One intent per listener and no extras; only the result code tells the caller
             // anything.
             Intent saveIntent=new Intent();
             @Override
             public void onClick(View v) {
                  if(mailAddressData==null || mailAddressData.size()==0){
                         setResult(0, saveIntent);
                         finish();
                  }
                  else{
                         // Example: default id "12" and row ids "7","12" give 100; rows "7" alone
                         // give 1, meaning the default is gone.
                         if(default_address_id!=null) {
                                boolean isDelete = true;
                                for (int i = 0; i < mailAddressData.size(); i++) {
                                    if (mailAddressData.get(i).getId().equalsIgnoreCase(default_address_id)) {
                                          isDelete = false;
                                          break;
                                    }
                                }
                                if (isDelete) {
                                      setResult(1, saveIntent);
                                } else {
                                     setResult(100, saveIntent);
                                }
                                finish();
                               // Returns so that the null-id path below, which always sends 100,
                               // is skipped.
                               return;
                         }
                            setResult(100, saveIntent);
                            finish();
                 }
             }
        });
    }


    private Handler getMailAddressHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    JSONObject resultJson=jsonObject.getJSONObject("result");
                    boolean flag= resultJson.getBoolean("status");
                    if(flag){
                        // The type of "list" is checked before it is read: anything other than an
                        // array empties rows already loaded. A missing key throws a JSONException,
                        // and the catch below does the same.
                        Object object=resultJson.get("list");
                        if(object instanceof JSONArray){
                            JSONArray jsonArray = resultJson.getJSONArray("list");
                            // Replaces the list reference, so a new adapter is needed rather than
                            // a notify on the old one.
                            mailAddressData=JsonHelper.fromJsonToJava(jsonArray,MailAddressModel.class);
                            if(mailAddressData!=null){
                                addressAdapter = new ShowAddressAdapter(getApplicationContext(), mailAddressData);
                                mailAddressListView.setAdapter(addressAdapter);
                            }
                        }
                        else{
                            // On a first load with no array, mailAddressData is still null, so
                            // nothing is cleared and no message appears.
                            if(mailAddressData!=null){
                                mailAddressData.clear();
                                addressAdapter.notifyDataSetChanged();
                                Toast.makeText(getApplicationContext(),"您当前不存在邮寄地址",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"网络繁忙,稍后再试!",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException jsonEx){
                    if(mailAddressData!=null){
                        mailAddressData.clear();
                        addressAdapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(),"您当前不存在邮寄地址",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex){
                    if(mailAddressData!=null){
                        mailAddressData.clear();
                        addressAdapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(),"您当前不存在邮寄地址",Toast.LENGTH_SHORT).show();
                    }
                } finally{
                    // Hides the bar whatever the parse outcome; the else branch hides it for
                    // non-200 codes.
                    loadProcessBar.setVisibility(View.GONE);
                }
            } else {
                loadProcessBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),"网络繁忙,稍后再试!",Toast.LENGTH_LONG).show();
            }
        }
    };



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent saveIntent=new Intent();
            // Same decision as the header back listener: 0 for no rows, 1 for a missing default,
            // 100 otherwise.
            if(mailAddressData==null || mailAddressData.size()==0){
                setResult(0, saveIntent);
                finish();
            }
            else{
                if(default_address_id!=null){
                     boolean isDelete=true;
                     for(int i=0;i<mailAddressData.size();i++){
                          if(mailAddressData.get(i).getId().equalsIgnoreCase(default_address_id)){
                               isDelete=false;
                               break;
                          }
                     }
                     if(isDelete){
                         setResult(1, saveIntent);
                     }
                    else{
                         setResult(100, saveIntent);
                     }
                }
                else{
                    setResult(100, saveIntent);
                }
                finish();
            }
            // The back key is consumed after finishing; other keys go to the default handling.
            return true;
        }
       return super.onKeyDown(keyCode, event);//其它按鍵回传
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addAddressButton:
                Intent intent=new Intent(getApplicationContext(),PostalAddressActivity.class);
                // Started without asking for a result; the reload in onResume shows the new
                // address.
                startActivity(intent);
                break;
        }
    }

    /**
     * Holds the same list instance as mailAddressData, so clearing that list and calling
     * notifyDataSetChanged empties the view.
     */
    public final class ShowAddressAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;
        List<MailAddressModel> data;

        public ShowAddressAdapter(Context context, List<MailAddressModel> data) {
            this.data = data;
            this.context=context;
            inflater = LayoutInflater.from(this.context);// 加载动态布局
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Recycles rows: views are found once per inflated row and kept in a Holder stored as
            // the view's tag.
            if (convertView==null) {
                convertView = inflater.inflate(R.layout.address_item_style, null);
                holder = new Holder();
                holder.txtTitle=(TextView)convertView.findViewById(R.id.txtTitle);
                holder.txtPhone=(TextView)convertView.findViewById(R.id.txtPhone);
                holder.txtFee=(TextView)convertView.findViewById(R.id.txtMailFee);
                holder.txtAddress=(TextView)convertView.findViewById(R.id.txtAddress);
                holder.editImage=(ImageView)convertView.findViewById(R.id.editImage);
                holder.editLinearlayout=(LinearLayout)convertView.findViewById(R.id.editLinearlayout);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }

            MailAddressModel model = data.get(position);
            holder.txtTitle.setText(model.getAddressee());
            holder.txtPhone.setText(model.getMobile());
            String fee= model.getInvoice_fee() + "元";
            holder.txtFee.setText(fee);
            // "Y" in is_current marks the default address. Only the prefix is red, spanning 0 to
            // msg.length(). Address and detail are joined with no separator, and a null part adds
            // nothing; for example, "A" and "B" give "[默认地址] AB".
            if (model.getIs_current().equalsIgnoreCase("Y")) {
                ForegroundColorSpan colorRed = new ForegroundColorSpan(Color.parseColor("#fe5558"));
                String msg = "[默认地址] ";
                SpannableStringBuilder builder = new SpannableStringBuilder(msg);
                if(model.getAddress()!=null){
                    builder.append(model.getAddress());
                }
                else{
                    builder.append("");
                }
                if(model.getDetail_address()!=null){
                    builder.append(model.getDetail_address());
                }
                else{
                    builder.append("");
                }
                builder.setSpan(colorRed, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txtAddress.setText(builder);
            } else {
                // Non-default rows use the same null-safe join without the prefix.
                String add = (model.getAddress() != null ? model.getAddress() : "")
                        + (model.getDetail_address() != null ? model.getDetail_address() : "");
                holder.txtAddress.setText(add);
            }
            // The listener is set again on every bind, so a recycled row always edits the address
            // it shows now.
            final String addressId=model.getId();
            holder.editLinearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MailAddressListActivity.this, PostalAddressActivity.class);
                    // Opens PostalAddressActivity with isEdit true and this row's id, without
                    // asking for a result; onResume reloads afterwards.
                    intent.putExtra("isEdit",true);
                    intent.putExtra("addressId",addressId);
                    startActivity(intent);
                }
            });
            return convertView;
        }
        private final class Holder {
            TextView txtTitle;
            TextView txtPhone;
            TextView txtFee;
            TextView txtAddress;
            ImageView editImage;
            LinearLayout editLinearlayout;
        }
    }
}
