/*
 * Downloads three lookup tables from the server when the service is created, mirrors them into
 * local databases, then stops itself. onCreate queues three HTTP post threads on a pool, and each
 * thread reports to its own Handler. Every handler parses a flat id-to-name list, updates or
 * inserts rows, and counts itself in executeNum. close stops the service only after all three
 * handlers have been counted, whatever each outcome was, so replies may arrive in any order.
 */
package com.example.chemicaltransportation.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.database.BusinessTypeDatabase;
import com.example.chemicaltransportation.database.SexDatabase;
import com.example.chemicaltransportation.database.ShipTypeDatabase;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InitService extends Service {

    /**
     * Number of handler runs so far; all three handlers share it and close compares it with 3. The
     * handlers are built along with the service on its main thread, so they run one at a time on
     * that looper.
     */
    private int executeNum = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

     @Override
    public void onCreate() {
         Log.e("执行init", "执行init");
        // The same empty parameter list is passed to all three requests.
        List<String> dates=new ArrayList<>();
        HttpPostThread loadThread = new HttpPostThread(sexhand, APIAdress.DataClass, APIAdress.GetSexListMothod,dates);
        ThreadPoolUtils.execute(loadThread);


        HttpPostThread businessTypeThread = new HttpPostThread(businessTypeHand, APIAdress.DataClass, APIAdress.GetBusinessTypeListMethod,dates);
        ThreadPoolUtils.execute(businessTypeThread);


        HttpPostThread shipTypeMap = new HttpPostThread(shipTypeMapHand, APIAdress.DataClass, APIAdress.GetShipTypeMapMothod,dates);
        ThreadPoolUtils.execute(shipTypeMap);
    }


    /**
     * The counter goes up before anything else. A reply whose what is not 200, or one that fails
     * to parse, still counts toward stopping the service.
     */
    Handler sexhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            executeNum ++;
            if(msg.what== 200){
                String result=String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");

                    if(statusJson){
                        String resultlist=resultJson.getString("list");
                        // Cuts the first and last character of the list text and splits it by
                        // hand. For {"1":"A","2":"B"} this gives the entries "1":"A" and "2":"B".
                        // Each entry is split on the colon and its quotes are cut off, giving id 1
                        // and name A. A comma or colon inside an id or name breaks this split. Any
                        // exception is caught below, which ends the loop with earlier rows already
                        // written.
                        resultlist=resultlist.substring(1,resultlist.length()-1);

                        String[] sexs=resultlist.split(",");

                        for(int i=0;i<sexs.length;i++){
                            String[] sexitem=sexs[i].split(":");
                            String id=sexitem[0].substring(1,sexitem[0].length()-1);
                            String name=sexitem[1].substring(1,sexitem[1].length()-1);
                            // Rows are keyed only by the parsed id: an id that Exist reports is
                            // updated, any other id is inserted.
                            SexDatabase sexDatabase=new SexDatabase(getApplicationContext());
                            boolean isExist = sexDatabase.Exist(id);
                            if(isExist) {
                                sexDatabase.Update(id,name);
                            } else {
                                sexDatabase.Insert(id,name);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            //结束服务
            close();
        }
    };

    /**
     * Follows the same flow as sexhand, for business types, and logs the raw reply once status is
     * true.
     */
    Handler businessTypeHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            executeNum ++;
            if(msg.what== 200){
                String result=String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if(statusJson){
                        Log.e("result", result);

                        String resultlist=resultJson.getString("list");
                        resultlist=resultlist.substring(1,resultlist.length()-1);

                        String[] businessTypes=resultlist.split(",");

                        for(int i=0;i<businessTypes.length;i++){
                            String[] businessTypesitem=businessTypes[i].split(":");
                            String id=businessTypesitem[0].substring(1,businessTypesitem[0].length()-1);
                            String name=businessTypesitem[1].substring(1,businessTypesitem[1].length()-1);
                            BusinessTypeDatabase businessTypeDatabase = new BusinessTypeDatabase(getApplicationContext());
                            boolean isExist = businessTypeDatabase.Exist(id);
                            if(isExist) {
                                businessTypeDatabase.Update(id,name);
                            } else {
                                businessTypeDatabase.Insert(id,name);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            //结束服务
            close();
        }
    };

    /**
     * Follows the same flow again for the ship type map, writing its rows through
     * ShipTypeDatabase.
     */
    Handler shipTypeMapHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            executeNum ++;
            if(msg.what== 200){
                String result=String.valueOf(msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(result).getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if(statusJson){
                        Log.e("result", result);

                        String resultlist=resultJson.getString("list");
                        resultlist=resultlist.substring(1,resultlist.length()-1);

                        String[] businessTypes=resultlist.split(",");

                        for(int i=0;i<businessTypes.length;i++){
                            String[] businessTypesitem=businessTypes[i].split(":");
                            String id=businessTypesitem[0].substring(1,businessTypesitem[0].length()-1);
                            String name=businessTypesitem[1].substring(1,businessTypesitem[1].length()-1);

                            ShipTypeDatabase shipTypeDatabase = new ShipTypeDatabase(getApplicationContext());
                            boolean isExist = shipTypeDatabase.Exist(id);
                            if(isExist) {
                                shipTypeDatabase.Update(id,name);
                            } else {
                                shipTypeDatabase.Insert(id,name);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            //结束服务
            close();
        }
    };

    /**
     * Runs at the end of every handler, and stopSelf is reached only on the call where three
     * handler runs have been counted.
     */
    private void close() {
        if (executeNum == 3) {
            stopSelf();
        }
    }

}
