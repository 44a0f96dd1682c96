/*
 * Shows a modal dialog with an editable text area, an optional title and optional prefilled text,
 * and hands the entered text to a listener when confirmed. The constructor only stores the
 * listener and strings. onCreate sets the layout and injects the views, and show fills them in.
 * Both the close and confirm views cancel the dialog.
 */
package com.pelsalio.jsw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw_libs.util.StringUtil;

public class TextAreaDialog extends Dialog {

    /**
     * Receives the text only when it is non-empty; a confirm with empty text just closes the
     * dialog.
     */
    public interface OnSureListener{
        void onSure(String remark);
    }

    @InjectView(R.id.close)
    ImageView close;
    @InjectView(R.id.sure)
    Button sure;
    @InjectView(R.id.remark)
    EditText remark;
    @InjectView(R.id.title)
    TextView title;
    private OnSureListener mOnSureListener;
    private String mRemark;
    private String mTitle;

    public TextAreaDialog(Context context,OnSureListener onSureListener,String remark,String title){
        super(context, R.style.LoadDialog);
        mOnSureListener = onSureListener;
        mRemark = remark;
        mTitle = title;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the dialog does not close it, so the text cannot be lost by a stray tap.
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_textarea);
        ButterKnife.inject(this);
    }

    /**
     * The views are filled after super.show() because onCreate runs during the first show, and the
     * injected fields are null until then. Null or empty strings leave the layout's own text.
     */
    public void show(){
        super.show();
        if (!StringUtil.isEmpty(mRemark)){
            remark.setText(mRemark);
        }
        if (!StringUtil.isEmpty(mTitle)){
            title.setText(mTitle);
        }
    }

    @OnClick({R.id.close, R.id.sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                this.cancel();
                break;
            case R.id.sure:
                // mRemark is overwritten here, so showing this same dialog again prefills the last
                // confirmed text.
                mRemark=remark.getEditableText().toString();
                if (mOnSureListener != null && !StringUtil.isEmpty(mRemark)) {
                    mOnSureListener.onSure(mRemark);
                }
                this.cancel();
                break;
        }
    }
}
