/*
 * Static helpers used across screens. They convert server time in seconds to formatted text and
 * back with SimpleDateFormat (Locale.CHINA, device time zone), show a cargo line's ports, size a
 * ListView to all of its rows, and post an app-log request on the thread pool through
 * HttpPostThread.
 */
package com.example.chemicaltransportation.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chemicaltransportation.API.APIAdress;
import com.example.chemicaltransportation.model.GoodModel;
import com.example.chemicaltransportation.net.ThreadPoolUtils;
import com.example.chemicaltransportation.thread.HttpPostThread;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 常用工具：服务器时间（秒）与日期文字互转、航线显示、列表高度、日志记录
 */
public class UnitTool {

    /**
     * 把服务器的秒数时间按 pattern 格式化，空值或非数字返回 ""
     */
    public static String formatTime(String seconds, String pattern) {
        // Blank input returns "" before any parsing is tried.
        if (StringHelper.IsEmpty(seconds)) {
            return "";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Seconds are multiplied by 1000 to get milliseconds, so "0" formats the epoch in the
            // device time zone.
            return sdf.format(Long.parseLong(seconds.trim()) * 1000L);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 秒数时间转成 yyyy-MM-dd HH:mm:ss
     */
    public static String timedate(String seconds) {
        return formatTime(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 按 pattern 解析日期时间文字，返回秒数文字（提交给服务器），解析失败返回 ""
     */
    public static String llTime(String time, String pattern) {
        // Same result as getTime; it only delegates.
        return getTime(time, pattern);
    }

    /**
     * 按 pattern 解析日期文字，返回秒数文字，解析失败返回 ""
     */
    public static String getTime(String date, String pattern) {
        if (StringHelper.IsEmpty(date)) {
            return "";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Dividing by 1000 drops the milliseconds. parse(String) reads from the start of the
            // text and may accept text left over after a match.
            return String.valueOf(sdf.parse(date.trim()).getTime() / 1000L);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 显示货源的起运港和目的港，有上级港口时显示为“上级-港口”
     */
    public static void setLine(GoodModel model, TextView txtBegin, TextView txtEnd) {
        txtBegin.setText(joinPort(model.getParent_b(), model.getB_port()));
        txtEnd.setText(joinPort(model.getParent_e(), model.getE_port()));
    }

    /**
     * A null port becomes "". The parent is added only when it is non-blank and differs from the
     * port: ("A","B") gives "A-B", ("B","B") gives "B", and (null,"B") gives "B".
     */
    private static String joinPort(String parent, String port) {
        if (port == null) {
            port = "";
        }
        if (StringHelper.IsEmpty(parent) || parent.equals(port)) {
            return port;
        }
        return parent + "-" + port;
    }

    /**
     * 按所有行的高度设置 ListView 的高度（ListView 放在 ScrollView 中时使用）
     */
    public static void setListViewHeight(ListView listView) {
        // Without an adapter the layout is left unchanged.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // Before the first layout the width is 0, so rows are measured UNSPECIFIED at their
        // natural width. After that they are measured AT_MOST the list width, so rows with
        // wrapping text report their real height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row for each position, so the cost
            // grows with the number of rows.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n−1 dividers. For example, 3 rows of 100 px with 2 px dividers give 304. An
        // empty adapter gives 0 because of Math.max.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * 设置图片圆角（像素）
     */
    public static void setImageViewRandus(RoundedImageView imageView, int radius) {
        imageView.setCornerRadius(radius);
    }

    /**
     * 记录浏览日志（LogClass.AddAppLog），不关心返回结果
     */
    public static void writeToLog(Context context, String accessToken, String objectId, int event) {
        // A main-looper Handler with no handleMessage override is passed, so any message it gets
        // is dropped.
        writeToLog(context, accessToken, objectId, event, new Handler(Looper.getMainLooper()));
    }

    /**
     * 记录日志（LogClass.AddAppLog），结果交给 handler：成功时 result 中带日志 id
     */
    public static void writeToLog(Context context, String accessToken, String objectId, int event, Handler handler) {
        List<String> params = new ArrayList<String>();
        // Parameters use the "name:value" form that RpcHttp-style encoding splits at the first
        // colon. error is always 0, and a null objectId is sent as an empty obj.
        params.add("device:" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.add("access_token:" + accessToken);
        params.add("channel:" + DeviceHelper.getDevice());
        params.add("event:" + event);
        params.add("error:0");
        params.add("obj:" + (objectId == null ? "" : objectId));
        // Returns at once; the request runs on the pool thread.
        ThreadPoolUtils.execute(new HttpPostThread(handler, APIAdress.LogClass, APIAdress.AddAppLog, params));
    }
}
