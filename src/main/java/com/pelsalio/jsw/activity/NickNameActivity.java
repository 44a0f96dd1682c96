/*
 * Lets the user edit their nickname and saves it with an authenticated POST. The current name
 * arrives in the Intent extras and is placed in the input. Tapping the confirm button rejects
 * empty text with a prompt; otherwise it sends the text as the nickName parameter. handler
 * receives the outcome as a Message and shows either a success dialog whose callback finishes the
 * activity or a timeout dialog. It closes the loading dialog in every case.
 */
package com.pelsalio.jsw.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class NickNameActivity extends BaseActivity {

    @InjectView(R.id.nickName)
    EditText nickName;
    @InjectView(R.id.sure)
    Button sure;

    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nick_name);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        loading = new LoadingDialog(this);

        Bundle bundle = this.getIntent().getExtras();

        // Only a nickName extra replaces the input's text; without one the input keeps what the
        // layout sets.
        if(bundle != null && bundle.containsKey("nickName")) {
            nickName.setText(bundle.getString("nickName"));
        }
    }

    @OnClick(R.id.sure)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // StringUtil.isEmpty decides what counts as empty. In that case the prompt asks
                // for a nickname and no request is sent.
                if(StringUtil.isEmpty(nickName.getText().toString())) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("请输入昵称");
                    return;
                } else {
                    saveNickName();
                }

                break;
        }
    }

    // 修改昵称
    private void saveNickName() {
        String nickNameStr = nickName.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put("nickName", nickNameStr);

        // Shown before the request; handler cancels it after either outcome.
        loading.show();

        OkHttpHandle.post(
                HttpUtil.getUrl("updateUserNickName"),
                getUserHeader(),
                params,
                new OkHttpListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        String response = obj.toString();

                        Message message = new Message();
                        message.what = 1;
                        message.obj = response;

                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFail(OkHttpHandle.Error error) {
                        Message message = new Message();
                        message.what = -1;
                        message.obj = error;

                        handler.sendMessage(message);
                    }
                }
        );
    }

    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String response;

            switch (msg.what) {
                case 1:
                    response = (String) msg.obj;

                    // On an accepted response the screen closes only through the dialog's
                    // callback, so the user sees the confirmation first. A rejected response
                    // leaves the screen open for another try.
                    if (HttpUtil.responseResult(response, NickNameActivity.this)) {
                        new MessageDialog(NickNameActivity.this, MessageDialog.Mode.Happy).
                                show("操作成功", new MessageDialog.OnOverListener() {
                                    @Override
                                    public void success() {
                                        finish();
                                    }
                                });
                    }

                    break;
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;

                    // Other errors close the loading dialog without a message.
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(NickNameActivity.this, MessageDialog.Mode.Sad)
                                .show(getResources().getString(R.string.error_connect_timeout));
                    }

                    break;
            }

            // Runs after every message, so the dialog shown in saveNickName is closed on both
            // paths.
            if (loading.isShowing()) {
                loading.cancel();
            }
        }
    };
}
