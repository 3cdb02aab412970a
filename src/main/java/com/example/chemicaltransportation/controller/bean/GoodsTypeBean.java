package com.example.chemicaltransportation.controller.bean;

/**
 * One goods type of the goods type list. selectedState is the list's own selection flag.
 */
public class GoodsTypeBean {

    private String name;
    private boolean selectedState;

    /** 二级分类 */
    public static class SecondDataBean {

        /** 三级分类 */
        public static class ThirdDataBean {
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelectedState() {
        return selectedState;
    }
}
