/*
 * Caches one BaseDialog built via builder() and reuses it until getInstance receives a different
 * Context, which triggers a rebuild.
 */
package com.mobile.develop.framework.dialog;

import android.content.Context;

public class BaseDialogManager {
	private static BaseDialog instance;
	private static Context mContext;
	public static BaseDialog getInstance(Context context){
		if(instance == null||mContext==null||mContext!=context){
			instance=new BaseDialog(context).builder();
			mContext=context;
		}
		return instance;
	}
}
