/*
 * A plain bean for one order line whose setters store values as given, without range checks; an
 * unset productId reads 0, so only an explicit -1 marks the 优惠买单 line.
 */
package com.pelsalio.jsw.model;

/**
 * A line of an order: unit price and amount. productId -1 is the 优惠买单 line.
 */
public class BuyProduct {

    private int productId;
    private String name;
    private int amount;
    private double price;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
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
}
