/*
 * Runnable that performs a GET by calling get(strURL, method, params) on RpcHttp or RpcHttps,
 * chosen by the URL prefix. Results go back through Android Handlers, so the code that receives
 * them runs on the handler's thread.
 */
package com.example.chemicaltransportation.thread;

import android.os.Handler;
import android.os.Message;

import com.example.chemicaltransportation.utils.RpcHttp;
import com.example.chemicaltransportation.utils.RpcHttps;

import java.util.List;

/**
 * Get方法的线程
 */

public class HttpGetThread implements Runnable{
    /**
     * Receives the success message with what 200 and the response body.
     */
    private Handler hand;
    private String strURL;
    private String method;
    private List<String> params;
    /**
     * Optional handler for the 600 failure signal. The four-argument constructor leaves it null.
     */
    private Handler netHand;

    public HttpGetThread(Handler hand, String strURL, String method, List<String> params) {
        this.hand = hand;
        this.strURL = strURL;
        this.method = method;
        this.params = params;
    }

    public HttpGetThread(Handler hand, Handler netHand, String strURL, String method, List<String> params) {
        this.hand = hand;
        this.strURL = strURL;
        this.method = method;
        this.params = params;
        this.netHand = netHand;
    }

    @Override
    public void run() {
        try {
            // The message is taken from hand's pool before the request, so it already targets hand
            // when it is sent.
            Message msg = hand.obtainMessage();
            String result;
            if (!strURL.startsWith("https")) {
                RpcHttp rh = new RpcHttp();
                result = rh.get(strURL, method, params);
            } else {
                RpcHttps rhs = new RpcHttps();
                result = rhs.get(strURL, method, params);
            }
            if ("".equals(result)) {
                // An empty result sends 600 to netHand; any other result is passed to hand with
                // what 200 and the body as obj. An exception sends 600 to netHand when one is set.
                netHand.sendEmptyMessage(600);
            } else {
                msg.what = 200;
                msg.obj = result;
                hand.sendMessage(msg);
            }
        } catch (Exception ex) {
            if (netHand != null) {
                netHand.sendEmptyMessage(600);
            }
        }
    }
}
