package com.pelsalio.jsw.model;

/**
 * Answer of the upload servers (no envelope): success and the uri of the stored image.
 */
public class UploadImage {

    private boolean success;
    private String uri;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
