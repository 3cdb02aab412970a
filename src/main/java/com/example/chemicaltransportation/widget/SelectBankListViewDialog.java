/*
 * Presents the user's bank cards as a bottom-anchored list dialog with a title, cancel and OK
 * labels, and an add-card row. The constructor only captures the display. builder then inflates
 * the view and creates the adapter and the Dialog, so builder must run before setTitle, show,
 * dismiss or any getter. Only cancel is wired here. OK clicks, list item clicks and the add-card
 * row are reached through the getters and wired by the caller. Rows are filled by the inner
 * adapter from the same list passed to builder.
 */
package com.example.chemicaltransportation.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.BankCardModel;
import com.example.chemicaltransportation.utils.CustomerBanks;
import com.example.chemicaltransportation.utils.DensityUtil;

import java.util.List;

public class SelectBankListViewDialog {
    private  Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private TextView txt_ok;
    private ListView listView;
    private LinearLayout addBankCardLinearlayout;
    private Display display;
    private MyBankListViewAdapter myBankListViewAdapter;
    private List<BankCardModel> data;
    /**
     * Supplies, for each row, the drawable resource matching the bank name.
     */
    private CustomerBanks instance = CustomerBanks.getInstance();
    public SelectBankListViewDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public SelectBankListViewDialog builder(List<BankCardModel> data) {
        this.data = data;
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_selectbanklistview, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        txt_ok = (TextView) view.findViewById(R.id.txtOK);
        txt_cancel=(TextView) view.findViewById(R.id.txtCancle);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog and notifies nobody.
                dialog.dismiss();
            }
        });
        txt_title = (TextView) view.findViewById(R.id.txtTitle);

        listView = (ListView) view.findViewById(R.id.listView);
        addBankCardLinearlayout = (LinearLayout) view.findViewById(R.id.addBankCardLinearlayout);

        myBankListViewAdapter = new MyBankListViewAdapter(context, data);
        listView.setAdapter(myBankListViewAdapter);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // The dialog is anchored at the bottom-left with zero offsets. Together with the
        // screen-wide minimum width, the sheet spans the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // The list shows at most two rows: 5 cards give 2, 1 card gives 1 and an empty list gives
        // 0. Each row is 92 dp converted to pixels by DensityUtil.dip2px. The height is fixed
        // here, so extra cards scroll within that space.
        int height = 2;
        if(data.size() > 2){
            height = 2;
        }else{
            height = data.size();
        }
        height = DensityUtil.dip2px(context,92)*height;
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = height;//最多显示两项的高度
        listView.setLayoutParams(layoutParams);

        // lp is edited in place but only takes effect once written back with setAttributes.
        dialogWindow.setAttributes(lp);
        return this;
    }



    public void setTitle(String title) {
        txt_title.setText(title);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public TextView getOkTextView(){
        return txt_ok;
    }
    public ListView getBankCardListView(){
        return listView;
    }
    public LinearLayout getAddBankCardLinearlayout(){
        return addBankCardLinearlayout;
    }

    public final class MyBankListViewAdapter extends BaseAdapter {
        List<BankCardModel> data;
        Context context;
        LayoutInflater inflater;

        public MyBankListViewAdapter(Context context,List<BankCardModel> data){
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return this.data.size();
        }

        public Object getItem(int position) {
            return this.data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates bank_item_style and caches its four views in the tag, while a
            // recycled row reuses them. Every view is therefore reset below, so old values never
            // carry over.
            Holder holder = null;
            if(convertView == null){
                holder = new Holder();
                convertView = this.inflater.inflate(R.layout.bank_item_style, null);
                holder.bankIcon = (ImageView)convertView.findViewById(R.id.bankIcon);
                holder.txtBankName = (TextView)convertView.findViewById(R.id.txtBankName);
                holder.txtLastNumber = (TextView)convertView.findViewById(R.id.txtLastNumber);
                holder.txtCardType = (TextView)convertView.findViewById(R.id.txtCardType);
                convertView.setTag(holder);
            }else{
                holder = (Holder)convertView.getTag();
            }

            BankCardModel model = this.data.get(position);

            String bankName = model.getBank_name();
            holder.txtBankName.setText(bankName);

            // instance is the outer dialog's field, reachable because this adapter is a non-static
            // inner class.
            holder.bankIcon.setImageResource(instance.getBankIconByName(bankName));

            String cardNo = model.getCard_no();
            // Shows the last four characters after 尾号, e.g. card number "12345678" gives "尾号5678",
            // so a card number needs at least four characters.
            holder.txtLastNumber.setText("尾号"+cardNo.substring(cardNo.length()-4, cardNo.length()));

            String cardType = "借记卡";
            // Card type "1" (case-insensitively) is shown as a debit card 借记卡, and any other value
            // as a credit card 信用卡.
            if(!(model.getCard_type()).equalsIgnoreCase("1")){
                cardType = "信用卡";
            }
            holder.txtCardType.setText(cardType);
            return convertView;
        }
        private class Holder{
            ImageView bankIcon; //银行卡图标
            TextView txtBankName; //银行的名称
            TextView txtLastNumber; //最后四位数
            TextView txtCardType; //卡的类型 借记卡或信用卡
        }
    }

}
