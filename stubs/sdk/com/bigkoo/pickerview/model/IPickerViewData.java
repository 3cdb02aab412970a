/*
 * Part of the small working replacement of pickerview (com.bigkoo.pickerview): an item that gives
 * its own text to show in a picker column (other items show String.valueOf(item)).
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
