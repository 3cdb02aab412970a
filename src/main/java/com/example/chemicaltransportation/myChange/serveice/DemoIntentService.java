/*
 * Receives push-SDK callbacks and, for each transparent (data) message, opens one of the app's
 * screens. The payload must be a JSON object with "cargo_id" and "type" strings. The type value
 * "1" to "4" chooses the activity, and only type "4" passes the cargo id on. Of the other
 * callbacks, only the client-id callback does anything, and it just logs the id.
 */
package com.example.chemicaltransportation.myChange.serveice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.chemicaltransportation.controller.newframework.NewFrameActivity;
import com.example.chemicaltransportation.controller.newframework.modules.change.GoodsDetailActivity;
import com.example.chemicaltransportation.controller.newframework.modules.findgoodmodule.AddGoodActivity;
import com.example.chemicaltransportation.myChange.myActivity.WaybillActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoIntentService extends GTIntentService
{
    @Override
    public void onReceiveServicePid(Context context, int pid)
    {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg)
    {
        byte[] payload = msg.getPayload();
        // The bytes are decoded with the platform default charset; the message is logged before
        // parsing.
        String message = new String(payload);
        Log.e("ccccccccccc", message);
        try
        {
            JSONObject jsonObject = new JSONObject(message);
            // getString throws JSONException when a key is absent, so a message without "cargo_id"
            // opens no screen, even for types that never use it.
            String cargo_id = jsonObject.getString("cargo_id");
            String type = jsonObject.getString("type");

            // The checks are independent ifs on exact strings; any other type, such as "5" or "
            // 1", starts nothing.
            if (type.equals("1"))
            {
                Intent intent = new Intent(context,NewFrameActivity.class);
                intent.putExtra("xx", "xx");
                // NEW_TASK is required because the activity is started from a service, which has
                // no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // startActivity is called on the service itself, not on the context parameter.
                startActivity(intent);
            }
            if (type.equals("2"))
            {
                Intent intent = new Intent(context,WaybillActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            if (type.equals("3"))
            {
                Intent intent = new Intent(context, AddGoodActivity.class);
                intent.putExtra("type", "000");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            if (type.equals("4"))
            {
                Intent intent = new Intent(context,GoodsDetailActivity.class);
                // The detail screen reads the cargo id under the key "GT_cargo_id".
                intent.putExtra("GT_cargo_id", cargo_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        catch (JSONException e)
        {
            // A malformed payload or a missing key ends here with only a stack trace.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid)
    {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online)
    {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage)
    {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg)
    {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg)
    {
    }
}
