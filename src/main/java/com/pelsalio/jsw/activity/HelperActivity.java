/*
 * Takes the text from an input field and posts it as the content parameter to the advice endpoint,
 * along with the user's header. The request callback packs its outcome into a Message and hands it
 * to a Handler: what 1 carries the response string and -1 an OkHttpHandle.Error. The Handler then
 * shows the matching dialog and closes the loading dialog after either outcome. On a success that
 * responseResult accepts, the screen closes once the happy dialog is over.
 */
package com.pelsalio.jsw.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class HelperActivity extends BaseActivity
{
    @InjectView(R.id.content)
    EditText content;
    @InjectView(R.id.submit)
    TextView submit;
    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before BaseActivity.onCreate and before views are bound, because
        // inject needs it in place to find content and submit.
        setContentView(R.layout.activity_helper);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        loading = new LoadingDialog(this);
    }

    @OnClick(R.id.submit)
    public void onClick()
    {
        // Empty input stops here with a message dialog and sends nothing. Otherwise the loading
        // dialog stays up until the handler receives a reply.
        String contentStr = content.getEditableText().toString();
        if (StringUtil.isEmpty(contentStr)) {
            new MessageDialog(HelperActivity.this, MessageDialog.Mode.None).show("反馈内容不能为空!");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("content", contentStr);
            loading.show();
            OkHttpHandle.post(HttpUtil.getUrl("advice"), getUserHeader(), params, new OkHttpListener() {
                @Override
                public void onSuccess(Object obj)
                {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }

                @Override
                public void onFail(OkHttpHandle.Error error)
                {
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = error;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Built with the default constructor on the activity's thread, so handleMessage runs there. A
     * success counts only when responseResult accepts the string, and the happy dialog then ends
     * the screen through its OnOverListener.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    if (HttpUtil.responseResult(result, HelperActivity.this)) {
                        new MessageDialog(HelperActivity.this, MessageDialog.Mode.Happy).show("操作成功", new MessageDialog.OnOverListener() {
                            @Override
                            public void success() {
                                finish();
                            }
                        });
                    }
                    break;
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    // Only a timeout is reported. Any other error just closes the loading dialog.
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(HelperActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
            }
            if (loading != null && loading.isShowing()) {
                loading.cancel();
            }
        }
    };
}
