/*
 * Runnable that sends a POST by calling post(strURL, method, params) on RpcHttp or RpcHttps,
 * chosen by whether the URL starts with "https". Exactly one message reaches hand per run,
 * whatever the outcome.
 */
package com.example.chemicaltransportation.thread;

import android.os.Handler;
import android.os.Message;

import com.example.chemicaltransportation.utils.RpcHttp;
import com.example.chemicaltransportation.utils.RpcHttps;

import java.util.List;

/**
 * @desc Post方法线程
 */

public class HttpPostThread implements Runnable {
    private Handler hand;
    private String strURL;
    private String method;
    private List<String> params;
    private Handler netHand;

    public HttpPostThread(Handler hand, String strURL, String method, List<String> params) {
        this.hand = hand;
        this.strURL = strURL;
        this.method = method;
        this.params = params;
    }

    public HttpPostThread(Handler hand, Handler netHand, String strURL, String method, List<String> params) {
        this.hand = hand;
        this.strURL = strURL;
        this.method = method;
        this.params = params;
        this.netHand = netHand;
    }

    @Override
    public void run() {
        // The message is obtained before the try so that the finally block can send it on every
        // path.
        Message msg = hand.obtainMessage();
        try {
            String result;
            if (!strURL.startsWith("https")) {
                RpcHttp rh = new RpcHttp();
                result = rh.post(strURL, method, params);
            } else {
                RpcHttps rhs = new RpcHttps();
                result = rhs.post(strURL, method, params);
            }
            // Here the no-network case is the marker string "noNet", not an empty string as in the
            // GET thread. It sends 600 to netHand when one is set and leaves msg unfilled.
            if (result.equals("noNet")) {
                if (netHand != null) {
                    netHand.sendEmptyMessage(600);
                }
            } else {
                msg.what = 200;
                msg.obj = result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on success, on "noNet" and after an exception. hand therefore gets what 200
            // with the body, or else a message still at what 0 with a null obj, and must check
            // what.
            hand.sendMessage(msg);
        }
    }
}
