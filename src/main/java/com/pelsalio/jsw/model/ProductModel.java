/*
 * Holds one menu product as a plain bean with a getter and setter per field; nothing is derived or
 * checked, so each value is whatever was last set, with 0, 0.0 or null before that.
 */
package com.pelsalio.jsw.model;

/**
 * A product on a store's menu.
 */
public class ProductModel {

    private int id;
    private String name;
    private double price;
    /**
     * oldPrice is kept beside price with no rule between them.
     */
    private double oldPrice;
    private String[] pictures;
    // 月售
    private int sales;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String[] getPictures() {
        return pictures;
    }

    /**
     * The caller's array is stored, and getPictures hands back that same reference, so a change
     * through either side shows in both.
     */
    public void setPictures(String[] pictures) {
        this.pictures = pictures;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }
}
