/*
 * Replacement for the shop's server, which can't be had: its in-memory state, read with Gson from
 * the seed file (seed.json on the classpath, in stubs/server/resources). Field names are the
 * seed's keys.
 */
package com.pelsalio.jsw.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.List;

public class ShopData {

    /** The basic-data tables updateBasicData hands out. */
    public List<BasicTable> basicData;
    /** The newest client; offered when the app reports an older one. */
    public AppVersion clientVersion;
    /** How far (metres) from the user getStoreList looks for stores by location. */
    public double storeReach;
    public List<Store> stores;
    public List<User> users;

    /** A basic-data table: its name, the query parameter carrying the app's version, and its rows. */
    public static class BasicTable {
        public String name;
        public String param;
        public int version;
        public JsonArray value;
    }

    public static class AppVersion {
        public int privateVersion;
        public String publicVersion;
        public boolean force;
    }

    public static class Store {
        public int id;
        public String name;
        public String picture;
        public String address;
        public String category;
        public int districtId;
        public double lat;
        public double lng;
        /** "HH:mm-HH:mm". */
        public String tradeTime;
        public float score;
        public int sales;
        public boolean supportDeliver;
        public boolean supportHongbao;
        public List<ProductType> productTypes;
    }

    public static class ProductType {
        public int id;
        public String name;
        public List<Product> products;
    }

    public static class Product {
        /** Unique across all stores. */
        public int id;
        public String name;
        public double price;
        public double oldPrice;
        public List<String> pictures;
    }

    public static class User {
        public int userId;
        public String mobile;
        public String token;
    }

    static ShopData load(String resource) {
        try {
            Reader reader = new InputStreamReader(ShopData.class.getClassLoader().getResourceAsStream(resource),
                    Charset.forName("UTF-8"));
            ShopData data = new Gson().fromJson(reader, ShopData.class);
            reader.close();
            return data;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
