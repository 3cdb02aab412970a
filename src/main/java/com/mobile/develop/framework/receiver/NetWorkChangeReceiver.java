/*
 * Forwards connectivity-change broadcasts to listeners kept in a static set, so the static
 * registration methods work whichever receiver instance Android creates to deliver the broadcast.
 */
package com.mobile.develop.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.HashSet;

public class NetWorkChangeReceiver  extends BroadcastReceiver {
	private static HashSet<NetworkChangeInterface> networkChangeInterfaces=new HashSet<>();
   @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions reaching this receiver are ignored, and listeners run in HashSet order,
        // which is unspecified.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            for (NetworkChangeInterface item : networkChangeInterfaces) {
            	if(item!=null) {
            		item.doNetworkChange();
            	}else{
            		networkChangeInterfaces.remove(item);
            	}
            }// 用户处理网络变更
        }
    }
	/**
	 * 设置监听
	 * 
	 * @param networkChangeInterface
	 */
	public static void setNetworkChangeInterface(NetworkChangeInterface networkChangeInterface) {
		// Being a set, adding the same listener twice keeps one entry, so it is notified once per
		// change.
		networkChangeInterfaces.add(networkChangeInterface);
	}
	/**
	 * 取消监听
	 *
	 * @param networkChangeInterface
	 */
	public static void removeNetworkChangeInterface(NetworkChangeInterface networkChangeInterface) {
		networkChangeInterfaces.remove(networkChangeInterface);
	}
	public interface NetworkChangeInterface {
		void doNetworkChange();
	}
}
