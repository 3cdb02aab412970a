/*
 * Text field with a clear icon: tapping the icon empties the field. The hint comes from a plain
 * "hintText" layout attribute and falls back to a default string resource. GetValue returns the
 * text trimmed.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.chemicaltransportation.controller.R;

public class DeleteEditTextFlow extends RelativeLayout {
    private EditText editContent;
    private ImageView deleteImage;
    private int thisHintText;

    public DeleteEditTextFlow(Context context) {
        this(context, null);
    }

    public DeleteEditTextFlow(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_delete_edittext_flow, this, true);

        // Read with a null namespace, so the attribute must be written without a prefix. When
        // attrs is null or the attribute is missing, the default resource is used.
        thisHintText = attrs != null
                ? attrs.getAttributeResourceValue(null, "hintText", R.string.hindSearchBoartName)
                : R.string.hindSearchBoartName;

        init();
    }


    public  ImageView getImageView(){
        return deleteImage;
    }
    public  EditText getEditText(){
        return editContent;
    }

    private void init() {
        editContent = (EditText) findViewById(R.id.editContent);
        deleteImage = (ImageView) findViewById(R.id.deleteImage);
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
            }
        });


        // setHint(int) takes the resource id, resolving it through the view's resources.
        editContent.setHint(thisHintText);
    }

    /**
     * Leading and trailing whitespace are removed, so "  abc " gives "abc".
     */
    public String GetValue() {
        return editContent.getText().toString().trim();
    }

    public void SetValue(String value) {
        editContent.setText(value);
    }
}
