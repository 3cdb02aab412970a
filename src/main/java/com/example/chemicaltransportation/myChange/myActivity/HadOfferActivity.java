/*
 * Lists the user's own price offers in a pull-to-refresh list, fetched ten per page from a quote
 * endpoint. onResume and pull-down reset pageIndex to 1 and null out data; pull-up moves pageIndex
 * forward. Each of them posts an HttpPostThread through ThreadPoolUtils, which answers on
 * getOfferHandler. That handler either builds a new adapter (when data is null) or appends to the
 * shared list. It treats a non-array result as the end of the data and rolls pageIndex back. The
 * adapter shows each offer with its cargo parsed from JSON, opens a detail screen on tap, and
 * offers cancel or delete depending on the offer's state; each of these sends its own request to
 * its own handler.
 */
package com.example.chemicaltransportation.myChange.myActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.change.GoodsDetailActivity;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.model.OfferModel;
import com.example.chemicaltransportation.myChange.serveice.DemoIntentService;
import com.example.chemicaltransportation.myChange.serveice.DemoPushService;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.UnitTool;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HadOfferActivity extends BaseActivity {


    @BindView(R.id.lvHadOffer)
    PullToRefreshListView lvHadOffer;
    private HadOfferAdapter adapter;
    /**
     * The same list object the adapter renders. Null is the signal that the next response starts a
     * fresh first page rather than being appended.
     */
    private List<OfferModel> data;
    @BindView(R.id.loadProcess)
    ProgressBar loadProcess;

    /**
     * The 1-based page most recently requested. Pull-up raises it before sending, and the handler
     * lowers it again when a later page comes back without an array.
     */
    private int pageIndex=1;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which here is the
     * activity's main thread, so this code can touch views. Only what == 200 is parsed; any other
     * code skips the whole block, including the finally step that hides the spinner.
     */
    private Handler getOfferHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject json = new JSONObject(result);
                    // get() throws JSONException when "result" is missing. The catch swallows it,
                    // and finally still resets the list's loading state.
                    Object object = json.get("result");

                   if (object instanceof JSONArray) {
                        // A fresh load sets a new adapter whenever a list was parsed, even an
                        // empty one, so the ListView always shows the current list.
                        if (data==null) {
                            data = JsonHelper.fromJsonToJava((JSONArray) object, OfferModel.class);
                            if (data != null) {
                                adapter = new HadOfferAdapter(HadOfferActivity.this, data);
                                lvHadOffer.setAdapter(adapter);
                            }
                        }else   if (object instanceof JSONArray) {
                            // Appends to the list the adapter already holds, so
                            // notifyDataSetChanged shows the new rows under the old ones. For
                            // example, a second page of 10 grows the list from 10 to 20 entries.
                            List<OfferModel> models = JsonHelper.fromJsonToJava((JSONArray) object, OfferModel.class);
                            if (models!= null && models.size() > 0) {
                                for (int i = 0; i < models.size(); i++) {
                                    data.add(models.get(i));
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(HadOfferActivity.this,"数据已全部加载完成!",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-array result is read as "no rows". On page 1 a no-data message is
                        // shown. On a later page the step is undone: a pull-up that moved
                        // pageIndex from 3 to 4 and got nothing sets it back to 3, so the next
                        // pull-up asks for page 4 again.
                        if (pageIndex==1){
                            Toast.makeText(HadOfferActivity.this, "当前不存在货盘数据!", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(HadOfferActivity.this, "已加载到最后一页!", Toast.LENGTH_SHORT).show();
                            // A second, delayed reset of the refresh indicator, on top of the one
                            // in finally.
                            lvHadOffer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lvHadOffer.onRefreshComplete();
                                }
                            }, 1000);
                            pageIndex--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether parsing succeeded or threw, so the spinner hides and the pull
                    // gesture ends after each 200 response.
                    loadProcess.setVisibility(View.GONE);
                    lvHadOffer.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_had_offer);
        ButterKnife.bind(this);

        // BOTH enables pull-down (reload) and pull-up (next page); the two listener methods below
        // match these two gestures.
        lvHadOffer.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy changes only the header labels; the (false, true) proxy below
        // changes only the footer's.
        ILoadingLayout startLabels = lvHadOffer.getLoadingLayoutProxy(
                true, false);
        startLabels.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabels.setReleaseLabel("放开刷新数据");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = lvHadOffer.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("滑动加载下一页数据");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载数据...");// 刷新时
        endLabels.setReleaseLabel("放开刷新数据");// 上拉达到一定距离时，显示的提示

        lvHadOffer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadProcess.setVisibility(View.VISIBLE);
                pageIndex = 1;
                data = new ArrayList<>();
                // Nulling data makes getOfferHandler take its fresh-load path and set a new
                // adapter instead of appending to the old rows.
                data = null;
                // Parameters are "key:value" strings. max is the page size of 10, and cargo_id is
                // sent with an empty value.
                List<String> params = new ArrayList<>();
                params.add("access_token:" + getAccessToken());
                params.add("max:" + 10);
                params.add("page:" +1);
                params.add("business_type:" + 1);
                params.add("cargo_id:");

                // The request runs off the main thread, and its reply arrives in getOfferHandler.
                ThreadPoolUtils.execute(new HttpPostThread(getOfferHandler, APIAdress.QuotePriceClass, APIAdress.MyOfferList, params));

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; getOfferHandler decrements it if that page turns
                // out to be empty.
                pageIndex++;
                loadProcess.setVisibility(View.VISIBLE);
                List<String> params = new ArrayList<>();
                params.add("access_token:" + getAccessToken());
                params.add("max:" + 10);
                params.add("page:" +pageIndex);
                params.add("business_type:" + 1);
                params.add("cargo_id:");

                ThreadPoolUtils.execute(new HttpPostThread(getOfferHandler, APIAdress.QuotePriceClass, APIAdress.MyOfferList, params));
            }
        });
    }

    /**
     * Every resume clears data and reloads from page 1 as a fresh list.
     */
    @Override
    protected void onResume() {
        //个推启动
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);

        // Push setup runs on every resume, before the list is reloaded.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);

        // Same reset as pull-down: page 1 with data null, so the reply replaces whatever list was
        // shown before.
        pageIndex = 1;
        data = null;
        loadProcess.setVisibility(View.VISIBLE);
        List<String> params = new ArrayList<>();
        params.add("access_token:" + getAccessToken());
        params.add("max:" + 10);
        params.add("page:" + pageIndex);
        params.add("business_type:" + 1);
        params.add("cargo_id:");

        ThreadPoolUtils.execute(new HttpPostThread(getOfferHandler, APIAdress.QuotePriceClass, APIAdress.MyOfferList, params));
        super.onResume();
    }

    /**
     * Keeps a reference to the list it is given rather than a copy, so rows the activity appends
     * to data appear after notifyDataSetChanged.
     */
    public final class HadOfferAdapter extends BaseAdapter {
        List<OfferModel> boatModels;
        Context context;
        LayoutInflater inflater;

        public HadOfferAdapter(Context context, List<OfferModel> models) {
            this.boatModels = models;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return boatModels.size();
        }

        @Override
        public Object getItem(int position) {
            return boatModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id, so ids shift when rows are removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // A view holder cache: views are looked up once per inflated row and stored in the
            // tag. Recycled rows reuse them, so each field must be rewritten on every call.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_had_offer, null);
                holder.ALL = (LinearLayout) convertView.findViewById(R.id.allLinearlayout);
                holder.textNo = (TextView) convertView.findViewById(R.id.tv_No);
                holder.txtGoodName = (TextView) convertView.findViewById(R.id.txtGoodName);
                holder.txtGoodCount = (TextView) convertView.findViewById(R.id.txtGoodCount);
                holder.txtBeginPlace = (TextView) convertView.findViewById(R.id.txtBeginPlace);
                holder.txtEndPlace = (TextView) convertView.findViewById(R.id.txtEndPlace);

                holder.txtGoodPrice = (TextView) convertView.findViewById(R.id.txtGoodPrice);
                holder.txtGoodUnit = (TextView) convertView.findViewById(R.id.txtGoodUnit);
                holder.txtGoodDate = (TextView) convertView.findViewById(R.id.txtGoodDate);
                holder.txtGoodDateRange = (TextView) convertView.findViewById(R.id.txtGoodDateRange);

                holder.txtCancel = (TextView) convertView.findViewById(R.id.txtCancel);
                holder.txtCancelState = (TextView) convertView.findViewById(R.id.txtCancelState);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            } else {
                //无论如何我们都重绘所有控件
                holder = (Holder) convertView.getTag();
            }
            OfferModel model = boatModels.get(position);
            // Price is shown as the model's money with a per-ton suffix appended.
            holder.money.setText(model.getMoney() + "元/吨");
            Object cargo = model.getCargo();
            GoodModel good = null;
            try {
                // cargo must be a JSONObject. If the cast, the parse or a getter on a null result
                // throws, the catch keeps the row and good stays null or partly used, and the
                // cargo fields keep whatever text the view had before.
                good = JsonHelper.fromJsonToJava((JSONObject) cargo, GoodModel.class);

                holder.txtBeginPlace.setText(good.getB_port());
                holder.txtEndPlace.setText(good.getE_port());

                holder.textNo.setText(good.getNo());
                holder.txtGoodName.setText(good.getCargo_type());

                holder.txtGoodPrice.setText(good.getWeight() + "吨");
                // Both dates go through UnitTool.formatTime with a year-month-day pattern; the
                // range text shows the valid time after a "to" prefix.
                holder.txtGoodDate.setText(UnitTool.formatTime(good.getC_time(), "yyyy-MM-dd"));
                holder.txtGoodDateRange.setText("至   " + UnitTool.formatTime(good.getValid_time(), "yyyy-MM-dd"));
                // The weight tolerance is shown as a plus-or-minus percentage.
                holder.txtGoodUnit.setText("±" + good.getWeight_num() + "%");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only these two states get an action text; any other type_name shows its state
            // with no action.
            if (model.getType_name().equals("未中标")) {
                holder.txtCancelState.setText(model.getType_name());
                holder.txtCancel.setText("删除报价");
            } else if (model.getType_name().equals("报价中")) {
                holder.txtCancelState.setText(model.getType_name());
                holder.txtCancel.setText("取消报价");
            } else {
                holder.txtCancelState.setText(model.getType_name());
                holder.txtCancel.setText("");
            }

            // Captured as finals for the listeners. Because the listeners are set again on every
            // bind, a recycled view always acts on the offer it currently shows.
            final String qp_id = model.getId();
            final GoodModel finalModel = good;
            holder.ALL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // good is null when the cargo could not be parsed, and then a tap does
                    // nothing.
                    if (finalModel == null) {
                        return;
                    }
                    Intent intent = new Intent(HadOfferActivity.this, GoodsDetailActivity.class);
                    // The offer's id travels under the key cargo_id, and type "offer" marks where
                    // the detail screen was opened from. The remaining extras copy cargo fields
                    // from the parsed GoodModel.
                    intent.putExtra("cargo_id", String.valueOf(qp_id));
                    intent.putExtra("type", "offer");
                    intent.putExtra("person_name", finalModel.getUsername());
                    intent.putExtra("person_score", finalModel.getScore());
                    intent.putExtra("enterprise", finalModel.getEnterprise());
                    intent.putExtra("person_phone", finalModel.getUser_mobile());

                    intent.putExtra("cons_type", finalModel.getCons_type());
                    intent.putExtra("goods_name", finalModel.getCargo_type());
                    intent.putExtra("goods_weight", finalModel.getWeight());
                    intent.putExtra("goods_weight_num", finalModel.getWeight_num());
                    intent.putExtra("b_port", finalModel.getB_port());
                    intent.putExtra("e_port", finalModel.getE_port());
                    intent.putExtra("b_time", finalModel.getB_time());
                    intent.putExtra("e_time", finalModel.getE_time());
                    intent.putExtra("goods_loss", finalModel.getLoss());

                    intent.putExtra("goods_days", finalModel.getDock_day());
                    intent.putExtra("goods_demarrage", finalModel.getDemurrage());
                    intent.putExtra("goods_bond", finalModel.getBond());
                    intent.putExtra("pay_type", finalModel.getPay_type());
                    intent.putExtra("freight", finalModel.getFreight_name());
                    intent.putExtra("contain_price", finalModel.getContain_price());
                    intent.putExtra("a_cargo_price", finalModel.getA_cargo_price());
                    intent.putExtra("remark", finalModel.getRemark());
                    intent.putExtra("deliver_count", finalModel.getDeliver_count());
                    intent.putExtra("negotia", finalModel.getNegotia());
                    intent.putExtra("open", finalModel.getOpen_time());
                    intent.putExtra("close", finalModel.getValid_time());
                    intent.putExtra("qyjj", finalModel.getB_hand_type());
                    intent.putExtra("mdjj", finalModel.getE_hand_type());
                    intent.putExtra("demurrage_unit", finalModel.getDemurrage_unit());
                    startActivity(intent);
                }
            });

            holder.txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is made from the state text set during this bind from type_name.
                    // Rows in any other state do nothing when tapped here.
                    if (holder.txtCancelState.getText().toString().equals("报价中")) {
                        BaseDialog dialog = BaseDialogManager.getInstance(context);
                        dialog.setMessage("您确认要取消报价吗?");
                        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<String> params = new ArrayList<>();
                                // Cancel and delete send the same parameters: the offer id and the
                                // access token.
                                params.add("qp_id:" + qp_id);
                                params.add("access_token:" + getAccessToken());
                                ThreadPoolUtils.execute(new HttpPostThread(cancelHand, APIAdress.QuotePriceClass, APIAdress.CancelOffer, params));
                                // The row is removed locally right away, before the server
                                // answers; cancelHand only shows a toast and does not restore the
                                // row on failure. position is the value captured when this row was
                                // bound.
                                boatModels.remove(position);
                                adapter.notifyDataSetChanged();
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
                    } else if (holder.txtCancelState.getText().toString().equals("未中标")) {
                        BaseDialog dialog = BaseDialogManager.getInstance(context);
                        dialog.setMessage("您确认要删除报价吗?");
                        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<String> params = new ArrayList<>();
                                params.add("qp_id:" + qp_id);
                                params.add("access_token:" + getAccessToken());
                                // Unlike cancel, delete leaves the list untouched. delHand closes
                                // the whole activity on success instead.
                                ThreadPoolUtils.execute(new HttpPostThread(delHand, APIAdress.QuotePriceClass, APIAdress.DelOffer, params));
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

                }
            });
            return convertView;
        }

        /**
         * Reads result.status from the reply. When it is false, the server's msg is shown. Parse
         * errors are only printed.
         */
        private Handler cancelHand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject resultJson = json.getJSONObject("result");
                        boolean status = resultJson.getBoolean("status");
                        if (status) {
                            Toast.makeText(getApplicationContext(), "取消报价成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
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
         * On a true status this closes the activity, so the list is rebuilt the next time it
         * opens. On false it shows the server's msg.
         */
        private Handler delHand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject resultJson = json.getJSONObject("result");
                        boolean status = resultJson.getBoolean("status");
                        if (status) {
                            Toast.makeText(getApplicationContext(), "删除报价成功", Toast.LENGTH_SHORT).show();
                            HadOfferActivity.this.finish();
                        } else {
                            Toast.makeText(getApplicationContext(), resultJson.getString("msg"), Toast.LENGTH_SHORT).show();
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
         * Per-row cache of the views, stored as the row view's tag.
         */
        private class Holder {
            private LinearLayout ALL;
            TextView textNo, txtGoodName, txtGoodCount, txtBeginPlace, txtEndPlace, txtGoodPrice, txtGoodUnit, txtGoodDate, txtGoodDateRange, txtCancel, txtCancelState, money;
        }
    }
}
