package com.example.chemicaltransportation.myChange.mythirdUtil;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ship type group of the cargo owner's filter (CargoerFragment). It behaves as ChoiceGroup;
 * its values arrive later, from the ship type list request.
 */
public class ChoiceGroupTwo extends ChoiceGroup {

    public ChoiceGroupTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
