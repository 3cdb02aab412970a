package com.example.chemicaltransportation.myChange.adapter;

import android.content.Context;

import com.example.chemicaltransportation.myChange.bean.GridInfo;

import java.util.List;

/**
 * Thumbnails of the cargo owner's contract photos (GridInfo.c_contract_file) on the waybill screen.
 */
public class GridView2Adapter extends GridViewAdapter {

    public GridView2Adapter(Context context, List<GridInfo> list) {
        super(context, list);
    }

    @Override
    protected String path(GridInfo info) {
        return info.getC_contract_file();
    }
}
