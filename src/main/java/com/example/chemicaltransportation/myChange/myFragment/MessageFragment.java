/*
 * Shows a pull-to-refresh list of message categories loaded from the server, and opens the message
 * list for a category when its row is tapped. onCreateView inflates the layout and reads the
 * access token, then init wires up the list and reads uid from local storage. Both onResume and a
 * pull-down post the catalog request on the thread pool, with getCateLogHandler receiving the
 * reply; that handler parses it into data and installs a new adapter. Tapping a row starts
 * MessageListActivity, and for a logged-in user it first posts a read-status update whose reply
 * goes to updateMsgStatusHandler. The data field is shared between the catalog handler and the
 * click listener.
 */
package com.example.chemicaltransportation.myChange.myFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.Adapter.MessageTypeAdapter;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.newframework.modules.messagepush.MessageListActivity;
import com.example.chemicaltransportation.model.CateLogTypeModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.example.chemicaltransportation.utils.JsonHelper;
import com.example.chemicaltransportation.utils.LocalData;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment {
    View view;
    private PullToRefreshListView messageListView;
    /**
     * Stays null until a catalog reply with a non-empty list arrives; the click listener indexes
     * into it by row position.
     */
    private List<CateLogTypeModel> data;
    /**
     * A null or blank uid counts as no logged-in user, and the catalog request is then sent with
     * null parameters instead of the token.
     */
    private String uid;
    String access_token;

    /**********************************************************************
     *                          事件重写、事件响应
     **********************************************************************/

    Handler updateMsgStatusHandler = new Handler() {

        // Only code 200 is parsed. A toast with the server's msg appears only when result is a
        // JSON object whose status is false; a result of any other type shows nothing. The finally
        // block ends the refresh indicator even when parsing throws.
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    Object obj = jsonObject.get("result");
                    if (obj instanceof JSONObject) {
                        if (!((JSONObject) obj).getBoolean("status")) {
                            Toast.makeText(getActivity(), ((JSONObject) obj).getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    messageListView.onRefreshComplete();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Expects result.list to be a JSON array. A non-empty array that converts to a non-empty model
     * list replaces data and gets a new adapter. An empty list, a missing key or a parse error
     * leaves the previous data and adapter on screen.
     */
    Handler getCateLogHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // getJSONObject throws when result is missing or is not an object; the catch
                    // blocks below log it and the finally block still ends the refresh.
                    JSONObject Resultobj = jsonObject.getJSONObject("result");
                    Object obj = Resultobj.get("list");
                    if (obj instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) obj;
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<CateLogTypeModel> list = JsonHelper.fromJsonToJava(jsonArray, CateLogTypeModel.class);
                            if (list != null && list.size() > 0) {
                                data = list;
                                MessageTypeAdapter adapter = new MessageTypeAdapter(getActivity(), data);
                                messageListView.setAdapter(adapter);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    messageListView.onRefreshComplete();
                }
            } else {
                // Replies other than 200 must also end the refresh, or the header would stay in
                // its loading state.
                messageListView.onRefreshComplete();
            }
            super.handleMessage(msg);
        }
    };
    /**********************************************************************
     *                           内置方法
     **********************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_message, container, false);
        // Read once each time the view is created, and reused by every request this view sends.
        access_token = new LocalData().GetStringData(getContext(), "accesstoken");
        init();

        return view;
    }
    /**********************************************************************
     *                           自定义方法
     **********************************************************************/

    private void init() {
        messageListView = (PullToRefreshListView) view.findViewById(R.id.messageListView);
        // Only pulling from the top is enabled, which is why onPullUpToRefresh can stay empty.
        messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //获取上次保存的本地数据：uid
        LocalData loccal = new LocalData();
        uid = loccal.GetStringData(getActivity(), "id");
        ILoadingLayout startLabelse = messageListView.getLoadingLayoutProxy(true, false);
        startLabelse.setPullLabel("下拉刷新数据");// 刚下拉时，显示的提示
        startLabelse.setRefreshingLabel("正在加载数据...");// 刷新时
        startLabelse.setReleaseLabel("放开刷新数据");// 下来达到一定距离时，显示的提示
        messageListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sends the same request as onResume. Parameters are plain "name:value" strings
                // handed to HttpPostThread unchanged.
                if (uid == null || uid.trim().equalsIgnoreCase("")) {
                    ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler, APIAdress.ContentCatalog, APIAdress.GetCateLogList,
                            null));
                } else {
                    ArrayList<String> parms = new ArrayList<String>();
                    parms.add("access_token:" + access_token);
                    ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler, APIAdress.ContentCatalog, APIAdress.GetCateLogList,
                            parms));
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The pull-to-refresh list puts its loading header at position 0, so the first
                // category row arrives as position 1 and maps to data index 0.
                CateLogTypeModel menu = data.get(position - 1);
                if (uid != null && !uid.trim().equalsIgnoreCase("")) {
                    ArrayList<String> parms = new ArrayList<String>();
                    parms.add("access_token:" + access_token);
                    parms.add("class_id:" + menu.getClass_id());
                    // The read-status update is only posted; the activity below starts without
                    // waiting for its reply.
                    ThreadPoolUtils.execute(new HttpPostThread(updateMsgStatusHandler, APIAdress.UserClass,
                            APIAdress.UpdateReadMsgStatus, parms));
                }
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                // MessageListActivity gets the category's identify value as "key" and its display
                // name as "typeName".
                intent.putExtra("key", menu.getIdentify());
                intent.putExtra("typeName", menu.getClass_name());
                Log.d("获得值","key:"+menu.getIdentify()+";typeName:"+menu.getClass_name());
                startActivity(intent);
            }
        });

    }


    @Override
    public void onResume() {
        // Reloads the catalog on every resume, including on return from MessageListActivity. The
        // uid was read once in init, so a login made after the view was created is not seen here
        // until the view is rebuilt.
        if (uid == null || uid.trim().equalsIgnoreCase("")) {
            ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler, APIAdress.ContentCatalog, APIAdress.GetCateLogList,
                    null));
        } else {
            ArrayList<String> parms = new ArrayList<String>();
            parms.add("access_token:" + access_token);
            ThreadPoolUtils.execute(new HttpPostThread(getCateLogHandler, APIAdress.ContentCatalog, APIAdress.GetCateLogList,
                    parms));
        }
        super.onResume();
    }
}
