/*
 * Puts a phone call behind a server check, then collects a feedback reason for the call. showInfo
 * stores the context, token, number, event and object id in fields and posts an apply-for-tel
 * request, and appForTelHandler then offers either to dial or to open authentication. Confirming
 * the dial writes a call log through UnitTool with savePhoneInfoHandler, which keeps the returned
 * log id in toolId and requests the remark reasons for the event. getAppLogRemarkHandler lists
 * them in a dialog, and a tapped reason is posted with that log id. Each step starts only from the
 * previous response, so the fields must stay set for the whole chain.
 */
package com.example.chemicaltransportation.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.AuthenticationActivity;
import com.example.chemicaltransportation.controller.initui.LoginActivity;
import com.example.chemicaltransportation.model.AppLogRemarkModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.mobile.develop.framework.dialog.BaseDialog;
import com.mobile.develop.framework.dialog.BaseDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序： 在拨打电话时显示对话框的信息，以及反馈信息
 */
public class ShowCallInfo {

    private AppLogEvent mAppLogEvent;
    private String mOjectId;
    private Context mContent;
    private Dialog mDialog;
    private String mAccess_token;
    private String mMobile;
    /**
     * Id of the saved call log, set by savePhoneInfoHandler and sent as log_id with the chosen
     * remark. It means something only after that save succeeded.
     */
    private String toolId;

    /**
     * Only the access token goes in the first request; the number, event and object id wait in
     * fields until the server answers and the user confirms.
     */
    public void showInfo(Context content,final String mobile,String access_token,AppLogEvent appLogEvent,String ojectId) {
        mContent = content;
        mAccess_token = access_token;
        mMobile = mobile;
        mAppLogEvent = appLogEvent;
        mOjectId = ojectId;

        List<String> params = new ArrayList<>();
        params.add("access_token:" + access_token);

        // The request runs on the shared thread pool, and its response arrives as a Message to
        // appForTelHandler.
        ThreadPoolUtils.execute(new HttpPostThread(appForTelHandler,
                APIAdress.LogClass, APIAdress.ApplyForTelMethod, params));
    }

    /**
     * Variant for callers with no logged-in user: it makes no network call, asks the user to log
     * in, and starts LoginActivity with need_login set.
     */
    public static void showInfo(final Context content) {
        final Context mcontent = content;
        BaseDialog dialog = BaseDialogManager.getInstance(content);
        dialog.setMessage("请登录后拨打电话！");
        dialog.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mcontent, LoginActivity.class);
                intent.putExtra("need_login", true);
                // 跳转登录
                mcontent.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that constructed this object; that is what lets it show dialogs when that thread is the main
     * one. Only what == 200 is handled, and any other code is ignored.
     */
    private Handler appForTelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    // Expects a body shaped like {"result": {"status": boolean, ...}}. A missing
                    // key throws JSONException, which shows a short toast instead of a dialog.
                    JSONObject jObject = new JSONObject(result);
                    JSONObject resultJson = jObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) { // 允许拨打电话
                        BaseDialog dialog = BaseDialogManager.getInstance(mContent);
                        dialog.setMessage("拨打电话" + mMobile + "吗?");
                        dialog.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 存储日志信息
                                UnitTool.writeToLog(mContent, mAccess_token, mOjectId, mAppLogEvent.ordinal(), savePhoneInfoHandler);
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMobile));
                                // 拨打电话
                                mContent.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else { // 不允许拨打，提示去认证
                        BaseDialog dialog = BaseDialogManager.getInstance(mContent);
                        // When calling is refused, the dialog text comes from the server's msg
                        // field.
                        dialog.setMessage(resultJson.getString("msg"));
                        dialog.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContent, AuthenticationActivity.class);
                                mContent.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } catch (JSONException json) {
                    Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    Handler savePhoneInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONObject resultJson = jObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    //保存成功之后
                    if (statusJson) {
                        // The id of the saved log is kept for the later remark update. A false
                        // status only logs, which ends the chain with no feedback dialog.
                        toolId = resultJson.getString("id");
                        // 获取反馈原因
                        ArrayList<String> params = new ArrayList<>();
                        // Reasons are requested per event type, again by its ordinal.
                        params.add("event:" + mAppLogEvent.ordinal());
                        ThreadPoolUtils.execute(new HttpPostThread(getAppLogRemarkHandler,
                                APIAdress.LogClass, APIAdress.GetAppLogRemarkMethod, params));
                    } else {
                        Log.d("SaveData", "Fail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    private Handler getAppLogRemarkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONObject resultJson = jObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    if (statusJson) {
                        // Only an array under data opens the dialog; any other value, or a false
                        // status, ends the flow without feedback.
                        Object object = resultJson.get("data");
                        if (object instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) object;
                            List<AppLogRemarkModel> data = JsonHelper.fromJsonToJava(jsonArray, AppLogRemarkModel.class);
                            builder(data);
                        }
                    }
                } catch (JSONException json) {
                    Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Replaces mDialog with a new dialog that a touch outside does not close; only the close image
     * or a successful update dismisses it.
     */
    public void builder(final List<AppLogRemarkModel> data) {
        LayoutInflater inflater = (LayoutInflater) mContent
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog = new Dialog(mContent, R.style.Dialog);
        mDialog.setCanceledOnTouchOutside(false);
        View layout = inflater.inflate(R.layout.phone_feedback_dialog, null);
        ListView reasonListView = (ListView) layout.findViewById(R.id.reasonListView);
        ImageView closeImage = (ImageView) layout.findViewById(R.id.closeImage);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        DialgListViewAdapter adapter = new DialgListViewAdapter(mContent, data);
        reasonListView.setAdapter(adapter);
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap sends its own update request, so tapping several reasons posts several
                // remarks for the same log id. The dialog stays open until a response reports
                // success.
                String remark = data.get(position).getRemark();

                // 提交选中的反馈原因
                ArrayList<String> params = new ArrayList<>();
                params.add("access_token:" + mAccess_token);
                params.add("log_id:" + toolId);
                params.add("remark:" + remark);
                ThreadPoolUtils.execute(new HttpPostThread(updateAppLogRemarkHandler,
                        APIAdress.LogClass, APIAdress.UpdateAppLogRemarkMethod, params));
            }
        });

        mDialog.setContentView(layout);
        mDialog.show();
    }

    private Handler updateAppLogRemarkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                String result = String.valueOf(msg.obj);
                try {
                    JSONObject jObject = new JSONObject(result);
                    JSONObject resultJson = jObject.getJSONObject("result");
                    boolean statusJson = resultJson.getBoolean("status");
                    // On a false status nothing is shown and the dialog stays open for another
                    // choice.
                    if (statusJson) {
                        Toast.makeText(mContent, "提交成功！", Toast.LENGTH_LONG).show();
                        // mDialog is the dialog most recently built by builder.
                        mDialog.dismiss();
                    }
                } catch (JSONException json) {
                    Toast.makeText(mContent, "网络异常!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(mContent, "数据解析异常!", Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Adapter over the remark list that recycles row views; an item's id is simply its position.
     */
    public final class DialgListViewAdapter extends BaseAdapter {
        Context context;
        List<AppLogRemarkModel> data;
        LayoutInflater inflater;

        public DialgListViewAdapter( Context context, List<AppLogRemarkModel> data) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A row is inflated only when no recycled view is offered; the Holder stored as the
            // view tag saves the findViewById lookups on reuse.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.phone_feedback_item, null);
                holder.txtReason = (TextView)convertView.findViewById(R.id.txtReason);
                holder.txtSelect = (TextView)convertView.findViewById(R.id.txtSelect);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            AppLogRemarkModel model = data.get(position);
            holder.txtReason.setText(model.getRemark());
            // Every row, new or recycled, gets the same unselected background.
            holder.txtSelect.setBackgroundResource(R.drawable.like_radio_btn_normal_style);
            return convertView;
        }

        private class Holder {
            TextView txtReason;
            TextView txtSelect;
        }
    }
}
