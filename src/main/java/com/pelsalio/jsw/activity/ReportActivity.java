/*
 * Lets the user report a store. The store id and name arrive as intent extras, and the reason type
 * is picked in ListAreaActivity and returned through onActivityResult. The report button validates
 * the input before posting it. The POST reply reaches handler as a Message; on success a dialog is
 * shown, and the activity finishes when that dialog completes.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.SelectItem;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends BaseActivity {

    @InjectView(R.id.storeName)
    TextView storeName;
    @InjectView(R.id.reportType)
    TextView reportType;
    @InjectView(R.id.selectReason)
    RelativeLayout selectReason;
    @InjectView(R.id.mobile)
    EditText mobile;
    @InjectView(R.id.reason)
    EditText reason;
    @InjectView(R.id.report)
    Button report;

    /**
     * Read from the storeId extra in init and sent back as the storeId request parameter.
     */
    private int storeId;
    private LoadingDialog loading;
    /**
     * Null until a reason type comes back from ListAreaActivity; the report branch refuses to
     * submit while it is null.
     */
    private Integer mReasonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        loading = new LoadingDialog(this);

        // The launching intent must carry extras with storeId and storeName.
        Bundle bundle = getIntent().getExtras();
        storeId = bundle.getInt("storeId");

        storeName.setText(bundle.getString("storeName"));
    }

    @OnClick({R.id.report, R.id.selectReason})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report:
                // The checks run in order (empty phone, phone format, empty reason text, missing
                // type), and each one stops at the first failure with its own message.
                String mobileStr = mobile.getEditableText().toString();
                if (StringUtil.isEmpty(mobileStr)) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("请输入手机号");
                    break;
                }
                if (!StringUtil.isMobileNO(mobileStr)) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("请输入正确的手机号");
                    break;
                }
                String contentStr = reason.getEditableText().toString();
                if (StringUtil.isEmpty(contentStr)) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("请输入举报理由");
                    break;
                }
                if (mReasonId == null) {
                    new MessageDialog(this, MessageDialog.Mode.None).show("请选择举报类型");
                    break;
                }
                storeReport(mobileStr, contentStr);
                break;
            case R.id.selectReason:
                // Type 3 and any previous selectId are passed to ListAreaActivity with request
                // code 1, so the current choice can be preselected.
                Intent intent = new Intent(this, ListAreaActivity.class).putExtra("type", 3);
                if (mReasonId != null) {
                    intent.putExtra("selectId", mReasonId);
                }
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            // Only resultCode 3 with a report entry updates the choice; requestCode is not
            // checked.
            if (bundle != null && resultCode == 3) {
                if (bundle.containsKey("report")) {
                    SelectItem selectItem = (SelectItem) bundle.getSerializable("report");
                    mReasonId = selectItem.getId();
                    reportType.setText(selectItem.getContent());
                }
            }
        }
    }

    /**
     * 门店举报
     *
     * @param mobile  电话
     * @param content 内容
     */
    private void storeReport(String mobile, String content) {
        loading.show();
        Map<String, String> params = new HashMap<>();
        params.put("storeId", String.valueOf(storeId));
        params.put("mobile", mobile);
        params.put("content", content);
        // mReasonId is non-null here because the report branch calls storeReport only after its
        // null check.
        params.put("reportId", String.valueOf(mReasonId));

        OkHttpHandle.post(HttpUtil.getUrl("storeReport"), getUserHeader(), params, new OkHttpListener() {
            @Override
            public void onSuccess(Object result) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(OkHttpHandle.Error error) {
                Message msg = new Message();
                msg.what = -1;
                msg.obj = error;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * what 1 carries the reply string; when HttpUtil.responseResult accepts it, the success dialog
     * finishes the activity from its callback. what -1 shows a dialog only for timeouts.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    if (error == OkHttpHandle.Error.TIMEOUT) {
                        new MessageDialog(ReportActivity.this, MessageDialog.Mode.Sad).show(getResources().getString(R.string.error_connect_timeout));
                    }
                    break;
                case 1:
                    String json = (String) msg.obj;
                    if (HttpUtil.responseResult(json, ReportActivity.this)) {
                        new MessageDialog(ReportActivity.this, MessageDialog.Mode.None).show(getResources().getString(R.string.successful_operation), new MessageDialog.OnOverListener() {
                            @Override
                            public void success() {
                                finish();
                            }
                        });
                    }
                    break;
            }
            // Runs after either branch, so the loading dialog shown by storeReport is closed on
            // both success and failure.
            if (loading.isShowing()) {
                loading.cancel();
            }
        }
    };
}
