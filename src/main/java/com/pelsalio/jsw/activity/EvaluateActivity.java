/*
 * Lets the user rate an order's store and submit the rating. init reads the store name, logo URL
 * and orderId from the launching intent and shows the first two. The two rating bars, the remark
 * and the anonymity toggle feed submitEvaluation, which checks both ratings and posts the form
 * with the user header. The network callbacks post to handler. On success it shows a confirmation
 * whose completion finishes the activity, and on failure it shows a generic error; both paths
 * close the loading dialog.
 */
package com.pelsalio.jsw.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Switch;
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
import com.pelsalio.jsw_libs.util.PicassoUtil;

import java.util.HashMap;
import java.util.Map;

public class EvaluateActivity extends BaseActivity {
	@InjectView(R.id.logo) ImageView logo;
	@InjectView(R.id.storeName) TextView storeName;
	@InjectView(R.id.score1) RatingBar score1;
	@InjectView(R.id.score2) RatingBar score2;
	@InjectView(R.id.remark) EditText remark;
	@InjectView(R.id.isAnonymous) Switch isAnonymous;
	@InjectView(R.id.submit) TextView submit;

	private int mOrderId;
	/**
	 * Tracks the switch by toggling on each click, starting false; it is never read back from the
	 * Switch itself.
	 */
	private boolean mIsAnonymous;
	private LoadingDialog loading;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_evaluate);
		// Runs right after setContentView because init uses logo and storeName.
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);

		init();
	}

	private void init()
	{
		// The intent must carry extras, since bundle is used without a null check. A missing
		// orderId reads as 0.
		Bundle bundle = getIntent().getExtras();
		String storeNameStr = bundle.getString("storeName");
		String logoUrl = bundle.getString("logo");
		mOrderId = bundle.getInt("orderId");
		PicassoUtil.loadImg(this, logoUrl, R.drawable.placeholder_image, logo);
		storeName.setText(storeNameStr);

		loading = new LoadingDialog(this);
	}

	final Handler handler = new Handler() {
		@Override public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 1:
					String json = (String) msg.obj;
					if (HttpUtil.responseResult(json, EvaluateActivity.this)) {
						new MessageDialog(EvaluateActivity.this,
								MessageDialog.Mode.Happy).show("操作成功",
								new MessageDialog.OnOverListener() {
									@Override public void success()
									{
										finish();
									}
								});
					}
					break;
				case -1:
					new MessageDialog(EvaluateActivity.this,
							MessageDialog.Mode.Sad).show("服务器异常");
					break;
			}

			if (loading.isShowing()) {
				loading.cancel();
			}
		}
	};

	@OnClick({ R.id.isAnonymous, R.id.submit }) public void onClick(View view)
	{
		switch (view.getId()) {
			case R.id.isAnonymous:
				mIsAnonymous = !mIsAnonymous;
				break;
			case R.id.submit:
				submitEvaluation();
				break;
		}
	}

	private void submitEvaluation()
	{
		// A rating of 0 means the bar was left untouched. The bars are checked in order, so only
		// the first missing score is reported.
		if (score1.getRating() <= 0) {
			new MessageDialog(this, MessageDialog.Mode.None).show("服务态度评分不能为空");
		} else if (score2.getRating() <= 0) {
			new MessageDialog(this, MessageDialog.Mode.None).show("商家评分不能为空");
		} else {
			loading.show();

			Map<String, String> params = new HashMap<>();
			params.put("orderId", String.valueOf(mOrderId));
			// Ratings are truncated to whole numbers, for example 3.5 stars is sent as 3.
			params.put("serviceScore", String.valueOf((int) score1.getRating()));
			params.put("businessScore", String.valueOf((int) score2.getRating()));
			params.put("content", remark.getEditableText().toString());
			// Sent as the text "true" or "false".
			params.put("anonymous", String.valueOf(mIsAnonymous));

			OkHttpHandle.post(HttpUtil.getUrl("submitEvaluation"), getUserHeader(), params,
					new OkHttpListener() {
						@Override public void onSuccess(Object obj)
						{
							String json = obj.toString();

							Message message = new Message();
							message.what = 1;
							message.obj = json;
							handler.sendMessage(message);
						}

						@Override public void onFail(OkHttpHandle.Error error)
						{
							// The error kind is dropped here; handler shows the same message for
							// every failure.
							handler.sendEmptyMessage(-1);
						}
					});
		}
	}
}
