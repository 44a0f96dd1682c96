// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android 15.8.12; the served AAR is left
// out). Billing can't be had here, so payV2 answers unpaid: resultStatus 4000 "系统繁忙，请稍后再试",
// what the served SDK answers when it can't reach Alipay. The served SDK can't run under
// Robolectric: without the Alipay app it posts the order and device data to mobilegw.alipay.com,
// and when that answers it starts its H5PayActivity cashier and waits, with no timeout, for that
// activity to finish, which Robolectric never runs; its answer hangs on the host's network.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The result map the app reads (resultStatus, result, memo); "9000" would mean paid. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "系统繁忙，请稍后再试");
        return result;
    }
}
