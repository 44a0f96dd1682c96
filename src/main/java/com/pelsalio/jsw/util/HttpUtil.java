/*
 * Helpers for the platform API: build a request URL from a method name, parse a JSON response into
 * ApiResponseResult, and reduce it to a pass/fail flag while showing a MessageDialog on failure.
 * An INVALID_TOKEN message instead asks the user to log in, then logs out and opens LoginActivity
 * once confirmed.
 */
package com.pelsalio.jsw.util;

import android.content.Context;
import android.content.Intent;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.activity.LoginActivity;
import com.pelsalio.jsw.model.ApiResponseResult;
import com.pelsalio.jsw_libs.dialog.MessageDialog;
import com.pelsalio.jsw_libs.okhttp.OkHttpHandle;
import com.pelsalio.jsw_libs.util.JsonUtil;
import com.pelsalio.jsw_libs.util.StringUtil;

public class HttpUtil {
    /**
     * 通过请求地址获取请求全路径
     * @param method 请求地址
     * @return String
     */
    public static String getUrl(String method) {
        // Plain concatenation: "user/info" yields the base path directly followed by "user/info",
        // with no encoding.
        return "https://api.shop.example/platform/" + method;
    }

    /**
     * 解析Gson对象
     * @param response 封装对象的json字符串
     */
    public static ApiResponseResult getResult(String response) {
        return JsonUtil.parseJsonWithGson(response, ApiResponseResult.class);
    }

    /**
     *返回结果判断
     */
    public static boolean responseResult(String response, final Context context) {
        boolean success = false;
        try {
            ApiResponseResult result = HttpUtil.getResult(response);
            // A failed result with an empty message skips the dialog and falls through to the
            // status code check.
            if(!result.isSuccess() && !StringUtil.isEmpty(result.getMessage())){
                // Both sides are lowercased, so "invalid_token" also matches.
                if(!result.getMessage().toLowerCase().equals("INVALID_TOKEN".toLowerCase())){
                    new MessageDialog(context, MessageDialog.Mode.Sad).show(result.getMessage());
                }else {
                    new MessageDialog(context, MessageDialog.Mode.None).show("请登录!", new MessageDialog.OnOverListener() {
                        @Override
                        public void success() {
                            JSWClientUtil.logout(context);
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                }
            }else if(result.getStatusCode() != 200){
                new MessageDialog(context, MessageDialog.Mode.Sad).show("服务器异常，请稍后再试!");
            }else{
                success = true;
            }
        } catch (Exception e) {
            // Covers parse failures and a null result, leaving success false.
            new MessageDialog(context, MessageDialog.Mode.Sad).show("服务器异常，请稍后再试!");
        }
        return success;
    }

    public static void requestErrorMessage(OkHttpHandle.Error error, Context context){
        // Only TIMEOUT shows a message; other errors show nothing.
        if(error == OkHttpHandle.Error.TIMEOUT){
            new MessageDialog(context, MessageDialog.Mode.Sad).show(context.getResources().getString(R.string.error_connect_timeout));
        }
    }
}
