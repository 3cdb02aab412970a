package com.example.chemicaltransportation.model;

/**
 * One choice of a selection dialog or picker: id, text and whether it is selected.
 */
public class DialgItemModel {

    private String itemId;
    private String itemText;
    private boolean selectedState;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public boolean isSelectedState() {
        return selectedState;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }
}
