/*
 * Reads a per-ship login id from the first line of info.txt in the app's private files directory,
 * where entries take the form shipId:loginId and are separated by "&".
 */
package com.example.chemicaltransportation.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class CacheData extends Application {
    /**
     * Returns the id whose part before the colon equals shipId exactly, or 0 when the file is
     * missing or empty or when no entry matches. The contains test only skips the split when
     * shipId appears nowhere in the line. A non-numeric value after the colon throws
     * NumberFormatException.
     */
    public long getmloginid(Context context, String shipId)
    {
        long result=0;

        String oldvalues=getSavedUserInfo(context);

        Log.e("logins", shipId +"....."+ oldvalues);
        if(!StringHelper.IsEmpty(oldvalues) && oldvalues.contains(shipId))
        {
            Log.e("logins contains", "1");
            String[] ships = oldvalues.split("&");
            Log.e("logins contains", "2     " + ships.length);
            for (int i = 0; i < ships.length; i++) {
                if (ships[i].split(":")[0].equals(shipId)) {
                    String mloginid = ships[i].split(":")[1];
                    result = Long.valueOf(mloginid);
                    break;
                }
            }

        }

        return result;
    }


    /**
     * Returns the first line of the file, or null when the file cannot be opened or has no lines;
     * open and read errors are swallowed.
     */
    public static String getSavedUserInfo(Context c) {
        File file = new File(c.getFilesDir(), "info.txt");
        FileInputStream fis;
        BufferedReader br = null;
        String s = null;
        try {
            fis = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(fis));
            s = br.readLine();
        } catch (Exception e) {
        } finally {
            try {
                if (br != null) br.close();
            } catch (Exception e) {
            }
        }

        return s;
    }
}
