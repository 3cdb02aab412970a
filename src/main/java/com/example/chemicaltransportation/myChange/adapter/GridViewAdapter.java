/*
 * Feeds a grid with one square thumbnail per GridInfo. Each image is loaded through Picasso, and a
 * null or blank URL shows the placeholder drawable instead. The URL comes from path(), which
 * subclasses override: this class takes s_contract_file, and GridView2Adapter takes
 * c_contract_file. The list is held by reference, and add() only swaps it, so the grid redraws
 * only after notifyDataSetChanged is called.
 */
package com.example.chemicaltransportation.myChange.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.myChange.bean.GridInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Thumbnails of the ship owner's contract photos (GridInfo.s_contract_file) on the waybill screen.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<GridInfo> list;

    public GridViewAdapter(Context context, List<GridInfo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows the given list from now on (the caller passes its whole list again after changes).
     */
    public void add(List<GridInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a freshly made view gets its size and scale
        // type, which a reused one already carries.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 80 dp turned into pixels: at density 2 the size is 160 px, at 1.5 it is 120 px.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = path(list.get(position));
        // 空地址显示占位图
        if (path == null || path.trim().equals("")) {
            imageView.setImageResource(R.drawable.placeholder_image);
        } else {
            Picasso.with(context).load(path).placeholder(R.drawable.placeholder_image).into(imageView);
        }
        return imageView;
    }

    // 船东的合同照片
    protected String path(GridInfo info) {
        return info.getS_contract_file();
    }
}
