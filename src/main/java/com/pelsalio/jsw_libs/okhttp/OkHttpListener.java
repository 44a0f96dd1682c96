package com.pelsalio.jsw_libs.okhttp;

/**
 * okHttp处理回调
 */
public interface OkHttpListener {

    /**
     * 成功时回调
     *
     * @param obj 具体类型看处理方式
     */
    void onSuccess(Object obj);

    /**
     * 失败
     */
    void onFail(OkHttpHandle.Error error);
}
