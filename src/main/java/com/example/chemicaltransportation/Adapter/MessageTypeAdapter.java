package com.example.chemicaltransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.CateLogTypeModel;
import com.example.chemicaltransportation.utils.AsynImageLoader;
import com.example.chemicaltransportation.utils.CircleImageView;

import java.util.List;

/**
 * Lists CateLogTypeModel categories with an icon, name, latest title, time and an unread badge.
 */
public class MessageTypeAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	List<CateLogTypeModel> data;
	AsynImageLoader asynImageLoader;

	public MessageTypeAdapter(Context context, List<CateLogTypeModel> data) {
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
			convertView = inflater.inflate(R.layout.message_type_style, null);
            holder.image = (CircleImageView) convertView.findViewById(R.id.image);
			holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
			holder.txtMsgTitle = (TextView) convertView
					.findViewById(R.id.txtMsgTitle);
			holder.txtMsgInfo = (TextView) convertView
					.findViewById(R.id.txtMsgInfo);
			holder.txtMsgDate = (TextView) convertView
					.findViewById(R.id.txtMsgDate);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CateLogTypeModel model = data.get(position);

		String image_url = model.getImage_url();
		// Null, empty or whitespace-only URLs skip the loader. Any other URL is passed to it with
		// news_icon_hd.
		if(image_url!=null&&!image_url.trim().equalsIgnoreCase("")){
            asynImageLoader.showImageAsyn(holder.image, image_url, R.drawable.news_icon_hd);
		}
		holder.txtMsgTitle.setText(model.getClass_name());
		holder.txtMsgInfo.setText(model.getCt_title());
        holder.txtMsgDate.setText(model.getCt_time());
        // has_unread is a string. Only "true", in any letter case, shows the badge; null or any
        // other value hides it. Both branches set visibility because rows are recycled.
        if(model.isHas_unread()!=null&&model.isHas_unread().equalsIgnoreCase("true")){
            holder.txtCount.setVisibility(View.VISIBLE);
        }else{
            holder.txtCount.setVisibility(View.GONE);
        }
		return convertView;
	}

	private final class Holder {
		TextView txtMsgTitle, txtMsgInfo, txtCount, txtMsgDate;
        CircleImageView image;
	}
}
