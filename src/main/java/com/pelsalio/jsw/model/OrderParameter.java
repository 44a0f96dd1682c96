/*
 * Mutable holder for the values of one order: store id, products, delivery type, optional address
 * id, remark, yhmdPrice with yhmdRemark, hbId, and a directMode flag. Every getter and setter
 * stores or returns the value as given, with no checks.
 */
package com.pelsalio.jsw.model;

import java.util.List;

/**
 * 订单参数
 */

public class OrderParameter {
    private int storeId;

    /**
     * The list reference itself is kept, so later changes made by the caller show up here.
     */
    private List<PayProductModel> products;

    //订单类型
    private int deliveryType;

    /**
     * Boxed, so it can be null; unboxing a null into an int would throw.
     */
    private Integer addressId;

    //订单备注
    private String remark;

    //一会买单价格
    private Double yhmdPrice;

    //一会买单备注
    private String yhmdRemark;

    /**
     * Boxed like addressId and may stay null, while the primitive storeId and deliveryType default
     * to 0.
     */
    private Integer hbId;
    //是否直接提交订单
    private boolean directMode;

    public Integer getHbId() {
        return hbId;
    }

    public void setHbId(Integer hbId) {
        this.hbId = hbId;
    }

    public List<PayProductModel> getProducts() {
        return products;
    }

    public void setProducts(List<PayProductModel> products) {
        this.products = products;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int type) {
        this.deliveryType = type;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * Returns null until set, so callers doing arithmetic must check first.
     */
    public Double getYhmdPrice() {
        return yhmdPrice;
    }

    public void setYhmdPrice(Double yhmdPrice) {
        this.yhmdPrice = yhmdPrice;
    }

    public String getYhmdRemark() {
        return yhmdRemark;
    }

    public void setYhmdRemark(String yhmdRemark) {
        this.yhmdRemark = yhmdRemark;
    }

    public boolean isDirectMode() {
        return directMode;
    }

    public void setDirectMode(boolean directMode) {
        this.directMode = directMode;
    }
}
