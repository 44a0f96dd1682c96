/*
 * A plain bean for one discounted product, holding old and current price as separate doubles;
 * nothing here enforces that price is below oldPrice or derives one from the other.
 */
package com.pelsalio.jsw.model;

/**
 * A discounted product of an offers store.
 */
public class OffersProductItemModel {

    private String picture;
    private String name;
    private double oldPrice;
    private double price;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
