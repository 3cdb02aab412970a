/*
 * Lets a user add a shipping route, a start and an end place, for a ship, or load, change and
 * delete an existing route in edit mode. onCreate reads ship_id, route_id and the edit flag from
 * the Intent, and in edit mode fetches the route to fill both places. Places are picked in
 * SelectPositionActivity and come back through onActivityResult as ids of the form "parent-value".
 * Submitting first posts an existence check. Only when the server says no such route exists does
 * existLineHandler post an add or an update, and addLineHandler closes the screen on success.
 * Delete shows a confirmation panel whose confirm button posts the delete, and each handler treats
 * a msg.what other than 200 as a network failure.
 */
package com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.LineModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.widget.HeadTitle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 起运地
     */
    private TextView txtBeginPlace;

    /**
     * 目的地
     */
    private TextView txtEndPlace;

    /**
     * 提交按钮
     */
    private Button submit;

    /**
     * 起运地编号
     */
    private String fromPlaceId;

    /**
     * 目的地编号
     */
    private String toPlaceId;

    /**
     * 头部信息
     */
    private HeadTitle headTitle;
    /**
     * 是否是编辑状态
     */
    private boolean isEdit = false;

    /**
     * Ship the new route belongs to, taken from the "ship_id" extra and sent only with add
     * requests.
     */
    private String ship_id;

    /**
     * Route being edited, from the "route_id" extra, used to fetch, update and delete it.
     */
    private String routeId;

    /**
     * Delete confirmation panel, shown by the header's delete text and hidden again by txtCancle.
     */
    private RelativeLayout conformRelative;

    private TextView txtCancle, txtSubmit;

    private LineModel lineModel;

    /**
     * Receives the route fetched in onCreate during edit mode and fills both place ids and labels
     * from it.
     */
    private Handler getRouteInfoByIdHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    // When status is false nothing is shown and the place fields keep their
                    // previous values.
                    if (resultJson.getBoolean("status")) {
                        lineModel = JsonHelper.fromJsonToJava((JSONObject) resultJson.get("info"), LineModel.class);
                        if (lineModel != null) {
                            if (lineModel.getParent_from_loc_name() != null) {
                                // A parent name means the place is nested, so the id is built in
                                // the same "parent-child" form that onActivityResult produces:
                                // parent_from_loc "3" and from_loc "8" give "3-8". Without a
                                // parent name the plain id is used.
                                fromPlaceId = lineModel.getParent_from_loc() + "-" + lineModel.getFrom_loc();
                                txtBeginPlace.setText(lineModel.getParent_from_loc_name() + "-"
                                        + lineModel.getFrom_loc_name());
                            } else {
                                fromPlaceId = lineModel.getFrom_loc();
                                txtBeginPlace.setText(lineModel.getFrom_loc_name());
                            }
                            if (lineModel.getParent_to_loc_name() != null) {
                                toPlaceId = lineModel.getParent_to_loc() + "-" + lineModel.getTo_loc();
                                txtEndPlace.setText(lineModel.getParent_to_loc_name() + "-"
                                        + lineModel.getTo_loc_name());
                            } else {
                                toPlaceId = lineModel.getTo_loc();
                                txtEndPlace.setText(lineModel.getTo_loc_name());
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * Handles the existence check posted by submit: status true means the route already exists, so
     * only a notice is shown and nothing is saved.
     */
    private Handler existLineHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "您已存在相关航线!", Toast.LENGTH_LONG).show();
                    } else {
                        ArrayList<String> parames = new ArrayList<String>();
                        // Add sends ship_id to create a route; update sends route_id in its place
                        // to change the existing one.
                        if (!isEdit) {
                            parames.add("access_token:" + getAccessToken());
                            parames.add("from_loc:" + fromPlaceId);
                            parames.add("to_loc:" + toPlaceId);
                            parames.add("ship_id:" + ship_id);
                            // The add or update result goes to addLineHandler, which closes the
                            // screen on success.
                            ThreadPoolUtils.execute(new HttpPostThread(addLineHandler, APIAdress.RouteClass,
                                    APIAdress.AddRouteLine, parames));
                        } else {
                            parames.add("route_id:" + routeId);
                            parames.add("access_token:" + getAccessToken());
                            parames.add("from_loc:" + fromPlaceId);
                            parames.add("to_loc:" + toPlaceId);
                            ThreadPoolUtils.execute(new HttpPostThread(addLineHandler, APIAdress.RouteClass,
                                    APIAdress.UpdateRouteLine, parames));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }

        ;
    };

    /**
     * Shared by add and update: isEdit picks the success message, and on failure both modes show
     * the same text.
     */
    private Handler addLineHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        if (!isEdit) {
                            Toast.makeText(getApplicationContext(), "航线添加成功!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "航线更新成功!", Toast.LENGTH_LONG).show();
                        }
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), "航线更新失败!", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }

        ;
    };

    /**
     * Result of the confirmed delete; on success the activity closes, since the route it was
     * editing no longer exists.
     */
    private Handler deleteLineHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    if (resultJson.getBoolean("status")) {
                        Toast.makeText(getApplicationContext(), "删除航线成功!", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "删除航线失败!", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "网络繁忙,请您稍后再试!", Toast.LENGTH_LONG).show();
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_line);
        // A missing "edit" extra defaults to false, so the screen opens in add mode and ship_id is
        // expected instead.
        Intent intent = getIntent();
        ship_id = intent.getStringExtra("ship_id");
        routeId = intent.getStringExtra("route_id");
        isEdit = intent.getBooleanExtra("edit", false);
        txtBeginPlace = (TextView) findViewById(R.id.txtBeginPlace);
        txtEndPlace = (TextView) findViewById(R.id.txtEndPlace);
        submit = (Button) findViewById(R.id.submit);
        txtBeginPlace.setOnClickListener(this);
        txtEndPlace.setOnClickListener(this);
        submit.setOnClickListener(this);
        conformRelative = (RelativeLayout) findViewById(R.id.conformRelative);
        conformRelative.setOnClickListener(this);
        txtCancle = (TextView) findViewById(R.id.txtCancle);
        txtCancle.setOnClickListener(this);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);
        txtSubmit.setOnClickListener(this);
        // Only edit mode sets up the header and loads the route; in add mode headTitle stays
        // unassigned and both places start empty.
        if (isEdit) {
            headTitle = (HeadTitle) findViewById(R.id.headTitle);
            headTitle.getTitleTextView().setText("设置航线");
            headTitle.getRightTextView().setVisibility(View.VISIBLE);
            headTitle.getRightTextView().setText("删除");
            // The delete text only reveals the confirmation panel; the request itself is sent from
            // txtSubmit.
            headTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    conformRelative.setVisibility(View.VISIBLE);
                }
            });
            // Fetches the route by id; getRouteInfoByIdHandler fills the places when the reply
            // arrives.
            ArrayList<String> parames = new ArrayList<String>();
            parames.add("access_token:" + getAccessToken());
            parames.add("route_id:" + routeId);
            ThreadPoolUtils.execute(new HttpPostThread(getRouteInfoByIdHandler, APIAdress.RouteClass,
                    APIAdress.GetRouteInfo, parames));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the start place and any other code is the
        // end place, matching the 0 and 1 used in onClick. An empty "value" stores just parent_id.
        // Otherwise the id becomes "parent-value", so parent_id "5" and value "12" give "5-12".
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                String parent_id = data.getStringExtra("parent_id");
                fromPlaceId = data.getStringExtra("value");
                if (!fromPlaceId.equalsIgnoreCase("")) {
                    fromPlaceId = parent_id + "-" + fromPlaceId;

                } else {
                    fromPlaceId = parent_id;
                }
                // The label shown comes straight from the picker's "text" extra, not from the ids
                // built above.
                String fromPosition = data.getStringExtra("text");
                txtBeginPlace.setText(fromPosition);
            } else {
                String parent_id = data.getStringExtra("parent_id");
                toPlaceId = data.getStringExtra("value");
                if (!toPlaceId.equalsIgnoreCase("")) {
                    toPlaceId = parent_id + "-" + toPlaceId;
                } else {
                    toPlaceId = parent_id;
                }
                String toPosition = data.getStringExtra("text");
                txtEndPlace.setText(toPosition);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:

                // Add mode requires both places to be chosen. Edit mode only requires the start
                // place because the places come from the loaded route. It also rejects a route
                // whose start and end match in both id and displayed text.
                if (!isEdit) {
                    if (fromPlaceId == null) {
                        Toast.makeText(getApplicationContext(), "\"起运地\"不能为空!", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (toPlaceId == null) {
                        Toast.makeText(getApplicationContext(), "\"目的地\"不能为空!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {
                    if (fromPlaceId == null) {
                        Toast.makeText(getApplicationContext(), "\"起运地\"不能为空!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Both the ids and the shown labels must match, ignoring case, for the route
                    // to be rejected as the same place twice.
                    if (fromPlaceId.equalsIgnoreCase(toPlaceId)
                            && txtBeginPlace.getText().toString()
                            .equalsIgnoreCase(txtEndPlace.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "起运地和目的地不能相同!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // The same parameters serve add and edit mode; route_id is sent with no value.
                ArrayList<String> parames = new ArrayList<String>();
                parames.add("access_token:" + getAccessToken());
                parames.add("ship_id:" + ship_id);
                parames.add("from_loc:" + fromPlaceId);
                parames.add("to_loc:" + toPlaceId);
                parames.add("route_id:");
                // Nothing is saved here; saving only happens in existLineHandler after the server
                // reports that no matching route exists.
                ThreadPoolUtils.execute(new HttpPostThread(existLineHandler, APIAdress.RouteClass, APIAdress.ExistLine,
                        parames));
                break;
            case R.id.txtBeginPlace:
                // Both pickers open the same screen with the same extras; only the request code, 0
                // for start and 1 for end, tells onActivityResult which place to fill.
                Intent intent = new Intent(getApplicationContext(), SelectPositionActivity.class);
                intent.putExtra("where", "no");
                intent.putExtra("www", "0");
                startActivityForResult(intent, 0);
                break;
            case R.id.txtEndPlace:
                // intent was declared in the previous case; switch cases share one scope, so it is
                // assigned again here, not declared.
                intent = new Intent(getApplicationContext(), SelectPositionActivity.class);
                intent.putExtra("where", "no");
                intent.putExtra("www", "0");
                startActivityForResult(intent, 1);
                break;
            // Cancel only hides the panel; no request is sent.
            case R.id.txtCancle:
                conformRelative.setVisibility(View.GONE);
                break;
            case R.id.txtSubmit:
                // parames was declared in the submit case and is reassigned here. The delete
                // carries only route_id and the token.
                parames = new ArrayList<String>();
                parames.add("route_id:" + routeId);
                parames.add("access_token:" + getAccessToken());
                ThreadPoolUtils.execute(new HttpPostThread(deleteLineHandler, APIAdress.RouteClass,
                        APIAdress.DeleteRouteLine, parames));
                break;
            default:
                break;
        }
    }
}
