/*
 * Wraps one AlertDialog listing a single share target and a cancel button. setShareContent and
 * setOnCancleListener only store values. show rebuilds the dialog each time, first closing any
 * that is still open.
 */
package com.mobile.develop.framework.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 分享对话框：选择“其他应用”时交给系统分享（设置了内容就分享标题、文字和链接，否则分享应用名称），取消按钮调用设置的监听
 */
public class ShareDialog {
    private Context context;
    private AlertDialog dialog;
    private DialogInterface.OnClickListener cancleListener;
    private String title, text, url;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public ShareDialog builder() {
        return this;
    }

    /**
     * Read when show builds the dialog, so it must be set before show; setting it later leaves the
     * open dialog's cancel button unchanged.
     */
    public void setOnCancleListener(DialogInterface.OnClickListener listener) {
        cancleListener = listener;
    }

    public void setShareContent(String title, String text, String url) {
        this.title = title;
        this.text = text;
        this.url = url;
    }

    public void show() {
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(new String[]{"其他应用"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The fields are read when the item is clicked, not when show runs. For
                        // example, text "A" with url null gives "A ", trimmed to "A"; both null
                        // give " ", trimmed to empty.
                        String shared = ((text == null ? "" : text) + " " + (url == null ? "" : url)).trim();
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_SUBJECT, title);
                        // Empty shared text falls back to the application label. The subject is
                        // title as stored and may be null.
                        send.putExtra(Intent.EXTRA_TEXT, shared.isEmpty() ? context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() : shared);
                        context.startActivity(Intent.createChooser(send, "分享到"));
                    }
                })
                .setNegativeButton("取消", cancleListener)
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
