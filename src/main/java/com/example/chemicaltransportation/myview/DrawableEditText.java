/*
 * An activity that inflates the activity_drawable_edit_text layout in onCreate and adds no
 * behaviour of its own.
 */
package com.example.chemicaltransportation.myview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.chemicaltransportation.controller.R;

public class DrawableEditText extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawable_edit_text);
    }
}
