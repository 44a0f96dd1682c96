package com.pelsalio.jsw.model;

import com.google.gson.JsonElement;

/**
 * Envelope of every server answer: success, message, statusCode and data.
 * data is kept as a JsonElement so that getData().toString() gives JSON text again.
 */
public class ApiResponseResult {

    private boolean success;
    private String message;
    private int statusCode;
    private JsonElement data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
