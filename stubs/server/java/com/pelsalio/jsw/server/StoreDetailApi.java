/*
 * Replacement for the shop's server, which can't be had: the store page's endpoints. A store's
 * details and menu (with whether the caller collected it), its evaluations averaged and paged,
 * collecting and uncollecting it, the caller's remaining 优惠买单 quota, and reporting it.
 */
package com.pelsalio.jsw.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class StoreDetailApi {

    static void register(final ShopData data, Map<String, ShopServer.Endpoint> endpoints) {
        endpoints.put("getBusinessAndProducts", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return getBusinessAndProducts(data, req);
            }
        });
        endpoints.put("getEvaluationsIntegrated", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return getEvaluationsIntegrated(data, req);
            }
        });
        endpoints.put("getStoreEvaluation", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return getStoreEvaluation(data, req);
            }
        });
        endpoints.put("deleteOrCollectionStore", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                ShopData.User user = req.user();
                Integer storeId = store(data, req).id;
                if (user.collections == null) {
                    user.collections = new ArrayList<Integer>();
                }
                if (!user.collections.remove(storeId)) {
                    user.collections.add(storeId);
                }
                return null;
            }
        });
        endpoints.put("getYHPrice", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return req.user().yhQuota;
            }
        });
        endpoints.put("storeReport", new ShopServer.Endpoint() {
            @Override
            public Object call(ShopServer.Request req) throws ShopServer.ApiError {
                return storeReport(data, req);
            }
        });
    }

    private static ShopData.Store store(ShopData data, ShopServer.Request req) throws ShopServer.ApiError {
        Double id = req.number("storeId");
        ShopData.Store store = id == null ? null : data.store(id.intValue());
        if (store == null) {
            throw new ShopServer.ApiError("店铺不存在");
        }
        return store;
    }

    /** The app's BusinessAndProductsResponseModel; collection only for a logged-in caller. */
    static Map<String, Object> getBusinessAndProducts(ShopData data, ShopServer.Request req) throws ShopServer.ApiError {
        ShopData.Store store = store(data, req);
        boolean collected = false;
        try {
            List<Integer> collections = req.user().collections;
            collected = collections != null && collections.contains(store.id);
        } catch (ShopServer.ApiError anonymous) {
            // Anyone may see a store.
        }
        List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
        for (ShopData.ProductType type : store.productTypes) {
            List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
            for (ShopData.Product product : type.products) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", product.id);
                item.put("name", product.name);
                item.put("price", product.price);
                item.put("oldPrice", product.oldPrice);
                item.put("pictures", urls(product.pictures, req));
                item.put("sales", product.sales);
                products.add(item);
            }
            Map<String, Object> model = new LinkedHashMap<String, Object>();
            model.put("name", type.name);
            model.put("products", products);
            types.add(model);
        }
        Map<String, Object> model = new LinkedHashMap<String, Object>();
        model.put("name", store.name);
        model.put("category", store.category);
        model.put("logo", req.url(store.logo));
        model.put("notice", store.notice);
        model.put("contactPhone", store.contactPhone);
        model.put("address", store.address);
        model.put("tradeTime", store.tradeTime);
        model.put("score", store.score);
        model.put("supportDeliver", store.supportDeliver);
        model.put("supportHongbao", store.supportHongbao);
        model.put("collection", collected);
        model.put("lat", store.lat);
        model.put("lng", store.lng);
        model.put("pictures", urls(store.pictures, req));
        model.put("qualifications", urls(store.qualifications, req));
        model.put("productTypes", types);
        return model;
    }

    private static List<String> urls(List<String> paths, ShopServer.Request req) {
        List<String> urls = new ArrayList<String>();
        if (paths != null) {
            for (String path : paths) {
                urls.add(req.url(path));
            }
        }
        return urls;
    }

    /** The store's evaluations, newest first. */
    private static List<ShopData.Evaluation> evaluations(ShopData data, int storeId) {
        List<ShopData.Evaluation> found = new ArrayList<ShopData.Evaluation>();
        for (ShopData.Evaluation evaluation : data.evaluations) {
            if (evaluation.storeId == storeId) {
                found.add(evaluation);
            }
        }
        Collections.sort(found, new Comparator<ShopData.Evaluation>() {
            @Override
            public int compare(ShopData.Evaluation a, ShopData.Evaluation b) {
                return b.createTime.compareTo(a.createTime);
            }
        });
        return found;
    }

    /**
     * {service, business, upVoteRate}: the mean scores (0 without evaluations), and the percentage
     * of evaluations whose mean score is 4 or more, which the app shows as "好评率{0}%".
     */
    static Map<String, Object> getEvaluationsIntegrated(ShopData data, ShopServer.Request req) throws ShopServer.ApiError {
        List<ShopData.Evaluation> evaluations = evaluations(data, store(data, req).id);
        double service = 0;
        double business = 0;
        int good = 0;
        for (ShopData.Evaluation evaluation : evaluations) {
            service += evaluation.serviceScore;
            business += evaluation.businessScore;
            if (evaluation.serviceScore + evaluation.businessScore >= 8) {
                good++;
            }
        }
        int n = Math.max(evaluations.size(), 1);
        Map<String, Object> model = new LinkedHashMap<String, Object>();
        model.put("service", service / n);
        model.put("business", business / n);
        model.put("upVoteRate", (double) Math.round(100.0 * good / n));
        return model;
    }

    /**
     * start (1-based offset), length. EvaluationResponseModel[]: item1 the business score, item2
     * the service score; an anonymous row carries no writer.
     */
    static List<Map<String, Object>> getStoreEvaluation(ShopData data, ShopServer.Request req) throws ShopServer.ApiError {
        List<ShopData.Evaluation> evaluations = evaluations(data, store(data, req).id);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (ShopData.Evaluation evaluation : req.page(evaluations)) {
            ShopData.User writer = evaluation.anonymous ? null : data.user(evaluation.userId);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("nickname", writer == null ? "" : writer.nickname);
            row.put("avatar", writer == null ? "" : req.url(writer.avatar));
            row.put("anonymous", evaluation.anonymous);
            row.put("createTime", evaluation.createTime);
            row.put("item1", evaluation.businessScore);
            row.put("item2", evaluation.serviceScore);
            row.put("content", evaluation.content);
            row.put("replyContent", evaluation.replyContent);
            rows.add(row);
        }
        return rows;
    }

    /** storeId, mobile (the reporter's), content, reportId (a row of the report table). */
    static Object storeReport(ShopData data, ShopServer.Request req) throws ShopServer.ApiError {
        ShopData.User user = req.user();
        ShopData.Store store = store(data, req);
        Double reportId = req.number("reportId");
        if (reportId == null || req.param("content").trim().isEmpty()) {
            throw new ShopServer.ApiError("请选择举报类型并输入举报理由");
        }
        ShopData.Report report = new ShopData.Report();
        report.userId = user.userId;
        report.storeId = store.id;
        report.mobile = req.param("mobile");
        report.content = req.param("content");
        report.reportId = reportId.intValue();
        data.reports.add(report);
        return null;
    }
}
