/*
 * Builder collects a title, the button texts and their listeners. create() inflates
 * widget_custom_dialog into a new CustomDialog themed with R.style.Dialog, sets the title and
 * binds both buttons; it does not show the dialog. A button with null text is hidden. A button
 * with text but no listener just dismisses the dialog. A button with a listener passes the dialog
 * and the button constant to that listener and leaves dismissing to it.
 */
package com.example.chemicaltransportation.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.chemicaltransportation.controller.R;

/**
 * Confirm dialog with a title line and two buttons (取消 / 确认), built through CustomDialog.Builder.
 * The button listeners get the dialog and close it themselves.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The setters return the builder for chaining. Each create() makes a new dialog from the
     * values stored so far.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A null title leaves the title line empty.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.widget_custom_dialog, null);
            ((TextView) layout.findViewById(R.id.customDialogTitle)).setText(title);
            // 按钮没有文字时不显示
            bindButton((TextView) layout.findViewById(R.id.customDialogPositive), dialog,
                    positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            // The negative button reports DialogInterface.BUTTON_NEGATIVE (-2); the positive one
            // reports BUTTON_POSITIVE (-1).
            bindButton((TextView) layout.findViewById(R.id.customDialogNegative), dialog,
                    negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bindButton(TextView button, final CustomDialog dialog, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides the button; an empty string still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set the dialog stays open unless the listener dismisses
                    // it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
