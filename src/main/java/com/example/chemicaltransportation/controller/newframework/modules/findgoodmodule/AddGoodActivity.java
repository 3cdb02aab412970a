/*
 * Publishes a new cargo offer from a form and lists the user's own published offers, with two tabs
 * to switch between them: sendGoods shows the form scroll view and myGoods the pull-to-refresh
 * list. Requests are handed to ThreadPoolUtils.execute as HttpPostThread tasks, and each reply
 * reaches a Handler that acts only on msg.what 200. Those handlers fill the picker option lists
 * (cargo types, freight types, hand-over types, included costs) or the list adapter. onClick sends
 * every form field to an OptionsPickerView or selection screen, then validates the form, maps
 * labels to codes and posts "key:value" strings to AddCargo. goodData, pageIndex and adapter are
 * shared by onResume, the pull listeners and the myGoods tab; each reload sets goodData to null,
 * so the next list reply builds a fresh adapter.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.change.MyGoodsDetailActivity;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.myChange.bean.HadSendInfo;
import com.example.chemicaltransportation.myChange.bean.InfoBean;
import com.example.chemicaltransportation.myChange.bean.Jsonbean;
import com.example.chemicaltransportation.myChange.myActivity.ChangeGoodsActivity;
import com.example.chemicaltransportation.myChange.myActivity.InvitationActivity;
import com.example.chemicaltransportation.myChange.myActivity.WaybillActivity;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.UnitTool;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类注释：发布/新建货盘
 */
public class AddGoodActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.myGoods)
    TextView myGoods;
    @BindView(R.id.sendGoods)
    TextView sendGoods;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.lvMyGoods)
    PullToRefreshListView lvMyGoods;
    @BindView(R.id.svSend)
    ScrollView svSend;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private TextView txtBeginPlace;

    /**
     * Shared by every row of HadSendAdapter.getView, which overwrites it for each row it renders,
     * so it only ever holds the holder of the row drawn last.
     */
    HadSendAdapter.ViewHolder viewHolder;

    private TextView txtEndPlace;
    private TextView txtZhStartTime;
    private TextView tvGoodType;
    private TextView tvZhEndTime;
    private TextView tvKbTime;
    private TextView tvKbEndTime;
    private TextView tvPayType;
    private TextView tvPriceType;
    private TextView tvBond;
    private TextView incloud;
    private Button nextButton;
    private TextView tvFreight;
    private EditText editGoodNumber;
    private EditText etZXtime;
    private EditText etDemurrage;
    private EditText editRemark;
    private EditText etCkPrice;
    private EditText etWeightNum;
    private EditText etLoss;

    /**
     * Set by onActivityResult from SelectPositionActivity. The parent fields keep the raw
     * parent_id, while beginPortId and endPortId hold the combined "parent-child" id or just the
     * parent id.
     */
    private String parentBeginPortId;
    private String parentEndPortId;
    private String beginPortId;
    private String endPortId;
    private Context context;
    private String uid;
    /**
     * Intent extra. null opens on the publish form, and "000" opens on the offer list with the
     * publish tab hidden. Any other value leaves both tabs as the layout declares them.
     */
    private String type;
    /**
     * Read from the "select" extra in init(). When true, a successful publish only closes this
     * screen instead of opening the invitation or detail screen.
     */
    private boolean isSelect;
    /**
     * Backing list of the my-goods adapter, and the same list object the adapter holds. null means
     * the next MyGoodsList reply must build a new adapter rather than append a page.
     */
    private List<GoodModel> goodData;
    @BindView(R.id.llKB)
    LinearLayout llKB;
    @BindView(R.id.llDW)
    LinearLayout llDW;
    @BindView(R.id.llGQ)
    LinearLayout llGQ;
    @BindView(R.id.tvDW)
    TextView tvDW;

    /**
     * Built once in setDialog. Each picker pairs with one option list below, and its select
     * listener writes the chosen label straight into the matching TextView. pvOptionsTime and
     * pvOptionsTime2 also compare the chosen date with the other end of the loading period.
     */
    OptionsPickerView pvOptions;
    OptionsPickerView pvOptionsWay;
    OptionsPickerView pvOptions2;
    OptionsPickerView pvOptions6;
    OptionsPickerView pvOptionsTime;
    OptionsPickerView pvOptionsTime2;
    OptionsPickerView pvOptionsKB;
    OptionsPickerView pvOptionsKBEnd;
    OptionsPickerView pvOptions8;

    /**
     * Hand-over options. typeHand clears and refills this list on every tap of tvJJQY or tvJJMD,
     * and pvOptionsWay reads it when an option is chosen.
     */
    List<String> options1ItemsWay = new ArrayList<>();

    List<String> options1Items = new ArrayList<>();
    List<String> options1Items2 = new ArrayList<>();
    List<String> options1Items6 = new ArrayList<>();
    /**
     * options1Items8 and options1Itemss are filled together by FreightHandler in the same order,
     * so index i of the label list and of the model list name the same freight type. pvOptions8
     * uses this to turn a chosen label back into its id.
     */
    List<String> options1Items8 = new ArrayList<>();
    List<DialgItemModel> options1Itemss = new ArrayList<>();
    List<String> options1ItemsTime = new ArrayList<>();
    List<String> options1ItemsTime2 = new ArrayList<>();
    List<String> options1ItemsKBStart = new ArrayList<>();
    List<String> options1ItemsKBTime = new ArrayList<>();
    List<String> options1ItemsKBEnd = new ArrayList<>();
    List<String> options1ItemsKBTimeEnd = new ArrayList<>();

    /**
     * First level of the cargo-type tree, set by goodsHandler. The lists below are indexed in
     * parallel with it and are read by showPickerView.
     */
    private ArrayList<Jsonbean> moptions1Items = new ArrayList<>();

    /**
     * Second-level names, one inner list per first-level entry: options2Items[i][c] is the name of
     * child c of entry i.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Third-level names: options3Items[i][c][d]. A missing level is padded with a single empty
     * string so every index the picker can return exists.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Third-level InfoBean objects that carry the ids, kept at the same [i][c][d] positions as the
     * names in options3Items.
     */
    private ArrayList<ArrayList<ArrayList<InfoBean>>> options4Items = new ArrayList<>();
    /**
     * Second-level InfoBean objects with ids, at the same [i][c] positions as options2Items.
     * Entries without children get no object here.
     */
    private ArrayList<ArrayList<InfoBean>> options5Items = new ArrayList<>();
    /**
     * Set to "1" for the start-port field or "2" for the destination field before the shared
     * GetHandtype request. This tells pvOptionsWay's listener which TextView receives the choice.
     */
    private String typehand="0";

    /**
     * Id of the chosen cargo type. It stays empty until the picker from showPickerView sets it,
     * and nextButton refuses to submit while it is empty.
     */
    String mID = "";
    @BindView(R.id.tvJJQY)
    TextView tvJJQY;
    @BindView(R.id.tvJJMD)
    TextView tvJJMD;

    /**
     * Id of the chosen freight composition, set by pvOptions8. It is null until a choice is made,
     * and submission stops with a toast in that case.
     */
    String freight;

    /**
     * Handles the AddCargo reply and hides the progress bar. On status true it either closes the
     * screen (select mode), or opens InvitationActivity for a designated inquiry, or opens
     * GoodDetailActivity for a public one; both pass the new cargo id. In the public case this
     * activity stays open underneath.
     */
    private Handler addCargoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                progressBar.setVisibility(View.GONE);

                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");

                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {
                        Toast.makeText(getApplicationContext(), "发布货盘成功!", Toast.LENGTH_SHORT).show();

                        if (isSelect) {
                            finish();
                        } else {
                            String cargoId = resultJson.getString("id");
                            // The decision reads the label still shown in tvPriceType. The "0"/"1"
                            // code was only a local variable in onClick, so the view text is what
                            // remains to check here.
                            if (tvPriceType.getText().toString().equals("指定询价")){
                                Intent intent =new Intent(context, InvitationActivity.class);
                                intent.putExtra("cargo_id",cargoId);
                                startActivity(intent);
                                finish();
                            }else {
                                Intent intent = new Intent(context, GoodDetailActivity.class);
                                intent.putExtra("cargo_id", cargoId);
                                intent.putExtra("goods", tvGoodType.getText().toString());
                                startActivity(intent);}
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "发布货盘失败!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Replaced by every IncloudHandler reply. The OK case in onClick dismisses whichever popup was
     * shown last.
     */
    private PopupWindow popupWindow;
    EditText etQt;
    /**
     * Rows of the latest included-costs popup. btnOperateList reads the isCheck flags from here
     * after the popup closes.
     */
    private List<HadSendInfo> list;
    LinearLayout ll;
    private HadSendAdapter mListViewAdapter;


    /**
     * Fills the freight-type choices. result.list is read as a string and taken apart by hand: the
     * outer braces are dropped, the rest is split on commas, each part is split on a colon, and
     * the first and last characters of each half are removed. For example {"3":"A","4":"B"} gives
     * (3, A) and (4, B). A name containing a comma or colon would split wrongly.
     */
    private Handler FreightHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");

                    boolean statusJson = resultJson.getBoolean("status");

                    if (statusJson) {

                        String resultlist = resultJson.getString("list");

                        // substring(1, length-1) removes the first and last characters, the braces
                        // around the object text.
                        String[] businessTypes = resultlist.substring(1, resultlist.length() - 1)
                                .split(",");

                        for (int i = 0; i < businessTypes.length; i++) {

                            String[] businessTypesitem = businessTypes[i].split(":");

                            // Each half keeps its quotes after the split, so trimming one
                            // character from each end leaves the bare key or name.
                            String id = businessTypesitem[0].substring(1,
                                    businessTypesitem[0].length() - 1);
                            String name = businessTypesitem[1].substring(1,
                                    businessTypesitem[1].length() - 1);

                            DialgItemModel model = new DialgItemModel();
                            model.setItemId(id);
                            model.setItemText(name);
                            // Both lists receive their item at the same moment, which keeps their
                            // indexes aligned for pvOptions8. They are appended to, not cleared,
                            // and init() sends this request once per activity creation.
                            options1Items8.add(model.getItemText());
                            options1Itemss.add(model);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Builds and shows the included-costs popup. result is flattened by removing brackets and
     * quotes and then split on commas, so ["A","B"] becomes rows A and B. Each reply inflates a
     * new pop_user view and replaces etQt, mListView, ll, list and mListViewAdapter.
     * btnOperateList and the adapter's row code therefore work on the popup shown last.
     */
    private Handler IncloudHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject resultJson = new JSONObject(result);
                    String data = resultJson.getString("result").replace("[", "").replace("]", "").replace("\"", "").replace("\"", "");
                final View view = LayoutInflater.from(AddGoodActivity.this).inflate(R.layout.pop_user, null);

                final Button sure = (Button) view.findViewById(R.id.button);
                etQt = (EditText) view.findViewById(R.id.etQT);
                mListView = (ListView) view.findViewById(R.id.lv);
                ll = (LinearLayout) view.findViewById(R.id.ll);


                list = new ArrayList<HadSendInfo>();
                mListViewAdapter = new HadSendAdapter(AddGoodActivity.this, list);
                mListView.setAdapter(mListViewAdapter);

                // The OK button goes through onClick's R.id.button case, which dismisses the popup
                // and writes the checked items into incloud.
                sure.setOnClickListener(AddGoodActivity.this);

                StringBuilder strBuilder = new StringBuilder(data);
                final String arr[] = strBuilder.toString().split(",");

                for (int i = 0; i < arr.length; i++) {
                    HadSendInfo hadSendInfo = new HadSendInfo();
                    hadSendInfo.setName(arr[i]);

                    list.add(hadSendInfo);
                }
                // The adapter constructor does not keep the list it is given. add() is what hands
                // it the rows; without it getCount returns 0 and the popup list is empty.
                mListViewAdapter.add(list);
                mListViewAdapter.notifyDataSetChanged();
                popupWindow = new PopupWindow(AddGoodActivity.this);
                popupWindow.setContentView(view);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置窗口外是否可点击
                popupWindow.setOutsideTouchable(true);
                // 设置窗口获得焦点
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray));
                popupWindow.showAtLocation(editRemark, Gravity.CENTER, 0, 0);

                // Dims the screen behind the popup at half opacity. The dismiss listener hides the
                // cover again however the popup closes: outside touch, back, or OK.
                tvCover.setVisibility(View.VISIBLE);
                tvCover.setAlpha(0.5f);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tvCover.setVisibility(View.INVISIBLE);
                    }
                });

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    ListView mListView;
    /**
     * 白色透明层
     */
    @BindView(R.id.tv_cover)
    TextView tvCover;

    /**
     * Page last requested from MyGoodsList. Each reload resets it to 1 and each pull-up increments
     * it. When a later page comes back empty it is decremented, so the next pull-up asks for the
     * same page again.
     */
    private int pageIndex = 1;

    /**
     * Turns the cargo-type tree into the parallel lists the three-level picker needs. data is
     * parsed to Jsonbean with Gson. For each first-level entry the code builds second-level names
     * and ids and third-level names and ids, padding any missing level with one empty entry so
     * every index the picker can select exists. The lists are appended to; onCreate sends this
     * request once.
     */
    private Handler goodsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    String data = jsonObject1.getString("data");
                    Log.e("data", data + "");

                    // The JSONArray constructor throws JSONException when data is not an array.
                    // That skips the whole build, including hiding the progress bar below.
                    JSONArray jsonArray = new JSONArray(data);

                    ArrayList<Jsonbean> jsonBean;

                    jsonBean = parseData(data);//用Gson 转成实体
                    moptions1Items = jsonBean;

                    Log.e("options1Items", "" + moptions1Items);
                    /**
                     * 注意：第三级数据创建时，第一、二级对象必须保证数据实例化，不然联选间因数据为null会崩溃
                     * */
                    for (int i = 0; i < jsonBean.size(); i++) {//遍历一级分类
                        ArrayList<String> CityList = new ArrayList<>();//第二级名称列表
                        ArrayList<InfoBean> CityList1 = new ArrayList<>();//第二级对象列表
                        ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//第三级名称列表
                        ArrayList<ArrayList<InfoBean>> Province_AreaList1 = new ArrayList<>();//第三级对象列表

                        // An entry without children gets one empty second-level name and one empty
                        // third-level list, but nothing in options4Items or options5Items.
                        // showPickerView's isEmpty checks then fall through to the first-level id,
                        // so those empty lists are never indexed.
                        if (jsonBean.get(i).getFLevel() == null || jsonBean.get(i).getFLevel().size() == 0) {
                            ArrayList<String> City_AreaList = new ArrayList<>();
                            CityList.add("");
                            City_AreaList.add("");
                            Province_AreaList.add(City_AreaList);
                        } else {

                            for (int c = 0; c < jsonBean.get(i).getFLevel().size(); c++) {//遍历第二级
                                String CityName = jsonBean.get(i).getFLevel().get(c).getName();
                                String mId= jsonBean.get(i).getFLevel().get(c).getId();

                                CityList.add(CityName + "");
                                InfoBean infoBeanme = new InfoBean();

                                infoBeanme.setId(String.valueOf(mId));

                                infoBeanme.setId( mId);
                                CityList1.add(infoBeanme);
                                ArrayList<String> City_AreaList = new ArrayList<>();
                                ArrayList<InfoBean> City_AreaList1 = new ArrayList<>();
                                ArrayList<String> areaList = new ArrayList<>();

                                //如果没有第三级，添加空
                                if (jsonBean.get(i).getFLevel().get(c).getSLevel() == null
                                        || jsonBean.get(i).getFLevel().get(c).getSLevel().size() == 0) {
                                    // A child without grandchildren gets an empty InfoBean and an
                                    // empty name. This keeps options3Items[i][c][0] and
                                    // options4Items[i][c][0] in range for the picker.
                                    InfoBean infoBean = new InfoBean();
                                    infoBean.setId("");
                                    infoBean.setName("");
                                    City_AreaList1.add(infoBean);

                                  City_AreaList.add("");
                                } else {
                                    // Third-level names and ids are appended at the same index d,
                                    // keeping options3Items and options4Items aligned.
                                    for (int d = 0; d < jsonBean.get(i).getFLevel().get(c).getSLevel().size(); d++) {//遍历第三级

                                        String AreaName = jsonBean.get(i).getFLevel().get(c).getSLevel().get(d).getName();
                                        String regionInfoId = jsonBean.get(i).getFLevel().get(c).getSLevel().get(d).getId();

                                        InfoBean infoBean = new InfoBean();

                                        infoBean.setId(String.valueOf(regionInfoId));
                                        infoBean.setName(AreaName);
                                        City_AreaList1.add(infoBean);
                                        areaList.add(String.valueOf(regionInfoId));
                                        City_AreaList.add(AreaName + "");
                                    }
                                }
                                // Appended once per second-level child, so options3Items[i][c]
                                // lines up with options2Items[i][c] and options5Items[i][c].
                                Province_AreaList.add(City_AreaList);
                                Province_AreaList1.add(City_AreaList1);

                            }
                        }

                        /**
                         * 添加第二级数据
                         */
                        options2Items.add(CityList);

                        /**
                         * 添加第三级数据
                         */
                        options3Items.add(Province_AreaList);

                        // options4Items and options5Items get one inner list per first-level
                        // entry, like options2Items and options3Items. The first index is
                        // therefore shared by all five lists.
                        options4Items.add(Province_AreaList1);

                        options5Items.add(CityList1);
                        Log.e("options2Items", "" + options2Items.size());
                        Log.e("options3Items", "" + options3Items.size());


                    }
                    Log.e("options1Items", "" + moptions1Items.size());


                    // The spinner shown in onCreate is hidden only after the whole tree has been
                    // built.
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 接口：货盘列表
     */

    private Handler getRecommandListHandler = new Handler() {
        // Handles one MyGoodsList page; result must be a JSON array of GoodModel. A non-empty
        // page, or any page right after a reset, goes to the adapter. An empty page after a reset
        // still reaches the first branch because goodData is null.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);

                try {
                    JSONArray resultJson = new JSONObject(result).getJSONArray("result");

                    if (resultJson.length() > 0 || goodData == null) {
                        // goodData is null right after a reset (onResume, pull-down, the my-goods
                        // tab), so the response builds a new adapter around the parsed list, even
                        // an empty one, which clears rows no longer listed.
                        // Otherwise the page is appended to goodData, which is the adapter's own
                        // list, and the adapter is refreshed.
                        if (goodData == null) {

                            goodData = JsonHelper.fromJsonToJava(resultJson, GoodModel.class);

                            adapter = new ShowRecommandItemViewAdapter(context, goodData);
                            lvMyGoods.setAdapter(adapter);

                        } else {

                            if (resultJson instanceof JSONArray) {

                                List<GoodModel> list = JsonHelper.fromJsonToJava(resultJson, GoodModel.class);

                                if (list != null && list.size() > 0) {

                                    for (int i = 0; i < list.size(); i++) {
                                        goodData.add(list.get(i));
                                    }
                                }
                                adapter.notifyDataSetChanged();

                            } else {

                                Toast.makeText(context, "数据已全部加载完成!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {

                        // Empty page with goodData set. On page 1 the user has no offers. On later
                        // pages the counter steps back one, so another pull-up retries that page.
                        if (pageIndex == 1) {
                            Toast.makeText(AddGoodActivity.this, "当前不存在货盘数据!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddGoodActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();

                            // Ends the pull-up indicator again after a 1000 ms delay, in addition
                            // to the immediate call in the finally block.
                            lvMyGoods.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lvMyGoods.onRefreshComplete();
                                }
                            }, 1000);

                            pageIndex--;
                        }


                        // Shown after either branch above, so an empty page produces two toasts.
                        Toast.makeText(AddGoodActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Runs for every 200 reply whether parsing succeeded or not, so the spinner
                    // and the pull indicator stop even on malformed data.
                    progressBar.setVisibility(View.GONE);
                    lvMyGoods.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 适配器：货盘列表
     */
    private ShowRecommandItemViewAdapter adapter;

    /**
     * Binds views, builds the form and pickers in init, picks the opening tab from the type extra,
     * requests the cargo-type tree and wires the pull-to-refresh list. onResume then loads page 1
     * of the offers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_good);

        ButterKnife.bind(this);

        // The permit-all thread policy lets network calls run on the main thread. judgeDateTime
        // needs this, because the bid-time picker and the submit button call it directly from
        // their listeners.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        init();

        uid = new LocalData().GetStringData(this, "id");

        // Read after init(), so the tab chosen here overrides nothing that init set; init only
        // fills form defaults.
        type = getIntent().getStringExtra("type");

        if (type == null) {

            sendGoods.setVisibility(View.VISIBLE);
            sendGoods.setSelected(true);
            svSend.setVisibility(View.VISIBLE);
            lvMyGoods.setVisibility(View.GONE);

        } else if (type.equals("000")) {

            sendGoods.setVisibility(View.GONE);
            myGoods.setSelected(true);
            svSend.setVisibility(View.GONE);
            lvMyGoods.setVisibility(View.VISIBLE);
            llTop.setBackgroundDrawable(null);
            myGoods.setBackgroundDrawable(null);
        }
        // An empty parameter list; getGoodsTypeList is posted without a token and goodsHandler
        // receives the tree.
        ArrayList<String> parames = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        ThreadPoolUtils.execute(new HttpPostThread(goodsHandler, APIAdress.DataClass, APIAdress.getGoodsTypeList, parames));

        //为下拉刷新控件设置模式和监听器
        lvMyGoods.setMode(PullToRefreshBase.Mode.BOTH);//设置模式
        //下拉刷新时的标签
        ILoadingLayout startLabels = lvMyGoods.getLoadingLayoutProxy(true, false);// 得到一个LoadingLayout对象(下拉刷新)
        // BOTH mode enables pull-down, which reloads page 1, and pull-up, which loads the next
        // page. Each direction gets its own label set.
        startLabels.setPullLabel("下拉刷新数据");//准备下拉刷新的文本
        startLabels.setRefreshingLabel("正在加载数据...");//正在下拉刷新的文本
        startLabels.setReleaseLabel("放开刷新数据");//松开手刷新数据的文本

        //上拉加载更多时的标签
        ILoadingLayout endLabels = lvMyGoods.getLoadingLayoutProxy(false, true);// 得到一个LoadingLayout对象(上拉加载)
        endLabels.setPullLabel("滑动加载下一页数据");//准备上拉加载的文本
        endLabels.setRefreshingLabel("正在加载数据...");//正在加载的文本
        endLabels.setReleaseLabel("放开刷新数据");//松开手加载数据的文本

        // Both directions post to MyGoodsList with max:10 and the access token. They differ only
        // in the page number and in whether goodData is reset first.
        lvMyGoods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Setting goodData to null marks the list for a rebuild. The reply then creates a
                // new adapter around page 1 instead of appending to the old rows.
                goodData = new ArrayList<GoodModel>();
                goodData = null;

                progressBar.setVisibility(View.VISIBLE);

                pageIndex = 1;

                ArrayList<String> parames = new ArrayList<>();
                // Each parameter is a "key:value" string; max:10 asks for ten offers per page.
                parames.add("max:10");
                parames.add("page:" + 1);
                parames.add("access_token:" + getAccessToken());

                Log.e("我的货盘parms===", String.valueOf(parames));

                ThreadPoolUtils.execute(new HttpPostThread(
                        getRecommandListHandler,
                        APIAdress.CargoClass,
                        APIAdress.MyGoodsList,
                        parames));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request. If the page comes back empty,
                // getRecommandListHandler decrements it again.
                pageIndex++;
                progressBar.setVisibility(View.VISIBLE);

                ArrayList<String> parames = new ArrayList<>();
                parames.add("max:10");
                parames.add("page:" + pageIndex);
                parames.add("access_token:" + getAccessToken());

                Log.e("我的货盘parms===", String.valueOf(parames));

                ThreadPoolUtils.execute(new HttpPostThread(
                        getRecommandListHandler,
                        APIAdress.CargoClass,
                        APIAdress.MyGoodsList,
                        parames));
            }
        });

    }

    /**
     * Reloads page 1 of the user's offers every time the screen comes to the foreground, including
     * after InvitationActivity, ChangeGoodsActivity or a detail screen closes. It then initialises
     * the push SDK with its service classes.
     */
    @Override
    protected void onResume() {

        // Same reset as in the pull-down listener: null makes the reply build a new adapter.
        goodData = new ArrayList<GoodModel>();
        goodData = null;

        progressBar.setVisibility(View.VISIBLE);

        ArrayList<String> parames = new ArrayList<>();
        parames.add("max:10");
        // The reload starts again from page 1.
        pageIndex = 1;
        parames.add("page:" + pageIndex);
        parames.add("access_token:" + getAccessToken());

        Log.e("我的货盘parms===", String.valueOf(parames));

        ThreadPoolUtils.execute(new HttpPostThread(
                getRecommandListHandler,
                APIAdress.CargoClass,
                APIAdress.MyGoodsList,
                parames));


        super.onResume();

        // 个推初始化
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);

        // Registers DemoIntentService with the push SDK on the application context, right after
        // the initialisation call above.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    /**
     * Looks up the form views, makes this activity their click listener and fills default dates.
     * It then builds the pickers in setDialog and requests the freight types. It must run after
     * ButterKnife.bind, because it also registers sendGoods, myGoods and back.
     */
    private void init() {
        tvFreight = (TextView) findViewById(R.id.tvFreight);
        tvBond = (TextView) findViewById(R.id.tvBond);
        tvPriceType = (TextView) findViewById(R.id.tvPriceType);
        tvGoodType = (TextView) findViewById(R.id.tvGoodType);
        tvPayType = (TextView) findViewById(R.id.tvPayType);
        etZXtime = (EditText) findViewById(R.id.etZXtime);
        etDemurrage = (EditText) findViewById(R.id.etDemurrage);
        incloud = (TextView) findViewById(R.id.tv_incloud);
        etCkPrice = (EditText) findViewById(R.id.etCkPrice);
        etWeightNum = (EditText) findViewById(R.id.etWeightNum);
        etLoss = (EditText) findViewById(R.id.etLoss);

        tvPriceType.setOnClickListener(this);
        tvGoodType.setOnClickListener(this);
        tvPayType.setOnClickListener(this);
        tvBond.setOnClickListener(this);
        tvFreight.setOnClickListener(this);
        editRemark = (EditText) findViewById(R.id.editRemark);

        nextButton = (Button) findViewById(R.id.nextButton);

        editGoodNumber = (EditText) findViewById(R.id.editGoodNumber);
        txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
        txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
        txtZhStartTime = (TextView) findViewById(R.id.txtTransDate);
        tvZhEndTime = (TextView) findViewById(R.id.tvZhEndTime);
        tvKbTime = (TextView) findViewById(R.id.tvKbTime);
        tvKbEndTime = (TextView) findViewById(R.id.tvKbEndTime);

        txtBeginPlace.setOnClickListener(this);
        txtEndPlace.setOnClickListener(this);
        txtZhStartTime.setOnClickListener(this);
        tvZhEndTime.setOnClickListener(this);
        tvKbTime.setOnClickListener(this);
        tvKbEndTime.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        incloud.setOnClickListener(this);
        sendGoods.setOnClickListener(this);
        myGoods.setOnClickListener(this);
        back.setOnClickListener(this);

        context = this;

        // Defaults: if today is day D, loading runs from D to D+7. The bid open and close times
        // are D 00:00 and D+7 00:00. All values are formatted yyyy-MM-dd so the pickers' date
        // comparisons can parse them.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        txtZhStartTime.setText(sdf.format(new Date()));
        tvZhEndTime.setText(sdf.format(addDate(7)));
        tvKbTime.setText(sdf.format(new Date()) + " 00:00");
        tvKbEndTime.setText(sdf.format(addDate(7)) + " 00:00");

        // Read here rather than in onCreate; addCargoHandler checks it only after a successful
        // publish.
        isSelect = getIntent().getBooleanExtra("select", false);

        setDialog();
        //获取运费条件
        ArrayList<String> parames = new ArrayList<>();
        // Freight types are requested once per creation. FreightHandler appends to options1Items8
        // and options1Itemss, and the tvFreight tap shows pvOptions8 only once they are non-empty.
        ThreadPoolUtils.execute(new HttpPostThread(FreightHandler, APIAdress.DataClass, APIAdress.getFreightTypeList, parames));
    }

    /**
     * Builds every single-level and date picker and fills the fixed option lists. options1ItemsWay
     * and options1Items8 start empty and are filled later by typeHand and FreightHandler. The date
     * lists are computed from today's date when this method runs.
     */
    private void setDialog() {
        /**
         * 交接方式
         */
        pvOptionsWay = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // typehand was set by onViewClicked before the request, so the same picker serves
                // both hand-over fields.
                if(typehand.equals("1")){tvJJQY.setText(options1ItemsWay.get(options1));}
                else if(typehand.equals("2")){tvJJMD.setText(options1ItemsWay.get(options1));}

            }
        }).setTitleText("交接方式").build();
        pvOptionsWay.setPicker(options1ItemsWay);
        /**
         * 询价类型
         */
        llKB.setVisibility(View.GONE);

        options1Items.add("公开询价");
        options1Items.add("指定询价");

        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvPriceType.setText(options1Items.get(options1));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

                // A public inquiry hides the bid-time row, shows llGQ and sets the open time to
                // today 00:00. A designated inquiry shows the bid-time row with tomorrow 00:00, a
                // default that passes judgeDateTime's not-in-the-past check on submit.
                if (tvPriceType.getText().toString().equals("公开询价")) {
                    llKB.setVisibility(View.GONE);
                    llGQ.setVisibility(View.VISIBLE);
                    tvKbTime.setText(sdf.format(new Date()) + " 00:00");
                } else if (tvPriceType.getText().toString().equals("指定询价")) {
                    llGQ.setVisibility(View.GONE);
                    llKB.setVisibility(View.VISIBLE);
                    tvKbTime.setText(sdf.format(addDate(1)) + " 00:00");
                }
            }
        }).setTitleText("询价类型").build();

        pvOptions.setPicker(options1Items);
        /**
         * 结算方式
         */
        options1Items2.add("线下结算");
        options1Items2.add("平台结算");

        pvOptions2 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvPayType.setText(options1Items2.get(options1));
            }
        }).setTitleText("结算方式").build();

        pvOptions2.setPicker(options1Items2);
        /**
         * 履约保证金
         */
        options1Items6.add("无需支付");
        options1Items6.add("双方支付");

        pvOptions6 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvBond.setText(options1Items6.get(options1));
            }
        }).setTitleText("履约保证金").build();

        pvOptions6.setPicker(options1Items6);
        /**
         * 运费组成
         */
        pvOptions8 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvFreight.setText(options1Items8.get(options1));
                // Uses the same index in the model list to get the id that is posted as freight.
                freight = options1Itemss.get(options1).getItemId();
            }
        }).setTitleText("运费组成方式").build();

        pvOptions8.setPicker(options1Items8);

        /**
         * 受载期开始日期
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Start-date choices cover today through D+15, 16 entries. The end-date list below covers
        // D through D+25, 26 entries.
        for (int i = 0; i <= 15; i++) {
            options1ItemsTime.add(sdf.format(addDate(i)));
        }

        pvOptionsTime = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Accepts the new start only if it is on or before the current end date, both
                // parsed as midnight. For example a start of D+10 against an end of D+7 is refused
                // with a toast. If either text fails to parse, the choice is taken without the
                // check.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date dt1 = df.parse(options1ItemsTime.get(options1));
                    Date dt2 = df.parse(tvZhEndTime.getText().toString());
                    if (dt1.getTime() <= dt2.getTime()) {
                        txtZhStartTime.setText(options1ItemsTime.get(options1));
                    } else {
                        Toast.makeText(getApplicationContext(), "\"受载开始日期\"不能选择受载截止之后的日期!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exception) {
                    txtZhStartTime.setText(options1ItemsTime.get(options1));
                }
            }
        }).setTitleText("请选择日期").build();

        pvOptionsTime.setPicker(options1ItemsTime);
        /**
         * 受载期结束日期
         */
        for (int i = 0; i <= 25; i++) {
            options1ItemsTime2.add(sdf.format(addDate(i)));
        }

        pvOptionsTime2 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // Mirror of the start check: the end must be on or after the current start, or a
                // toast refuses it. A parse failure is logged and the field is left unchanged.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date dt1 = df.parse(options1ItemsTime2.get(options1));
                    Date dt2 = df.parse(txtZhStartTime.getText().toString());
                    if (dt1.getTime() >= dt2.getTime()) {
                        tvZhEndTime.setText(options1ItemsTime2.get(options1));
                    } else if (dt1.getTime() < dt2.getTime()) {
                        Toast.makeText(getApplicationContext(), "\"受载截止日期\"不能选择受载开始之前的日期!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        }).setTitleText("请选择日期").build();

        pvOptionsTime2.setPicker(options1ItemsTime2);
        /**
         * 开标时间
         */
        for (int i = 0; i <= 15; i++) {
            options1ItemsKBStart.add(sdf.format(addDate(i)));
        }

        // Hour labels from "00:00" to "23:00", zero-padded below 10 so the text matches the
        // yyyy-MM-dd HH:mm pattern used on submit.
        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                options1ItemsKBTime.add("0" + i + ":00");
            } else {
                options1ItemsKBTime.add(i + ":00");
            }

        }

        pvOptionsKB = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // The middle column is passed as null, so the hour comes from the options3 index.
                // For example first column 2 and third column 9 give "D+2 09:00".
                tvKbTime.setText(options1ItemsKBStart.get(options1) + " " + options1ItemsKBTime.get(options3));

                // The text goes through UnitTool.llTime and UnitTool.timedate before
                // judgeDateTime, which parses its argument with pattern yyyy-MM-dd HH:mm:ss. If
                // the time is before now, the field is reset to tomorrow 00:00.
                boolean istrue = judgeDateTime(UnitTool.timedate(UnitTool.llTime(tvKbTime.getText().toString(), "yyyy-MM-dd HH:mm")));

                if (istrue == false) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

                    Toast.makeText(context, "开标时间不得选择当前时间之前", Toast.LENGTH_SHORT).show();
                    tvKbTime.setText(sdf.format(addDate(1)) + " 00:00");
                }

                Log.e("xxxxxxxxxxxx", UnitTool.llTime(tvKbTime.getText().toString(), "yyyy-MM-dd HH:mm"));


            }
        }).setTitleText("请选择日期和时间").build();

        // Same two-list shape as the close-time picker below. The close-time picker has no
        // past-time check; submission may overwrite its value for designated inquiries.
        pvOptionsKB.setNPicker(options1ItemsKBStart, null, options1ItemsKBTime);
        /**
         * 开标截止时间
         */
        for (int i = 0; i <= 15; i++) {
            options1ItemsKBEnd.add(sdf.format(addDate(i)));
        }

        for (int i = 0; i <= 23; i++) {
            if (i < 10) {
                options1ItemsKBTimeEnd.add("0" + i + ":00");
            } else {
                options1ItemsKBTimeEnd.add(i + ":00");
            }

        }

        pvOptionsKBEnd = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvKbEndTime.setText(options1ItemsKBEnd.get(options1) + " " + options1ItemsKBTimeEnd.get(options3));

                Log.e("xxxxxxxxxxxx", UnitTool.llTime(tvKbEndTime.getText().toString(), "yyyy-MM-dd HH:mm"));
            }
        }).setTitleText("请选择日期和时间").build();

        pvOptionsKBEnd.setNPicker(options1ItemsKBEnd, null, options1ItemsKBTimeEnd);
    }

    /**
     * Returns the current moment shifted by num calendar days, keeping the time of day; a negative
     * num moves back. Callers format the result with yyyy-MM-dd, so only the day is used.
     */
    public static Date addDate(int num) {
        Calendar calendar = Calendar.getInstance();
        // 按天加
        calendar.add(Calendar.DATE, num);

        Date date = calendar.getTime();
        return date;
    }


    /**
     * requestCode 0 is the start port and 1 the destination, matching the startActivityForResult
     * calls in onClick. Results other than RESULT_OK leave both ports unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {

                String parent_id = data.getStringExtra("parent_id");

                beginPortId = data.getStringExtra("value");

                // A chosen child port gives "parent-child", for example parent 12 and value 34
                // give "12-34". An empty value gives just "12". nextButton compares these combined
                // ids to reject identical start and destination.
                if (!beginPortId.equalsIgnoreCase("")) {

                    beginPortId = parent_id + "-" + beginPortId;

                } else {
                    beginPortId = parent_id;
                }

                // Kept apart from the combined id and posted as parent_b_port_id; the
                // destination's parent goes out as parent_e_port_id.
                parentBeginPortId = parent_id;

                String fromPosition = data.getStringExtra("text");
                txtBeginPlace.setText(fromPosition);
                return;

            } else if (requestCode == 1) {

                String parent_id = data.getStringExtra("parent_id");

                endPortId = data.getStringExtra("value");


                if (!endPortId.equalsIgnoreCase("")) {
                    endPortId = parent_id + "-" + endPortId;
                } else {
                    endPortId = parent_id;
                }

                parentEndPortId = parent_id;

                String fromPosition = data.getStringExtra("text");
                txtEndPlace.setText(fromPosition);

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ButterKnife sends these three ids here. Every other clickable view goes to onClick through
     * the setOnClickListener calls in init.
     */
    @OnClick({R.id.tvJJQY, R.id.tvJJMD, R.id.llDW})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //滞期费单位

            case R.id.llDW:
                // A single-choice list of demurrage units with the first item preselected. Picking
                // one closes the dialog and writes the label, which is posted unchanged as
                // demurrage_unit.
                new AlertDialog.Builder(this)
                        .setTitle("请选择滞期费单位")
                        .setSingleChoiceItems(new String[] {"元/天", "元/吨/天"}, 0,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        ListView lw = ((AlertDialog) dialog).getListView();
                                        Object checkedItem = lw.getAdapter().getItem(which);

                                        dialog.dismiss();// 关闭alertDialog
                                        tvDW.setText((String) checkedItem);

                                    }

                                }).setNegativeButton("取消", null).show();
                break;
            //起运港交接方式
            case R.id.tvJJQY:
                List<String> params1 = new ArrayList<>();
                // The hand-over types are fetched again on every tap. typehand tells
                // pvOptionsWay's listener which field to fill after typeHand shows the picker.
                typehand="1";
                ThreadPoolUtils.execute(new HttpPostThread(typeHand, APIAdress.CargoClass, APIAdress.GetHandtype, params1));

                break;
            //目的港交接方式
            case R.id.tvJJMD:
                List<String> params2 = new ArrayList<>();
                typehand="2";
                ThreadPoolUtils.execute(new HttpPostThread(typeHand, APIAdress.CargoClass, APIAdress.GetHandtype, params2));

                break;

            default:
                break;
        }
    }

    /**
     * Click router for form fields, the two tabs, the back button and the included-costs popup's
     * OK button. Each field tap first hides the soft keyboard, then shows its picker only when the
     * picker's option list is non-empty.
     */
    @Override
    public void onClick(View v) {

        // Null while the window has no decor view; the keyboard is only hidden when it exists.
        View view = getWindow().peekDecorView();

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.tv_incloud:
                ArrayList<String> parames11 = new ArrayList<>();

                // Nothing changes locally until IncloudHandler receives the list and shows the
                // popup; each tap builds a new popup.
                ThreadPoolUtils.execute(new HttpPostThread(IncloudHandler, APIAdress.CargoClass, APIAdress.getincloudList, parames11));
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                break;

            case R.id.txtBeginPlace:

                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                Intent intent = new Intent(getApplicationContext(), SelectPositionActivity.class);
                intent.putExtra("where", "no");
                intent.putExtra("www", "0");
                // Request code 0 routes the result to the start-port branch of onActivityResult;
                // the destination uses 1 with the same extras.
                startActivityForResult(intent, 0);
                break;


            case R.id.txtEndPlace:

                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                Intent intent2 = new Intent(getApplicationContext(), SelectPositionActivity.class);
                intent2.putExtra("where", "no");
                intent2.putExtra("www", "0");
                startActivityForResult(intent2, 1);

                break;


            case R.id.txtTransDate:
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // The date lists are filled in setDialog, so this check only guards against a list
                // left empty.
                if (options1ItemsTime.size() == 0) {

                } else {
                    pvOptionsTime.show();
                }

                break;

            // Submission. It reads all fields, validates them in a fixed order and stops at the
            // first failure with a toast; break leaves the switch. It then maps labels to codes
            // and posts AddCargo. Order matters: the designated-inquiry time check runs before any
            // empty-field check.
            case R.id.nextButton:

                /**
                 * 询价类型
                 */
                String priceType = tvPriceType.getText().toString().trim();
                /**
                 * 合理损耗
                 */
                String loss = etLoss.getText().toString().trim();
                /**
                 * 履约保证金
                 */
                String bond = tvBond.getText().toString().trim();
                /**
                 * 重量额度
                 */
                String weightNum = etWeightNum.getText().toString().trim();

                /**
                 * 结算方式
                 */
                String payType = tvPayType.getText().toString().trim();

                /**
                 * 滞期费用
                 */
                String demurrage = etDemurrage.getText().toString().trim();

                /**
                 * 装卸作业时间
                 */
                String zxTime = etZXtime.getText().toString().trim();

                /**
                 * 备注
                 */
                String remark = editRemark.getText().toString().trim();

                String goodNumber = editGoodNumber.getText().toString().trim();

                String transDate = txtZhStartTime.getText().toString().trim();

                String transENDDate = tvZhEndTime.getText().toString().trim();

                // A designated inquiry needs a bid-open time not earlier than the network time.
                // This blocks on judgeDateTime, with up to 2000 ms each for connect and read.
                if (priceType.equals("指定询价")) {

                    boolean istrue = judgeDateTime(UnitTool.timedate(UnitTool.llTime(tvKbTime.getText().toString(), "yyyy-MM-dd HH:mm")));

                    if (istrue == false) {

                        Toast.makeText(context, "开标时间不得选择当前时间之前", Toast.LENGTH_SHORT).show();
                        break;

                    }

                }


                // Weight tolerance is optional and defaults to "0", which the list rows display as
                // ±0%.
                if (weightNum.equals("")) {
                    weightNum = "0";
                }

                // 询价类型不能为空
                if (priceType.equals("")) {
                    // This text comes from a picker, so it is empty only if nothing was chosen;
                    // the layout's initial text decides that.
                    Toast.makeText(getApplicationContext(), "\"询价类型\"不能为空!", Toast.LENGTH_SHORT).show();

                    break;
                }
               // 货物类型id
                if (mID.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"货物类型\"不能为空!", Toast.LENGTH_SHORT).show();

                    break;
                }
                // 货物重量不能为空
                if (goodNumber.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"货物重量\"不能为空!", Toast.LENGTH_SHORT).show();

                    break;
                }

                String beginPortName = txtBeginPlace.getText().toString().trim();

                // The id and the displayed name must both be present. The id is set only by
                // onActivityResult, so typed text alone cannot pass.
                if (beginPortId == null || beginPortId.equalsIgnoreCase("") || beginPortName.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"起运港\"不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }

                String endPortName = txtEndPlace.getText().toString().trim();

                if (endPortId == null || endPortId.equalsIgnoreCase("") || endPortName.equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "\"目的港\"不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (tvJJQY.getText().toString() == null || tvJJQY.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "\"起运港交接方式\"不能为空!", Toast.LENGTH_SHORT).show();

                    break;
                }

                if (tvJJMD.getText().toString() == null || tvJJMD.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "\"目的港交接方式\"不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }


                // 受载期起止时间不能为空
                if (transDate.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"受载期开始日期\"不能为空!", Toast.LENGTH_SHORT).show();

                    break;
                }

                if (transENDDate.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"受载期结束日期\"不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }

                /**
                 * 合理损耗
                 */
                if (loss.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"合理损耗\"不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (zxTime.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"装卸作业时间\"不能为空!", Toast.LENGTH_SHORT).show();

                    break;
                }

                if (demurrage.equals("")) {
                    Toast.makeText(getApplicationContext(), "\"滞期费用\"不能为空!", Toast.LENGTH_SHORT).show();

                    break;
                }

                if (bond.equals("")) {
                    Toast.makeText(getApplicationContext(), "请选择是否支付履约保证金", Toast.LENGTH_SHORT).show();

                    break;
                }


                if (payType.equals("")) {
                    Toast.makeText(getApplicationContext(), "请选择结算方式", Toast.LENGTH_SHORT).show();

                    break;
                }


                // freight is null until pvOptions8 is used, which needs FreightHandler's list to
                // have arrived first.
                if (freight == null || freight.equals("")) {
                    Toast.makeText(getApplicationContext(), "请选择付款方式", Toast.LENGTH_SHORT).show();

                    break;
                }


                // incloud is filled only by btnOperateList after the popup's OK button.
                if (incloud.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请选择包含费用", Toast.LENGTH_SHORT).show();

                    break;
                }



                // Label-to-code mapping: designated 0 and public 1, no bond 0 and both pay 1,
                // offline 0 and platform 1. A label matching none of these is posted as it stands.
                if (priceType.equals("指定询价")) {
                    priceType = "0";
                } else if (priceType.equals("公开询价")) {
                    priceType = "1";
                }

                if (bond.equals("无需支付")) {
                    bond = "0";
                } else if (bond.equals("双方支付")) {
                    bond = "1";
                }


                if (payType.equals("线下结算")) {
                    payType = "0";
                } else if (payType.equals("平台结算")) {
                    payType = "1";
                }


                // Compared without case on the combined ids. For example "12-34" against "12-34"
                // is refused, while "12" against "12-34" passes.
                if (beginPortId.equalsIgnoreCase(endPortId)) {
                    Toast.makeText(getApplicationContext(), "\"起运地\"和\"目的地\"不能相同!", Toast.LENGTH_SHORT).show();
                } else {

                    // The spinner shown here is hidden by addCargoHandler when the reply arrives.
                    ArrayList<String> parames = new ArrayList<>();
                    progressBar.setVisibility(View.VISIBLE);
                    /**
                     * 货物类型
                     */
                    parames.add("cargo_type:" + mID);
                    /**
                     * 货物重量
                     */
                    parames.add("weight:" + goodNumber);
                    /**
                     * 起运港
                     */
                    parames.add("b_port_id:" + beginPortId);
                    /**
                     * 目的港
                     */
                    parames.add("e_port_id:" + endPortId);
                    /**
                     * 结算方式
                     */
                    parames.add("pay_type:" + payType);
                    /**
                     * 运费组成方式id
                     */
                    parames.add("freight:" + freight);
                    /**
                     * 开标截止时间
                     */
                    if (priceType.equals("0")) {



                        // For code 0, the designated inquiry, the close time is set to D+3000 at
                        // 00:00 and written into the field itself before being sent. A public
                        // inquiry posts the close time the user chose.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        tvKbEndTime.setText(sdf.format(addDate(3000)) + " 00:00");

                        // llTime turns the yyyy-MM-dd HH:mm text into the value posted as
                        // valid_time; open_time below uses the same pattern.
                        parames.add("valid_time:" + UnitTool.llTime(tvKbEndTime.getText().toString(), "yyyy-MM-dd HH:mm"));


                    } else {

                        parames.add("valid_time:" + UnitTool.llTime(tvKbEndTime.getText().toString(), "yyyy-MM-dd HH:mm"));

                    }

                    /**
                     * 装卸周期-作业天数
                     */
                    parames.add("dock_day:" + zxTime);
                    /**
                     * 滞期费费用
                     */
                    parames.add("demurrage:" + demurrage);

                    /**
                     * 装卸时间计算-船型
                     */
                    parames.add("ship_type:" );
                    /**
                     * 船舶要求
                     */
                    parames.add("ship_cover:" );
                    /**
                     * 承运港
                     */
                    parames.add("cover_port:" );
                    /**
                     * 装卸时间计算-船长
                     */
                    parames.add("ship_len:" );
                    /**
                     * 装卸时间计算-船宽
                     */
                    parames.add("ship_wid:" );
                    /**
                     * 装卸时间计算-吃水
                     */
                    parames.add("ship_draught:" );

                    /**
                     * 用户凭证
                     */
                    parames.add("access_token:" + getAccessToken());
                    /**
                     * 货盘来源
                     */
                    parames.add("source:" + 1);
                    /**
                     * 重量额度
                     */
                    parames.add("weight_num:" + weightNum);
                    /**
                     * 开标时间
                     */
                    parames.add("open_time:" + UnitTool.llTime(tvKbTime.getText().toString(), "yyyy-MM-dd HH:mm"));
                    /**
                     * 父级港口id
                     */
                    parames.add("parent_b_port_id:" + parentBeginPortId);
                    /**
                     * 父级港口id
                     */
                    parames.add("parent_e_port_id:" + parentEndPortId);
                    /**
                     * 询价类型
                     */
                    parames.add("cons_type:" + priceType);

                    // The address, insurance and visibility keys are posted with empty values, as
                    // are the ship-type and ship-size keys above.
                    parames.add("b_port_address:" );
                    parames.add("e_port_address:" );
                    //合理损耗
                    parames.add("loss:" + loss);
                    //履约保证金
                    parames.add("bond:" + bond);
                    parames.add("is_insure:" );
                    parames.add("viewable:" );

                    /**
                     * 备注
                     */
                    parames.add("remark:" + remark);
                    // The loading-period bounds go through UnitTool.getTime with pattern yyyy-M-d,
                    // while the bid times use yyyy-MM-dd HH:mm with llTime.
                    parames.add("e_time:" + UnitTool.getTime(transENDDate, "yyyy-M-d"));
                    parames.add("b_time:" + UnitTool.getTime(transDate, "yyyy-M-d"));

                    // contain_price is the comma-joined text written by btnOperateList.
                    // a_cargo_price is optional and may be posted empty.
                    parames.add("contain_price:" + incloud.getText().toString());
                    parames.add("a_cargo_price:" + etCkPrice.getText().toString().trim());
                    parames.add("b_hand_type:" + tvJJQY.getText().toString().trim());
                    parames.add("e_hand_type:" + tvJJMD.getText().toString().trim());
                    parames.add("demurrage_unit:" + tvDW.getText().toString().trim());

                    Log.e("发货params===", String.valueOf(parames));

                    // The reply goes to addCargoHandler, which shows the result and opens the next
                    // screen.
                    ThreadPoolUtils.execute(new HttpPostThread(addCargoHandler, APIAdress.CargoClass, APIAdress.AddCargo, parames));
                }
                break;

            // Switches to the list tab and reloads from page 1, the same request onResume makes.
            case R.id.myGoods:
                sendGoods.setSelected(false);
                myGoods.setSelected(true);
                svSend.setVisibility(View.GONE);
                lvMyGoods.setVisibility(View.VISIBLE);

                // null marks the list for a rebuild, so the reply replaces the rows instead of
                // appending them.
                goodData = new ArrayList<GoodModel>();
                goodData = null;

                progressBar.setVisibility(View.VISIBLE);

                ArrayList<String> parames1 = new ArrayList<>();
                parames1.add("max:10");
                // The tab starts again from page 1.
                pageIndex = 1;
                parames1.add("page:" + pageIndex);
                parames1.add("access_token:" + getAccessToken());

                Log.e("我的货盘parms===", String.valueOf(parames1));

                ThreadPoolUtils.execute(new HttpPostThread(
                        getRecommandListHandler,
                        APIAdress.CargoClass,
                        APIAdress.MyGoodsList,
                        parames1));
                break;

            // Only toggles visibility; the form keeps whatever was entered before the switch.
            case R.id.sendGoods:
                sendGoods.setSelected(true);
                myGoods.setSelected(false);
                svSend.setVisibility(View.VISIBLE);
                lvMyGoods.setVisibility(View.GONE);

                break;
            case R.id.tvPayType:
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                if (options1Items2.size() == 0) {

                } else {
                    pvOptions2.show();
                }

                break;
            case R.id.tvBond:
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (options1Items6.size() == 0) {

                } else {
                    pvOptions6.show();
                }
                break;
            case R.id.tvFreight:
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                if (options1Items8.size() == 0) {

                } else {
                    pvOptions8.show();
                }
                break;
            case R.id.tvPriceType:
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                if (options1Items.size() == 0) {

                } else {
                    pvOptions.show();
                }
                break;
            case R.id.tvGoodType:
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // The cargo-type picker is built from the lists filled by goodsHandler; before
                // that response they are empty, and the picker stays closed.
                if (moptions1Items.size() != 0) {
                    showPickerView();
                }
                break;
            case R.id.tvZhEndTime:
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (options1ItemsTime2.size() == 0) {

                } else {
                    pvOptionsTime2.show();
                }

                break;
            case R.id.tvKbTime:
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (options1ItemsKBStart.size() == 0) {

                } else {
                    pvOptionsKB.show();
                }
                break;
            case R.id.tvKbEndTime:
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                if (options1ItemsKBEnd.size() == 0) {

                } else {
                    pvOptionsKBEnd.show();
                }
                break;
            //填写选项内容
            case R.id.button:
                // OK button of the included-costs popup. etQt is the free-text box of the latest
                // popup, and dismissing first also hides tvCover through the dismiss listener.
                Log.e("dddddd", etQt.getText().toString());

                popupWindow.dismiss();
                btnOperateList();
                break;

            default:
                break;
        }

    }

    /**
     * Collects the names of the checked rows from the latest popup and writes them to incloud.
     * String.valueOf on the list gives "[a, b]"; removing brackets and spaces leaves "a,b", and
     * spaces inside names are removed too.
     */
    public void btnOperateList() {

        // 获得选中列表
        List<String> name = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck) {
                name.add(list.get(i).getName());

            }

        }
        Log.e("所选项====", String.valueOf(name));
        String selected = String.valueOf(name).replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");
        Log.e("所选项====", selected);
        // With the free-text box empty, ",其他" is dropped from the joined names, so checked A and
        // 其他 give "A". With text X the replace runs on the typed text only, so the result is
        // "A,其他,X".
        if (etQt.getText().toString().equals("")) {
            incloud.setText(selected.replace(",其他", ""));
        } else {
            incloud.setText(selected + "," + etQt.getText().toString().replace(",其他", ""));
        }

    }



    /**
     * 比较当前选择时间 返回当前网络时间与之比较 true 可以选择
     */
    public static boolean judgeDateTime(String dateStr) {


        // Returns true when dateStr is at or after now. Now is taken from the Date header of an
        // HTTP connection to a fixed public web address, with 2000 ms connect and read timeouts,
        // falling back to the device clock when the connection fails. The method blocks on the
        // network, and its callers run it on the main thread.
        Date date = null;//取时间
        URLConnection uc = null;

        try {
            URL url = new URL("http://www.baidu.com");

            uc = url.openConnection();//生成连接对象
            uc.setConnectTimeout(2000);
            uc.setReadTimeout(2000);

            uc.connect(); //发出连接

            // getDate returns 0 when the reply has no Date header. That gives the epoch, not null,
            // so any later time passes the check.
            long ld = uc.getDate(); //取得网站日期时间
            date = new Date(ld);

            Log.e("网络时间===", date + "");

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnects only when an HTTP connection was opened; a failed URL or open leaves uc
            // null and skips this.
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
        }

        // 取不到网络时间时使用系统时间
        long nowdateNum = date != null ? date.getTime() : System.currentTimeMillis();
        Log.e("系统时间===", new Date() + "");


        // dateStr must match yyyy-MM-dd HH:mm:ss, which is why callers pass the picker text
        // through UnitTool first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date d = null;
        try {
            d = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long geteddateNum = d.getTime();
        // Equal times pass: a choice exactly at the current instant is accepted.
        return nowdateNum <= geteddateNum;
    }

    /**
     * 选择品类
     */
    private void showPickerView() {// 弹出选择器

        // Builds a fresh three-level picker over the lists from goodsHandler on each call and
        // stores the chosen id in mID. The deepest non-empty level wins: a third-level name uses
        // options4Items, else a second-level name uses options5Items, else the first-level
        // Jsonbean's own id.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options3Items.get(options1).get(options2).get(options3).isEmpty()) {

                    if (options2Items.get(options1).get(options2).isEmpty()) {
                        tvGoodType.setText(moptions1Items.get(options1).getPickerViewText());
                        String id = moptions1Items.get(options1).getPickerViewId();
                        mID=id;
                        Log.e("11111", id);

                    } else {
                        tvGoodType.setText(options2Items.get(options1).get(options2));

                        String id = options5Items.get(options1).get(options2).getId();
                        mID=id;
                        Log.e("22222", id);
                    }

                } else {
                    tvGoodType.setText(options3Items.get(options1).get(options2).get(options3));
                    String id = options4Items.get(options1).get(options2).get(options3).getId();


                    mID=id;
                      Log.e("333333", id);

                }
            }
        })
                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.GRAY) //设置选中项文字颜色
                .setContentTextSize(18)
                .setOutSideCancelable(false)
                .build();

        Log.e("options1Items", moptions1Items.toString() + "");
        Log.e("options2Items", options2Items.toString() + "");
        Log.e("options4Items", options4Items.toString() + "");
        ArrayList<String> aa = new ArrayList<String>();
        // The first column takes its text from moptions1Items, and the two nested lists supply the
        // second and third columns at the same indexes.
        pvOptions.setPicker(moptions1Items, options2Items, options3Items);//三级选择器

        pvOptions.show();
    }

    /**
     * Shows the included-cost items with a checkbox each in the popup. The rows arrive only
     * through add(). Check state lives on each HadSendInfo.isCheck, so btnOperateList can read the
     * choices after the popup closes.
     */
    public class HadSendAdapter extends BaseAdapter {
        private List<HadSendInfo> list;

        private Context context;

        public HadSendAdapter(Context context, List<HadSendInfo> hadSendInfos) {

            this.context = context;
        }

        /**
         * Stores the caller's list itself, so flags changed by row taps are visible in the
         * activity's list field.
         */
        public void add(List<HadSendInfo> infos) {
            this.list = infos;
        }

        @Override
        public int getCount() {
            // Returns 0 until add() has been called, which keeps the ListView empty rather than
            // failing.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a recycled row keeps its holder in the view tag, and only the
            // text, check state and listeners are reset below.
            if (convertView == null) {
                viewHolder = new HadSendAdapter.ViewHolder();
                convertView = View.inflate(context, R.layout.item_hadsend_list, null);
                viewHolder.num_name = (TextView) convertView.findViewById(R.id.tv_number_person);
                viewHolder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
                viewHolder.pic = (CheckBox) convertView.findViewById(R.id.iv_pic);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HadSendAdapter.ViewHolder) convertView.getTag();
            }

            viewHolder.num_name.setText(list.get(position).getName());

            final HadSendInfo hadSendInfo = list.get(position);
            viewHolder.pic.setChecked(hadSendInfo.isCheck);
            // 第一项始终选中且不可取消
            list.get(0).isCheck = true;
            // The first item is forced to checked on every row render and its checkbox is
            // disabled. It therefore stays in btnOperateList's result once any row has been drawn.
            if (position == 0) {
                viewHolder.pic.setEnabled(false);
            } else {
                viewHolder.pic.setEnabled(true);
            }

            isEnabled(0);


            // 选中“其他”时显示输入框
            if (list.get(position).getName().equals("其他")) {
                // ll is the activity's field for the latest popup's text box. It is shown only
                // while the 其他 row is checked.
                if (list.get(position).isCheck) {
                    ll.setVisibility(View.VISIBLE);
                } else {
                    ll.setVisibility(View.GONE);
                }

            }

            // A tap on the checkbox itself flips the flag without a redraw, so the 其他 text box
            // updates at the next redraw. A tap on the row flips the flag and redraws at once.
            viewHolder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hadSendInfo.isCheck) {
                        hadSendInfo.isCheck = false;

                    } else {
                        hadSendInfo.isCheck = true;
                    }
                }
            });

            viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hadSendInfo.isCheck) {
                        hadSendInfo.isCheck = false;


                        notifyDataSetChanged();
                    } else {
                        hadSendInfo.isCheck = true;


                        notifyDataSetChanged();
                    }

                }
            });

            return convertView;
        }

        class ViewHolder {
            private TextView num_name;
            private CheckBox pic;
            private RelativeLayout ll;
        }
    }

    /**
     * Parses each array element into a Jsonbean with Gson. Any failure stops the loop and returns
     * what was parsed so far; for example an error on element 3 returns elements 0 to 2. A
     * non-array input returns an empty list.
     */
    public ArrayList<Jsonbean> parseData(String result) {//Gson 解析
        ArrayList<Jsonbean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                Jsonbean entity = gson.fromJson(data.optJSONObject(i).toString(), Jsonbean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


    /**
     * 货物列表适配器
     */
    public final class ShowRecommandItemViewAdapter extends BaseAdapter {
        /**
         * Caches one row's views. The enclosing adapter shows one GoodModel per row from data, the
         * same list object as the activity's goodData, so appended pages and removed rows appear
         * after notifyDataSetChanged.
         */
        private class Holder {
            LinearLayout allLinearlayout;
            TextView textNo;
            TextView status_name;
            TextView txtGoodName;
            TextView txtGoodCount;
            TextView txtBeginPlace;
            TextView txtEndPlace;
            TextView txtGoodPrice;
            TextView txtGoodUnit;
            TextView txtGoodDate;
            TextView txtGoodDateRange;
            LinearLayout bottomLinearLayout;
            LinearLayout operationLinkLinearlayout;
            TextView fitShip;
            TextView txtCount;
            TextView delete;
            TextView refesh;
            TextView change;
            TextView fitInvitation;
            TextView close;
            TextView tvCType;
        }

        /**
         * Shared with goodData. The close and delete confirmations remove rows from it directly.
         */
        List<GoodModel> data;
        Context context;
        LayoutInflater inflater;

        public ShowRecommandItemViewAdapter(Context context, List<GoodModel> data) {

            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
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
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            Holder holder;

            if (view == null) {
                view = inflater.inflate(R.layout.new_version_cargo_item2, null);
                holder = new Holder();
                holder.allLinearlayout = (LinearLayout) view.findViewById(R.id.allLinearlayout);

                holder.textNo = (TextView) view.findViewById(R.id.tv_No);

                holder.status_name = (TextView) view.findViewById(R.id.textView3);
                holder.txtGoodName = (TextView) view.findViewById(R.id.txtGoodName);
                holder.txtGoodCount = (TextView) view.findViewById(R.id.txtGoodCount);
                holder.txtBeginPlace = (TextView) view.findViewById(R.id.txtBeginPlace);
                holder.txtEndPlace = (TextView) view.findViewById(R.id.txtEndPlace);
                holder.txtGoodPrice = (TextView) view.findViewById(R.id.txtGoodPrice);
                holder.txtGoodUnit = (TextView) view.findViewById(R.id.txtGoodUnit);
                holder.txtGoodDate = (TextView) view.findViewById(R.id.txtGoodDate);
                holder.txtGoodDateRange = (TextView) view.findViewById(R.id.txtGoodDateRange);
                holder.bottomLinearLayout = (LinearLayout) view.findViewById(R.id.bottomLinearLayout);
                holder.operationLinkLinearlayout = (LinearLayout) view.findViewById(R.id.operationLinkLinearlayout);
                holder.fitShip = (TextView) view.findViewById(R.id.txtFitShip);
                holder.fitInvitation = (TextView) view.findViewById(R.id.txtInvitation);
                holder.refesh = (TextView) view.findViewById(R.id.txtRefesh);
                holder.change = (TextView) view.findViewById(R.id.txtChange);
                holder.delete = (TextView) view.findViewById(R.id.txtDelete);
                holder.close = (TextView) view.findViewById(R.id.txtClose);

                holder.txtCount = (TextView) view.findViewById(R.id.txtCount);
                holder.tvCType = (TextView) view.findViewById(R.id.tvCType);

                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // Every label and button state below comes from this model. The click listeners
            // capture it and position, as they were when the row was drawn.
            final GoodModel model = data.get(position);

            holder.textNo.setText(model.getNo());

            holder.status_name.setText(model.getStatus_name());
            holder.txtGoodName.setText(model.getCargo_type());
            // The view names and their contents differ: txtGoodPrice shows the weight in tonnes
            // and txtGoodUnit the tolerance. For example weight 500 and weight_num 5 show "500吨"
            // and "±5%".
            holder.txtGoodPrice.setText(model.getWeight() + "吨");
            holder.txtGoodDate.setText(UnitTool.formatTime(model.getB_time(), "yyyy-MM-dd"));
            holder.txtGoodDateRange.setText("至   " + UnitTool.formatTime(model.getE_time(), "yyyy-MM-dd"));
            holder.txtGoodUnit.setText("±" + model.getWeight_num() + "%");


            // Zero quotes are drawn gray and any other count red; the text is the same in both
            // cases.
            if (model.getCount().equals("0")) {
                holder.txtCount.setTextColor(getColor(R.color.gray));
                holder.txtCount.setText("已有" + model.getCount() + "人报价");
            } else {
                holder.txtCount.setTextColor(getColor(R.color.red));
                holder.txtCount.setText("已有" + model.getCount() + "人报价");
            }

            // cons_type "0" is the designated inquiry and "1" the public one, the same codes
            // nextButton posts.
            if (model.getCons_type().equals("0")) {
                holder.tvCType.setText("指定询价");
            } else if (model.getCons_type().equals("1")) {
                holder.tvCType.setText("公开询价");
            }
            // The port names are shown as parent name followed by port name, with no separator.
            holder.txtBeginPlace.setText(model.getParent_b() + model.getB_port());

            holder.txtEndPlace.setText(model.getParent_e() + model.getE_port());

            //指定询价
            if (model.getCons_type().equals("0")) {

                //报价中
                if (model.getStatus_name().equals("报价中")) {
                    // A designated offer in the quoting state with open "正常" shows refresh, close,
                    // invite and delete, and shows change only while no quotes exist.
                    if (model.getOpen().equals("正常")) {

                        holder.fitShip.setVisibility(View.GONE);
                        holder.refesh.setVisibility(View.VISIBLE);
                        holder.close.setVisibility(View.VISIBLE);
                        holder.fitInvitation.setVisibility(View.VISIBLE);
                        holder.delete.setVisibility(View.VISIBLE);

                        if (model.getCount().equals("0")) {
                            holder.change.setVisibility(View.VISIBLE);

                        } else {
                            holder.change.setVisibility(View.GONE);

                        }


                    } else if (model.getOpen().equals("已失效")) {

                        // A quoting designated offer marked "已失效" keeps only delete and is
                        // relabelled as bid opened.
                        holder.fitShip.setVisibility(View.GONE);
                        holder.refesh.setVisibility(View.GONE);
                        holder.close.setVisibility(View.GONE);
                        holder.change.setVisibility(View.GONE);
                        holder.fitInvitation.setVisibility(View.GONE);
                        holder.delete.setVisibility(View.VISIBLE);

                        holder.status_name.setText("已开标");
                    }


                    //已开标
                } else if (model.getStatus_name().equals("已开标")) {
                    // A bid-opened offer replaces the quote count with the winning ship and its
                    // price, and every action is hidden.
                    holder.txtCount.setText("中标船舶:" + model.getShip_name() + "   " + model.getMoney_show());

                    holder.fitShip.setVisibility(View.GONE);
                    holder.refesh.setVisibility(View.GONE);
                    holder.close.setVisibility(View.GONE);
                    holder.change.setVisibility(View.GONE);
                    holder.fitInvitation.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.GONE);


                    if (model.getOpen().equals("已失效")) {
                        holder.fitShip.setVisibility(View.GONE);
                        holder.refesh.setVisibility(View.GONE);
                        holder.close.setVisibility(View.GONE);
                        holder.change.setVisibility(View.GONE);
                        holder.fitInvitation.setVisibility(View.GONE);
                        holder.delete.setVisibility(View.GONE);

                    }

                    //已过期
                } else if (model.getStatus_name().equals("已过期")) {
                    // Expired and closed offers only allow deletion, in both inquiry types.
                    holder.fitShip.setVisibility(View.GONE);
                    holder.refesh.setVisibility(View.GONE);
                    holder.close.setVisibility(View.GONE);
                    holder.change.setVisibility(View.GONE);
                    holder.fitInvitation.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.VISIBLE);

                    //已关闭
                } else if (model.getStatus_name().equals("已关闭")) {
                    holder.fitShip.setVisibility(View.GONE);
                    holder.refesh.setVisibility(View.GONE);
                    holder.close.setVisibility(View.GONE);
                    holder.change.setVisibility(View.GONE);
                    holder.fitInvitation.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.VISIBLE);

                }
                //公开询价
            } else if (model.getCons_type().equals("1")) {

                // A public offer in the quoting state shows fit-ship and refresh but not close or
                // invite; change again needs zero quotes. The open field is not checked for public
                // offers.
                if (model.getStatus_name().equals("报价中")) {

                    holder.fitShip.setVisibility(View.VISIBLE);
                    holder.refesh.setVisibility(View.VISIBLE);
                    holder.close.setVisibility(View.GONE);
                    holder.fitInvitation.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.VISIBLE);

                    if (model.getCount().equals("0")) {
                        holder.change.setVisibility(View.VISIBLE);

                    } else {
                        holder.change.setVisibility(View.GONE);

                    }

                } else if (model.getStatus_name().equals("已开标")) {
                    holder.txtCount.setText("中标船舶:" + model.getShip_name() + "   " + model.getMoney_show());

                    holder.fitShip.setVisibility(View.GONE);
                    holder.refesh.setVisibility(View.GONE);
                    holder.close.setVisibility(View.GONE);
                    holder.fitInvitation.setVisibility(View.GONE);
                    holder.change.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.GONE);

                } else if (model.getStatus_name().equals("已过期")) {
                    holder.fitShip.setVisibility(View.GONE);
                    holder.refesh.setVisibility(View.GONE);
                    holder.close.setVisibility(View.GONE);
                    holder.change.setVisibility(View.GONE);
                    holder.fitInvitation.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.VISIBLE);

                } else if (model.getStatus_name().equals("已关闭")) {
                    holder.fitShip.setVisibility(View.GONE);
                    holder.refesh.setVisibility(View.GONE);
                    holder.close.setVisibility(View.GONE);
                    holder.change.setVisibility(View.GONE);
                    holder.fitInvitation.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.VISIBLE);

                }


            }

            // Captured by the listeners below; the change and detail listeners pass it through
            // String.valueOf.
            String cargo_id = model.getId();
            holder.fitInvitation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddGoodActivity.this, InvitationActivity.class);
                    intent.putExtra("cargo_id", cargo_id);
                    startActivity(intent);
                }
            });

            /**
             * 接口：关闭货盘
             */
            holder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Confirming posts CloseCargo and removes the row locally at once, without
                    // waiting for closeCargosInfoHandler.
                    BaseDialog dialog = BaseDialogManager.getInstance(context);
                    dialog.setMessage("您确认要关闭该货盘吗?");
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ArrayList<String> parames = new ArrayList<>();
                            parames.add("cargo_id:" + model.getId());

                            ThreadPoolUtils.execute(new HttpPostThread(
                                    closeCargosInfoHandler,
                                    APIAdress.CargoClass,
                                    APIAdress.CloseCargo,
                                    parames));

                            // Removes by object, found through the position captured when the row
                            // was drawn, then redraws the list.
                            data.remove(data.get(position));
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });

                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            /**
             * 变更货盘
             */
            holder.change.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Passes the offer's fields to ChangeGoodsActivity as extras. The reload in
                    // onResume picks up the changes when that screen closes.
                    Intent intent = new Intent(AddGoodActivity.this, ChangeGoodsActivity.class);

                    // 货盘ID,发货人手机号,询价类型,货物类型,货物重量,起运港,目的港,受载期开始日期,受载期结束日期,
                    // 开标截止时间,合理损耗,装卸作业时间,滞期费费用,履约保证金,结算方式,运费组成,包含费用,备注,货盘ID

                    intent.putExtra("cargo_id", String.valueOf(cargo_id));

                    intent.putExtra("person_phone", model.getMobile());
                    intent.putExtra("cons_type", model.getCons_type());
                    intent.putExtra("goods_name", model.getCargo_type());
                    intent.putExtra("goods_weight", model.getWeight());
                    intent.putExtra("goods_weight_num", model.getWeight_num());
                    intent.putExtra("b_port", model.getB_port());
                    intent.putExtra("e_port", model.getE_port());
                    intent.putExtra("b_time", model.getB_time());
                    intent.putExtra("e_time", model.getE_time());
                    intent.putExtra("start_time", model.getOpen_time());
                    intent.putExtra("valid_time", model.getValid_time());
                    intent.putExtra("goods_loss", model.getLoss());
                    intent.putExtra("goods_days", model.getDock_day());
                    intent.putExtra("goods_demarrage", model.getDemurrage());
                    intent.putExtra("goods_bond", model.getBond());
                    intent.putExtra("pay_type", model.getPay_type());
                    intent.putExtra("freight", model.getFreight_name());
                    intent.putExtra("freight_id", model.getFreight());
                    intent.putExtra("contain_price", model.getContain_price());
                    intent.putExtra("a_cargo_price", model.getA_cargo_price());
                    intent.putExtra("remark", model.getRemark());
                    intent.putExtra("cargo_id", String.valueOf(cargo_id));
                    intent.putExtra("cargo_type_id", model.getCargo_type_id());
                    intent.putExtra("parent_b", model.getParent_b());
                    intent.putExtra("parent_e", model.getParent_e());
                    intent.putExtra("parent_b_port_id", model.getParent_b_port_id());
                    intent.putExtra("parent_e_port_id", model.getParent_e_port_id());
                    intent.putExtra("b_port_id", model.getB_port_id());
                    intent.putExtra("e_port_id", model.getE_port_id());
                    intent.putExtra("qyjj", model.getB_hand_type());
                    intent.putExtra("mdjj", model.getE_hand_type());
                    intent.putExtra("demurrage_unit", model.getDemurrage_unit());

                    startActivity(intent);
                }
            });


            holder.allLinearlayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Only quoting offers open MyGoodsDetailActivity with all fields. Bid-opened
                    // offers open WaybillActivity without extras, "已失效" only shows a toast, and
                    // any other status does nothing.
                    if (model.getStatus_name().equals("报价中")) {

                        Intent intent = new Intent(context, MyGoodsDetailActivity.class);
                        intent.putExtra("type", "my");

                        intent.putExtra("cargo_id", String.valueOf(cargo_id));
                        intent.putExtra("person_phone", model.getMobile());
                        intent.putExtra("cons_type", model.getCons_type());
                        intent.putExtra("goods_name", model.getCargo_type());
                        intent.putExtra("goods_weight", model.getWeight());
                        intent.putExtra("weight_num", model.getWeight_num());
                        intent.putExtra("b_port", model.getB_port());
                        intent.putExtra("e_port", model.getE_port());
                        intent.putExtra("b_time", model.getB_time());
                        intent.putExtra("e_time", model.getE_time());
                        intent.putExtra("goods_loss", model.getLoss());
                        intent.putExtra("goods_days", model.getDock_day());
                        intent.putExtra("goods_demarrage", model.getDemurrage());
                        intent.putExtra("goods_bond", model.getBond());
                        intent.putExtra("pay_type", model.getPay_type());
                        intent.putExtra("freight", model.getFreight_name());
                        intent.putExtra("contain_price", model.getContain_price());
                        intent.putExtra("a_cargo_price", model.getA_cargo_price());
                        intent.putExtra("remark", model.getRemark());

                        intent.putExtra("parent_b", model.getParent_b());
                        intent.putExtra("parent_e", model.getParent_e());

                        intent.putExtra("open", model.getOpen_time());
                        intent.putExtra("close", model.getValid_time());
                        intent.putExtra("all", model.getDeliver_count());
                        intent.putExtra("this", model.getNegotia());
                        intent.putExtra("many", model.getCount());
                        intent.putExtra("qyjj", model.getB_hand_type());
                        intent.putExtra("mdjj", model.getE_hand_type());
                        intent.putExtra("demurrage_unit", model.getDemurrage_unit());
                        intent.putExtra("openxxx", model.getOpen());

                        startActivity(intent);

                    } else if (model.getStatus_name().equals("已开标")) {
                        Intent intent = new Intent(AddGoodActivity.this, WaybillActivity.class);
                        startActivity(intent);
                    } else if (model.getStatus_name().equals("已失效")) {

                        Toast.makeText(context, "该船盘已失效", Toast.LENGTH_SHORT).show();

                    }

                }

            });

            holder.fitShip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the same GoodDetailActivity that addCargoHandler opens after
                    // publishing a public offer.
                    Intent intent = new Intent(AddGoodActivity.this, GoodDetailActivity.class);
                    intent.putExtra("cargo_id", cargo_id);
                    intent.putExtra("goods", model.getCargo_type());
                    startActivity(intent);
                }
            });

            /**
             * 接口：刷新货盘
             */
            holder.refesh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts RefreshCargo with the token. refreshCargoInfoHandler shows the
                    // server's message on success.
                    ArrayList<String> parames = new ArrayList<>();
                    parames.add("cargo_id:" + model.getId());
                    parames.add("access_token:" + getAccessToken());

                    ThreadPoolUtils.execute(new HttpPostThread(
                            refreshCargoInfoHandler,
                            APIAdress.CargoClass,
                            APIAdress.RefreshCargo,
                            parames));

                }
            });

            /**
             * 接口：删除货盘
             */
            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Like the close flow, except the request also carries the access token. The
                    // row is removed as soon as the user confirms.
                    BaseDialog dialog = BaseDialogManager.getInstance(context);
                    dialog.setMessage("您确认要删除该货盘吗?");
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ArrayList<String> parames = new ArrayList<>();
                            parames.add("cargo_id:" + model.getId());
                            parames.add("access_token:" + getAccessToken());

                            ThreadPoolUtils.execute(new HttpPostThread(
                                    deleteCargosInfoHandler,
                                    APIAdress.CargoClass,
                                    APIAdress.DeleteCargo,
                                    parames));

                            data.remove(data.get(position));
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });

                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

            return view;
        }

        /**
         * 接口：关闭货盘
         */
        private Handler closeCargosInfoHandler = new Handler() {
            // The row was already removed when the user confirmed, so this handler only toasts and
            // redraws the list through the activity's adapter field.
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);

                    try {
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");

                        boolean statusJson = resultJson.getBoolean("status");

                        if (statusJson) {
                            Toast.makeText(getApplicationContext(), "关闭货盘成功!", Toast.LENGTH_SHORT).show();

                            List<GoodModel> datas = new ArrayList<GoodModel>();
                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(getApplicationContext(), "删除货盘失败!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.handleMessage(msg);
            }
        };
        /**
         * 接口：删除货盘
         */
        private Handler deleteCargosInfoHandler = new Handler() {
            // Same shape as the close handler: the row is already gone, and this only reports the
            // outcome and redraws.
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);

                    try {
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");

                        boolean statusJson = resultJson.getBoolean("status");

                        if (statusJson) {
                            Toast.makeText(getApplicationContext(), "删除货盘成功!", Toast.LENGTH_SHORT).show();

                            List<GoodModel> datas = new ArrayList<GoodModel>();

                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(getApplicationContext(), "删除货盘失败!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.handleMessage(msg);
            }
        };
        /**
         * 接口：刷新货盘
         */
        private Handler refreshCargoInfoHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);

                    try {
                        JSONObject resultJson = new JSONObject(result).getJSONObject("result");

                        boolean statusJson = resultJson.getBoolean("status");

                        if (statusJson) {

                            // Shows the msg text from the server reply instead of a fixed message.
                            Toast.makeText(context, resultJson.getString("msg"), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getApplicationContext(), "刷新货盘信息失败!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Fills the hand-over options from a JSON string array, flattened like IncloudHandler's; for
     * example ["A","B"] gives A and B. It then shows pvOptionsWay for the field chosen by
     * typehand.
     */
    Handler typeHand =new Handler(){
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 200) {

            // Cleared first, so each tap shows only the latest reply's options.
            options1ItemsWay.clear();
            String result = String.valueOf(msg.obj);

            Log.e("cccccc",result);


            try {
                JSONObject resultJson = new JSONObject(result);
                String data = resultJson.getString("result").replace("[", "").replace("]", "").replace("\"", "").replace("\"", "");

                String[] arr = data.toString().split(",");
                for (int i = 0; i < arr.length; i++) {
                    options1ItemsWay.add(arr[i]);
                }
                // An empty array flattens to "", and splitting that yields one empty entry, so the
                // picker still opens with a single blank option.
                if(options1ItemsWay.size()==0){

                }else{
                    pvOptionsWay.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.handleMessage(msg);
    }
};


}
