/*
 * Holds WeChat app-pay parameters read by Gson, which matches fields to JSON keys by name except
 * packageName; every value, timestamp included, is a String passed through unchanged.
 */
package com.pelsalio.jsw.model;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat app-pay parameters from the payment request, copied into the WeChat PayReq.
 * The JSON key of packageName is "package", a Java keyword.
 */
public class WechatAppPayResponseModel {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Without this annotation Gson would look for a "packageName" key, which the JSON lacks, and
     * leave the field null.
     */
    @SerializedName("package")
    private String packageName;
    private String noncestr;
    /**
     * Kept as text like the other fields, so it is handed on with no number conversion.
     */
    private String timestamp;
    /**
     * Passed on unchanged with the other values it belongs to; none of them is altered here.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
