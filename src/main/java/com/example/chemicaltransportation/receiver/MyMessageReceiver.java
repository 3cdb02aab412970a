/*
 * Receives push events through the push SDK's MessageReceiver base class, and most callbacks only
 * pass through to it. Only a tapped notification is acted on: its extra payload is parsed as a
 * JSON object whose "type" field picks a screen to open. Six link-style types open
 * MessageDetailsActivity with the payload's "url". The types shipping_detail and cargo_detail open
 * the shipping or cargo screen for the id in the payload. A payload that fails to parse, lacks a
 * needed field or has an unknown type opens nothing.
 */
package com.example.chemicaltransportation.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.NeedStowageActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.SendPalletsActivity;
import com.example.chemicaltransportation.controller.newframework.modules.messagepush.MessageDetailsActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReceiver extends MessageReceiver {

    @Override
    public void onHandleCall(Context context, Intent intent){
        super.onHandleCall(context,intent);
    }

    @Override
    protected void onNotification(final Context context, final String title, final String summary, final Map<String, String> extraMap) {
        super.onNotification(context,title,summary,extraMap);

    };

    @Override
    protected void onNotificationOpened(final Context context, final String title, final String summary, final String extraMap) {
        // Every JSONException below, whether from bad JSON or a missing "type", "url" or id field,
        // ends up in the empty catch. The base class is still called afterwards.
        try {
            Log.d("thismessage",extraMap);
            JSONObject json = new JSONObject(extraMap);
            if(json != null){
                // getString throws JSONException if "type" is absent, so a payload such as
                // {"url":"x"} skips the whole switch.
                String type = json.getString("type");
                // The switch on a String compares with equals and is case-sensitive, so "Link" or
                // "cargo" fall through to the empty default.
                switch (type){
                    // The six cases from "link" to "Insurance" act the same way: each reads "url"
                    // and hands it to showDetails.
                    case "link":{
                        String url = json.getString("url");
                        showDetails(context,url);
                        break;
                    }
                    case "Shipping":{
                        String url = json.getString("url");
                        showDetails(context,url);
                        break;
                    }
                    case "Cargo":{
                        String url = json.getString("url");
                        showDetails(context,url);
                        break;
                    }
                    case "Tracking":{
                        String url = json.getString("url");
                        showDetails(context,url);
                        break;
                    }
                    case "Refuel":{
                        String url = json.getString("url");
                        showDetails(context,url);
                        break;
                    }
                    case "Insurance":{
                        String url = json.getString("url");
                        showDetails(context,url);
                        break;
                    }
                    case "shipping_detail":{
                        String shipping_id = json.getString("shipping_id");
                        // A blank id such as "  " trims to "" and opens nothing. getString never
                        // returns null for a present key, so the null check only guards the blank
                        // case.
                        if(shipping_id!=null && !shipping_id.trim().equalsIgnoreCase("")){
                            Intent intent = new Intent(context, SendPalletsActivity.class);
                            intent.putExtra("shipping_id",shipping_id);
                            // The receiver's Context is not an Activity, and Android needs
                            // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    }
                    case "cargo_detail":{
                        String cargo_id = json.getString("cargo_id");
                        if(cargo_id!=null && !cargo_id.trim().equalsIgnoreCase("")){
                            Intent intent = new Intent(context, NeedStowageActivity.class);
                            intent.putExtra("cargo_id",cargo_id);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    }
                    default:
                }
            }
        } catch (JSONException e) {

        }
        // Called after the routing and after any swallowed JSONException, so the SDK's default
        // handling runs on every path.
        super.onNotificationOpened(context,title,summary,extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        super.onNotificationClickedWithNoAction(context,title,summary,extraMap);
    }

    /**
     * Opens MessageDetailsActivity with the given url as the "url" extra, in a new task for the
     * same reason as the id cases.
     */
    private void showDetails(Context context,String url){
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra("url",url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context,messageId);
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        super.onMessage(context,cPushMessage);
    }

}
