/*
 * Holds one suggested product as a plain bean with its cover, names, prices and the store's id and
 * position. Unlike BusinessAndProductsResponseModel, lat and lng are doubles here, so they need no
 * parsing, and storeId is the only link back to the store since storeName is just text.
 */
package com.pelsalio.jsw.model;

/**
 * A product suggested to the user (猜你喜欢) with its store and position.
 */
public class GuessLikeResponseModel {

    private String cover;
    private String storeName;
    private String name;
    private double salePrice;
    private double discount;
    /**
     * lat and lng default to 0.0 when never set, which is also a valid coordinate, so an unset
     * position cannot be told apart from a real point at zero.
     */
    private double lat;
    private double lng;
    private int storeId;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
