/*
 * Labelled text field with a clear icon. The header text and hint come from unprefixed "headText"
 * and "hintText" attributes, with default string resources. A TextWatcher shows the clear icon
 * only while there is text. It also deletes the character just before the cursor when that
 * character falls outside the allowed ranges in isEmojiCharacter. SetValue also moves focus to the
 * field.
 */
package com.example.chemicaltransportation.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;

public class DeleteEditTextFour extends RelativeLayout {
    private EditText editContent;
    private TextView warnText;
    private ImageView deleteImage;
    private int thisHintText;
    private int thisheadText;

    public DeleteEditTextFour(Context context) {
        this(context, null);
    }

    public DeleteEditTextFour(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_delete_edittext_four, this, true);

        thisHintText = attrs != null
                ? attrs.getAttributeResourceValue(null, "hintText", R.string.inputUsername)
                : R.string.inputUsername;
        // Same lookup rule as hintText: no namespace, with a default when attrs or the attribute
        // is absent.
        thisheadText = attrs != null
                ? attrs.getAttributeResourceValue(null, "headText", R.string.namequote)
                : R.string.namequote;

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
        warnText = (TextView) findViewById(R.id.warnText);
        deleteImage = (ImageView) findViewById(R.id.deleteImage);
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
            }
        });


        editContent.setHint(thisHintText);

        // getText keeps any styling in the string resource, unlike getString.
        CharSequence headtext=getResources().getText(thisheadText);
        warnText.setText(headtext);



        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change. Only the character just before the cursor is checked,
                // which covers typed input but not a pasted string where the character sits
                // elsewhere.
                if (!s.toString().equalsIgnoreCase("")) {
                    deleteImage.setVisibility(View.VISIBLE);
                    int index = editContent.getSelectionStart();
                    if (index > 0) {
                        if (isEmojiCharacter(s.charAt(index - 1))) {
                            Editable edit = editContent.getText();
                            // Editing the Editable here fires afterTextChanged again. Each pass
                            // checks the new character before the cursor, so a surrogate pair
                            // loses both halves over two passes. For example, U+1F600 is D83D
                            // DE00, and both lie outside the allowed ranges.
                            edit.delete(index - 1, index);
                        }
                    }
                } else {
                    deleteImage.setVisibility(View.GONE);
                }

            }
        });

    }

    public String GetValue() {
        return editContent.getText().toString().trim();
    }

    public void SetValue(String value) {
        editContent.setText(value);
        // Focus moves to the field after the value is set.
        editContent.requestFocus();
    }



    /**
     * Returns true for any char outside the XML 1.0 character ranges, for example 0x1, the
     * surrogates D800–DFFF, and FFFE. A Java char never exceeds 0xFFFF, so the 0x10000 range never
     * matches. Characters beyond the BMP are caught through their surrogate halves.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
