/*
 * Drives the order endpoints of a ShopServer started afresh for each test, as users 0 (logged
 * out), 1 (the seed user) and 2 (an added user without a pay password). call picks a user's token
 * and id; ok and refused assert the envelope's success flag and return its data or its message;
 * order and detail build submitOrder bodies and read getOrderDetail as user 1. Tests also change
 * the server's ShopData directly (a balance, a hongbao's expiry date, a creation time, or a status
 * through OrderApi.advance) to reach cases the endpoints alone can't.
 */
package com.pelsalio.jsw.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelsalio.jsw.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order endpoints' rules as the app meets them: prices, hongbao, payment codes, statuses, paging. */
public class OrderRulesTest {
    /**
     * Indexed by user number: call sends TOKENS[user] with userId user, so user 0 sends an empty
     * token with id 0, the logged-out state.
     */
    private static final String[] TOKENS = {"", TestSupport.SEED_TOKEN, "0a1b2c3d4e5f60718293a4b5c6d7e8f9"};
    private ShopServer server;
    private ShopData data;

    /**
     * A new server per test keeps the orders, hongbaos and balances one test changes from reaching
     * the next.
     */
    @Before
    public void start() throws Exception {
        server = new ShopServer();
        server.start();
        data = server.data();
        ShopData.User other = new ShopData.User();  // a second user, without a pay password
        other.userId = 2;
        other.token = TOKENS[2];
        data.users.add(other);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The envelope of a call as user 0 (logged out), 1 or 2: GET, or POST of a form or of JSON. */
    private JsonObject call(int user, String endpoint, String body) throws Exception {
        return TestSupport.call(server, endpoint, TOKENS[user], user, body);
    }

    private JsonElement ok(int user, String endpoint, String body) throws Exception {
        JsonObject envelope = call(user, endpoint, body);
        // The envelope is the failure message, so a failing assertion shows the server's whole
        // answer.
        assertTrue(envelope.toString(), envelope.get("success").getAsBoolean());
        return envelope.get("data");
    }

    private String refused(int user, String endpoint, String body) throws Exception {
        JsonObject envelope = call(user, endpoint, body);
        assertFalse(envelope.toString(), envelope.get("success").getAsBoolean());
        return envelope.get("message").getAsString();
    }

    /** submitOrder's body for store 1, self-pickup unless the rest says otherwise. */
    private static String order(String products, String rest) {
        // rest is written after the default deliveryType, so it can add keys such as yhmdPrice or
        // hbId, or give deliveryType again with an addressId, as the delivered order below does.
        return "{\"storeId\":1,\"products\":[" + products + "],\"deliveryType\":2" + rest + "}";
    }

    private JsonObject detail(int orderId) throws Exception {
        return ok(1, "getOrderDetail?orderId=" + orderId, null).getAsJsonObject();
    }

    @Test
    public void pricesComeFromTheServersProductsTheQuotaAtTheDiscountAndAValidHongbao() throws Exception {
        // 2 x 18 + 150 of 优惠买单, 100 of it within the quota at 90%, less hongbao 2 (10 off from 100).
        int first = ok(1, "submitOrder", order("{\"id\":101,\"amount\":2}", ",\"yhmdPrice\":150.0,\"hbId\":2")).getAsInt();
        JsonObject detail = detail(first);
        // Two of product 101 cost 36; the 100 within the quota costs 90 and the other 50 costs 50;
        // less 10 from the hongbao: 36 + 90 + 50 − 10 = 166.
        assertEquals(166.0, detail.get("price").getAsDouble(), 0.001);
        // The 优惠买单 amount appears as a second product line, with productId −1.
        assertEquals(-1, detail.getAsJsonArray("products").get(1).getAsJsonObject().get("productId").getAsInt());
        // The quota is used up: 优惠买单 now pays in full.
        int second = ok(1, "submitOrder", order("{\"id\":103,\"amount\":1}", ",\"yhmdPrice\":50")).getAsInt();
        // One of product 103 at 12, plus the full 50, gives 62.
        assertEquals(62.0, detail(second).get("price").getAsDouble(), 0.001);

        // Hongbao 2 already went into the first order.
        assertEquals("红包已使用", refused(1, "submitOrder", order("{\"id\":102,\"amount\":3}", ",\"hbId\":2")));
        // Two of product 103 come to 24, below the hongbao's 30.
        assertEquals("订单未满30元，不能使用该红包", refused(1, "submitOrder", order("{\"id\":103,\"amount\":2}", ",\"hbId\":1")));
        // For user 2, another user's hongbao reads as not there.
        assertEquals("红包不存在", refused(2, "submitOrder", order("{\"id\":102,\"amount\":1}", ",\"hbId\":1")));
        // Expires the first hongbao in the list, the one hbId 1 names in the next call.
        data.hongbaos.get(0).expiryDate = "2000-01-01";
        assertEquals("红包已过期", refused(1, "submitOrder", order("{\"id\":102,\"amount\":1}", ",\"hbId\":1")));
        // Delivery (type 1) without an addressId is refused.
        assertEquals("请选择收货地址", refused(1, "submitOrder", "{\"storeId\":1,\"products\":[{\"id\":101,\"amount\":1}],\"deliveryType\":1}"));
    }

    @Test
    public void balancePaymentAnswersItsCodes() throws Exception {
        int orderId = ok(1, "submitOrder", order("{\"id\":102,\"amount\":2}", "")).getAsInt();
        String pay = "orderId=" + orderId + "&payType=3&payPassword=";
        // payment answers with a code in data; −3 when the order isn't the caller's, here user 2
        // paying user 1's order of two of product 102, which comes to 76.
        assertEquals(-3, ok(2, "payment", pay + "123456").getAsInt());
        // −2 for a wrong pay password.
        assertEquals(-2, ok(1, "payment", pay + "654321").getAsInt());
        data.user(1).balance = 50;
        // −1 when the balance, 50, is below the order's 76.
        assertEquals(-1, ok(1, "payment", pay + "123456").getAsInt());
        data.user(1).balance = 200;
        // payType 1 answers with a text carrying total_amount=76.00 and leaves the order unpaid at
        // status 1.
        assertTrue(ok(1, "payment", "orderId=" + orderId + "&payType=1").getAsString().contains("total_amount=76.00"));
        assertEquals(1, detail(orderId).get("status").getAsInt());
        assertEquals(1, ok(1, "payment", pay + "123456").getAsInt());
        // 200 − 76 = 124 after the balance payment, which answered 1 and moved the order to status
        // 2.
        assertEquals(124, data.user(1).balance, 0.001);
        assertEquals(2, detail(orderId).get("status").getAsInt());
        // −4 for an order already paid.
        assertEquals(-4, ok(1, "payment", pay + "123456").getAsInt());
        int unset = ok(2, "submitOrder", order("{\"id\":102,\"amount\":1}", "")).getAsInt();
        // −5 for a user who has no pay password.
        assertEquals(-5, ok(2, "payment", "orderId=" + unset + "&payType=3&payPassword=123456").getAsInt());
    }

    @Test
    public void statusesDecideCancelDeleteAndEvaluate() throws Exception {
        int cancelled = ok(1, "submitOrder", order("{\"id\":101,\"amount\":1}", "")).getAsInt();
        ok(1, "cancelOrder", "orderId=" + cancelled);
        // Cancelling an already cancelled order succeeds again, here with a reasonId.
        ok(1, "cancelOrder", "orderId=" + cancelled + "&reasonId=3");
        assertEquals("已取消", detail(cancelled).get("statusDesc").getAsString());
        // A cancelled order can't be paid.
        assertEquals("订单已取消", refused(1, "payment", "orderId=" + cancelled + "&payType=3&payPassword=123456"));

        int paid = ok(1, "submitOrder", order("{\"id\":101,\"amount\":1}", ",\"deliveryType\":1,\"addressId\":1")).getAsInt();
        ok(1, "payment", "orderId=" + paid + "&payType=3&payPassword=123456");
        // Once paid, an order can no longer be cancelled.
        refused(1, "cancelOrder", "orderId=" + paid);
        String evaluate = "orderId=" + paid + "&serviceScore=4&businessScore=5&content=ok&anonymous=false";
        // Before each advance, at statuses 2, 3 and 4, deleting and evaluating are both refused;
        // they pass only once status 5 is reached.
        for (int status = 3; status <= 5; status++) {
            refused(1, "userDeleteOrder", "orderId=" + paid);
            refused(1, "submitEvaluation", evaluate);
            OrderApi.advance(data, paid, status);
        }
        // At status 5 the detail carries the deliverer.
        assertEquals("李师傅", detail(paid).getAsJsonObject("deliverInfo").get("name").getAsString());
        ok(1, "submitEvaluation", evaluate);
        assertEquals("已经评价过了", refused(1, "submitEvaluation", evaluate));
        JsonObject mine = ok(1, "getUserEvaluations?start=1&length=10", null).getAsJsonArray().get(0).getAsJsonObject();
        // item1 holds businessScore (5), item2 holds serviceScore (4), and name holds the store's
        // name.
        assertEquals("ok 5 4 沪上小笼馆", mine.get("content").getAsString() + " " + mine.get("item1") + " "
                + mine.get("item2") + " " + mine.get("name").getAsString());
        ok(1, "userDeleteOrder", "orderId=" + paid);
        // A cancelled order can be deleted as well; with both gone, the list is empty.
        ok(1, "userDeleteOrder", "orderId=" + cancelled);
        assertEquals(0, ok(1, "getUserOrders?start=1&length=10", null).getAsJsonArray().size());

        // Unpaid past the pay time (30 minutes), an order closes.
        int late = ok(1, "submitOrder", order("{\"id\":101,\"amount\":1}", "")).getAsInt();
        // Backdates the order just submitted, taken as the last of data.orders, so it reads as
        // unpaid past its time.
        data.orders.get(data.orders.size() - 1).createTime = "2020-01-01 10:00:00";
        assertEquals("已关闭", detail(late).get("statusDesc").getAsString());
    }

    @Test
    public void ordersComeNewestFirstByOneBasedPages() throws Exception {
        // Twelve orders of product 103, amounts 1 to 12, with the last one the newest.
        for (int i = 1; i <= 12; i++) {
            ok(1, "submitOrder", order("{\"id\":103,\"amount\":" + i + "}", ""));
        }
        JsonArray first = ok(1, "getUserOrders?start=1&length=10", null).getAsJsonArray();
        // start is a one-based offset: 11 begins at the eleventh order, leaving 12 − 10 = 2.
        JsonArray second = ok(1, "getUserOrders?start=11&length=10", null).getAsJsonArray();
        assertEquals(10, first.size());
        // Newest first: the last order, twelve of 鸡鸭血汤, heads page one.
        assertEquals("鸡鸭血汤×12", first.get(0).getAsJsonObject().get("product").getAsString());
        assertEquals(2, second.size());
        assertEquals("INVALID_TOKEN", refused(0, "getUserOrders?start=1&length=10", null));
    }
}
