/*
 * Replacement for the shop's server, which can't be had: the discounts tab and the collected
 * stores. getOffersProduct lists the stores within reach of a position (nearest first) that sell
 * something below its old price, each with those products; getUserCollectionStore lists the
 * logged-in user's collected stores in the order they were collected. Both page by a 1-based
 * start offset, like getStoreList.
 */
package com.pelsalio.jsw.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FindStoresApi {

    static void register(final ShopData data, Map<String, ShopServer.Endpoint> endpoints) {
        endpoints.put("getOffersProduct", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) {
                return getOffersProduct(data, req);
            }
        });
        endpoints.put("getUserCollectionStore", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return getUserCollectionStore(data, req);
            }
        });
    }

    /** lng, lat, start (1-based), length. Returns OffersStoreResponseModel[]. */
    static List<Map<String, Object>> getOffersProduct(ShopData data, ShopServer.Request req) {
        List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();
        for (ShopData.Store store : StoreApi.near(data, req.number("lat"), req.number("lng"))) {
            List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
            for (ShopData.ProductType type : store.productTypes) {
                for (ShopData.Product product : type.products) {
                    if (product.price < product.oldPrice) {
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        item.put("picture", req.url(product.pictures.get(0)));
                        item.put("name", product.name);
                        item.put("oldPrice", product.oldPrice);
                        item.put("price", product.price);
                        products.add(item);
                    }
                }
            }
            if (!products.isEmpty()) {
                Map<String, Object> offers = new LinkedHashMap<String, Object>();
                offers.put("storeId", store.id);
                offers.put("name", store.name);
                offers.put("logo", req.url(store.logo));
                offers.put("lat", store.lat);
                offers.put("lng", store.lng);
                offers.put("products", products);
                stores.add(offers);
            }
        }
        return req.page(stores);
    }

    /** start (1-based), length; the user's headers. Returns StoreModel[] without products. */
    static List<Map<String, Object>> getUserCollectionStore(ShopData data, ShopServer.Request req)
            throws ShopServer.ApiError {
        ShopData.User user = req.user();
        List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();
        for (Integer storeId : user.collections) {
            stores.add(StoreApi.storeModel(data.store(storeId), Collections.<Map<String, Object>>emptyList(), req));
        }
        return req.page(stores);
    }
}
