/*
 * Stores app data in the default SharedPreferences under the key names declared here: plain
 * strings, Java-serialised objects encoded as Base64 text, and a packed list of per-ship login
 * ids. Every write commits synchronously. getmloginid and saveMloginId share one string under
 * LOGINIDS shaped like "7:100&9:200&", which saveMloginId rewrites by cutting out a ship's old
 * entry and appending the new one.
 */
package com.example.chemicaltransportation.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.example.chemicaltransportation.model.MonitorModel;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class LocalData extends Application {
	// 读取和存放本地数据

	// 自动登录的用户名
	public static final String USERNAME = "username";

	// 自动登录的密码
	public static final String PASSWORD = "password";

	public static final String ACCESSTOKEN = "accesstoken";

	public static final String EXPIRESIN = "expires_in";

	public static final String REFRESHTOKEN = "refresh_token";

	public static final String VALIDATECODE = "validatecode";

	public static final String CREATEDATE = "createDate";

	public static final String VALIDATECODETime = "validatecodetime";

	// 是否第一次登录
	public static final String FIRST = "first";

	public static final String MONITORLIST = "monitorlist";

	public static final String HIGHLIGHT = "";
	
	public static final String MOBILE = "mobile";

	//登录用户id
	public static final String ID = "id";
	
	public static final String LOGINIDS = "loginids";

	public static final String APPVERSION = "appVersion";

	/**
	 * Overwrites any earlier value under Key and always returns true, whatever commit reports.
	 */
	public boolean SaveData(Context context, String Key, String value) {
		SharedPreferences sharePreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putString(Key, value);
		editor.commit();
		return true;
	}

	/**
	 * Uses Java serialisation, so the object and everything it references must be Serializable.
	 * Otherwise writeObject throws a NotSerializableException, which is an IOException, so it is
	 * caught and false is returned.
	 */
	public boolean SaveData(Context context, String Key, Object object) {
		SharedPreferences sharePreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);

			oos.writeObject(object);

			String str = "";
			str = new String(Base64.encodeBase64(baos.toByteArray()));
			SharedPreferences.Editor editor = sharePreferences.edit();
			editor.putString(Key, str);
			editor.commit(); // 提交修改
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		Log.i("ok", "存储成功");
		return true;
	}

	public String GetStringData(Context context, String Key) {
		SharedPreferences sharePreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing key reads as an empty string, not null.
		return sharePreferences.getString(Key, "");
	}

	public Object GetObjectData(Context context, String Key) {
		SharedPreferences sharePreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing key yields empty text, which decodes to no bytes. The ObjectInputStream then
		// fails while reading its header, and the method returns null.
		String productBase64 = sharePreferences.getString(Key, "");
		// base64 to object
		ObjectInputStream bis;
		Object MonitorModels = null;
		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		try {
			bis = new ObjectInputStream(bais);
			try {
				MonitorModels = bis.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (List<MonitorModel>) MonitorModels;
	}

	public boolean DeleteAll(Context context) {
		SharedPreferences sharePreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharePreferences.edit();
		// Removes every key in the default preferences, including the login-id list and any
		// serialised objects.
		editor.clear(); 
		editor.commit();
		return true;
	}

    /**
     * Matches an entry only when it starts with shipId followed by a colon, so "12" does not match
     * "123:5". Returns 0 when no entry matches, and saveMloginId also treats 0 as absent.
     */
    public long getmloginid(Context context, String shipId)
	{
		long result=0;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		String oldvalues = pref.getString(LocalData.LOGINIDS, "");
		Log.e("logins",shipId +"....."+ oldvalues);
		if(!StringHelper.IsEmpty(oldvalues) && oldvalues.contains(shipId))
		{
			String[] ships = oldvalues.split("&");
			for (int i = 0; i < ships.length; i++) {
				if (ships[i].startsWith(shipId + ":")) {
					String mloginid = ships[i].split(":")[1];
					result = Long.valueOf(mloginid);
					break;
				}
			}

		}

		return result;
	}

	public void saveMloginId(Context context, String shipid, long mloginId) {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String oldvalues = pref.getString(LocalData.LOGINIDS,"");
		String newValues = "";

		if (!StringHelper.IsEmpty(oldvalues) && getmloginid(context,shipid) !=0) {
			// Prefixing "&" lets a match at the very start be found, and the match position in the
			// prefixed text equals the entry's start in oldvalues. Example: oldvalues
			// "7:100&9:200&" with shipid "9" gives start 6 and end 11, so the text keeps "7:100&"
			// and drops "9:200&".
			int start = ("&" + oldvalues).indexOf("&" + shipid + ":");
			int end = oldvalues.substring(start).indexOf("&")+start;
			newValues = oldvalues.substring(0,start);
			newValues += oldvalues.substring(end +1);
		}
		// The new entry always goes at the end with a trailing '&', which keeps the shape that the
		// removal above depends on.
		newValues += (shipid + ":" + mloginId + "&");

		SharedPreferences.Editor editor = pref.edit();
		editor.putString(LocalData.LOGINIDS, newValues);
		editor.commit();
	}

	public boolean ClearData(Context context, String Key) {
		SharedPreferences sharePreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharePreferences.edit();
		// Removes only Key and always returns true.
		editor.remove(Key);
		editor.commit();
		return true;
	}

}
