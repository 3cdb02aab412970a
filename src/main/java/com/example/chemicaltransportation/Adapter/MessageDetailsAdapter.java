/*
 * Binds CateLogDetailModel entries to message_item_style rows that show a title, a description, a
 * date formatted from u_time and an optional image. One AsynImageLoader, made in the constructor,
 * serves every row. The image_url value drives two separate visibility decisions: whether the
 * image view is shown, and whether the showInfo block is shown. Rows are recycled through a Holder
 * in the view tag, so each visibility is set on both branches.
 */
package com.example.chemicaltransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.CateLogDetailModel;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.UnitTool;

import java.util.List;

public class MessageDetailsAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    List<CateLogDetailModel> data;
    AsynImageLoader asynImageLoader;

    public MessageDetailsAdapter(Context context, List<CateLogDetailModel> data) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        asynImageLoader = new AsynImageLoader();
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.message_item_style, null);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtMsgTitle = (TextView) convertView.findViewById(R.id.txtMsgTitle);
            holder.txtMsgInfo = (TextView) convertView.findViewById(R.id.txtMsgInfo);
            holder.showInfo = (LinearLayout) convertView.findViewById(R.id.showInfo);
            holder.showImage = (ImageView) convertView.findViewById(R.id.showImage);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        CateLogDetailModel model = data.get(position);
        holder.txtMsgTitle.setText(model.getTitle());
        holder.txtMsgInfo.setText(model.getDescription());
        // UnitTool.formatTime is given the pattern "yyyy-MM-dd", so only the day part of u_time is
        // shown.
        holder.txtDate.setText(UnitTool.formatTime(model.getU_time(), "yyyy-MM-dd"));
        String image_url = model.getImage_url();

        // A URL is loaded only when it is non-null, non-empty and at least 2 characters long.
        // Null, "" and "0" all hide the image. Any longer string shows the view and hands it to
        // the loader, with defaultboat as the third argument.
        if(image_url!=null&&!image_url.equalsIgnoreCase("")&&image_url.length()>=2){
            holder.showImage.setVisibility(View.VISIBLE);
            asynImageLoader.showImageAsyn(holder.showImage, image_url, R.drawable.defaultboat);
        }else{
            holder.showImage.setVisibility(View.GONE);
        }
        // Separately, only the exact value "0" hides the showInfo block, and null or any other
        // value leaves it visible. So "0" hides both the image and the info, null hides only the
        // image, and a normal URL shows both.
        if(image_url!=null&&image_url.equals("0")){
            holder.showInfo.setVisibility(View.GONE);
        }else{
            holder.showInfo.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private final class Holder {
        TextView txtDate, txtMsgTitle, txtMsgInfo;
        ImageView showImage;
        LinearLayout showInfo;
    }
}
