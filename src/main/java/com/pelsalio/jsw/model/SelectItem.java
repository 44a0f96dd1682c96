package com.pelsalio.jsw.model;

import java.io.Serializable;

/**
 * An id/content row of a selection list (city, district, report reason). Serializable so it can travel in an Intent.
 */
public class SelectItem implements Serializable {

    private int id;
    private String content;

    public SelectItem(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
