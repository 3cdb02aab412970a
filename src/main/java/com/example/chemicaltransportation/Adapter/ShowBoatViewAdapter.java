/*
 * Fills list rows with a name and a partly masked contact phone taken from a shared list of
 * objects. The class given to the constructor decides which getters getView uses. Recycled rows
 * are reused through a holder stored as the view's tag, so each row view runs its layout inflation
 * and view lookups only once.
 */
package com.example.chemicaltransportation.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.PayRecordModel;
import com.example.chemicaltransportation.model.SearchBoatModel;

import java.util.List;

public final class ShowBoatViewAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<Object> searchBoatModels;
    Context context;
    /**
     * Decides how getView casts each item, so every list element must be an instance of this class
     * or the cast fails.
     */
    Class tclass;


    public ShowBoatViewAdapter(Context context, List<Object> objs, Class tClass) {
        this.searchBoatModels = objs;
        this.context = context;
        tclass = tClass;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return searchBoatModels.size();
    }

    @Override
    public Object getItem(int position) {
        return searchBoatModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    private class Holder {
        TextView txtShipName;
        TextView txtPhone;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. Its two text views are
            // cached in a Holder set as the view's tag, so later reuse skips findViewById.
            convertView = inflater.inflate(R.layout.show_search_bort_list_item, null);
            holder = new Holder();
            holder.txtShipName = (TextView) convertView.findViewById(R.id.shipName);
            holder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String name = "";
        String phone = "";

        // The class is compared by identity; for any other class, name and phone stay empty
        // strings.
        if (tclass == PayRecordModel.class) {
            name = ((PayRecordModel)searchBoatModels.get(position)).getName();
            phone = ((PayRecordModel)searchBoatModels.get(position)).getContact_phone();
        } else if (tclass == SearchBoatModel.class) {
            name = ((SearchBoatModel)searchBoatModels.get(position)).getName();
            phone = ((SearchBoatModel)searchBoatModels.get(position)).getContact_phone();
        }

        // Mask the middle digits, keeping the first 3 and last 4
        if (phone != null && !phone.equalsIgnoreCase("") && phone.length() >= 7) {
            // Worked example: "13812345678" has length 11, so start is "138", end is "5678" and 4
            // stars fill the gap, giving "138****5678". A 7-character number gets no stars and
            // shows unchanged.
            String end = phone.substring(phone.length() - 4, phone.length());
            String start = phone.substring(0, 3);
            StringBuilder hideMsg = new StringBuilder();
            int len = phone.length() - start.length() - end.length();
            for (int i = 0; i < len; i++) {
                hideMsg.append("*");
            }
            phone = start + hideMsg + end;
        }

        holder.txtPhone.setText(phone);

        holder.txtShipName.setText(name);

        return convertView;
    }
}
