/*
 * Shows fuel stations fetched over HTTP, with one inflated item per station stacked inside a
 * RelativeLayout by top margin. onResume, and doNetworkChange when connectivity returns, post an
 * HttpPostThread to the thread pool. Its reply reaches getStationListHandler, which parses the
 * JSON into StationModel entries and hands them to bindStationList; that method clears the
 * container and builds each item through addView. Each item wires taps to a map screen, to a dial
 * dialog for the station's phone, and to a reservation screen that first requires a locally stored
 * user id. networkIsAvailable is shared by the lifecycle methods, the network callback and the
 * click handlers.
 */
package com.example.chemicaltransportation.controller.newframework.modules;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.LoginActivity;
import com.example.chemicaltransportation.controller.newframework.modules.addoilmodules.OilReserveActivity;
import com.example.chemicaltransportation.controller.newframework.modules.addoilmodules.StationPositionActivity;
import com.example.chemicaltransportation.model.OilStationModel;
import com.example.chemicaltransportation.model.PriceModel;
import com.example.chemicaltransportation.model.StationModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.DensityUtil;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.example.chemicaltransportation.utils.StringHelper;
import com.example.chemicaltransportation.widget.CustomDialog;
import com.mobile.develop.framework.receiver.NetWorkChangeReceiver;
import com.mobile.develop.framework.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油站列表
 */
public class AddOilFragment extends Fragment implements NetWorkChangeReceiver.NetworkChangeInterface {

    /**
     * Set when the view is created and updated by doNetworkChange. onResume and both reservation
     * click handlers check it before going online.
     */
    private boolean networkIsAvailable;

    private RelativeLayout stationList;
    private ProgressBar loadProcessBar;

    /**
     * Created lazily in addView and reused for every later item.
     */
    private AsynImageLoader imageLoader = null;

    private Context context;

    private CustomDialog dialog;

    // dialog构建器
    private CustomDialog.Builder ibuilder;

    /**
     * Parses only messages whose what is 200, taking the response body from msg.obj; other values
     * skip parsing and go straight to the base handler.
     */
    private Handler getStationListHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject resultJson = jsonObject
                            .getJSONObject("result");
                    boolean status = resultJson.getBoolean("status");
                    if (status) {
                        JSONArray array = resultJson.getJSONArray("data");
                        // An empty data array shows a toast and leaves the current list as it is;
                        // getJSONArray throws instead if the key is absent.
                        if (array != null && array.length() > 0) {
                            StationModel model = null;
                            data = new ArrayList<StationModel>();
                            for (int i = 0; i < array.length(); i++) {
                                model = new StationModel();
                                JSONObject object = array.getJSONObject(i);
                                // Each of station, price and subsidy_price is stored only when it
                                // is not a JSON array, so a value sent as an array leaves that
                                // model field unset. A missing key makes get throw, which aborts
                                // the whole parse with nothing bound.
                                Object station = object.get("station");
                                if (!(station instanceof JSONArray)) {
                                    model.setStation(station);
                                }

                                Object price = object.get("price");
                                if (!(price instanceof JSONArray)) {
                                    model.setPrice(price);
                                }

                                Object subsidy_price = object.get("subsidy_price");
                                if (!(subsidy_price instanceof JSONArray)) {
                                    model.setSubsidy_price(subsidy_price);
                                }

                                data.add(model);
                            }
                            bindStationList(data);
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "当前没有加油站数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On a false status the message is read from a top-level error key, not
                        // from inside result.
                        Toast.makeText(getActivity().getApplicationContext(),
                                jsonObject.getString("error"),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException jsonEx) {
                    jsonEx.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Hides the bar after every parse outcome of a 200 message, including
                    // exceptions.
                    loadProcessBar.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    private List<StationModel> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_oil, container, false);
        this.context = this.getActivity();
        init(view);
        this.context = getActivity();
        // The network state is read once here. Later changes arrive through doNetworkChange once
        // the fragment is registered with the receiver on the next line.
        this.networkIsAvailable = NetworkUtils.isNetworkAvailable(this.context);
        NetWorkChangeReceiver.setNetworkChangeInterface(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters so the receiver stops calling into a fragment whose views are being
        // destroyed.
        NetWorkChangeReceiver.removeNetworkChangeInterface(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Every resume refetches the whole list when online. Offline, it only hides the progress
        // bar and keeps the list already on screen.
        if (this.networkIsAvailable == false) {
            this.loadProcessBar.setVisibility(View.GONE);
        } else {
            this.loadProcessBar.setVisibility(View.VISIBLE);
            ThreadPoolUtils.execute(new HttpPostThread(getStationListHandler,
                    APIAdress.RefuelClass, APIAdress.GetStationList, null));
        }
        super.onResume();
    }

    private void init(View view) {
        this.loadProcessBar = (ProgressBar) view.findViewById(R.id.loadProcessBar);
        this.stationList = (RelativeLayout) view.findViewById(R.id.stationList);
    }

    @Override
    public void doNetworkChange() {
        // Going offline only clears the flag. Coming back online shows the bar and refetches at
        // once, independently of any request started by onResume.
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            this.networkIsAvailable = false;
        } else {
            this.networkIsAvailable = true;
            this.loadProcessBar.setVisibility(View.VISIBLE);
            ThreadPoolUtils.execute(new HttpPostThread(getStationListHandler,
                    APIAdress.RefuelClass, APIAdress.GetStationList, null));
        }
    }

    private void bindStationList(List<StationModel> data) {
        // Removes the old items first, so a refetch replaces the list instead of appending to it.
        this.stationList.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            addView(data.get(i), i);
        }
        this.stationList.invalidate();
    }

    private void addView(StationModel model, int index) {
        View convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.oil_station_item, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.stationImage);
        TextView addOilStationName = (TextView) convertView
                .findViewById(R.id.addOilStationName);
        TextView addOilStationPosition = (TextView) convertView
                .findViewById(R.id.addOilStationPosition);
        TextView txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
        TextView txtNewPrice = (TextView) convertView.findViewById(R.id.txtNewPrice);
        LinearLayout positionLayout = (LinearLayout) convertView.findViewById(R.id.positionLayout);
        LinearLayout phoneLayout = (LinearLayout) convertView.findViewById(R.id.phoneLayout);
        Button buttonReserve = (Button) convertView.findViewById(R.id.buttonReserve);
        LinearLayout mainLinearLayout = (LinearLayout) convertView.findViewById(R.id.mainLinearLayout);
        // Items are stacked by margin instead of by a vertical layout: each item sits index × 180
        // dp below the top. For example, the third item (index 2) starts 360 dp down, and an item
        // taller than 180 dp overlaps the next one.
        int marginTop = DensityUtil.dip2px(getActivity().getApplicationContext(),
                180f);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, index * marginTop, 0, 0);
        convertView.setLayoutParams(param);
        Object station = model.getStation();
        Object price = model.getPrice();
        OilStationModel oilStationModel = null;
        PriceModel priceModel = null;
        try {
            // station and price become models only when they are JSON objects. Otherwise the
            // matching model stays null, and the texts and listeners that depend on it are
            // skipped.
            if (station instanceof JSONObject) {
                station = (JSONObject) station;
                oilStationModel = JsonHelper
                        .fromJsonToJava((JSONObject) station,
                                OilStationModel.class);
            }
            if (price instanceof JSONObject) {
                price = (JSONObject) price;
                priceModel = JsonHelper
                        .fromJsonToJava((JSONObject) price, PriceModel.class);
            }
            // OilStationModel 获取值
            if (oilStationModel != null) {
                addOilStationName.setText(oilStationModel.getName());
                addOilStationPosition.setText(oilStationModel.getAddress());
                final String latitude = oilStationModel.getLatitude();
                final String longtitude = oilStationModel.getLongtitude();
                final String stationName = oilStationModel.getName();
                // Opens the map screen with the station's latitude, longitude and name as string
                // extras.
                positionLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity()
                                .getApplicationContext(),
                                StationPositionActivity.class);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longtitude);
                        intent.putExtra("stationName", stationName);
                        startActivity(intent);
                    }
                });
                final String phone = oilStationModel.getMobile();
                phoneLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A null or empty number only shows a toast; no dialog is built.
                        if (phone == null || phone.equalsIgnoreCase("")) {
                            Toast.makeText(
                                    getActivity().getApplicationContext(),
                                    "该加油站没有预留联系方式!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Numbers of at least 7 characters are split 3-4-rest, so 12345678901
                        // shows as 123-4567-8901; shorter ones stay as they are. The same dashed
                        // text goes into the tel: URI.
                        final String showPhone = phone.length() < 7 ? phone : phone.substring(0, 3) + "-"
                                + phone.substring(3, 7) + "-"
                                + phone.substring(7, phone.length());
                        ibuilder = new CustomDialog.Builder(getActivity());
                        ibuilder.setTitle(showPhone);
                        ibuilder.setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // and does not place the call itself.
                                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                                Uri.parse("tel:" + showPhone));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                        ibuilder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog = ibuilder.create();
                        dialog.show();
                    }
                });

                final String stationId = oilStationModel.getId();
                // The reserve button and the item body below do the same thing: warn when offline,
                // open the reservation screen with the station id and name when a user id is
                // stored locally, and otherwise open the login screen with need_login set.
                buttonReserve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!networkIsAvailable) {
                            Toast.makeText(context, "网络连接不可用," + "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else {
                            String uid = new LocalData().GetStringData(context, "id");
                            if (!StringHelper.IsEmpty(uid)) {
                                Intent intent = new Intent(getActivity().getApplicationContext(), OilReserveActivity.class);
                                intent.putExtra("stationId", stationId);
                                intent.putExtra("stationName", stationName);
                                startActivity(intent);
                            } else{
                                Intent monitorIntent = new Intent(context, LoginActivity.class);
                                monitorIntent.putExtra("need_login", true);
                                startActivity(monitorIntent);
                            }
                        }
                    }
                });
                mainLinearLayout
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!networkIsAvailable) {
                                    Toast.makeText(context, "网络连接不可用,"
                                                    + "请检查网络设置!"
                                            , Toast.LENGTH_LONG).show();
                                } else{
                                    String uid = new LocalData().GetStringData(context, "id");
                                    if (!StringHelper.IsEmpty(uid)) {
                                        Intent intent = new Intent(
                                                getActivity()
                                                        .getApplicationContext(),
                                                OilReserveActivity.class);
                                        intent.putExtra("stationId", stationId);
                                        intent.putExtra("stationName",
                                                stationName);
                                        startActivity(intent);
                                    } else{
                                        Intent monitorIntent = new Intent(context, LoginActivity.class);
                                        monitorIntent.putExtra("need_login", true);
                                        startActivity(monitorIntent);
                                    }
                                }
                            }
                        });
            }
            // PriceModel 获取值
            if (priceModel != null) {
                // The texts are set only when the price parsed as an object. The strike-through
                // below is applied to txtPrice in either case.
                txtPrice.setText(priceModel.getTotal());
                txtNewPrice.setText(priceModel.getSubsidy());
            }
            txtPrice.getPaint().setFlags(txtPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // If oilStationModel is null, this throws; the catch below prints the exception, and
            // the item is still added, without listeners or an image request.
            String imageUrl = oilStationModel.getImage_url();
            if (imageLoader == null) {
                imageLoader = new AsynImageLoader();
            }
            // Hands the URL and a default logo resource to the loader, which sets the ImageView
            // asynchronously.
            imageLoader.showImageAsyn(imageView, imageUrl,
                    R.drawable.normal_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The item is added after the try block, so an item whose parsing failed part way still
        // appears, partly filled, at its index position.
        this.stationList.addView(convertView);
    }
}
