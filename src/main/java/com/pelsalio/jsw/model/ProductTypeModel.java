package com.pelsalio.jsw.model;

import java.util.List;

/**
 * A menu group of a store: its name and products.
 */
public class ProductTypeModel {

    private String name;
    private List<ProductModel> products;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductModel> getProducts() {
        return products;
    }

    public void setProducts(List<ProductModel> products) {
        this.products = products;
    }
}
