/*
 * Groups a store's id, name, logo and coordinates with its discounted products as a plain bean;
 * the store fields do not depend on the product list, so a null or empty list still leaves a
 * complete store entry.
 */
package com.pelsalio.jsw.model;

import java.util.List;

/**
 * A store on the discounts page with its discounted products.
 */
public class OffersStoreResponseModel {

    private int storeId;
    private String name;
    private String logo;
    private double lat;
    private double lng;
    /**
     * getProducts returns the stored list itself, not a copy, so edits through it change this
     * store.
     */
    private List<OffersProductItemModel> products;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public List<OffersProductItemModel> getProducts() {
        return products;
    }

    public void setProducts(List<OffersProductItemModel> products) {
        this.products = products;
    }
}
