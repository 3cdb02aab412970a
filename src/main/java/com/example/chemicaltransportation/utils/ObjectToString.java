/*
 * Formats a double without a trailing ".0", so 12.0 becomes "12" while 12.5 stays "12.5".
 */
package com.example.chemicaltransportation.utils;

import android.util.Log;

/**
 * 处理字符串输出 如12.0转成12
 *
 */

public class ObjectToString {
	public static String doubleToString(double value){
		String returnString = String.valueOf(value);

		Log.e("测试字符串",returnString);

		int pointPosition = returnString.indexOf(".");

		if(pointPosition > 0){
			String stringAfterPoint = returnString.substring(pointPosition + 1);
			Log.e("点号后面",stringAfterPoint);

			// Drops the fraction only when it is exactly "0" or "00"; an exponent form such as
			// "1.0E10" has the fraction "0E10" and is kept unchanged.
			if(stringAfterPoint.equals("0")||stringAfterPoint.equals("00")){
				returnString = returnString.substring(0,pointPosition).toString();
			}
		}

		return returnString;
	}
}
