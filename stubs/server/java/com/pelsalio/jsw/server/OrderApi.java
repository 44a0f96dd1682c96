/*
 * Replacement for the shop's server, which can't be had: the order endpoints. submitOrder prices a
 * cart from the server's own products, the user's hongbao and 优惠买单 quota and the basic-data
 * discount; payment takes the balance with the pay password, or hands out Alipay and WeChat
 * parameters of plain values (billing can't be had, so those SDKs answer unpaid); then the list,
 * detail, delete, cancel and evaluation endpoints. advance() moves a paid order on as the store and
 * the courier would; an unpaid order closes once the pay time (basic data payExpiredVersion) is up.
 */
package com.pelsalio.jsw.server;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Keeps orders in ShopData's shared lists and moves each through its status code: submitOrder adds
 * one at 1, balance payment sets 2, advance steps it from 2 to 3, 4 and 5, and cancelOrder sets 6.
 * An unpaid order turns 7 when find or getUserOrders reaches it after its pay time is past, so an
 * order closes only when it is looked at. Endpoints resolve the caller through req.user() and
 * answer with LinkedHashMap models, and the list endpoints page them with req.page.
 */
public class OrderApi {

    static final String[] STATUS_DESC = {"", "待支付", "已支付", "商家已接单", "配送中", "已完成", "已取消", "已关闭", "已退款"};
    static final String[] PAY_TYPE_DESC = {"", "支付宝", "微信支付", "余额支付"};
    /** The courier who takes delivery orders on (status 4). */
    static final String COURIER_NAME = "李师傅";
    static final String COURIER_MOBILE = "13700137000";

    private static final Random random = new Random();

    /** submitOrder's JSON body (the app's OrderParameter). */
    static class Submitted {
        int storeId;
        List<Line> products;
        int deliveryType;
        Integer addressId;
        String remark;
        Double yhmdPrice;
        String yhmdRemark;
        Integer hbId;
        boolean directMode;
    }

    static class Line {
        int id;
        int amount;
    }

    static void register(final ShopData data, Map<String, ShopServer.Endpoint> endpoints) {
        endpoints.put("submitOrder", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return submitOrder(data, req.user(), new Gson().fromJson(req.body(), Submitted.class));
            }
        });
        endpoints.put("getOrderDetail", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return detail(data, order(data, req.user(), req), req);
            }
        });
        endpoints.put("getUserBalance", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return req.user().balance;
            }
        });
        endpoints.put("payment", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return payment(data, req.user(), req);
            }
        });
        endpoints.put("getUserOrders", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return getUserOrders(data, req.user(), req);
            }
        });
        endpoints.put("userDeleteOrder", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                ShopData.Order order = order(data, req.user(), req);
                if (order.status < 5 && order.status != 1) {
                    throw new ShopServer.ApiError("订单进行中，不能删除");
                }
                order.deletedByUser = true;
                return null;
            }
        });
        endpoints.put("cancelOrder", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                ShopData.Order order = order(data, req.user(), req);
                if (order.status != 1 && order.status != 6) {
                    throw new ShopServer.ApiError("订单" + STATUS_DESC[order.status] + "，不能取消");
                }
                order.status = 6;
                if (req.number("reasonId") != null) {
                    order.cancelReasonId = req.number("reasonId").intValue();
                }
                return null;
            }
        });
        endpoints.put("submitEvaluation", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return submitEvaluation(data, order(data, req.user(), req), req);
            }
        });
        endpoints.put("getUserEvaluations", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return getUserEvaluations(data, req.user(), req);
            }
        });
    }

    /** Creates the order (status 1) and answers its id. */
    static int submitOrder(ShopData data, ShopData.User user, Submitted in) throws ShopServer.ApiError {
        ShopData.Store store = data.store(in.storeId);
        if (store == null) {
            throw new ShopServer.ApiError("商家不存在");
        }
        ShopData.Order order = new ShopData.Order();
        order.items = new ArrayList<ShopData.OrderItem>();
        double goods = 0;
        if (in.products != null) {
            for (Line line : in.products) {
                ShopData.Product product = product(store, line.id);
                if (product == null || line.amount < 1) {
                    throw new ShopServer.ApiError("商品已下架");
                }
                order.items.add(item(product.id, product.name, line.amount, product.price));
                goods += product.price * line.amount;
            }
        }
        double yhmd = in.yhmdPrice == null ? 0 : in.yhmdPrice;
        if (yhmd < 0 || goods + yhmd <= 0) {
            throw new ShopServer.ApiError("请选择商品");
        }
        if (in.deliveryType == 1) {
            if (!store.supportDeliver) {
                throw new ShopServer.ApiError("该商家不支持配送");
            }
            order.contact = address(data, user, in.addressId);
        } else if (in.deliveryType != 2) {
            throw new ShopServer.ApiError("请选择配送方式");
        }
        ShopData.Hongbao hongbao = null;
        if (in.hbId != null) {
            hongbao = hongbao(data, user, in.hbId, goods + yhmd);
        }

        double quotaUsed = Math.min(yhmd, user.yhQuota);
        double yhDiscount = quotaUsed * (1 - Double.parseDouble(basicValue(data, "discount")) / 100);
        double price = goods + yhmd - yhDiscount - (hongbao == null ? 0 : hongbao.value);
        if (yhmd > 0) {
            order.items.add(item(-1, "优惠买单", 1, yhmd));
        }
        if (hongbao != null) {
            hongbao.used = true;
        }
        user.yhQuota -= quotaUsed;

        int id = 1;
        for (ShopData.Order other : data.orders) {
            id = Math.max(id, other.orderId + 1);
        }
        Date now = new Date();
        order.orderId = id;
        order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", id);
        order.userId = user.userId;
        order.storeId = store.id;
        order.status = 1;
        order.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        order.deliveryType = in.deliveryType;
        order.addressId = in.deliveryType == 1 ? in.addressId : null;
        order.yhmdPrice = yhmd > 0 ? yhmd : null;
        order.yhmdRemark = in.yhmdRemark;
        order.hbId = in.hbId;
        order.remark = in.remark;
        order.directMode = in.directMode;
        order.price = Math.max(0, Math.round(price * 100) / 100.0);
        data.orders.add(order);
        return id;
    }

    private static ShopData.Product product(ShopData.Store store, int id) {
        for (ShopData.ProductType type : store.productTypes) {
            for (ShopData.Product product : type.products) {
                if (product.id == id) {
                    return product;
                }
            }
        }
        return null;
    }

    private static ShopData.OrderItem item(int productId, String name, int amount, double price) {
        ShopData.OrderItem item = new ShopData.OrderItem();
        item.productId = productId;
        item.name = name;
        item.amount = amount;
        item.price = price;
        return item;
    }

    /** The user's address, copied so the order keeps it as it was. */
    private static ShopData.Address address(ShopData data, ShopData.User user, Integer addressId) throws ShopServer.ApiError {
        for (ShopData.Address address : data.addresses) {
            if (addressId != null && address.addressId == addressId && address.userId == user.userId) {
                return new Gson().fromJson(new Gson().toJson(address), ShopData.Address.class);
            }
        }
        throw new ShopServer.ApiError("请选择收货地址");
    }

    /** The hongbao if the user may use it on an order of this total. */
    static ShopData.Hongbao hongbao(ShopData data, ShopData.User user, int hbId, double total) throws ShopServer.ApiError {
        for (ShopData.Hongbao hongbao : data.hongbaos) {
            if (hongbao.id == hbId && hongbao.userId == user.userId) {
                if (hongbao.used) {
                    throw new ShopServer.ApiError("红包已使用");
                }
                if (hongbao.expiryDate.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
                    throw new ShopServer.ApiError("红包已过期");
                }
                if (total < hongbao.orderPriceLow) {
                    throw new ShopServer.ApiError("订单未满" + new BigDecimal(hongbao.orderPriceLow).stripTrailingZeros().toPlainString() + "元，不能使用该红包");
                }
                return hongbao;
            }
        }
        throw new ShopServer.ApiError("红包不存在");
    }

    /** The first value of a basic-data table, e.g. the discount percent "90". */
    static String basicValue(ShopData data, String name) {
        for (ShopData.BasicTable table : data.basicData) {
            if (table.name.equals(name)) {
                return table.value.get(0).getAsJsonObject().get("content").getAsString();
            }
        }
        throw new IllegalStateException("no basic data " + name);
    }

    /** The user's order named by the orderId parameter. */
    private static ShopData.Order order(ShopData data, ShopData.User user, ShopServer.Request req) throws ShopServer.ApiError {
        ShopData.Order order = find(data, req.number("orderId"));
        if (order == null || order.userId != user.userId) {
            throw new ShopServer.ApiError("订单不存在");
        }
        return order;
    }

    private static ShopData.Order find(ShopData data, Double orderId) {
        for (ShopData.Order order : data.orders) {
            if (orderId != null && order.orderId == orderId.intValue()) {
                expire(data, order);
                return order;
            }
        }
        return null;
    }

    /** An unpaid order closes (status 7) once the pay time is up. */
    private static void expire(ShopData data, ShopData.Order order) {
        if (order.status != 1) {
            return;
        }
        try {
            long created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.createTime).getTime();
            if (System.currentTimeMillis() - created > Long.parseLong(basicValue(data, "payExpiredVersion")) * 60000) {
                order.status = 7;
            }
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * payType 3: an integer code, -5 no pay password, -4 already paid, -3 not the user's order,
     * -2 wrong pay password, -1 balance too low, 1 paid. payType 1: an Alipay order string;
     * payType 2: WeChat's pay parameters.
     */
    static Object payment(ShopData data, ShopData.User user, ShopServer.Request req) throws ShopServer.ApiError {
        ShopData.Order order = find(data, req.number("orderId"));
        int payType = req.number("payType") == null ? 0 : req.number("payType").intValue();
        boolean own = order != null && order.userId == user.userId;
        if (payType == 3) {
            if (!own) {
                return -3;
            }
        } else if (!own) {
            throw new ShopServer.ApiError("不是自己的订单");
        }
        if (order.status == 6 || order.status == 7) {
            throw new ShopServer.ApiError("订单" + STATUS_DESC[order.status]);
        }
        if (order.status != 1) {
            if (payType == 3) {
                return -4;
            }
            throw new ShopServer.ApiError("已经完成");
        }
        if (payType == 1) {
            return "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&version=1.0"
                    + "&out_trade_no=" + order.orderNo + "&total_amount=" + String.format(Locale.US, "%.2f", order.price) + "&sign_type=RSA2&sign=";
        }
        if (payType == 2) {
            Map<String, Object> wechat = new LinkedHashMap<String, Object>();
            wechat.put("appid", "YOUR_WECHAT_APP_ID");
            wechat.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
            wechat.put("prepayid", "wx" + order.orderNo);
            wechat.put("packageName", "Sign=WXPay");
            wechat.put("package", "Sign=WXPay");
            wechat.put("noncestr", Long.toHexString(random.nextLong()));
            wechat.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wechat.put("sign", "");
            return wechat;
        }
        if (payType != 3) {
            throw new ShopServer.ApiError("请选择支付方式");
        }
        if (user.payPassword == null || user.payPassword.isEmpty()) {
            return -5;
        }
        if (!user.payPassword.equals(req.param("payPassword"))) {
            return -2;
        }
        if (user.balance < order.price) {
            return -1;
        }
        user.balance = Math.round((user.balance - order.price) * 100) / 100.0;
        order.status = 2;
        order.payType = 3;
        order.password = String.format("%08d", random.nextInt(100000000));
        return 1;
    }

    /**
     * Moves a paid order on as the store and the courier would: 2 paid -> 3 accepted -> 4 on its
     * way (the courier named for a delivery order) -> 5 finished. For tests and the start.
     */
    public static void advance(ShopData data, int orderId, int status) {
        synchronized (data) {
            ShopData.Order order = find(data, (double) orderId);
            if (order == null || order.status < 2 || order.status > 4 || status != order.status + 1) {
                throw new IllegalStateException("order " + orderId + " can't go to status " + status);
            }
            order.status = status;
            if (status == 4 && order.deliveryType == 1) {
                order.courierName = COURIER_NAME;
                order.courierMobile = COURIER_MOBILE;
            }
        }
    }

    /** The app's OrderDetailResponseModel. */
    static Map<String, Object> detail(ShopData data, ShopData.Order order, ShopServer.Request req) {
        ShopData.Store store = data.store(order.storeId);
        Map<String, Object> model = new LinkedHashMap<String, Object>();
        model.put("orderId", order.orderId);
        model.put("storeId", store.id);
        model.put("storeName", store.name);
        model.put("logo", req.url(store.logo));
        model.put("status", order.status);
        model.put("statusDesc", STATUS_DESC[order.status]);
        model.put("createTime", order.createTime);
        List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
        for (ShopData.OrderItem item : order.items) {
            Map<String, Object> product = new LinkedHashMap<String, Object>();
            product.put("productId", item.productId);
            product.put("name", item.name);
            product.put("amount", item.amount);
            product.put("price", item.price);
            products.add(product);
        }
        model.put("products", products);
        model.put("yhmdRemark", order.yhmdRemark);
        model.put("price", order.price);
        model.put("supportDeliver", order.contact != null);
        Map<String, Object> contact = null;
        if (order.contact != null) {
            contact = new LinkedHashMap<String, Object>();
            contact.put("contact", order.contact.name);
            contact.put("gender", order.contact.gender);
            contact.put("mobile", order.contact.mobile);
            contact.put("address", order.contact.address);
            contact.put("district", districtName(data, order.contact.districtId));
        }
        model.put("contactInfo", contact);
        Map<String, Object> deliver = null;
        if (order.courierName != null) {
            deliver = new LinkedHashMap<String, Object>();
            deliver.put("name", order.courierName);
            deliver.put("mobile", order.courierMobile);
        }
        model.put("deliverInfo", deliver);
        model.put("orderNo", order.orderNo);
        model.put("payTypeDesc", PAY_TYPE_DESC[order.payType]);
        model.put("remark", order.remark);
        model.put("password", order.password);
        model.put("storeContactMobile", store.contactPhone);
        model.put("serviceMobile", data.serviceMobile);
        return model;
    }

    private static String districtName(ShopData data, int districtId) {
        for (ShopData.BasicTable table : data.basicData) {
            if (table.name.equals("district")) {
                for (int i = 0; i < table.value.size(); i++) {
                    if (table.value.get(i).getAsJsonObject().get("id").getAsInt() == districtId) {
                        return table.value.get(i).getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        return "";
    }

    /** The user's orders, newest first, without those the user deleted; start is 1-based. */
    static List<Map<String, Object>> getUserOrders(ShopData data, ShopData.User user, ShopServer.Request req) {
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        for (int i = data.orders.size() - 1; i >= 0; i--) {
            ShopData.Order order = data.orders.get(i);
            if (order.userId != user.userId || order.deletedByUser) {
                continue;
            }
            expire(data, order);
            ShopData.Store store = data.store(order.storeId);
            StringBuilder product = new StringBuilder();
            for (ShopData.OrderItem item : order.items) {
                product.append(product.length() == 0 ? "" : "，").append(item.name).append("×").append(item.amount);
            }
            Map<String, Object> model = new LinkedHashMap<String, Object>();
            model.put("orderId", order.orderId);
            model.put("storeId", store.id);
            model.put("storeName", store.name);
            model.put("storePic", req.url(store.picture));
            model.put("createTime", order.createTime);
            model.put("status", order.status);
            model.put("statusDesc", STATUS_DESC[order.status]);
            model.put("product", product.toString());
            model.put("payPrice", order.price);
            model.put("commented", order.commented);
            orders.add(model);
        }
        return req.page(orders);
    }

    /** Stores the evaluation of a finished order (once). */
    static Object submitEvaluation(ShopData data, ShopData.Order order, ShopServer.Request req) throws ShopServer.ApiError {
        if (order.status != 5 || order.commented) {
            throw new ShopServer.ApiError(order.commented ? "已经评价过了" : "订单未完成，不能评价");
        }
        int service = req.number("serviceScore") == null ? 0 : req.number("serviceScore").intValue();
        int business = req.number("businessScore") == null ? 0 : req.number("businessScore").intValue();
        if (service < 1 || service > 5 || business < 1 || business > 5) {
            throw new ShopServer.ApiError("请评分");
        }
        ShopData.Evaluation evaluation = new ShopData.Evaluation();
        for (ShopData.Evaluation other : data.evaluations) {
            evaluation.id = Math.max(evaluation.id, other.id);
        }
        evaluation.id++;
        evaluation.orderId = order.orderId;
        evaluation.userId = order.userId;
        evaluation.storeId = order.storeId;
        evaluation.serviceScore = service;
        evaluation.businessScore = business;
        evaluation.content = req.param("content");
        evaluation.anonymous = Boolean.parseBoolean(req.param("anonymous"));
        evaluation.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        evaluation.replyContent = "";
        data.evaluations.add(evaluation);
        order.commented = true;
        return null;
    }

    /** The app's MineCommentResponseModel[]: the user's evaluations, newest first. */
    static List<Map<String, Object>> getUserEvaluations(ShopData data, ShopData.User user, ShopServer.Request req) {
        List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
        for (int i = data.evaluations.size() - 1; i >= 0; i--) {
            ShopData.Evaluation evaluation = data.evaluations.get(i);
            if (evaluation.userId != user.userId) {
                continue;
            }
            ShopData.Store store = data.store(evaluation.storeId);
            Map<String, Object> model = new LinkedHashMap<String, Object>();
            model.put("createTime", evaluation.createTime);
            model.put("name", store.name);
            model.put("item1", evaluation.businessScore);
            model.put("item2", evaluation.serviceScore);
            model.put("content", evaluation.content);
            model.put("replyContent", evaluation.replyContent);
            model.put("storeLogo", req.url(store.logo));
            comments.add(model);
        }
        return req.page(comments);
    }
}
