/*
 * Runnable that uploads an input stream together with form fields as a POST. It reports to a
 * single Handler: 200 with the response on success, 600 on any exception.
 */
package com.example.chemicaltransportation.thread;

import android.os.Handler;
import android.os.Message;

import com.example.chemicaltransportation.utils.RpcHttp;
import com.example.chemicaltransportation.utils.RpcHttps;

import java.io.InputStream;
import java.util.Map;

/**
 * 文件上传线程
 */

public class HttpUploadThread implements Runnable {
    private Handler hand;
    private String strURL;
    private String method;
    private Map<String, String> params;
    private InputStream file;
    /**
     * The stream is stored as given and handed to the request helper, which reads it when run
     * executes.
     */
    public HttpUploadThread(Handler hand, String strURL, String method, Map<String, String> params, InputStream file) {
        this.hand = hand;
        this.strURL = strURL;
        this.method = method;
        this.params = params;
        this.file = file;
    }
    @Override
    public void run() {
        Message msg = hand.obtainMessage();
        try {
            String result;
            if (!strURL.startsWith("https")) {
                new RpcHttp();
                result = RpcHttp.post(strURL + "/" + method, params, file);
            } else {
                new RpcHttps();
                result= RpcHttps.post(strURL + "/" + method, params, file);
            }
            // Any returned string counts as success, including an empty one.
            msg.what = 200;
            msg.obj = result;
            hand.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failed upload is reported to hand as 600 (network failure).
            msg.what = 600;
            hand.sendMessage(msg);
        }
    }
}
