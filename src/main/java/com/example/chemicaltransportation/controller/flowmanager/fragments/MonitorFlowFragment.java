/*
 * Lists purchasable packages of type "1" and lets the user pair one with a ship name before
 * handing both to FlowPayActivity. onCreateView binds the views and calls init, which shows the
 * spinner and posts the request on a pool thread. monitorListHandler receives the reply, turns
 * result.list into PackageModel objects and installs a fresh GridViewAdapter. Grid clicks store
 * the chosen name, price and id, which the pay check, the text watcher and onResume all read. The
 * ship name arrives through onActivityResult from FlowSearchBoartActivity, which starts when the
 * name field is tapped.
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

public class MonitorFlowFragment extends Fragment implements View.OnClickListener{
    GridView mGridView;
    GridViewAdapter gridViewAdapter;
    Button mRefeshBtn;
    Button mPayButton;
    TextView mTxtInfo;
    LinearLayout mNoInfoLinearLayout;
    RelativeLayout mPackageLinearLayout;
    DeleteEditTextFlow mSearchEditText;
    ProgressBar loadProgress;
    /**
     * Sent as the type_id parameter when loading and forwarded as the packageType extra to the pay
     * screen.
     */
    final String TYPE_ID = "1";
    /**
     * Tags the search-screen launch so onActivityResult accepts only its own reply.
     */
    final int REQUEST_CODE = 1;
    /**
     * Null until the first successful load; grid positions index straight into it because the
     * adapter is built from this same list.
     */
    List<PackageModel> mWifiPackageList;
    /**
     * Selection state, written together by a grid click and cleared together by freshPackageList;
     * the pay check tests only the name for null.
     */
    String mSelectedPackageName =null;
    String mGetSelectedPackagePrice = null;
    String mSelectPackageId = null;

    @Override
    public void onResume() {
        // A non-null id means an item was clicked, so the list and adapter already exist. Matching
        // by id, ignoring case, rather than by position finds the same package again after a
        // reload reorders the list; if no id matches, the adapter's selection is left as it is.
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
        View view =  inflater.inflate(R.layout.fragment_monitor_flow, container, false);
        loadProgress = (ProgressBar)view.findViewById(R.id.loadPackageProgress);
        mGridView = (GridView) view.findViewById(R.id.packageGridView);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mSelectedPackageName = mWifiPackageList.get(position).getName();
                mGetSelectedPackagePrice = mWifiPackageList.get(position).getMoney();
                mSelectPackageId = mWifiPackageList.get(position).getId();
                gridViewAdapter.setSeclection(position);
                gridViewAdapter.notifyDataSetChanged();
                // The pay button takes the active colour only when a ship name is present too;
                // otherwise it is greyed and the hint text returns.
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
        // Not focusable, so a tap fires the click listener instead of opening the keyboard; the
        // editContent case in onClick then opens the search screen.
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
        // Called on every view creation, so the list is fetched again whenever the view is
        // rebuilt.
        init();
        return view;
    }

    /**
     * Does nothing until the first adapter exists. It clears the grid highlight and the stored
     * name, price and id.
     */
    public void freshPackageList(){
        if (gridViewAdapter!=null){
            gridViewAdapter.setSeclection(-1);
            mSelectedPackageName = null;
            mGetSelectedPackagePrice = null;
            mSelectPackageId = null;
            // init hides the grid, and the handler installs a new adapter on success, replacing
            // the one cleared above. The pay button colour and hint are not touched here.
            init();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful reply to this fragment's own request is used; the value comes back in
        // the "SN" extra and becomes the ship name.
        if( requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            String value = data.getStringExtra("SN");    //取得傳值輸入值
            mSearchEditText.SetValue(value);//宣告成功，把值幫頂給SetValue
            mSearchEditText.clearFocus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Builds the type_id parameter and starts the POST; the reply comes back as a Message to
     * monitorListHandler.
     */
    private void init(){
        // Shows only the spinner while loading. The handler hides it whatever the
        // outcome.
        loadProgress.setVisibility(View.VISIBLE);
        mPackageLinearLayout.setVisibility(View.GONE);
        mNoInfoLinearLayout.setVisibility(View.GONE);
        List<String> params = new ArrayList<>();
        // Parameters are passed as "name:value" strings, here "type_id:1".
        params.add("type_id:"+TYPE_ID);
        ThreadPoolUtils.execute(new HttpPostThread(monitorListHandler, APIAdress.FlowPackge, APIAdress.GetPackageList,params));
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
                // The ship name is checked before the package, so with both missing only the name
                // toast shows.
                if (mSearchEditText.GetValue().equalsIgnoreCase("")){
                    Toast.makeText(getContext(),"充值船舶名称不能为空!",Toast.LENGTH_LONG).show();
                    return;
                }
                if (mSelectedPackageName==null){
                    Toast.makeText(getContext(),"充值套餐不能为空!",Toast.LENGTH_LONG).show();
                    return;
                }
                // Carries the ship name and the stored selection; needBuild is always true from
                // this screen.
                intent = new Intent(getContext(),FlowPayActivity.class);
                intent.putExtra("shipName",mSearchEditText.GetValue());
                intent.putExtra("packageName",mSelectedPackageName);
                intent.putExtra("packagePrice",mGetSelectedPackagePrice);
                intent.putExtra("packageType",TYPE_ID);
                intent.putExtra("packageId",mSelectPackageId);
                intent.putExtra("needBuild",true);
                startActivity(intent);
                break;
                // Refresh reloads the list but keeps the stored selection, unlike
                // freshPackageList.
                case R.id.refeshBtn:
                init();
                 break;
        }
    }

    /**
     * The no-argument constructor binds it to the looper of the thread that creates the fragment;
     * because handleMessage updates views, that thread must be the UI thread.
     */
    Handler monitorListHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Code 200 carries the list; any other code ends in the no-info view.
            if (msg.what == 200) {

                String result = String.valueOf(msg.obj);
                try {
                    // Expects {"result":{"status":...,"list":[...]}}; a missing key throws
                    // JSONException and ends in the no-info view.
                    JSONObject jsonObj = new JSONObject(result);
                    jsonObj = jsonObj.getJSONObject("result");
                    if (jsonObj.getBoolean("status")){
                        JSONArray WifiList = jsonObj.getJSONArray("list");
                        // An empty list shows the no-info view instead of an empty grid.
                        if (WifiList!=null && WifiList.length()>0){
                            mPackageLinearLayout.setVisibility(View.VISIBLE);
                            mNoInfoLinearLayout.setVisibility(View.GONE);
                            mWifiPackageList = JsonHelper.fromJsonToJava(WifiList,
                                    PackageModel.class);
                            // If conversion yields no entries, the grid layout stays visible with
                            // the previous adapter, if there is one.
                            if (mWifiPackageList.size() > 0) {
                                gridViewAdapter = new GridViewAdapter(getContext(), mWifiPackageList);
                                mGridView.setAdapter(gridViewAdapter);
                            }
                        }
                        else {
                            mPackageLinearLayout.setVisibility(View.GONE);
                            mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    else { /*如果状态是false*/
                            mPackageLinearLayout.setVisibility(View.GONE);
                            mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    mPackageLinearLayout.setVisibility(View.GONE);
                    mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                } catch (Exception e){
                    mPackageLinearLayout.setVisibility(View.GONE);
                    mNoInfoLinearLayout.setVisibility(View.VISIBLE);
                }
                finally {
                    // Runs on every path through the 200 branch, so the spinner never stays up
                    // after a reply.
                    loadProgress.setVisibility(View.GONE);
                }
                super.handleMessage(msg);
            } else {
                loadProgress.setVisibility(View.GONE);
                mPackageLinearLayout.setVisibility(View.GONE);
                mNoInfoLinearLayout.setVisibility(View.VISIBLE);
            }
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
            // A non-empty name shows the clear icon and activates the pay button only if a package
            // is already chosen; an empty name greys the button and hides the icon whatever is
            // selected.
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
