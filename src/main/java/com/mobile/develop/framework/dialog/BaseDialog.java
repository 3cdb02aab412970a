/*
 * Chained setters collect a message and up to two button captions with their listeners. show then
 * builds a new AlertDialog from them and clears them, so each show needs its own setter calls
 * first. dismiss acts only on the dialog from the latest show.
 */
package com.mobile.develop.framework.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 应用的通用提示框：内容和确认/取消按钮，show 时按当前设置显示一个 AlertDialog。
 * BaseDialogManager 会对同一个 Context 复用本对象，所以每次 show 之后清空设置。
 */
public class BaseDialog {
    private Context context;
    private AlertDialog dialog;
    private String message;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public BaseDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns the same object with no side effect, so a chain starting new
     * BaseDialog(context).builder() reaches the setters unchanged.
     */
    public BaseDialog builder() {
        return this;
    }

    public BaseDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public BaseDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public BaseDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public void show() {
        // 上一次显示的还没关闭时先关闭
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // A button is added only when its caption was set. A caption with a null listener still
        // gives a button, and pressing it closes the dialog.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        dialog = builder.create();
        dialog.show();
        // After clearing, a second show with no new setter calls gives a dialog with no message
        // and no buttons.
        message = null;
        positiveText = null;
        negativeText = null;
        positiveListener = null;
        negativeListener = null;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
