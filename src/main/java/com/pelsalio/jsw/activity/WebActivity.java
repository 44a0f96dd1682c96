/*
 * Shows an HTML page whose content is fetched by a code passed in the launch extras. onCreate
 * injects the views and runs init, which reads "code" and an optional "title" and finishes the
 * activity when extras are missing or the code is empty. Only when the activity is not finishing
 * does getWebContent request the content; handler then loads the returned HTML into the web view
 * or reports the error, and cancels the loading dialog either way.
 */
package com.pelsalio.jsw.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.WebContentResponseModel;
import com.pelsalio.jsw.util.HttpUtil;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.okhttp.OkHttpListener;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

public class WebActivity extends BaseActivity{
    @InjectView(R.id.web)
    WebView web;
    private LoadingDialog loading;


    /**
     * The code is appended as given, without URL encoding.
     */
    private final String getWebContent = "http://api.shop.example/platform/getWebContent?code=";
    private String code = null;
    @InjectView(R.id.title)
    TextView title;

    private WebContentResponseModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        init();
        // Skips the request when init has already called finish.
        if (!isFinishing()) getWebContent();

    }

    private void init() {
        loading = new LoadingDialog(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) {
            finish();
            return;
        }

        code = bundle.getString("code");
        // No return follows, so the title may still be set, but the isFinishing check in onCreate
        // stops the request.
        if(StringUtil.isEmpty(code)) finish();

        if(bundle.containsKey("title") && !StringUtil.isEmpty(bundle.getString("title"))){
            title.setText(bundle.getString("title"));
        }
    }

    private void getWebContent() {
        // Cancelled in handler after either outcome.
        loading.show();
        OkHttpHandle.get(getWebContent + code, null, new OkHttpListener() {
            @Override
            public void onSuccess(Object obj) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = obj;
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

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what){
                case -1:
                    OkHttpHandle.Error error = (OkHttpHandle.Error) msg.obj;
                    // Every error kind is reported through HttpUtil, unlike the store list, which
                    // only shows timeouts.
                    HttpUtil.requestErrorMessage(error,WebActivity.this);
                    break;
                case 1:
                    String json = (String) msg.obj;
                    if(HttpUtil.responseResult(json, WebActivity.this)){
                        model = JsonUtil.parseJsonWithGsonByName(json,"data",WebContentResponseModel.class);
                        // With a base URL the data is read as text, so '#' and '%' stay as written.
                        web.loadDataWithBaseURL(null,model.getContent(),"text/html","UTF-8",null);
                    }
                    break;
            }
            // Runs after success, rejection or failure alike.
            if(loading != null && loading.isShowing()) loading.cancel();
        }
    };
}
