/*
 * Replacement for the shop's server, which can't be had: the store endpoints. getStoreList finds
 * stores within reach of a position (type 1, nearest first) or in a district (type 2), narrows
 * them by a keyword over store and product names, and pages them by a 1-based start offset.
 */
package com.pelsalio.jsw.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StoreApi {

    static void register(final ShopData data, Map<String, ShopServer.Endpoint> endpoints) {
        endpoints.put("getStoreList", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) {
                return getStoreList(data, req);
            }
        });
    }

    /**
     * start (1-based offset), length, type (1 location, 2 district), lat, lng, districtId,
     * keyword. Returns StoreModel[]; with a keyword each store carries its matching products.
     */
    static List<Map<String, Object>> getStoreList(ShopData data, ShopServer.Request req) {
        List<ShopData.Store> found = new ArrayList<ShopData.Store>();
        if (req.number("type").intValue() == 2) {
            int districtId = req.number("districtId").intValue();
            for (ShopData.Store store : data.stores) {
                if (store.districtId == districtId) {
                    found.add(store);
                }
            }
        } else {
            found = near(data, req.number("lat"), req.number("lng"));
        }

        String keyword = req.param("keyword").trim();
        List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();
        for (ShopData.Store store : found) {
            List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
            if (!keyword.isEmpty()) {
                for (ShopData.ProductType type : store.productTypes) {
                    for (ShopData.Product product : type.products) {
                        if (product.name.contains(keyword)) {
                            Map<String, Object> item = new LinkedHashMap<String, Object>();
                            item.put("picture", req.url(product.pictures.get(0)));
                            item.put("productName", product.name);
                            item.put("oldPrice", product.oldPrice);
                            item.put("price", product.price);
                            products.add(item);
                        }
                    }
                }
                if (products.isEmpty() && !store.name.contains(keyword)) {
                    continue;
                }
            }
            stores.add(storeModel(store, products, req));
        }

        return req.page(stores);
    }

    /** The stores within data.storeReach of the position, nearest first. */
    static List<ShopData.Store> near(ShopData data, double lat, double lng) {
        List<ShopData.Store> found = new ArrayList<ShopData.Store>();
        final Map<ShopData.Store, Double> distances = new HashMap<ShopData.Store, Double>();
        for (ShopData.Store store : data.stores) {
            double distance = distance(lat, lng, store.lat, store.lng);
            if (distance <= data.storeReach) {
                found.add(store);
                distances.put(store, distance);
            }
        }
        Collections.sort(found, new Comparator<ShopData.Store>() {
            @Override
            public int compare(ShopData.Store a, ShopData.Store b) {
                return Double.compare(distances.get(a), distances.get(b));
            }
        });
        return found;
    }

    /** The app's StoreModel. */
    static Map<String, Object> storeModel(ShopData.Store store, List<Map<String, Object>> products,
                                          ShopServer.Request req) {
        Map<String, Object> model = new LinkedHashMap<String, Object>();
        model.put("id", store.id);
        model.put("name", store.name);
        model.put("picture", req.url(store.picture));
        model.put("address", store.address);
        model.put("category", store.category);
        model.put("score", store.score);
        model.put("sales", store.sales);
        model.put("supportDeliver", store.supportDeliver);
        model.put("supportHongbao", store.supportHongbao);
        model.put("lat", store.lat);
        model.put("lng", store.lng);
        model.put("tradeTime", store.tradeTime);
        model.put("products", products);
        return model;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
