/*
 * A dialog that shows the loading layout in the LoadDialog style and stays open until the caller
 * closes it.
 */
package com.pelsalio.jsw_libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pelsalio.jsw_libs.R;

/**
 * 加载中对话框，请求期间显示，由调用者cancel/dismiss
 */

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadDialog);
        // Only outside taps are blocked; the back key can still cancel, since cancelable is left
        // unchanged.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
