package com.pelsalio.jsw.model;

import java.io.Serializable;

/**
 * A red packet (hongbao) of the user: value taken off an order of at least orderPriceLow.
 * Serializable so it can travel in an Intent.
 */
public class UserHongbaoResponseModel implements Serializable {

    private int id;
    private double value;
    private double orderPriceLow;
    private String expiryDate;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getOrderPriceLow() {
        return orderPriceLow;
    }

    public void setOrderPriceLow(double orderPriceLow) {
        this.orderPriceLow = orderPriceLow;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
