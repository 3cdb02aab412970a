/*
 * Holds one shared, fixed list of fourteen bank card models and maps a bank name to its icon
 * drawable. The list is filled in the constructor, and bankImages is ordered to match it entry for
 * entry, so the position of a name in data is also the position of its icon.
 */
package com.example.chemicaltransportation.utils;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.model.BankCardModel;

import java.util.ArrayList;
import java.util.List;

public final class CustomerBanks {

    /**
     * getInstance creates this object on its first call and returns the same object afterwards;
     * the public constructor can still create separate instances.
     */
    private static CustomerBanks instance = null;

    /**
     * 银行图标存放的地方
     */
    private int[] bankImages = new int[]{R.drawable.bank_gs,
            R.drawable.bank_gd, R.drawable.bank_bj, R.drawable.bank_js,
            R.drawable.bank_jt, R.drawable.bank_ms, R.drawable.bank_ny,
            R.drawable.bank_pf, R.drawable.bank_sh, R.drawable.bank_xy,
            R.drawable.bank_yz, R.drawable.bank_zg, R.drawable.bank_zs,
            R.drawable.bank_zsyh};

    /**
     * 银行数据集合
     */
    private List<BankCardModel> data = new ArrayList<BankCardModel>();

    /**
     * Fills data immediately, so every instance, shared or not, starts with all fourteen entries.
     */
    public CustomerBanks() {
        super();
        initBanks();
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static CustomerBanks getInstance() {
        if (instance == null) {
            instance = new CustomerBanks();
        }
        return instance;
    }

    /**
     * 根据银行卡银行名称找到银行卡icon
     *
     * @param bankName 银行名称
     * @return
     */
    public int getBankIconByName(String bankName) {
        // Compares names ignoring case and stops at the first match; a match at index 3 returns
        // bankImages[3]. When nothing matches, including a null bankName, the result is 0, which
        // is not a valid resource id.
        int returnId = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getBank_name().equalsIgnoreCase(bankName)) {
                returnId = i;
                break;
            }
        }
        return returnId < 0 ? 0 : bankImages[returnId];
    }

    /**
     * 得到保存的银行数据
     *
     * @return
     */
    public List<BankCardModel> getBanksData() {
        // Returns the live list rather than a copy, so any change a caller makes is seen by every
        // later icon lookup on this instance.
        return data;
    }


    /**
     * Entries are appended in the same order as bankImages. Adding, removing or reordering a bank
     * here needs the same change there, or names map to the wrong icon. Every entry has card type
     * "1".
     */
    private void initBanks() {
        BankCardModel model = new BankCardModel();
        model.setBank_name("中国工商银行");
        model.setBank_name_ab("ICBC");
        model.setCard_type("1");
        data.add(model);

        BankCardModel model1 = new BankCardModel();
        model1.setBank_name("中国光大银行");
        model1.setBank_name_ab("CEB");
        model1.setCard_type("1");
        data.add(model1);

        BankCardModel model2 = new BankCardModel();
        model2.setBank_name("北京银行");
        model2.setBank_name_ab("BOB");
        model2.setCard_type("1");
        data.add(model2);

        BankCardModel model3 = new BankCardModel();
        model3.setBank_name("中国建设银行");
        model3.setBank_name_ab("CCB");
        model3.setCard_type("1");
        data.add(model3);

        BankCardModel model4 = new BankCardModel();
        model4.setBank_name("交通银行");
        model4.setBank_name_ab("BCOM");
        model4.setCard_type("1");
        data.add(model4);

        BankCardModel model5 = new BankCardModel();
        model5.setBank_name("中国民生银行");
        model5.setBank_name_ab("CMBC");
        model5.setCard_type("1");
        data.add(model5);

        BankCardModel model6 = new BankCardModel();
        model6.setBank_name("中国农业银行");
        model6.setBank_name_ab("ABC");
        model6.setCard_type("1");
        data.add(model6);

        BankCardModel model7 = new BankCardModel();
        model7.setBank_name("浦发银行");
        model7.setBank_name_ab("SPDB");
        model7.setCard_type("1");
        data.add(model7);

        BankCardModel model8 = new BankCardModel();
        model8.setBank_name("上海银行");
        model8.setBank_name_ab("BOS");
        model8.setCard_type("1");
        data.add(model8);

        BankCardModel model9 = new BankCardModel();
        model9.setBank_name("兴业银行");
        model9.setBank_name_ab("CIB");
        model9.setCard_type("1");
        data.add(model9);

        BankCardModel model10 = new BankCardModel();
        model10.setBank_name("中国邮政储蓄银行");
        model10.setBank_name_ab("PSBC");
        model10.setCard_type("1");
        data.add(model10);

        BankCardModel model11 = new BankCardModel();
        model11.setBank_name("中国银行");
        model11.setBank_name_ab("BOC");
        model11.setCard_type("1");
        data.add(model11);

        BankCardModel model12 = new BankCardModel();
        model12.setBank_name("招商银行");
        model12.setBank_name_ab("CMB");
        model12.setCard_type("1");
        data.add(model12);

        BankCardModel model13 = new BankCardModel();
        model13.setBank_name("浙商银行");
        model13.setBank_name_ab("CZB");
        model13.setCard_type("1");
        data.add(model13);

    }
}
