/*
 * Shows a message with cancel and sure buttons in the LoadDialog style. Callers must use
 * show(String), which sets the text after the layout exists; sure closes the dialog and then calls
 * the listener given at construction.
 */
package com.pelsalio.jsw_libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelsalio.jsw_libs.R;

/**
 * 确认对话框，点"确定"时回调onSure，点"取消"只关闭
 */

public class ConfirmDialog extends Dialog {

    private TextView message;
    private OnConfirmListener onConfirmListener;

    public ConfirmDialog(Context context, OnConfirmListener onConfirmListener) {
        super(context, R.style.LoadDialog);
        // Must be non-null, since the sure button calls it without a check.
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        message = (TextView) findViewById(R.id.message);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is already dismissed when onSure runs.
                onConfirmListener.onSure();
            }
        });
    }

    public void show(String msg) {
        // super.show() runs onCreate on first display, which assigns message.
        super.show();
        // onCreate runs only once, so later calls reuse this TextView and replace the previous
        // message.
        message.setText(msg);
    }

    /**
     * 确认监听器
     */
    public interface OnConfirmListener {
        void onSure();
    }
}
