/*
 * Lets the user pick a bank from the CustomerBanks list and returns the choice to the caller as an
 * activity result. The names list is built in the same order as banks, so a row position indexes
 * both.
 */
package com.example.chemicaltransportation.controller.newframework.modules.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.BankCardModel;
import com.example.chemicaltransportation.utils.BaseActivity;
import com.example.chemicaltransportation.utils.CustomerBanks;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行：列出 CustomerBanks 中的银行，选中后把银行名称和简称（bank_name、bank_name_ab）
 * 交回添加银行卡页面。
 */
public class BankListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        final List<BankCardModel> banks = CustomerBanks.getInstance().getBanksData();
        List<String> names = new ArrayList<String>();
        // One name per bank at the same index; only bank_name is shown in the list.
        for (int i = 0; i < banks.size(); i++) {
            names.add(banks.get(i).getBank_name());
        }
        ListView bankListView = (ListView) findViewById(R.id.bankListView);
        bankListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("bank_name", banks.get(position).getBank_name());
                intent.putExtra("bank_name_ab", banks.get(position).getBank_name_ab());
                // RESULT_OK and both extras reach the caller only if it used
                // startActivityForResult; backing out without a choice returns RESULT_CANCELED
                // with no data.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
