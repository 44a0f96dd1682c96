/*
 * Holds one product shown under a store in search results as a plain bean; nothing is computed or
 * checked.
 */
package com.pelsalio.jsw.model;

/**
 * A product shown under a store in the keyword search list.
 */
public class StoreProductModel {

    private String picture;
    private String productName;
    /**
     * oldPrice and price are independent doubles; neither is ordered against the other, and each
     * is 0.0 until set.
     */
    private double oldPrice;
    private double price;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
