package com.example.chemicaltransportation.myChange.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * One top entry of the three level picker, read with Gson: its id and name, and the second level
 * (fLevel), each entry of which holds its third level (sLevel).
 */
public class Jsonbean implements IPickerViewData {

    private String id;
    private String name;
    private List<FLevelBean> fLevel;

    public String getId() {
        return id;
    }

    public List<FLevelBean> getFLevel() {
        return fLevel;
    }

    // 选择器显示的文字
    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getPickerViewId() {
        return id;
    }

    /** 二级 */
    public static class FLevelBean {

        private String id;
        private String name;
        private List<SLevelBean> sLevel;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<SLevelBean> getSLevel() {
            return sLevel;
        }
    }

    /** 三级 */
    public static class SLevelBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
