/*
 * Loads packages of type "2" and lets the user combine one with a ship name before opening
 * FlowPayActivity. init runs from onCreateView, the refresh button and freshPackageList; it shows
 * a spinner and posts the request through ThreadPoolUtils. wifiListHandler parses the reply into
 * mWifiPackageList and sets a new GridViewAdapter on the grid. Item clicks fill the shared name,
 * price and id fields that onClick, the text watcher and onResume read back. Tapping the name
 * field starts FlowSearchBoartActivity, whose "SN" result fills in the name in onActivityResult.
 */
package com.example.chemicaltransportation.controller.flowmanager.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.GridViewAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.flowmanager.FlowPayActivity;
import com.example.chemicaltransportation.controller.flowmanager.FlowSearchBoartActivity;
import com.example.chemicaltransportation.model.PackageModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.DeleteEditTextFlow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiFlowFragment extends Fragment implements View.OnClickListener{
    GridView mGridView;
    GridViewAdapter gridViewAdapter;
    Button mRefeshBtn;
    Button mPayButton;
    TextView mTxtInfo;
    LinearLayout mNoInfoLinearLayout;
    RelativeLayout mPackageLinearLayout;
    DeleteEditTextFlow mSearchEditText;
    ProgressBar loadPackageProgress;
    /**
     * Goes out as type_id on load and as the packageType extra on payment.
     */
    final String TYPE_ID = "2";
    /**
     * Must match in onActivityResult; only the search-screen launch uses it.
     */
    final int REQUEST_CODE = 2;
    /**
     * Null before the first successful reply; adapter positions index it directly.
     */
    List<PackageModel> mWifiPackageList;
    /**
     * Null means no package is chosen; all three are written together on a click and cleared
     * together by freshPackageList.
     */
    String mSelectedPackageName =null;
    String mGetSelectedPackagePrice = null;
    String mSelectPackageId = null;

    @Override
    public void onResume() {
        // An id is only stored after a click on a loaded grid, so the list and adapter both exist
        // here. Comparing ids case-insensitively finds the package again even if a reload moved it
        // to another position.
        if (mSelectPackageId!=null){
            for (int i=0;i<mWifiPackageList.size();i++ ){
                if (mWifiPackageList.get(i).getId().equalsIgnoreCase(mSelectPackageId)){
                    gridViewAdapter.setSeclection(i);
                    gridViewAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_wifi_flow, container, false);
        loadPackageProgress = (ProgressBar)view.findViewById(R.id.loadPackageProgress);
        mGridView = (GridView) view.findViewById(R.id.packageGridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mSelectedPackageName = mWifiPackageList.get(position).getName();
                mGetSelectedPackagePrice = mWifiPackageList.get(position).getMoney();
                mSelectPackageId = mWifiPackageList.get(position).getId();
                gridViewAdapter.setSeclection(position);
                gridViewAdapter.notifyDataSetChanged();
                // The active colour needs both a name and a package; without a name the button
                // stays grey with the hint text.
                if (!mSearchEditText.GetValue().equalsIgnoreCase("")){
                    mPayButton.setBackgroundColor(Color.parseColor("#4097e6"));
                    mTxtInfo.setText("立即生效");
                    mTxtInfo.setTextColor(Color.parseColor("#ff7e00"));//#ff7e00
                }
                else{
                    mPayButton.setBackgroundColor(Color.parseColor("#b9b9b9"));
                    mTxtInfo.setText("选择套餐后显示");
                }
            }
        });
        mSearchEditText = (DeleteEditTextFlow) view.findViewById(R.id.flowBoartName);
        // Keeping the field unfocusable makes a tap reach onClick, which opens the search screen,
        // instead of raising the soft keyboard.
        mSearchEditText.getEditText().setFocusable(false);
        mSearchEditText.getEditText().setOnClickListener(this);
        mSearchEditText.getEditText().addTextChangedListener(textWatcher);
        mRefeshBtn = (Button) view.findViewById(R.id.refeshBtn);
        mRefeshBtn.setOnClickListener(this);
        mPayButton = (Button)view.findViewById(R.id.pay);
        mPayButton.setOnClickListener(this);
        mTxtInfo = (TextView) view.findViewById(R.id.txtInfo);
        mPackageLinearLayout = (RelativeLayout) view.findViewById(R.id.packageLayout);
        mNoInfoLinearLayout = (LinearLayout) view.findViewById(R.id.noinfoLayout);
        // Runs on each view creation, so rebuilding the view fetches the list again.
        init();
        return view;
    }
    /**
     * Does nothing before the first adapter exists. It clears the highlight and the chosen name,
     * price and id.
     */
    public void freshPackageList(){
        if (gridViewAdapter!=null){
            gridViewAdapter.setSeclection(-1);
            mSelectedPackageName = null;
            mGetSelectedPackagePrice = null;
            mSelectPackageId = null;
            // A successful reload replaces the adapter; the pay button and hint keep their last
            // look until the next click or edit.
            init();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Ignores cancelled results and other request codes; the returned "SN" string becomes the
        // ship name.
        if( requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            String value = data.getStringExtra("SN");    //取得傳值輸入值
            mSearchEditText.SetValue(value);//宣告成功，把值幫頂給SetValue
            mSearchEditText.getEditText().clearFocus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void init(){
        // Leaves only the spinner visible. The handler always hides it again.
        loadPackageProgress.setVisibility(View.VISIBLE);
        mPackageLinearLayout.setVisibility(View.GONE);
        mNoInfoLinearLayout.setVisibility(View.GONE);
        List<String> params = new ArrayList<>();
        // Each parameter is a "name:value" string, here "type_id:2".
        params.add("type_id:"+TYPE_ID);
        // The reply reaches wifiListHandler, which parses it only when what is 200.
        ThreadPoolUtils.execute(new HttpPostThread(wifiListHandler, APIAdress.FlowPackge, APIAdress.GetPackageList,params));

    }



    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()){
            case R.id.editContent:
                intent = new Intent(getContext(), FlowSearchBoartActivity.class);//转到下个页面
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.pay:
                // The name is validated first, then the package; each failure shows a toast and
                // stops.
                if (mSearchEditText.GetValue().equalsIgnoreCase("")){
                    Toast.makeText(getContext(),"充值船舶名称不能为空!",Toast.LENGTH_LONG).show();
                    return;
                }
                if (mSelectedPackageName==null){
                    Toast.makeText(getContext(),"充值套餐不能为空!",Toast.LENGTH_LONG).show();
                    return;
                }
                // needBuild is always true from here; the price and id come from the stored
                // selection.
                intent = new Intent(getContext(),FlowPayActivity.class);
                intent.putExtra("shipName",mSearchEditText.GetValue());
                intent.putExtra("packageName",mSelectedPackageName);
                intent.putExtra("packagePrice",mGetSelectedPackagePrice);
                intent.putExtra("packageType",TYPE_ID);
                intent.putExtra("packageId",mSelectPackageId);
                intent.putExtra("needBuild",true);
                startActivity(intent);
                break;
            // Unlike freshPackageList, refresh keeps the current selection while reloading.
            case R.id.refeshBtn:
                init();
                break;
        }
    }
    /**
     * The no-argument constructor ties it to the looper of the thread that creates the fragment;
     * because it updates views, that thread must be the UI thread.
     */
    Handler wifiListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any code other than 200 hide the spinner and show the no-info view.
            if ((msg.what == 200)) {
                String result = String.valueOf(msg.obj);
                try {
                    // A reply lacking "result", "status" or "list" throws JSONException and shows
                    // the no-info view.
                    JSONObject jsonObj = new JSONObject(result);
                    jsonObj = jsonObj.getJSONObject("result");
                    if (jsonObj.getBoolean("status")) {
                        JSONArray WifiList = jsonObj.getJSONArray("list");
                        // An empty array shows the no-info view rather than an empty grid.
                        if (WifiList!=null && WifiList.length()>0){
                            mPackageLinearLayout.setVisibility(View.VISIBLE);
                            mNoInfoLinearLayout.setVisibility(View.GONE);
                            mWifiPackageList = JsonHelper.fromJsonToJava(WifiList,
                                    PackageModel.class);
                            // When conversion gives no entries, the grid stays visible with
                            // whatever adapter it already had.
                            if (mWifiPackageList.size() > 0) {
                                gridViewAdapter = new GridViewAdapter(getContext(), mWifiPackageList);
                                mGridView.setAdapter(gridViewAdapter);
                            }
                        }
                        else {
                            mPackageLinearLayout.setVisibility(View.GONE);
                            mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                        }

                    } else { /*如果状态是false*/
                        mPackageLinearLayout.setVisibility(View.GONE);
                        mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    mPackageLinearLayout.setVisibility(View.GONE);
                    mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    mPackageLinearLayout.setVisibility(View.GONE);
                    mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                }
               finally {
                   // Whatever the parse outcome, the spinner is hidden once a 200 reply is
                   // handled.
                   loadPackageProgress.setVisibility(View.GONE);
                }
            } else {
                mPackageLinearLayout.setVisibility(View.GONE);
                mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                loadPackageProgress.setVisibility(View.GONE);
            }
            // Called after both branches, unlike in the success-only path of the monitor list
            // handler.
            super.handleMessage(msg);
        }
    };
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Non-empty text reveals the clear icon; the pay button turns active only if a package
            // is also chosen. Empty text greys the button and hides the icon regardless of the
            // selection.
            if (!mSearchEditText.GetValue().equalsIgnoreCase("")){
                mSearchEditText.getImageView().setVisibility(View.VISIBLE);
                if (mSelectedPackageName!=null){
                    mPayButton.setBackgroundColor(Color.parseColor("#4097e6"));
                    mTxtInfo.setText("立即生效");
                    mTxtInfo.setTextColor(Color.parseColor("#ff7e00"));//#ff7e00
                }
            }
            else{
                mPayButton.setBackgroundColor(Color.parseColor("#b9b9b9"));
                mTxtInfo.setText("选择套餐后显示");
                mSearchEditText.getImageView().setVisibility(View.GONE);
            }
        }
    };
}
