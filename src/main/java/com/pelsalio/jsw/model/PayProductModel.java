package com.pelsalio.jsw.model;

/**
 * A product id and amount sent in the submitOrder request (inside OrderParameter).
 */
public class PayProductModel {

    private int id;
    private int amount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
