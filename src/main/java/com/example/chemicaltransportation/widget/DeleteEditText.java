package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.chemicaltransportation.controller.R;

/**
 * Text field with a delete icon that clears it; same look as DeleteEditTextFlow.
 */
public class DeleteEditText extends RelativeLayout {
    private EditText editContent;

    public DeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_delete_edittext_flow, this, true);
        editContent = (EditText) findViewById(R.id.editContent);
        // Like DeleteEditTextFlow, the hint is a string resource in a no-namespace "hintText"
        // attribute; without it the field has no hint.
        int hintText = attrs != null ? attrs.getAttributeResourceValue(null, "hintText", 0) : 0;
        editContent.setHint(hintText != 0 ? getResources().getText(hintText) : "");
        ImageView deleteImage = (ImageView) findViewById(R.id.deleteImage);
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
            }
        });
    }

    public EditText getEditText() {
        return editContent;
    }

    /**
     * Leading and trailing spaces are trimmed.
     */
    public String GetValue() {
        return editContent.getText().toString().trim();
    }

    public void SetValue(String value) {
        editContent.setText(value);
    }
}
