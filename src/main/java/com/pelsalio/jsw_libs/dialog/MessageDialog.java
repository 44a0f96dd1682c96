/*
 * Shows a short message in a dialog, optionally with a happy or sad face icon, and cancels the
 * dialog two seconds after it is shown. The mode given to the constructor picks the icon once
 * onCreate has built the layout. Each show variant sets the text and posts a delayed cancel. The
 * second variant also calls a listener after the cancel.
 */
package com.pelsalio.jsw_libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalio.jsw_libs.R;

/**
 * 消息对话框，有固定时长，用来显示操作结果...
 */

public class MessageDialog extends Dialog {

    private TextView message;
    private ImageView icon;
    private Context context;
    private Mode mode = Mode.None;

    public MessageDialog(Context context, Mode mode) {
        super(context, R.style.LoadDialog);
        this.context = context;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        message = (TextView) findViewById(R.id.message);
        icon = (ImageView) findViewById(R.id.icon);
        // With None, neither branch runs, so the icon keeps the visibility set in the layout.
        if (mode == Mode.Happy) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.smile_face));
        } else if (mode == Mode.Sad) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.sade_face));
        }
    }

    public void show(String msg) {
        // On first display, super.show() runs onCreate, which binds message before setText uses
        // it. Swapping these lines would call setText on a null view.
        super.show();
        message.setText(msg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        }, 2000);
    }

    public void show(String msg, final OnOverListener onOverListener) {
        super.show();
        message.setText(msg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel();
                // The listener is called after cancel, so it runs once the dialog has already been
                // dismissed.
                onOverListener.success();
            }
        }, 2000);
    }

    /**
     * 结束之后的监听器
     */
    public interface OnOverListener {
        void success();
    }

    public enum Mode {
        None,
        Happy,
        Sad
    }
}
