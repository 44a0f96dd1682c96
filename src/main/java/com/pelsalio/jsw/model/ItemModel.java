package com.pelsalio.jsw.model;

/**
 * An entry of the profile menu: id, title and icon drawable resource.
 */
public class ItemModel {

    private int id;
    private String name;
    private int icon;

    public ItemModel(int id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
