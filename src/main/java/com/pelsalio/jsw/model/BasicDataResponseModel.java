package com.pelsalio.jsw.model;

/**
 * One basic-data entry: its name, version and the raw JSON text of its value array.
 */
public class BasicDataResponseModel {

    private String name;
    private int version;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
