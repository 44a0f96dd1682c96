/*
 * Holds one store for the store lists as a bean with a getter and setter per field; nothing is
 * derived, parsed or checked. Numbers default to 0, flags to false and the strings and product
 * list to null until set.
 */
package com.pelsalio.jsw.model;

import java.util.List;

/**
 * A store in the store lists (home, search, collections). products is only filled for keyword searches.
 */
public class StoreModel {

    private int id;
    private String name;
    private String picture;
    private String address;
    /**
     * Score is a float while lat and lng are doubles; nothing here limits its range.
     */
    private float score;
    private String category;
    private int sales;
    private boolean supportDeliver;
    /**
     * Its getter is getSupportHongbao, unlike isSupportDeliver beside it, so callers must use that
     * name.
     */
    private boolean supportHongbao;
    /**
     * Kept as raw text; nothing in this class parses it or checks its form.
     */
    private String tradeTime;
    private double lat;
    private double lng;
    /**
     * Stays null unless set, so code that reads it for lists other than keyword search must allow
     * null.
     */
    private List<StoreProductModel> products;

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public boolean isSupportDeliver() {
        return supportDeliver;
    }

    public void setSupportDeliver(boolean supportDeliver) {
        this.supportDeliver = supportDeliver;
    }

    public boolean getSupportHongbao() {
        return supportHongbao;
    }

    public void setSupportHongbao(boolean supportHongbao) {
        this.supportHongbao = supportHongbao;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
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

    public List<StoreProductModel> getProducts() {
        return products;
    }

    /**
     * The list reference is stored and returned as is, with no copy, so later changes to it show
     * through getProducts.
     */
    public void setProducts(List<StoreProductModel> products) {
        this.products = products;
    }
}
