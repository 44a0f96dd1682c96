/*
 * Holds one row of the order list as a plain bean: the ids of the order and its store, display
 * fields, a single pay price and a commented flag, with createTime kept as text. Unlike
 * OrderDetailResponseModel, the products are reduced to one summary string, so a row carries no
 * line items or per-line amounts.
 */
package com.pelsalio.jsw.model;

/**
 * One order in the user's order list.
 */
public class OrdersResponseModel {

    /**
     * orderId and storeId are separate ints and read 0 when never set.
     */
    private int orderId;
    private int storeId;
    private String storeName;
    private String storePic;
    private String createTime;
    private int status;
    private String statusDesc;
    // one-line summary of the products
    private String product;
    private double payPrice;
    /**
     * commented is false until set, so an order whose flag was never filled reads as not yet
     * evaluated.
     */
    private boolean commented;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStorePic() {
        return storePic;
    }

    public void setStorePic(String storePic) {
        this.storePic = storePic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }
}
