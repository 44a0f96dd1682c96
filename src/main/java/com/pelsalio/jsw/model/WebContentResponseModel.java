package com.pelsalio.jsw.model;

/**
 * An HTML page text served by getWebContent.
 */
public class WebContentResponseModel {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
