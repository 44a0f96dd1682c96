/*
 * Stores one cart product row as a plain bean; storeId records the store the product belongs to,
 * and the row keeps unit price and amount apart with no stored total, so 3 at 12.5 gives 37.5 only
 * when a caller multiplies them.
 */
package com.pelsalio.jsw.model;

/**
 * A product row of the local shopping cart.
 */
public class GoodsBean {

    private int id;
    private String name;
    private int amount;
    private double price;
    private int storeId;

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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
