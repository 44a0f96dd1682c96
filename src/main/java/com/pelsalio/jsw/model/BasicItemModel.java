package com.pelsalio.jsw.model;

/**
 * One id/content entry of a basic-data list (cancel reasons, cities, reports, banks, ...).
 * Also filled from the local database.
 */
public class BasicItemModel {

    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
