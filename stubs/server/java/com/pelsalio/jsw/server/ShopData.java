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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopData {

    /** The basic-data tables updateBasicData hands out. */
    public List<BasicTable> basicData;
    /** The newest client; offered when the app reports an older one. */
    public AppVersion clientVersion;
    /** How far (metres) from the user getStoreList looks for stores by location. */
    public double storeReach;
    public List<Store> stores;
    public List<User> users;
    public List<Address> addresses;
    public List<Hongbao> hongbaos;
    public List<Order> orders;
    public List<Evaluation> evaluations;
    public List<Report> reports;
    public List<Advice> advices;
    /** getWebContent's pages by code (USER_PROTOCOL, COMPANY). */
    public Map<String, String> webContents;
    /** The platform's service phone, shown with each order. */
    public String serviceMobile;
    /** The daily 优惠买单 quota a new user starts with. */
    public double yhQuota;
    /** SMS codes the server sent, by mobile: what the phone would show. Not seeded. */
    public final transient Map<String, String> codes = new HashMap<String, String>();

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
        public String logo;
        public List<String> pictures;
        public List<String> qualifications;
        public String contactPhone;
        public String notice;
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
        public int sales;
    }

    public static class User {
        public int userId;
        public String mobile;
        public String token;
        public String nickname;
        /** A seed path or a full URL. */
        public String avatar;
        /** Login password; null until set. */
        public String password;
        /** Pay password; null until set. */
        public String payPassword;
        public double balance;
        /** What is left of today's 优惠买单 quota. */
        public double yhQuota;
        public RealName realName;
        /** Collected store ids. */
        public List<Integer> collections;
    }

    public static class RealName {
        /** 0 none, 1 applying, 2 verified, 3 rejected. */
        public int status;
        public String realName;
        public String idCard;
        public String idCardPicturePositive;
        public String idCardPictureNegative;
        public String realPic;
    }

    public static class Address {
        public int addressId;
        public int userId;
        public String name;
        /** 1 man, 2 lady. */
        public int gender;
        public String mobile;
        public String address;
        public int districtId;
        public boolean isDefault;
    }

    public static class Hongbao {
        public int id;
        public int userId;
        public double value;
        public double orderPriceLow;
        /** "yyyy-MM-dd". */
        public String expiryDate;
        public String createTime;
        public boolean used;
    }

    /** One line of an order; productId -1 is the 优惠买单 line. */
    public static class OrderItem {
        public int productId;
        public String name;
        public int amount;
        public double price;
    }

    public static class Order {
        public int orderId;
        public String orderNo;
        public int userId;
        public int storeId;
        /** 1 unpaid, 2 paid, 3 accepted, 4 delivering, 5 finished, 6 cancelled, 7 closed, 8 refunded. */
        public int status;
        /** "yyyy-MM-dd HH:mm:ss". */
        public String createTime;
        /** 1 delivery, 2 self-pickup. */
        public int deliveryType;
        public Integer addressId;
        public Address contact;
        public List<OrderItem> items;
        public Double yhmdPrice;
        public String yhmdRemark;
        public Integer hbId;
        public String remark;
        public boolean directMode;
        /** What the user pays. */
        public double price;
        /** 0 until paid; 1 Alipay, 2 WeChat, 3 balance. */
        public int payType;
        /** The valid (pickup) code, set once paid. */
        public String password;
        public String courierName;
        public String courierMobile;
        public boolean commented;
        public boolean deletedByUser;
        public Integer cancelReasonId;
    }

    public static class Evaluation {
        public int id;
        public int orderId;
        public int userId;
        public int storeId;
        public int serviceScore;
        public int businessScore;
        public String content;
        public boolean anonymous;
        public String createTime;
        public String replyContent;
    }

    public static class Report {
        public int userId;
        public int storeId;
        public String mobile;
        public String content;
        public int reportId;
    }

    public static class Advice {
        public int userId;
        public String content;
    }

    /** The user with this id, or null. */
    public User user(int userId) {
        for (User user : users) {
            if (user.userId == userId) {
                return user;
            }
        }
        return null;
    }

    /** The store with this id, or null. */
    public Store store(int storeId) {
        for (Store store : stores) {
            if (store.id == storeId) {
                return store;
            }
        }
        return null;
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
