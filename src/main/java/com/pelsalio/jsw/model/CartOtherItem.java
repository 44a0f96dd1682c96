/*
 * Holds the free-amount cart entry as a plain bean whose setters store values unchanged; with no
 * amount field, price is the whole value of the entry, and remark stays null until set.
 */
package com.pelsalio.jsw.model;

/**
 * The 优惠买单 entry of the local cart: a free amount with a remark.
 */
public class CartOtherItem {

    private int id;
    private String name;
    private double price;
    private String remark;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
