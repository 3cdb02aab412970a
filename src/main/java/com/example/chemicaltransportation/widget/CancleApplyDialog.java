/*
 * Builds a modal dialog that lists cancel reasons from a caller's DialgItemModel list as a
 * single-choice list. It records the chosen reason's text and id and passes submit taps to a
 * caller-supplied listener. Call order matters: construct, optionally setPositiveButton, then
 * builder(), then show(). show() before builder() finds mDialog null. The list is shared by
 * reference with the adapter, so selection flags are written into the caller's own model objects.
 * Only the close image dismisses the dialog here; submit leaves closing to the listener.
 */
package com.example.chemicaltransportation.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.DialgItemModel;
import com.example.chemicaltransportation.utils.CircleImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CancleApplyDialog {
    private Context mContext;
    private Dialog mDialog;

    /**
     * Read when submit is tapped, so it may be set before or after builder().
     */
    private DialogInterface.OnClickListener mPositiveBtnClickListener;

    private RoundedImageView topImage;
    private CircleImageView userImage;
    private ListView reasonListView;
    private List<DialgItemModel>  data;
    private ImageView closeImage;
    private TextView txtSubmit;
    private DialgListViewAdapter adapter;

    /**
     * Stays null until a row is tapped, so a submit listener reading it must handle null.
     */
    private String selectReason;

    public String getSelectReason() {
        return selectReason;
    }

    public String getSelectReasonId() {
        return selectReasonId;
    }

    private String selectReasonId;

    /**
     * Keeps the caller's list itself; builder() and the adapter use this same instance.
     */
    public CancleApplyDialog(Context context, List<DialgItemModel>  data) {
        mContext = context;
        this.data=data;
    }

    public CancleApplyDialog setPositiveButton(DialogInterface.OnClickListener listener) {
        mPositiveBtnClickListener = listener;
        return this;
    }

    /**
     * Needs builder() first, since mDialog is only created there.
     */
    public void show() {
        mDialog.show();
    }



    /**
     * Each call creates a fresh Dialog and views and replaces the previous ones. Old selection
     * flags stay in the shared list.
     */
    public CancleApplyDialog builder() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialog = new Dialog(mContext, R.style.Dialog);
        // Taps outside the window do not close it; the close image or the listener has to.
        mDialog.setCanceledOnTouchOutside(false);

        View layout = inflater.inflate(R.layout.cancle_apply_dialog, null);

        topImage = (RoundedImageView) layout.findViewById(R.id.topImage);
        // Rounds only the top two corners (10, 10) and leaves the bottom square, so the image sits
        // flush at the top of the card.
        topImage.setCornerRadius(10, 10, 0, 0);
        userImage = (CircleImageView) layout.findViewById(R.id.userImage);
        reasonListView = (ListView) layout.findViewById(R.id.reasonListView);

        closeImage = (ImageView) layout.findViewById(R.id.closeImage);
        txtSubmit=(TextView)layout.findViewById(R.id.txtSubmit);

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the dialog and BUTTON_POSITIVE. The dialog stays open unless
                // the listener dismisses it.
                if (mPositiveBtnClickListener != null) {
                    mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });


        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });



        adapter=new DialgListViewAdapter(mContext,data);
        reasonListView.setAdapter(adapter);
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before setting the tapped one, so at most one row is selected.
                // For example, tapping row 2 after row 0 clears row 0 and marks row 2.
                // notifyDataSetChanged then redraws the indicators.
                for(int i=0;i<data.size();i++)
                {
                    data.get(i).setSelectedState(false);
                }
                data.get(position).setSelectedState(true);
                adapter.notifyDataSetChanged();
                selectReason=data.get(position).getItemText();
                selectReasonId=data.get(position).getItemId();
            }
        });


        mDialog.setContentView(layout);

        return this;
    }

    /**
     * Reads selection state from each model. getItemId is simply the position.
     */
    public final class DialgListViewAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<DialgItemModel>  data;
        Context context;
        public DialgListViewAdapter(Context context, List<DialgItemModel>  data){
            this.data=data;
            this.context=context;
            inflater = LayoutInflater.from(context);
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
            // Holder pattern: new rows are inflated once and reused rows bring their views back
            // through the tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.cancle_reason_item, null);
                holder.txtReason = (TextView) convertView.findViewById(R.id.txtReason);
                holder.txtSelect = (TextView) convertView.findViewById(R.id.txtSelect);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            DialgItemModel model=   data.get(position);
            holder.txtReason.setText(model.getItemText());
           // Both branches set a background because a recycled row still shows the previous row's
           // indicator.
           if(model.isSelectedState())
           {
               holder.txtSelect.setBackgroundResource(R.drawable.like_radio_btn_selected_style);

           }
           else{
               holder.txtSelect.setBackgroundResource(R.drawable.like_radio_btn_normal_style);

           }
            return convertView;
        }
        private class Holder {
            TextView txtReason,txtSelect;
        }
    }



}
